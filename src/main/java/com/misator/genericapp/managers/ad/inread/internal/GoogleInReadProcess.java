/*
 * Runs the in-read slot through the Google native ad process, adapting the in-read listener into a
 * native ad listener and supplying "inRead" as its tag.
 */
package com.misator.genericapp.managers.ad.inread.internal;

import android.view.ViewGroup;

import com.misator.genericapp.managers.ad.nativeAd.internal.GoogleNativeAdProcess;
import com.misator.genericapp.managers.ad.nativeAd.internal.NativeAdListener;

public class GoogleInReadProcess extends GoogleNativeAdProcess {
    private static NativeAdListener buildNativeAdListener(InReadListener listener) {
        // The method reference passes each native result flag to onInReadFinished unchanged.
        return listener::onInReadFinished;
    }

    public GoogleInReadProcess(ViewGroup container, InReadListener listener, String adUnitId) {
        super(container, buildNativeAdListener(listener), adUnitId);
    }

    @Override
    protected String getTag() {
        return "inRead";
    }
}
