package com.misator.genericapp.objects;

import android.os.Bundle;

import com.misator.genericapp.tools.Utils;

import java.util.Locale;

public class StatEvent {
    private Bundle params;

    public StatEvent() {
        params = new Bundle();
    }

    /**
     * Shorthand for a new event with only the screen name set.
     */
    public static StatEvent getScreenEvent(String name) {
        return new StatEvent().setScreenName(name);
    }

    public Bundle getParams() {
        return params;
    }

    public StatEvent setScreenName(String name) {
        params.putString("screen_name", getFormattedName(name));
        return this;
    }

    public String getScreenName() {
        return params.getString("screen_name");
    }

    /**
     * The key is built from the index, so index 3 gives "dimension3"; the value is normalized like
     * the screen name.
     */
    public StatEvent addDimension(int index, String value) {
        params.putString("dimension" + index, getFormattedName(value));
        return this;
    }

    /**
     * Null becomes "". Otherwise the text is lowercased, accents are stripped and every
     * non-word character becomes "-", then it is cut to 100 characters, so "Home Page!" becomes
     * "home-page-".
     */
    private String getFormattedName(String name) {
        if (name == null) {
            return "";
        }

        String formattedName = Utils.removeAccent(name.toLowerCase(Locale.getDefault())).replaceAll("[^\\w]", "-");
        if (formattedName.length() > 100) {
            formattedName = formattedName.substring(0, 100);
        }
        return formattedName;
    }
}
