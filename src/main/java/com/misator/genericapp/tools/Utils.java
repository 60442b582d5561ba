package com.misator.genericapp.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import org.jsoup.Jsoup;

import java.io.Closeable;
import java.io.IOException;
import java.text.Normalizer;

public class Utils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which gives a height of 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as a view's, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * "Élève à Noël" gives "Eleve a Noel".
     */
    public static String removeAccent(String text) {
        // NFD splits each accented letter into a base letter and combining marks, and \p{M}
        // removes the marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * The versionName of the app, or "" if it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The colour resource as "#RRGGBB", alpha dropped.
     */
    public static String getColor(Context context, int colorRes) {
        // The mask keeps the RGB bits and %06X zero-pads them. For example, opaque blue 0xFF0000FF
        // gives "#0000FF".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }

    /**
     * The text of an HTML fragment; null gives "".
     */
    public static String html2text(String html) {
        return html == null ? "" : Jsoup.parse(html).text();
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed or broken: nothing to do
            }
        }
    }
}
