// Stand-in for the Dailymotion player SDK (not served): plays no stream, keeps the playback state and fires the player's events.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Every video lasts DURATION seconds. Events are posted to the main looper: "apiready" and
 * "durationchange" on load; "start" (first play after a load or an end), "play" and "playing" on
 * play, at once on load when play-when-ready is set; "pause"; "seeking" and "seeked"; "timeupdate"
 * with a "time" param every 250 ms while playing; "end" at the duration; "fullscreen_toggle_requested"
 * when the player's own fullscreen button is tapped.
 */
public class PlayerWebView extends WebView {
    public static final double DURATION = 60;
    private static final long TICK_MS = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EventListener mListener;
    private boolean mPlayWhenReady;
    private boolean mLoaded;
    private boolean mStarted;
    private boolean mPaused = true;
    private double mPosition;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPosition = Math.min(DURATION, mPosition + TICK_MS / 1000.0);
            HashMap<String, String> params = new HashMap<>();
            params.put("time", String.valueOf(mPosition));
            fire("timeupdate", params);
            if (isEnded()) {
                mPaused = true;
                mStarted = false;
                fire("end", new HashMap<>());
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public PlayerWebView(Context context) {
        super(context);
    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public void load(String videoId) {
        load(videoId, new HashMap<>());
    }

    /**
     * The params are ignored in this stub; the real player passes them on to the embedded web
     * player.
     */
    public void load(String videoId, Map<String, String> params) {
        mHandler.removeCallbacks(mTick);
        mLoaded = true;
        mStarted = false;
        mPaused = true;
        mPosition = 0;
        fire("apiready", new HashMap<>());
        fire("durationchange", new HashMap<>());
        if (mPlayWhenReady) {
            play();
        }
    }

    public void play() {
        if (!mLoaded || !mPaused) {
            return;
        }
        if (isEnded()) {
            mPosition = 0;
        }
        mPaused = false;
        if (!mStarted) {
            mStarted = true;
            fire("start", new HashMap<>());
        }
        fire("play", new HashMap<>());
        fire("playing", new HashMap<>());
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
        mHandler.removeCallbacks(mTick);
        fire("pause", new HashMap<>());
    }

    /**
     * Seconds, kept within the video.
     */
    public void seek(double time) {
        if (mLoaded) {
            fire("seeking", new HashMap<>());
            mPosition = Math.max(0, Math.min(DURATION, time));
            fire("seeked", new HashMap<>());
        }
    }

    public double getPosition() {
        return mPosition;
    }

    public double getDuration() {
        return mLoaded ? DURATION : 0;
    }

    public double getBufferedTime() {
        return getDuration();
    }

    public boolean isEnded() {
        return mLoaded && mPosition >= DURATION;
    }

    public boolean getVideoPaused() {
        return mPaused;
    }

    public String getQuality() {
        return "auto";
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    /**
     * Does nothing in this stub; the real player shows or hides its controls.
     */
    public void showControls(boolean show) {
    }

    public void toggleControls() {
    }

    public void setFullscreenButton(boolean fullscreen) {
    }

    /**
     * The user's tap on the player's own fullscreen button (a test's call).
     */
    public void tapFullscreenButton() {
        fire("fullscreen_toggle_requested", new HashMap<>());
    }

    /**
     * Stops playback and drops the events not yet delivered.
     */
    @Override
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoaded = false;
        mPaused = true;
        super.destroy();
    }

    private void fire(final String event, final HashMap<String, String> params) {
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onEvent(event, params);
            }
        });
    }

    public interface EventListener {
        void onEvent(String event, HashMap<String, String> params);
    }
}
