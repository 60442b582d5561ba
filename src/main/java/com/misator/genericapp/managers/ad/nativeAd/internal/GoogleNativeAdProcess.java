/*
 * Requests one Google unified native ad and renders it into a given container. The AdLoader hands
 * the ad to adLoadedListener, which inflates R.layout.view_google_native_ad, binds headline, call
 * to action, icon, body and media, then adds it to the container. Load success or failure goes
 * through adListener to the NativeAdListener as true or false. getTag supplies the label in every
 * log line, and subclasses can override it.
 */
package com.misator.genericapp.managers.ad.nativeAd.internal;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.misator.genericapp.R;
import com.misator.genericapp.managers.ad.AdManager;

public class GoogleNativeAdProcess {
    /**
     * Set once from getTag in the constructor and read by each log line.
     */
    protected String tag;

    private ViewGroup adContainer;
    private AdLoader adLoader;
    private NativeAdListener callback;

    public GoogleNativeAdProcess(ViewGroup adContainer, NativeAdListener callback, String adUnitId) {
        this.tag = getTag();
        this.adContainer = adContainer;
        this.callback = callback;

        // Both listeners are fields with initializers, which run before this constructor body, so
        // they are already set when handed to the builder.
        adLoader = new AdLoader.Builder(adContainer.getContext(), adUnitId)
            .withAdListener(adListener)
            .forUnifiedNativeAd(adLoadedListener).build();
    }

    public void start() {
        Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] ad requested");
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = ad -> {
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(adContainer.getContext())
                .inflate(R.layout.view_google_native_ad, adContainer, false);

        TextView headline = adView.findViewById(R.id.native_headline);
        headline.setText(ad.getHeadline());
        adView.setHeadlineView(headline);

        TextView callToAction = adView.findViewById(R.id.native_call_to_action);
        callToAction.setText(ad.getCallToAction());
        adView.setCallToActionView(callToAction);

        ImageView icon = adView.findViewById(R.id.native_icon);
        NativeAd.Image adIconImage = ad.getIcon();
        // An ad may come without an icon; the icon view is still registered, just left as the
        // layout defines it.
        if (adIconImage != null) {
            icon.setImageDrawable(adIconImage.getDrawable());
        }
        adView.setIconView(icon);

        TextView body = adView.findViewById(R.id.native_body);
        body.setText(ad.getBody());
        adView.setBodyView(body);

        MediaView mediaView = adView.findViewById(R.id.native_media);
        adView.setMediaView(mediaView);

        adView.setNativeAd(ad);

        // The container is not cleared here; NativeAdView clears it before each attempt.
        adContainer.addView(adView);
    };

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            Log.i(AdManager.AD_LOG_TAG, "[GOOGLE " + tag + "] on ad closed");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.i(AdManager.AD_LOG_TAG, String.format("[GOOGLE " + tag + "] on ad failed to load with code %d", errorCode));
            // False tells the owner to try its next provider.
            callback.onNativeAdFinished(false);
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
            // True only reports the load; rendering is done by adLoadedListener.
            callback.onNativeAdFinished(true);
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

    /**
     * Label inserted into each log message as [GOOGLE <tag>].
     */
    protected String getTag() {
        return "native";
    }
}
