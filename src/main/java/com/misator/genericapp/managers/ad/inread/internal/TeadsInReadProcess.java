/*
 * Runs one Teads InReadAdView request. The constructor creates the view with the given pid and
 * listener, start points the view at the container and loads it with the page URL in the ad
 * settings, and clean passes cleanup to the Teads view. A successful load attaches the view and
 * reports true. A load failure or an error reports false, so the owner tries its next provider.
 * Other events are only logged.
 */
package com.misator.genericapp.managers.ad.inread.internal;

import android.util.Log;
import android.view.ViewGroup;

import com.misator.genericapp.managers.ad.AdManager;

import tv.teads.sdk.android.AdFailedReason;
import tv.teads.sdk.android.AdSettings;
import tv.teads.sdk.android.InReadAdView;
import tv.teads.sdk.android.TeadsListener;

public class TeadsInReadProcess {
    private ViewGroup adContainer = null;
    private InReadAdView adView = null;
    private InReadListener callback = null;

    private TeadsListener teadsListener = new TeadsListener() {
        // The ratio is ignored; the view is attached as it is.
        @Override
        public void onAdLoaded(float ratio) {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad loaded");
            // Attached only after loading, so a failed Teads attempt leaves nothing behind in the
            // container.
            adContainer.addView(adView);
            callback.onInReadFinished(true);
        }

        @Override
        public void onAdFailedToLoad(AdFailedReason error) {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad failed to load : " + error.getErrorMessage());
            callback.onInReadFinished(false);
        }

        @Override
        public void closeAd() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] close ad");
        }

        @Override
        public void onError(String message) {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] error " + message);
            // An error counts as failure, the same as onAdFailedToLoad, and moves the owner to its
            // next provider.
            callback.onInReadFinished(false);
        }

        @Override
        public void onAdDisplayed() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad displayed");
        }

        @Override
        public void onRatioUpdated(float ratio) {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ratio updated");
        }

        @Override
        public void onFullscreenOpen() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad fullscreen open");
        }

        @Override
        public void onFullscreenClose() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad fullscreen close");
        }

        @Override
        public void onAdClicked() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad clicked");
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad left application");
        }

        @Override
        public void onAdBrowserOpen() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad browser open");
        }

        @Override
        public void onAdBrowserClose() {
            Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad browser close");
        }
    };

    public TeadsInReadProcess(ViewGroup container, InReadListener listener, int pid) {
        adContainer = container;
        callback = listener;

        adView = new InReadAdView(container.getContext());
        adView.setPid(pid);
        adView.setListener(teadsListener);
    }

    public void start(String pageUrl) {
        Log.i(AdManager.AD_LOG_TAG, "[TEADS inRead] ad requested");

        adView.setAdContainerView(adContainer);

        AdSettings.Builder builder = new AdSettings.Builder();
        // The page URL arrives here from InReadView.start.
        builder.pageUrl(pageUrl);

        adView.load(builder.build());
    }

    /**
     * Hands cleanup to the Teads view. InReadView calls this from its own clean, including before
     * it replaces one Teads process with a new one.
     */
    public void clean() {
        adView.clean();
    }
}
