/*
 * Loads one interstitial through the Google Mobile Ads InterstitialAd API and shows it as soon as
 * it loads. The result goes to the InterstitialListener: true after the shown ad is closed, false
 * if loading fails, and the other ad events are only logged. InterstitialProcess builds a new
 * instance for each attempt and calls start once.
 */
package com.misator.genericapp.managers.ad.interstitial.internal;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.misator.genericapp.managers.ad.AdManager;

public class GoogleInterstitialProcess {
    private InterstitialAd publisherAd;
    private InterstitialListener callback;

    public GoogleInterstitialProcess(Activity activity, String adUnitId, InterstitialListener callback) {
        this.callback = callback;

        publisherAd = new InterstitialAd(activity);
        publisherAd.setAdUnitId(adUnitId);
        // Field initializers run before the constructor body, so adListener is already set here.
        publisherAd.setAdListener(adListener);
    }

    public void start() {
        Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] ad requested");

        AdRequest adRequest = new AdRequest.Builder().build();
        publisherAd.loadAd(adRequest);
    }

    private void onProcessFinished(boolean success) {
        callback.onInterstitialFinished(success);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad closed");
            onProcessFinished(true);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(AdManager.AD_LOG_TAG, String.format("[GOOGLE interstitial] on ad failed to load with code %d", errorCode));
            onProcessFinished(false);
        }

        @Override
        public void onAdLeftApplication() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad left application");
        }

        @Override
        public void onAdOpened() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad opened");
        }

        @Override
        public void onAdLoaded() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad loaded");
            // Shown right after loading; success is reported only later, from onAdClosed.
            publisherAd.show();
        }

        @Override
        public void onAdClicked() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad clicked");
        }

        @Override
        public void onAdImpression() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE interstitial] on ad impression");
        }
    };
}
