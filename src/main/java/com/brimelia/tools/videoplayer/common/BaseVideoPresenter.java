/*
 * Base for player presenters that hold the host activity, a listener and the shared
 * PlayerParameters, and that move the player between its base and fullscreen containers.
 * Subclasses supply loading, lifecycle and playback. The shared changeSize step detaches the
 * player, reports the new size, and switches the system UI flags and orientation. It then
 * reattaches the player in the target container.
 */
package com.brimelia.tools.videoplayer.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

public abstract class BaseVideoPresenter {

    protected Activity mActivity;
    protected VideoPlayerListener mListener;
    protected PlayerParameters mParameters;
    protected int mBaseOrientation;
    protected int mBaseUiVisibility;

    protected BaseVideoPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters parameters) {
        mActivity = activity;
        mListener = listener;
        mParameters = parameters;
        // Orientation and system UI flags are captured once, at construction. Leaving fullscreen
        // restores the state the activity had when this presenter was created, not anything set
        // later.
        mBaseOrientation = activity.getRequestedOrientation();
        mBaseUiVisibility = mActivity.getWindow().getDecorView().getSystemUiVisibility();
    }

    public PlayerParameters getParameters() {
        return mParameters;
    }

    public abstract void load(String videoId);

    public abstract void resume();

    public abstract void pause();

    public abstract void doPlay();

    public abstract void doRelease();

    public abstract void doPause();

    public abstract void destroy();

    public abstract boolean isPlaying();

    /**
     * The order matters. The player leaves the base container before the listener hears the size
     * change, and it joins the target container only after the window flags and orientation are
     * switched.
     */
    protected void changeSize(boolean isFullscreen) {
        mListener.removeBaseContainer();
        mListener.onSizeChanged(isFullscreen);
        if (isFullscreen) {
            // Immersive sticky mode with the navigation and status bars hidden lets content draw
            // under the system bars. Sensor landscape allows either landscape direction.
            setUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mListener.addToFullscreenContainer();
        } else {
            setUiVisibility(mBaseUiVisibility);
            setRequestedOrientation(mBaseOrientation);
            mListener.addToBaseContainer();
        }
    }

    protected void setRequestedOrientation(int orientation) {
        mActivity.setRequestedOrientation(orientation);
    }

    protected void setUiVisibility(int visibility) {
        mActivity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
