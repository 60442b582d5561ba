// Stand-in for the Ogury thumbnail ad callback (SDK not served).
package com.ogury.ed;

public interface OguryThumbnailAdCallback {
    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int errorCode);
}
