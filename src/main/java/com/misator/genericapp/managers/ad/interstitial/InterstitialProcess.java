/*
 * Runs a fallback chain of interstitial providers for one activity. start resets the
 * AdProviderHelper, then providers are tried in turn until one shows an ad that gets closed, or no
 * usable provider remains. A failed load comes back through interstitialListener, which asks the
 * helper for the next provider. The optional listener hears onProcessFinished when the chain ends,
 * whether or not an ad was shown.
 */
package com.misator.genericapp.managers.ad.interstitial;

import android.app.Activity;

import com.misator.genericapp.managers.ad.AdManager;
import com.misator.genericapp.managers.ad.AdProvider;
import com.misator.genericapp.managers.ad.AdProviderHelper;
import com.misator.genericapp.managers.ad.interstitial.internal.GoogleInterstitialProcess;
import com.misator.genericapp.managers.ad.interstitial.internal.InterstitialListener;

import java.lang.ref.WeakReference;

public class InterstitialProcess {
    /**
     * Weak so a pending chain does not keep a closed activity alive; it is checked again before
     * each Google load.
     */
    private final WeakReference<Activity> activityReference;
    private final AdProviderHelper adProviderHelper;
    private final InterstitialProcessListener listener;

    public InterstitialProcess(Activity activity, InterstitialProcessListener listener) {
        this.activityReference = new WeakReference<>(activity);
        this.listener = listener;

        adProviderHelper = AdManager.getAdProviderHelper();
    }

    public void start() {
        // Reset first so getNextProvider starts the sequence over rather than continuing where an
        // earlier run left it.
        adProviderHelper.reset();
        loadInterstitial();
    }

    private void loadInterstitial() {
        AdProvider adProvider = adProviderHelper.getNextProvider();

        if (adProvider == null) {
            stopInterstitialProcess();
        } else {
            switch (adProvider) {
                case GOOGLE_AD:
                    loadInterstitialGoogle();
                    break;
                // Providers other than GOOGLE_AD end the chain instead of being skipped.
                default:
                    stopInterstitialProcess();
            }
        }
    }

    private Activity getActivityIfRunning() {
        Activity activity = activityReference.get();

        if (activity == null || activity.isFinishing()) {
            return null;
        }

        return activity;
    }

    private void loadInterstitialGoogle() {
        Activity activity =  getActivityIfRunning();

        if (activity == null) {
            stopInterstitialProcess();
        } else {
            GoogleInterstitialProcess process = new GoogleInterstitialProcess(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID",interstitialListener);
            process.start();
        }
    }

    private void stopInterstitialProcess() {
        if (listener != null) {
            listener.onProcessFinished();
        }
    }

    private final InterstitialListener interstitialListener = success -> {
        if (success) {
            stopInterstitialProcess();
        } else {
            loadInterstitial();
        }
    };
}
