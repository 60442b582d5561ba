/*
 * Drives a Dailymotion web player from an Android activity by copying the player's events into the
 * public state fields of the DailymotionView found under R.id.video. The constructor loads the
 * content first and attaches the event listener afterwards; from then on each named event updates
 * the view's fields. Playback calls from the base presenter go straight to the view, and isPlaying
 * reads back the copied state. Fullscreen is toggled on the view, and the new state is passed to
 * changeSize, both when the player requests fullscreen and when the back key is pressed.
 */
package com.brimelia.tools.videoplayer.common.dailymotion;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

import java.util.HashMap;
import java.util.Map;

public class DailymotionPresenter extends BaseVideoPresenter {
    private final static String LOG_TAG = DailymotionPresenter.class.getSimpleName();

    private DailymotionView mPlayer;

    /**
     * Maps each event name sent by the web player onto the view's state fields; any name not
     * listed is only logged.
     */
    protected PlayerWebView.EventListener mEventListener;

    public DailymotionPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters parameters, View view, String contentUrl) {
        super(activity, listener, parameters);
        mPlayer = view.findViewById(R.id.video);

        load(contentUrl);

        mEventListener = new PlayerWebView.EventListener() {
            @Override
            public void onEvent(String eventName, HashMap<String,String> eventData) {
                Log.d(LOG_TAG, "event : " + eventName);

                switch (eventName) {
                    case "apiready":
                      mPlayer.apiReady = true;
                        break;
                    case "start":
                       // "start" clears ended before playback begins; later playback events
                       // re-read ended from the player.
                       mPlayer.ended = false;
                        break;
                    case "loadedmetadata":
                        // Metadata arriving means the video loaded, so any earlier error is
                        // cleared.
                        mPlayer.error = null;
                        break;
                    case "progress": {
                        mPlayer.bufferedTime = mPlayer.getBufferedTime();
                        Log.d(LOG_TAG, eventName + " (bufferedTime: " + mPlayer.getBufferedTime() + ")");
                        break;
                    }
                    case "durationchange":{
                        mPlayer.duration = mPlayer.getDuration();
                        Log.d(LOG_TAG, eventName + " (duration: " + mPlayer.duration + ")");
                        break;
                    }
                    case "timeupdate":
                    case "ad_timeupdate":
                        // Regular and ad time updates both write to currentTime, so during an ad
                        // it holds the ad's position, which also feeds isPlaying.
                        mPlayer.currentTime = mPlayer.getPosition();
                        break;
                    case "seeking":
                       // seeking stays true from "seeking" until the matching "seeked" event, and
                       // both events refresh currentTime.
                       mPlayer.seeking = true;
                        mPlayer.currentTime = mPlayer.getPosition();
                        break;
                    case "seeked": {
                        mPlayer.seeking = false;
                        mPlayer.currentTime = mPlayer.getPosition();
                        Log.d(LOG_TAG, eventName + " (currentTime: " + mPlayer.getPosition() + ")");
                        break;
                    }
                    case "video_start":
                    case "ad_start":
                    case "ad_play":
                    case "playing":
                    case "end":{
                        // Each of these events re-reads ended from the player rather than setting
                        // a fixed value, which is why "end" and the start events can share one
                        // branch.
                        mPlayer.ended = mPlayer.isEnded();
                        Log.d(LOG_TAG, eventName + " (ended: " + mPlayer.ended + ")");
                        break;
                    }
                    case "ad_pause":
                    case "ad_end":
                    case "video_end":
                    case "play":
                        // The paused state is likewise re-read from the player, not inferred from
                        // the event name.
                        mPlayer.paused = mPlayer.getVideoPaused();
                        break;

                    case "pause":{
                        mPlayer.paused = mPlayer.getVideoPaused();
                        Log.d(LOG_TAG, eventName + " (paused: " + mPlayer.paused + ")");
                        break;
                    }
                    case "qualitychange":{
                        mPlayer.quality = mPlayer.getQuality();
                        Log.d(LOG_TAG, eventName + " (quality: " + mPlayer.quality + ")");
                        break;
                    }
                    case "fullscreen_toggle_requested":
                        Log.d(LOG_TAG, "EVENT_FULLSCREEN_TOGGLE_REQUESTED");
                        // The view flips its own flag and layout first, so isFullscreen already
                        // returns the new state when it is passed to changeSize.
                        mPlayer.onFullScreenToggleRequested();
                        changeSize(mPlayer.isFullscreen());
                        break;
                    default:
                        Log.d(LOG_TAG, "default - " + eventName);
                        break;
                }
            }
        };

        Log.d(LOG_TAG, "autoplay : " + mParameters.getAutoPlay());
        mPlayer.initEventListener(mEventListener);
    }

    /**
     * Returns true when the key was used to leave fullscreen. Otherwise it loads an empty URL into
     * the web view, finishes the activity and returns false.
     */
    public boolean handleBackPressed() {
        if(mPlayer.isFullscreen()) {
            mPlayer.onFullScreenToggleRequested();
            changeSize(mPlayer.isFullscreen());
            return true;
        }
        else {
            mPlayer.loadUrl("");
            mActivity.finish();
        }
        return false;
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void resume() {
        mPlayer.play();
    }

    @Override
    public void destroy() {
        mPlayer.destroy();
    }

    @Override
    public void doPlay() {
        mPlayer.play();
    }

    @Override
    public void doPause() {
        mPlayer.pause();
    }

    @Override
    public void doRelease() {
        mPlayer.destroy();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void load(String contentUrl) {
        // Extra player variables sent with the load: the app's package name and the API mode
        // "nativeBridge".
        Map<String, String> playerVars = new HashMap<>();
        playerVars.put("app", mActivity.getApplicationContext().getPackageName());
        playerVars.put("api", "nativeBridge");

        // The content URL is used both as the stored video id and as the value passed to load.
        mPlayer.setVideoId(contentUrl);
        mPlayer.load(contentUrl, playerVars);
   }
}
