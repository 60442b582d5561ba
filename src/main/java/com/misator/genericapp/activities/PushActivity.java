/*
 * Receives a notification's action URL as the Intent data and forwards it as the ARG_ACTION_URL
 * string extra. If the app is already running with MainActivity set up, it brings MainActivity
 * forward; otherwise it starts the app through LauncherActivity.
 */
package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.misator.genericapp.App;

public class PushActivity extends Activity {

    public static final String LOG_TAG = PushActivity.class.getSimpleName();
    public static final String ARG_ACTION_URL = "push_action_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close once onCreate returns, so the code below still
        // runs and no UI of its own is shown.
        finish();

        // The Intent must carry a data URI, since url is dereferenced below.
        Uri url = getIntent().getData();
        Log.d(LOG_TAG, "Push ARG_ACTION_URL: " + url.toString() + " APP EXIST: " + App.getInstance().isAppExist());

        Intent mainIntent;
        Bundle extras = new Bundle();
        extras.putString(ARG_ACTION_URL, url.toString());

        // A non-null MainActivity.mMenuIndex is what marks MainActivity as ready to take the URL.
        if(App.getInstance().isAppExist() && MainActivity.mMenuIndex != null) {

            mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.putExtras(extras);
        }
        else {

            mainIntent = new Intent(this, LauncherActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mainIntent.putExtras(extras);
        }

        startActivity(mainIntent);
    }
}
