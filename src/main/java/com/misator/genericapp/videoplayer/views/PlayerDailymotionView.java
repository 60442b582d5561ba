/*
 * Wraps the Dailymotion web player as a video backend and as a container callback target. Player
 * events received by the listener set in init drive a local State, and each change, plus each time
 * update converted from seconds to milliseconds, is forwarded to the PlayerControllerView given to
 * setup. Play and pause requests go through togglePlaying, which checks the local state before
 * calling the SDK. Fullscreen callbacks switch the activity orientation and resize this view.
 */
package com.misator.genericapp.videoplayer.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.misator.genericapp.videoplayer.interfaces.PlayerContainerInterface;
import com.misator.genericapp.videoplayer.interfaces.PlayerVideoInterface;

import java.util.HashMap;

public class PlayerDailymotionView extends PlayerWebView implements PlayerVideoInterface, PlayerContainerInterface {

    /**
     * Local copy of the playback state, set from SDK events and by doPlay and doPause.
     */
    private PlayerVideoInterface.State mState;
    private PlayerControllerView mControllerView;

    public boolean mFullscreen = true;

    public PlayerDailymotionView(Context context) {
        super(context);
        init();
    }

    public PlayerDailymotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerDailymotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The UNDEFINED report here reaches nobody because mControllerView is still null, which is why
     * setup reports the state again.
     */
    private void init() {
        mState = PlayerVideoInterface.State.UNDEFINED;
        onStateChanged();
        setPlayWhenReady(true);

        setEventListener(new PlayerWebView.EventListener() {
            @Override
            public void onEvent(String event, HashMap<String, String> params) {
                // Events that are not listed are ignored.
                switch (event) {
                    // A start of playback and the end of an ad both mean the main video is
                    // playing.
                    case "start":
                    case "ad_end":
                        mState = State.PLAYING;
                        onStateChanged();
                        break;
                    case "end":
                        mState = State.COMPLETED;
                        onStateChanged();
                        break;
                    case "ad_start":
                        mState = State.AD;
                        onStateChanged();
                        break;
                    case "ad_timeupdate":
                        // Times arrive as decimal seconds in strings and are truncated to whole
                        // seconds; a missing time makes Double.valueOf throw.
                        onTimeChanged(Double.valueOf(params.get("time")).longValue(), true);
                        break;
                    case "timeupdate":
                        onTimeChanged(Double.valueOf(params.get("time")).longValue(), false);
                        break;
                }
            }
        });
    }

    private void onStateChanged() {
        if (mControllerView != null) {
            mControllerView.onVideoStateChanged(mState);
        }
    }

    /**
     * The cast binds before the multiplication, so a duration of 95.5 becomes 95 and then 95000
     * ms, and a reported 12.7 s arrives here as 12 and goes out as 12000 ms.
     */
    private void onTimeChanged(long seconds, boolean isAd) {
        if (mControllerView != null) {
            if (isAd) {
                mControllerView.onVideoAdTimeChanged(seconds * 1000L, (long) getDuration() * 1000L);
            } else {
                mControllerView.onVideoTimeChanged(seconds * 1000L, (long) getDuration() * 1000L);
            }
        }
    }

    /**
     * The state and controller update before play() is sent, so the icon changes at once.
     */
    private void doPlay() {
        if (isPlayable()) {
            mState = PlayerVideoInterface.State.PLAYING;
            onStateChanged();
            play();
        }
    }

    private void doPause() {
        if (mState == PlayerVideoInterface.State.PLAYING) {
            mState = PlayerVideoInterface.State.PAUSED;
            onStateChanged();
            pause();
        }
    }

    /**
     * PREPARED, PAUSED and COMPLETED can start playback; PLAYING, AD and UNDEFINED cannot.
     */
    private boolean isPlayable() {
        return mState == PlayerVideoInterface.State.PREPARED ||
                mState == PlayerVideoInterface.State.PAUSED ||
                mState == PlayerVideoInterface.State.COMPLETED;
    }

    /**
     * Turns off the SDK's own controls with showControls(false), attaches this view, reports the
     * current state to the controller, then loads the video.
     */
    @Override
    public void setup(FrameLayout videoContainer, PlayerControllerView controller, String videoId) {
        showControls(false);
        if (videoContainer != null) {
            videoContainer.addView(this);
        }
        mControllerView = controller;
        onStateChanged();
        load(videoId);
    }

    /**
     * In AD or UNDEFINED neither branch applies, so nothing happens.
     */
    @Override
    public void togglePlaying() {
        if (isPlayable()) {
            doPlay();
        } else if (mState == PlayerVideoInterface.State.PLAYING) {
            doPause();
        }
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onMaximized() {

    }

    @Override
    public void onMinimized() {

    }

    @Override
    public void onHidden() {
        // Destroyed in any state, a player still loading too.
        destroy();
    }

    @Override
    public void onEnterFullscreen(Activity activity) {
        // Locks the activity to landscape and makes the player fill its parent.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onExitFullscreen(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The portrait height is 215 dp in pixels, e.g. 430 px at density 2.0.
        int height = (int) (215f * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Sub-second precision is dropped, e.g. 90500 ms seeks to 90 s.
     */
    @Override
    public void jumpTo(long millis) {
        // the player seeks in seconds
        seek(millis / 1000);
    }

    @Override
    public void onSwipe() {

    }

    /**
     * Only a playing video is paused; during an ad or while paused nothing changes.
     */
    @Override
    public void onStop() {
        if (mState == PlayerVideoInterface.State.PLAYING) {
            doPause();
        }
    }
}
