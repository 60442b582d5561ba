/*
 * Notifies the owner of an InterstitialProcess that its provider chain has ended.
 */
package com.misator.genericapp.managers.ad.interstitial;

public interface InterstitialProcessListener {
  void onProcessFinished();
}
