/*
 * Frame layout that fills itself with a native ad, trying providers from AdProviderHelper in
 * order. start resets the helper and requests from the first provider; a failed load calls
 * loadNativeAd again for the next one, and when no usable provider is left the view is emptied. A
 * successful load only ends the chain, since the Google process adds the ad view into this layout
 * itself.
 */
package com.misator.genericapp.managers.ad.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.misator.genericapp.managers.ad.AdManager;
import com.misator.genericapp.managers.ad.AdProvider;
import com.misator.genericapp.managers.ad.AdProviderHelper;
import com.misator.genericapp.managers.ad.nativeAd.internal.GoogleNativeAdProcess;
import com.misator.genericapp.managers.ad.nativeAd.internal.NativeAdListener;

public class NativeAdView extends FrameLayout {
    private final NativeAdListener nativeAdListener = success -> {
        if (!success) {
            loadNativeAd();
        }
    };
    private final AdProviderHelper adProviderHelper = AdManager.getAdProviderHelper();

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        adProviderHelper.reset();
        loadNativeAd();
    }

    private void loadNativeAd() {
        // Clears the previous attempt's views so a retry starts from an empty layout.
        removeAllViews();

        AdProvider adProvider = adProviderHelper.getNextProvider();

        if (adProvider == null) {
            stopNativeAdProcess();
        } else {
            switch (adProvider) {
                case GOOGLE_AD:
                    loadNativeAdGoogle();
                    break;
                default:
                    // Non-Google providers stop the chain here instead of skipping to the next
                    // one.
                    stopNativeAdProcess();
            }
        }
    }

    private void loadNativeAdGoogle() {
        GoogleNativeAdProcess process = new GoogleNativeAdProcess(this, nativeAdListener, "YOUR_NATIVE_AD_UNIT_ID");
        process.start();
    }

    private void stopNativeAdProcess() {
        removeAllViews();
    }
}
