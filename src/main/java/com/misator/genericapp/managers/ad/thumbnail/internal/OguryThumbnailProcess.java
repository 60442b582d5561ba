/*
 * Loads one Ogury thumbnail ad at 200 by 200 and shows it on the activity once it has loaded, then
 * reports the outcome to a ThumbnailListener. The constructor builds the ad and attaches the
 * callback, so start only has to trigger the load. Success is reported only from onAdLoaded and
 * failure only from onAdError; every other callback just logs.
 */
package com.misator.genericapp.managers.ad.thumbnail.internal;

import android.app.Activity;
import android.util.Log;

import com.misator.genericapp.managers.ad.AdManager;
import com.ogury.ed.OguryThumbnailAd;
import com.ogury.ed.OguryThumbnailAdCallback;

import io.presage.common.AdConfig;

import java.lang.ref.WeakReference;

public class OguryThumbnailProcess {

    private OguryThumbnailAd oguryThumbnailAd;

    private OguryThumbnailAdCallback oguryThumbnailAdCallback = new OguryThumbnailAdCallback() {
        @Override
        public void onAdAvailable() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad available");
        }

        @Override
        public void onAdNotAvailable() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad not available");
        }

        @Override
        public void onAdLoaded() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad loaded");

            Activity activity = getActivityIfRunning();
            if(activity != null) {
                // Showing needs a live activity, so it is skipped when the activity was collected
                // or is finishing.
                oguryThumbnailAd.show(activity, 20, 20);
            }
            // Reported as success even when nothing was shown, so the caller does not move on to
            // another provider in that case.
            onProcessFinished(true);
        }

        @Override
        public void onAdNotLoaded() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad not loaded");
        }

        @Override
        public void onAdDisplayed() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad displayed");
        }

        @Override
        public void onAdClosed() {
            Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] on ad closed");
        }

        @Override
        public void onAdError(int errorCode) {
            Log.i(AdManager.AD_LOG_TAG, String.format("[OGURY thumbnail] on ad error with code %d", errorCode));
            // Passing false makes ThumbnailProcess try its next provider.
            onProcessFinished(false);
        }
    };

    private final WeakReference<Activity> activityReference;
    private ThumbnailListener callback;
    
    public OguryThumbnailProcess(Activity activity, String adUnitId, ThumbnailListener callback) {
        activityReference = new WeakReference<>(activity);
        this.callback = callback;
        AdConfig adConfig = new AdConfig(adUnitId);
        // The ad is built on the application context rather than the activity, and the activity is
        // used only when showing.
        oguryThumbnailAd = new OguryThumbnailAd(activity.getApplicationContext(), adConfig);
        oguryThumbnailAd.setCallback(oguryThumbnailAdCallback);
    }

    public void start() {
        Log.i(AdManager.AD_LOG_TAG, "[OGURY thumbnail] ad requested");
        oguryThumbnailAd.load(200, 200);
    }

    private void onProcessFinished(boolean hasThumbnail) {
        callback.onThumbnailFinished(hasThumbnail);
    }

    /**
     * Returns null when the weak reference was cleared or the activity is finishing.
     */
    private Activity getActivityIfRunning() {
        Activity activity = activityReference.get();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

}
