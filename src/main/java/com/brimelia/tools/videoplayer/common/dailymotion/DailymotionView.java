/*
 * A Dailymotion PlayerWebView that keeps, in public fields, the playback state copied from player
 * events, and drives the page through JavaScript player.api calls loaded as URLs. Fullscreen is
 * tracked in a local flag. That flag also sets the player's fullscreen button and switches the
 * view's layout between filling its parent and a fixed-height strip.
 */
package com.brimelia.tools.videoplayer.common.dailymotion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;

public class DailymotionView extends PlayerWebView {

    private static final String LOG_TAG = DailymotionView.class.getSimpleName();

    private boolean mIsFullscreen = false;
    private boolean mAutoPlay = false;
    private boolean mIsInitialized;
    private String mVideoId;

    /**
     * Public state written by the presenter's event listener; paused starts true and the times
     * start at zero until the first events arrive.
     */
    public boolean apiReady = false;
    public boolean autoplay = false;
    public double currentTime = 0.0;
    public double bufferedTime = 0.0;
    public double duration = 0.0;
    public boolean seeking = false;
    public Object error = null;
    public boolean ended = false;
    public boolean paused = true;
    public boolean rebuffering = false;
    public String qualities = "";
    public String quality = "";
    public String subtitles = "";
    public String subtitle = "";


    public DailymotionView(Context context) {
        super(context);
        init();
    }

    public DailymotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DailymotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void initEventListener(EventListener eventListener){
        setEventListener(eventListener);
    }

    private void init(){
        Log.d(LOG_TAG, "init : " + String.valueOf(this.getHeight()));
    }


    /**
     * Builds a javascript: URL such as javascript:player.api("toggle-controls") so that the page
     * runs the call; the two-argument form also quotes the parameter, as in player.api("controls",
     * "false").
     */
    private void callPlayerMethod(String method) {
        loadUrl("javascript:player.api(\"" + method + "\")");

    }

    private void callPlayerMethod(String method, String param) {
        loadUrl("javascript:player.api(\"" + method + "\", \"" + param + "\")");

    }

    public void setVideoId(String videoId){
        mVideoId = videoId;
    }

    /**
     * The flag is flipped before the layout is chosen, so the branch below sees the new state.
     */
    public void onFullScreenToggleRequested() {
        setFullScreenInternal(!isFullscreen());

        // Adapt the player layout params to the new fullscreen state.
        RelativeLayout.LayoutParams params;

        if (isFullscreen()) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // The height is 215 dp converted to pixels and truncated; for example, density 2.625
            // gives 564.375, so 564 px.
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (215f * getResources().getDisplayMetrics().density));
        }

        setLayoutParams(params);
    }

    private void setFullScreenInternal(boolean fullscreen) {
        setIsFullscreen(fullscreen);
        setFullscreenButton(isFullscreen());
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    public void setIsFullscreen(boolean isFullscreen) {
        mIsFullscreen = isFullscreen;
    }

    public boolean isPlaying() {
        // Playing needs a positive position, so it reports false before the first time update even
        // if the video has started; for example, currentTime 12.5 with paused and ended both false
        // gives true.
        return this.currentTime > 0 && !this.paused && !this.ended;
    }

    public boolean isAutoPlaying() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        // Also passes the value to the player's play-when-ready setting, so the two stay in step.
        setPlayWhenReady(autoPlay);
    }

    public void setControls(boolean show) {
        callPlayerMethod("controls", (show ? "true" : "false"));
    }
    /**
     * Toggles the player controls.
     */
    @Override
    public void toggleControls() {
        callPlayerMethod("toggle-controls");
    }
}
