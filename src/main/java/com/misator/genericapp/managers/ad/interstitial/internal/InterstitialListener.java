/*
 * Result of one interstitial attempt: true once the ad closes, false on load failure.
 */
package com.misator.genericapp.managers.ad.interstitial.internal;

public interface InterstitialListener {
  void onInterstitialFinished(boolean success);
}
