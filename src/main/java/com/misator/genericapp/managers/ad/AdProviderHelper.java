/*
 * Steps once, in order, through a provider list, returning null when exhausted; reset rewinds it.
 */
package com.misator.genericapp.managers.ad;

import java.util.List;

public class AdProviderHelper {
    private List<AdProvider> adProviders;
    /**
     * -1 means nothing has been handed out yet, so the first call pre-increments it to 0.
     */
    private int currentProviderIndex = -1;

    AdProviderHelper(List<AdProvider> adProviders) {
        this.adProviders = adProviders;
    }

    public AdProvider getNextProvider() {
        if (currentProviderIndex < adProviders.size() - 1) {
            return adProviders.get(++currentProviderIndex);
        } else {
            return null;
        }
    }

    public void reset() {
        currentProviderIndex = -1;
    }
}
