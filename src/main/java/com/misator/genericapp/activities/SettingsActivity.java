package com.misator.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.misator.genericapp.Constant;
import com.misator.genericapp.R;
import com.misator.genericapp.dialogs.DialogCGU;
import com.misator.genericapp.dialogs.DialogContacts;
import com.misator.genericapp.dialogs.DialogRGPD;
import com.misator.genericapp.didomi.DidomiManager;
import com.misator.genericapp.managers.TagManager;
import com.misator.genericapp.objects.StatEvent;
import com.misator.genericapp.tools.HtmlFormat;
import com.misator.genericapp.tools.Utils;

/**
 * Builds the settings screen: a font size slider saved to the "app_prefs" preferences, entries
 * that open the terms, contact, data protection and consent dialogs, and the version and about
 * section. On tablets the about HTML is shown inline in a WebView with the app colour substituted
 * in. On phones the about entry opens AboutActivity instead. Each time the screen resumes, a
 * screen view event is sent through TagManager.
 */
public class SettingsActivity extends BaseActivity {

    public static final String LOG_TAG = SettingsActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    public static void displaySettingsActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        SharedPreferences preferences = getSharedPreferences("app_prefs", MODE_PRIVATE);

        setContentView(R.layout.activity_settings);

        setToolBar(R.string.settings);

        AppCompatSeekBar seekBar = findViewById(R.id.settings_font_seek_bar);
        // The stored size defaults to 1 when none was saved. The progress is set before the
        // listener is attached, so restoring it does not write the preference back.
        seekBar.setProgress(preferences.getInt("fontsize", 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step of a drag is saved at once; apply() writes to disk in the background.
                getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putInt("fontsize", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.settings_cgu_layout).setOnClickListener(v->DialogCGU.display(getSupportFragmentManager()));

        findViewById(R.id.settings_contact_us_layout).setOnClickListener(v->DialogContacts.display(getSupportFragmentManager(), this));

        findViewById(R.id.settings_rgpd_layout).setOnClickListener(v->DialogRGPD.display(getSupportFragmentManager()));

        // The consent preferences are shown with this activity as host.
        findViewById(R.id.settings_consent_user_layout).setOnClickListener(v->DidomiManager.getInstance().showPreferences(SettingsActivity.this));

        // In the tablet branch settings_about is used as a WebView, while in the phone branch it
        // only needs to be a clickable view, so the branch must match the layout in use.
        if(Constant.IS_TABLET) {
            TextView versionText = findViewById(R.id.settings_version);
            versionText.setText(Utils.getVersion(this));

            WebView aboutText = findViewById(R.id.settings_about);
            aboutText.setBackgroundColor(Color.TRANSPARENT);
            aboutText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The HTML is loaded with a base URL, so relative references in it resolve against
            // that base.
            aboutText.loadDataWithBaseURL("http://fakeUrl.com/", getAboutText(this), "text/html", "UTF-8", null);
        }
        else {
            TextView versionText = findViewById(R.id.settings_version);
            // On phones the version is inserted into the version_num format string instead of
            // being shown alone.
            versionText.setText(String.format(getString(R.string.version_num), Utils.getVersion(this)));

            findViewById(R.id.settings_about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutActivity.displayAboutActivity(SettingsActivity.this);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so coming back to this screen counts as a new screen view.
        TagManager.send(this, StatEvent.getScreenEvent("Param\u00e8tres"));
    }

    /**
     * Takes the publisher info HTML from the shared HtmlFormat instance and swaps every "#COLOR#"
     * placeholder for the string returned by Utils.getColor for colorApp.
     */
    private String getAboutText(Context context) {

        HtmlFormat format = HtmlFormat.getInstance(context);
        String htmlInfo = format.mHtmlInfosPublishers;

        // Replace color before using it
        String color = Utils.getColor(context, R.color.colorApp);
        htmlInfo = htmlInfo.replace("#COLOR#", color);

        return htmlInfo;
    }
}
