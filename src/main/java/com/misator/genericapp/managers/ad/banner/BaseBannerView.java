/*
 * Container view that fills itself with one banner ad, trying providers in the order given by
 * AdManager.getAdProviderHelper. start rewinds the provider cursor and loads; each failure
 * reported by a Google process loads the next provider, and success leaves the attached ad in
 * place. When the list runs out, or a provider has no banner loader, the view is emptied.
 * Subclasses choose the ad unit, size and tag.
 */
package com.misator.genericapp.managers.ad.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.misator.genericapp.managers.ad.AdManager;
import com.misator.genericapp.managers.ad.AdProvider;
import com.misator.genericapp.managers.ad.AdProviderHelper;
import com.misator.genericapp.managers.ad.banner.internal.BannerListener;
import com.misator.genericapp.managers.ad.banner.internal.GoogleBannerProcess;

public abstract class BaseBannerView extends FrameLayout {
    private final AdProviderHelper adProviderHelper = AdManager.getAdProviderHelper();

    /**
     * Only failures advance the chain; a success stops it because the ad view is already attached.
     */
    private final BannerListener bannerListener = success -> {
        if (!success) {
            loadBanner();
        }
    };

    public BaseBannerView(Context context) {
        super(context);
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        adProviderHelper.reset();
        loadBanner();
    }

    private void loadBanner() {
        // Clears the previous attempt's view before the next provider is tried.
        removeAllViews();

        AdProvider provider = adProviderHelper.getNextProvider();
        if (provider == null) {
            stopBannerProcess();
        } else {
            switch (provider) {
                case GOOGLE_AD:
                    loadBannerGoogle();
                    break;
                default:
                    stopBannerProcess();
                    break;
            }
        }
    }

    private void loadBannerGoogle() {
        GoogleBannerProcess process = new GoogleBannerProcess(this, bannerListener, getGoogleAdUnitId(), getGoogleAdSize());
        process.setTag(getTagType());
        process.start();
    }

    private void stopBannerProcess() {
        removeAllViews();
    }

    protected abstract String getGoogleAdUnitId();
    protected abstract AdSize getGoogleAdSize();
    protected abstract String getTagType();
}
