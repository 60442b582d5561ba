/*
 * Footer placement for the base banner view. It supplies the Google footer ad unit, the BANNER
 * size and the "footer" tag that the base class passes to each Google banner request it builds.
 */
package com.misator.genericapp.managers.ad.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;

public class FooterView extends BaseBannerView {
    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getGoogleAdUnitId() {
        return "/00000000/example-android/footer-app";
    }

    @Override
    protected AdSize getGoogleAdSize() {
        return AdSize.BANNER;
    }

    @Override
    protected String getTagType() {
        return "footer";
    }
}
