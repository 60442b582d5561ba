/*
 * Wraps the Didomi consent SDK in a lazily created singleton. initDidomi starts the SDK and calls
 * the listener's onInit once the SDK reports it is ready. It also calls getDatas whenever consent
 * changes or the consent notice is hidden. showNotice and showPreferences attach the SDK's UI to
 * an activity, using the same SDK instance that initDidomi configured.
 */
package com.misator.genericapp.didomi;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

public class DidomiManager {
    private static final String LOG_TAG = DidomiManager.class.getSimpleName();
    private static DidomiManager mInstance = null;

    public static final String PREF_FIRST_CALL_DIDOMI = "PREF_FIRST_CALL_DIDOMI";

    /**
     * onInit comes once the SDK is ready, and getDatas comes after each consent change or notice
     * close.
     */
    public interface InitDidomiListener {
        void onInit();

        void getDatas();
    }

    /**
     * Not synchronized: the first call creates the instance and later calls return it.
     */
    public static DidomiManager getInstance() {
        if (mInstance == null)
            mInstance = new DidomiManager();

        return mInstance;
    }

    private DidomiManager() {
    }

    public void initDidomi(Application application, final InitDidomiListener listener) {
        try {
            // If initialize or a registration below throws, the error is only logged and the
            // listener may get no callbacks.
            Didomi.getInstance().initialize(application, "YOUR_DIDOMI_API_KEY", null, null, null, false, null, null);
            Didomi.getInstance().onReady(() -> {
                Log.d(LOG_TAG, "initDidomi - onReady");
                listener.onInit();
            });

            getDidomiInstance().addEventListener(new EventListener() {
                @Override
                public void showNotice(ShowNoticeEvent event) {

                }

                @Override
                public void consentChanged(ConsentChangedEvent event) {
                    listener.getDatas();
                }

                @Override
                public void hideNotice(HideNoticeEvent event) {
                    listener.getDatas();
                }
            });

        } catch (Exception e) {
            Log.d(LOG_TAG, "initDidomi - Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    private Didomi getDidomiInstance() {
        return Didomi.getInstance();
    }

    public void showNotice(AppCompatActivity appCompatActivity) {
        getDidomiInstance().setupUI(appCompatActivity);
    }

    /**
     * setupUI runs first. A DidomiNotReadyException is printed, and in that case no preferences
     * screen appears.
     */
    public void showPreferences(AppCompatActivity appCompatActivity) {
        getDidomiInstance().setupUI(appCompatActivity);

        try {
            getDidomiInstance().showPreferences(appCompatActivity);
        } catch (DidomiNotReadyException e) {
            e.printStackTrace();
        }
    }
}
