// Stand-in for the Didomi consent SDK (not served): consent in default prefs, notice and preferences as a dialog of didomi_<name> strings.
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.utils.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Didomi {
    /** Default-prefs key of the stored consent (boolean). */
    public static final String PREF_CONSENT = "didomi_consent";

    private static Didomi sInstance;

    private SharedPreferences prefs;
    private final List<DidomiCallable> pending = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private AppCompatActivity noticeActivity;

    public static Didomi getInstance() {
        if (sInstance == null)
            sInstance = new Didomi();
        return sInstance;
    }

    /** Makes the SDK ready at once; callbacks waiting in onReady are posted on the main looper. */
    public void initialize(Application application, String apiKey, String localConfigurationPath,
                           String remoteConfigurationUrl, String providerId,
                           boolean disableRemoteConfig, String languageCode, String noticeId) {
        // The arguments of initialize are all ignored, and the SDK becomes ready at once when
        // prefs is set. The Didomi SDK uses its API key and configuration, and it calls onReady
        // callbacks only after its setup finishes in the background.
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        for (DidomiCallable callable : pending) {
            new Handler(Looper.getMainLooper()).post(() -> run(callable));
        }
        pending.clear();
    }

    /** Runs the callback at once when ready, otherwise once initialised. */
    public void onReady(DidomiCallable callable) {
        if (prefs != null) {
            run(callable);
        } else {
            pending.add(callable);
        }
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Once ready, shows the notice on the activity (once) if consent is not given yet. */
    public void setupUI(AppCompatActivity activity) {
        onReady(() -> {
            if (!prefs.getBoolean(PREF_CONSENT, false) && !activity.isFinishing()
                    && noticeActivity != activity) {
                noticeActivity = activity;
                showDialog(activity, "notice", true).setOnDismissListener(dialog -> noticeActivity = null);
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.showNotice(new ShowNoticeEvent());
                }
            }
        });
    }

    public void showPreferences(AppCompatActivity activity) throws DidomiNotReadyException {
        if (prefs == null)
            throw new DidomiNotReadyException();
        showDialog(activity, "preferences", false);
    }

    private AlertDialog showDialog(AppCompatActivity activity, String name, boolean isNotice) {
        String language = Locale.getDefault().getLanguage();
        ResourcesHelper texts = new ResourcesHelper(activity.getResources(), new ContextHelper(activity), language);
        // Both the notice and the preferences are a plain AlertDialog with a single agree button
        // and no way to refuse or pick purposes, unlike Didomi's own consent screens.
        return new AlertDialog.Builder(activity)
                .setTitle(texts.getStringResourceByName(name + "_title", language))
                .setMessage(texts.getStringResourceByName(name + "_message", language))
                .setPositiveButton(texts.getStringResourceByName("agree", language), (dialog, which) -> agree(isNotice))
                .setCancelable(!isNotice)
                .show();
    }

    /** Stores consent; consentChanged fires, then hideNotice if from the notice. */
    private void agree(boolean fromNotice) {
        prefs.edit().putBoolean(PREF_CONSENT, true).apply();
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.consentChanged(new ConsentChangedEvent());
            if (fromNotice)
                listener.hideNotice(new HideNoticeEvent());
        }
    }

    private void run(DidomiCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            Log.e("Didomi", "onReady callback failed", e);
        }
    }
}
