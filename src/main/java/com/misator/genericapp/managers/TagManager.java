/*
 * Sends one StatEvent to two analytics services. Every event is logged to Firebase Analytics as
 * SELECT_CONTENT with its params, and events that carry a screen name are also sent to Wysistat
 * under that name.
 */
package com.misator.genericapp.managers;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obnenor.wysistat.Wysistat;
import com.misator.genericapp.objects.StatEvent;

public class TagManager {

    public static void send(Activity activity, StatEvent statEvent) {
        // FIREBASE
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, statEvent.getParams());

        // WYSISTAT
        if (statEvent.getScreenName() != null) {
            Wysistat wysistat = new Wysistat(activity, "YOUR_WYSISTAT_ACCOUNT", statEvent.getScreenName());
            wysistat.send();
        }
    }
}
