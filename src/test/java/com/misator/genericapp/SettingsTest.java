/*
 * Settings tests. The font size set from the drawer's settings must reach the HTML of a newly
 * opened article. Each settings dialog is opened by its row and closed by its button, and the
 * consent prompt must reach the DidomiManager listener. The tests also check the version line, the
 * about page, the tablet layout with about shown inline, and the magazine dialog from the drawer.
 * The open and close helpers find dialogs by fragment tag, so each tag must match the one the
 * screen uses.
 */
package com.misator.genericapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.misator.genericapp.activities.AboutActivity;
import com.misator.genericapp.activities.LauncherActivity;
import com.misator.genericapp.activities.SettingsActivity;
import com.misator.genericapp.didomi.DidomiManager;
import com.misator.genericapp.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import io.didomi.sdk.Didomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, their dialogs, consent, about, and the magazine dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static Activity home() throws Exception {
        // Waits at most 2000 ms for the launcher to move on to home.
        return TestSupport.follow(TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)), 2000);
    }

    private static String html(WebView view) {
        // Pages are checked through the HTML last passed to loadDataWithBaseURL, read from the
        // WebView's shadow.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** Opens a dialog by its row and checks that it shows; returns its view. */
    private static View open(FragmentActivity activity, int row, String tag) throws Exception {
        activity.findViewById(row).performClick();
        TestSupport.idle(100);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog.requireView();
    }

    /** Closes a dialog by its button and checks that it is gone. */
    private static void close(FragmentActivity activity, View view, int button, String tag) throws Exception {
        view.findViewById(button).performClick();
        TestSupport.idle(100);
        // The fragment must be gone from the manager, not merely hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void fontSizeFromDrawerSettingsChangesNewArticle() throws Exception {
        Activity main = home();
        main.findViewById(R.id.menu_settings).performClick();
        Activity settings = TestSupport.launch(TestSupport.nextStarted());
        SeekBar bar = settings.findViewById(R.id.settings_font_seek_bar);
        // Progress starts at 1. Moving it to 2 writes fontsize 2 to app_prefs at once, with no
        // confirm step.
        assertEquals(1, bar.getProgress());
        bar.setProgress(2);
        assertEquals(2, settings.getSharedPreferences("app_prefs", 0).getInt("fontsize", 1));

        ((EasyRecyclerView) main.findViewById(R.id.article_list)).getRecyclerView()
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_touch).performClick();
        // The article at position 1 is opened after the change, so its body must carry the
        // font-large class.
        Activity article = TestSupport.launch(TestSupport.nextStarted());
        TestSupport.idle(200);
        assertTrue(html(article.findViewById(R.id.article_body)).contains("class=\"font-large\""));
    }

    @Test
    public void dialogsMailConsentVersionAndAbout() throws Exception {
        // Counts getDatas calls; the array lets the anonymous listener increment it.
        int[] datas = {0};
        DidomiManager.getInstance().initDidomi(RuntimeEnvironment.getApplication(), new DidomiManager.InitDidomiListener() {
            public void onInit() {
            }

            public void getDatas() {
                datas[0]++;
            }
        });
        // commit writes consent synchronously, before the settings screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Didomi.PREF_CONSENT, true).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        View cgu = open(settings, R.id.settings_cgu_layout, "cgu");
        assertEquals("file:///android_asset/cgu.html", shadowOf((WebView) cgu.findViewById(R.id.dialog_cgu_webview)).getLastLoadedUrl());
        close(settings, cgu, R.id.dialog_cgu_close, "cgu");
        close(settings, open(settings, R.id.settings_rgpd_layout, "credits"), R.id.dialog_rgpd_close, "credits");
        View contacts = open(settings, R.id.settings_contact_us_layout, "contacts");
        ((ViewGroup) contacts.findViewById(R.id.dialog_contacts_list)).getChildAt(1).performClick();
        Intent mail = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:redaction@publisher.example", mail.getDataString());
        close(settings, contacts, R.id.dialog_contacts_close, "contacts");

        // Consent already given: agreeing again in the preferences still reaches the listener.
        settings.findViewById(R.id.settings_consent_user_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertEquals(1, datas[0]);

        // On a phone the version appears inside the version_num text.
        assertEquals(settings.getString(R.string.version_num, Utils.getVersion(settings)),
                ((TextView) settings.findViewById(R.id.settings_version)).getText().toString());
        settings.findViewById(R.id.settings_about).performClick();
        Activity about = TestSupport.launch(TestSupport.nextStarted());
        assertTrue(about instanceof AboutActivity);
        String page = html(about.findViewById(R.id.about_webview));
        // The about page's #COLOR# placeholder must be replaced by the app colour.
        assertTrue(page.contains("color: " + Utils.getColor(about, R.color.colorApp) + ";"));
        assertFalse(page.contains("#COLOR#"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsAboutInline() throws Exception {
        // At sw600dp, settings_about is a WebView inside the settings screen, and the version
        // shows without the version_num wording.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(Utils.getVersion(settings), ((TextView) settings.findViewById(R.id.settings_version)).getText().toString());
        assertTrue(html(settings.findViewById(R.id.settings_about)).contains("color: " + Utils.getColor(settings, R.color.colorApp) + ";"));
    }

    @Test
    public void magazineDialogShowsFeedMagazine() throws Exception {
        FragmentActivity main = (FragmentActivity) home();
        View mag = open(main, R.id.menu_mag_get, "mag");
        // The name comes from the feed's current magazine issue.
        assertEquals("Le Magazine n°42 - octobre 2025", ((TextView) mag.findViewById(R.id.dialog_mag_name)).getText().toString());
        close(main, mag, R.id.dialog_mag_close, "mag");
    }
}
