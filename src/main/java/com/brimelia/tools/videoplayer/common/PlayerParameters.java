/*
 * Holds the player's look and start behaviour: colours for icons, text, progress, progress
 * background and background, a default start time, autoplay, and whether the fullscreen button
 * shows. Values come from the VideoPlayer styleable attributes when attrs are given and from fixed
 * defaults otherwise. Setters can change them afterwards, either as colour ints or as colour
 * resources resolved through ContextCompat. PlayerController reads them in init and again in
 * setLoading.
 */
package com.brimelia.tools.videoplayer.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.brimelia.tools.videoplayer.R;

public class PlayerParameters {

    private int mIconsColor;
    private int mTextColor;
    private int mProgressColor;
    private int mProgressBgColor;
    private int mBackgroundColor;
    /**
     * PlayerController uses this as its initial position and its position after a stop, and seeks
     * to it as milliseconds.
     */
    private int mDefaultStartTime;
    private boolean mAutoPlay;
    private boolean mShowFullscreen;

    /**
     * With attributes, each missing attribute falls back to its own default, and the styled array
     * is recycled once it has been read, as TypedArray requires.
     */
    public PlayerParameters(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayer);

            mIconsColor = a.getColor(R.styleable.VideoPlayer_vp_iconsColor, Color.WHITE);
            mTextColor = a.getColor(R.styleable.VideoPlayer_vp_textColor, Color.WHITE);
            mProgressColor = a.getColor(R.styleable.VideoPlayer_vp_progressColor, Color.RED);
            mProgressBgColor = a.getColor(R.styleable.VideoPlayer_vp_progressBgColor, Color.DKGRAY);
            mBackgroundColor = a.getColor(R.styleable.VideoPlayer_vp_backgroundColor, Color.BLACK);
            mDefaultStartTime = a.getInteger(R.styleable.VideoPlayer_vp_defaultStartTime, 10);
            mAutoPlay = a.getBoolean(R.styleable.VideoPlayer_vp_autoplay, true);
            mShowFullscreen = a.getBoolean(R.styleable.VideoPlayer_vp_showFullscreen, true);

            a.recycle();
        } else {
            mIconsColor = Color.WHITE;
            mTextColor = Color.WHITE;
            mProgressColor = Color.RED;
            mProgressBgColor = Color.GRAY;
            mBackgroundColor = Color.BLACK;
            mAutoPlay = true;
            mShowFullscreen = true;
        }
    }

    public int getIconsColor() {
        return mIconsColor;
    }

    /**
     * Colours are read only once, in PlayerController.init, so changing them afterwards does not
     * recolour a controller that is already set up. getShowFullscreen, by contrast, is read on
     * every setLoading call.
     */
    public void setIconsColor(int iconsColor) {
        mIconsColor = iconsColor;
    }

    /**
     * The resource setters resolve the colour id to an int at call time and store only that int,
     * so later configuration changes do not update it.
     */
    public void setIconsColorRes(Context context, int colorRes) {
        mIconsColor = ContextCompat.getColor(context, colorRes);
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setTextColorRes(Context context, int colorRes) {
        mTextColor = ContextCompat.getColor(context, colorRes);
    }

    public int getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(int progressColor) {
        mProgressColor = progressColor;
    }

    public void setProgressColorRes(Context context, int colorRes) {
        mProgressColor = ContextCompat.getColor(context, colorRes);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setBackgroundColorRes(Context context, int colorRes) {
        mBackgroundColor = ContextCompat.getColor(context, colorRes);
    }

    public int getProgressBgColor() {
        return mProgressBgColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        mProgressBgColor = progressBgColor;
    }

    public void setProgressBgColorRes(Context context, int colorRes) {
        mProgressBgColor = ContextCompat.getColor(context, colorRes);
    }

    public int getDefaultStartTime() {
        return mDefaultStartTime;
    }

    public void setDefaultStartTime(int defaultStartTime) {
        this.mDefaultStartTime = defaultStartTime;
    }

    /**
     * When true, the first preparation leaves the video playing. When false, PlayerController
     * pauses it right after preparing.
     */
    public boolean getAutoPlay() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    public boolean getShowFullscreen() {
        return mShowFullscreen;
    }

    public void setShowFullscreen(boolean showFullscreen) {
        this.mShowFullscreen = showFullscreen;
    }
}
