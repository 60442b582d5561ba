/*
 * Carries one banner attempt's outcome back to the view running the fallback chain.
 */
package com.misator.genericapp.managers.ad.banner.internal;

public interface BannerListener {
    void onBannerFinished(boolean success);
}
