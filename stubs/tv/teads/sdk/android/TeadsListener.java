// Stand-in for the Teads in-read ad listener (SDK not served).
package tv.teads.sdk.android;

public interface TeadsListener {
    void onAdLoaded(float ratio);

    void onAdFailedToLoad(AdFailedReason reason);

    void closeAd();

    void onError(String message);

    void onAdDisplayed();

    void onRatioUpdated(float ratio);

    void onFullscreenOpen();

    void onFullscreenClose();

    void onAdClicked();

    void onAdLeftApplication();

    void onAdBrowserOpen();

    void onAdBrowserClose();
}
