// Stand-in for the JW Player SDK (not served): plays no stream, keeps play state, position and fullscreen, and fires the listeners.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every video lasts DURATION seconds; while playing, the position advances every 250 ms and the
 * complete listeners fire at the end. A VAST ad can't be had: an item or a config with an ad
 * schedule ends in the ad-error listeners (posted to the main looper). setFullscreen, when the
 * state changes, calls the FullscreenHandler and then the fullscreen listeners.
 */
public class JWPlayerView extends FrameLayout {
    public static final double DURATION = 60;
    private static final long TICK_MS = 250;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AdvertisingEvents.OnAdErrorListener> mAdErrorListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnCompleteListener> mCompleteListeners = new ArrayList<>();
    private final List<VideoPlayerEvents.OnFullscreenListener> mFullscreenListeners = new ArrayList<>();
    private FullscreenHandler mFullscreenHandler;
    private PlaylistItem mItem;
    private PlayerState mState = PlayerState.IDLE;
    private double mPosition;
    private boolean mFullscreen;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPosition = Math.min(DURATION, mPosition + TICK_MS / 1000.0);
            if (mPosition < DURATION) {
                mHandler.postDelayed(this, TICK_MS);
                return;
            }
            mState = PlayerState.COMPLETE;
            for (VideoPlayerEvents.OnCompleteListener listener : new ArrayList<>(mCompleteListeners)) {
                listener.onComplete();
            }
        }
    };

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the first playlist item is loaded in this stub; the real player keeps the whole
     * playlist.
     */
    public void setup(PlayerConfig config) {
        load(config.getPlaylist().get(0));
        if (config.getAdvertising() != null) {
            adError(config.getAdvertising().getSchedule());
        }
    }

    public void load(PlaylistItem item) {
        mHandler.removeCallbacks(mTick);
        mItem = item;
        mPosition = 0;
        mState = PlayerState.IDLE;
        if (item.getAdSchedule() != null) {
            adError(item.getAdSchedule());
        }
    }

    private void adError(List<AdBreak> schedule) {
        final String tag = schedule.isEmpty() ? "" : schedule.get(0).getAd().getTag();
        mHandler.post(() -> {
            for (AdvertisingEvents.OnAdErrorListener listener : new ArrayList<>(mAdErrorListeners)) {
                listener.onAdError(tag, "VAST ad unavailable (stand-in)");
            }
        });
    }

    public void play() {
        if (mItem == null || mState == PlayerState.PLAYING) {
            return;
        }
        if (mState == PlayerState.COMPLETE) {
            mPosition = 0;
        }
        mState = PlayerState.PLAYING;
        mHandler.postDelayed(mTick, TICK_MS);
    }

    public void pause() {
        if (mState == PlayerState.PLAYING) {
            mState = PlayerState.PAUSED;
            mHandler.removeCallbacks(mTick);
        }
    }

    /**
     * Seconds, kept within the video.
     */
    public void seek(double position) {
        mPosition = Math.max(0, Math.min(DURATION, position));
    }

    public double getPosition() {
        return mPosition;
    }

    public double getDuration() {
        return mItem == null ? 0 : DURATION;
    }

    public PlayerState getState() {
        return mState;
    }

    /**
     * Ignored in this stub; the real player shows or hides its controls.
     */
    public void setControls(boolean controls) {
    }

    public void setFullscreenHandler(FullscreenHandler handler) {
        mFullscreenHandler = handler;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        if (fullscreen == mFullscreen) {
            return;
        }
        mFullscreen = fullscreen;
        if (mFullscreenHandler != null) {
            if (fullscreen) {
                mFullscreenHandler.onFullscreenRequested();
            } else {
                mFullscreenHandler.onFullscreenExitRequested();
            }
        }
        for (VideoPlayerEvents.OnFullscreenListener listener : new ArrayList<>(mFullscreenListeners)) {
            listener.onFullscreen(fullscreen);
        }
    }

    public boolean getFullscreen() {
        return mFullscreen;
    }

    public void addOnAdErrorListener(AdvertisingEvents.OnAdErrorListener listener) {
        mAdErrorListeners.add(listener);
    }

    /**
     * Kept for the API only: no ad is ever clicked here.
     */
    public void addOnAdClickListener(AdvertisingEvents.OnAdClickListenerV2 listener) {
    }

    /**
     * Kept for the API only: no ad ever completes here.
     */
    public void addOnAdCompleteListener(AdvertisingEvents.OnAdCompleteListenerV2 listener) {
    }

    public void addOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
        mCompleteListeners.add(listener);
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        mFullscreenListeners.add(listener);
    }

    public void onPause() {
        pause();
    }

    /**
     * Does nothing in this stub, unlike the real player's lifecycle hook.
     */
    public void onResume() {
    }

    /**
     * Stops playback and drops the callbacks not yet delivered.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mState = PlayerState.IDLE;
    }

    /**
     * Both surface calls are empty in this stub; the real player frees and restores its video
     * surface.
     */
    public void destroySurface() {
    }

    public void initializeSurface() {
    }
}
