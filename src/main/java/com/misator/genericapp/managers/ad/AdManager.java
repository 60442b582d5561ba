/*
 * Builds the provider lists for each ad placement, where list order is the fallback order. Each
 * factory returns a new AdProviderHelper over a new list, so views never share a cursor.
 */
package com.misator.genericapp.managers.ad;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public static final String AD_LOG_TAG = "AD_DEBUG";

    public static AdProviderHelper getAdProviderHelper() {
        List<AdProvider> list = new ArrayList<>();
        list.add(AdProvider.GOOGLE_AD);
        return new AdProviderHelper(list);
    }

    public static AdProviderHelper getAdProviderHelperForInRead() {
        List<AdProvider> list = new ArrayList<>();
        // For in-read, Teads is tried first, and Google runs only after Teads reports failure.
        list.add(AdProvider.TEADS);
        list.add(AdProvider.GOOGLE_AD);
        return new AdProviderHelper(list);
    }

    public static AdProviderHelper getAdProviderHelperForThumbnails() {
        List<AdProvider> list = new ArrayList<>();
        list.add(AdProvider.OGURY);
        return new AdProviderHelper(list);
    }
}
