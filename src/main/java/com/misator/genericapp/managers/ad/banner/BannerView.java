/*
 * Standard banner placement for the base banner view. It supplies the Google ad unit, the BANNER
 * size and the "banner" tag that the base class passes to each Google banner request it builds.
 */
package com.misator.genericapp.managers.ad.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;

public class BannerView extends BaseBannerView {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getGoogleAdUnitId() {
        return "/00000000/example-android/banniere-app";
    }

    @Override
    protected AdSize getGoogleAdSize() {
        return AdSize.BANNER;
    }

    @Override
    protected String getTagType() {
        return "banner";
    }
}
