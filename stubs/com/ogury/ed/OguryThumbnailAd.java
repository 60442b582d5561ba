// Stand-in for the Ogury thumbnail ad (SDK not served): a load ends in onAdError (no ad) unless a test sets sFill.
package com.ogury.ed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.presage.common.AdConfig;

public class OguryThumbnailAd {
    /** When true, loads succeed; only a test's own call sets it. */
    public static boolean sFill;

    private OguryThumbnailAdCallback callback;
    private int width;
    private int height;

    /**
     * This stub ignores the context and the config; Ogury loads for the config's ad unit.
     */
    public OguryThumbnailAd(Context context, AdConfig adConfig) {
    }

    public void setCallback(OguryThumbnailAdCallback callback) {
        this.callback = callback;
    }

    /** Answers on the main looper; the size (dp) is the one show uses. */
    public void load(int maxWidth, int maxHeight) {
        width = maxWidth;
        height = maxHeight;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sFill) {
                callback.onAdAvailable();
                callback.onAdLoaded();
            } else {
                callback.onAdError(1); // the stand-in's own "no ad" code
            }
        });
    }

    /** Puts a placeholder over the activity's content at the offsets (dp); a tap closes it. */
    public void show(Activity activity, int leftMargin, int topMargin) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (width * density), (int) (height * density));
        params.leftMargin = (int) (leftMargin * density);
        params.topMargin = (int) (topMargin * density);
        View thumbnail = new View(activity);
        thumbnail.setBackgroundColor(Color.MAGENTA);
        thumbnail.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            callback.onAdClosed();
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(thumbnail, params);
        callback.onAdDisplayed();
    }
}
