/*
 * Carries one in-read attempt's outcome to InReadView, where false advances providers.
 */
package com.misator.genericapp.managers.ad.inread.internal;

public interface InReadListener {
    void onInReadFinished(boolean success);
}
