/*
 * Shows the publisher information page in a WebView under an About toolbar; displayAboutActivity
 * opens it from another activity.
 */
package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.misator.genericapp.R;
import com.misator.genericapp.tools.HtmlFormat;
import com.misator.genericapp.tools.Utils;

/**
 * Phone screen for the publisher info, shown inline by SettingsActivity on tablets.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    public static void displayAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolBar(R.string.about);

        // The #COLOR# token in the shared HTML template is replaced with the app colour before
        // loading.
        String html = HtmlFormat.getInstance(this).mHtmlInfosPublishers
                .replace("#COLOR#", Utils.getColor(this, R.color.colorApp));
        WebView webView = findViewById(R.id.about_webview);
        // The HTML is loaded as data; relative references in the page resolve against the given
        // base URL.
        webView.loadDataWithBaseURL("http://fakeUrl.com/", html, "text/html", "UTF-8", null);
    }
}
