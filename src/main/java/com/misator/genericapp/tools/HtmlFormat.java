/*
 * Reads four HTML template files from the app's assets into string fields, kept in one lazily
 * created shared instance. getInstance builds the instance on first use and the constructor calls
 * loadHtml. loadHtml fills each field that is still null through loadAssetTextAsString, which
 * returns null when an asset cannot be read.
 */
package com.misator.genericapp.tools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HtmlFormat {

    public static final String LOG_TAG = HtmlFormat.class.getSimpleName();
    /**
     * Created on the first getInstance call; the check and assignment are not synchronized.
     */
    private static HtmlFormat mInstance = null;
    public String mHtml;
    public String mHtmlVideo;
    public String mHtmlRGPD;
    public String mHtmlInfosPublishers;

    public HtmlFormat(Context context) {
        loadHtml(context);
    }

    public static HtmlFormat getInstance(Context context) {
        // The context is used only for the first load; later calls return the cached instance
        // whatever context they pass.
        if (mInstance == null) {
            mInstance = new HtmlFormat(context);
        }
        return mInstance;
    }

    /**
     * Lines are joined with '\n' and no newline follows the last, so a file "a\nb\n" yields
     * "a\nb"; bytes are decoded with the platform default charset.
     */
    public static String loadAssetTextAsString(Context context, String name) {
        BufferedReader in = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(name);
            in = new BufferedReader(new InputStreamReader(is));

            String line;
            boolean isFirst = true;
            while ((line = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(line);
            }
            return buf.toString();
    } catch (IOException e) {
            // A failed open or read is logged and falls through to return null.
            Log.e(LOG_TAG, "Error opening asset " + name);
    } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error closing asset " + name);
                }
            }
        }

        return null;
    }

    public void loadHtml(Context context) {
        // Each template loads only while its field is null, so another loadHtml call retries any
        // asset that failed and leaves loaded ones alone.
        if (mHtml == null) {
            mHtml = loadAssetTextAsString(context, "article.html");
        }

        if (mHtmlVideo == null) {
            mHtmlVideo = loadAssetTextAsString(context, "article_video.html");
        }

        if (mHtmlRGPD == null) {
            mHtmlRGPD = loadAssetTextAsString(context, "rgpd.html");
        }

        if (mHtmlInfosPublishers == null) {
            mHtmlInfosPublishers = loadAssetTextAsString(context, "infospublishers.html");
        }
    }
}
