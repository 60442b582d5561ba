/*
 * Runs one Google AdView banner request. The constructor builds the view with its unit id, size
 * and listener, and start sends a plain AdRequest. The listener adds the view to the container
 * only after a successful load and then reports the outcome to the caller. Other ad events are
 * only logged with the tag, so setTag should run before start for the request log to carry it.
 */
package com.misator.genericapp.managers.ad.banner.internal;

import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.misator.genericapp.managers.ad.AdManager;

public class GoogleBannerProcess {
    private ViewGroup adContainer = null;
    private AdView adView = null;
    private BannerListener callback = null;
    /**
     * "?" appears in the log lines when setTag is never called.
     */
    private String tag = "?";

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad closed");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(AdManager.AD_LOG_TAG, String.format("[GOOGLE " + tag + "] on ad failed to load with code %d", errorCode));
            // Reporting false makes the owning view move on to its next provider.
            callback.onBannerFinished(false);
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad left application");
        }

        @Override
        public void onAdOpened() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad opened");
        }

        @Override
        public void onAdLoaded() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad loaded");
            // The AdView is attached only here, so a failed request never leaves an empty ad view
            // in the container.
            adContainer.addView(adView);
            callback.onBannerFinished(true);
        }

        @Override
        public void onAdClicked() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad clicked");
        }

        @Override
        public void onAdImpression() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad impression");
        }
    };

    public GoogleBannerProcess(ViewGroup container, BannerListener listener, String adUnitId, AdSize size) {
        adContainer = container;
        callback = listener;

        adView = new AdView(container.getContext());
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(size);
        adView.setAdListener(adListener);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void start() {
        Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] ad requested");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
