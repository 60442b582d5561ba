/*
 * Result of one native ad request: true when loaded, false when loading failed.
 */
package com.misator.genericapp.managers.ad.nativeAd.internal;

public interface NativeAdListener {
  void onNativeAdFinished(boolean success);
}
