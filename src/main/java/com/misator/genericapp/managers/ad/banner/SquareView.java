/*
 * Square placement for the base banner view. It supplies the Google ad unit, the MEDIUM_RECTANGLE
 * size and the "square" tag that the base class passes to each Google banner request it builds.
 */
package com.misator.genericapp.managers.ad.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdSize;

public class SquareView extends BaseBannerView {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getGoogleAdUnitId() {
        return "/00000000/example-android/pave-app";
    }

    @Override
    protected AdSize getGoogleAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }

    @Override
    protected String getTagType() {
        return "square";
    }
}
