// Stand-in for the YouTube Android Player API (not served): a player that plays no stream but keeps its state and fires the listeners.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * The player of one fragment. Every callback is posted to the main looper and dropped once the
 * player is released. loadVideo fires onLoading, onLoaded, onVideoStarted and onPlaying; cueVideo
 * onLoading and onLoaded; an empty id onError(NOT_PLAYABLE); both fire onStopped first when a
 * video was playing. There is no time line: a video plays until paused.
 */
class StandInYouTubePlayer implements YouTubePlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnFullscreenListener mFullscreenListener;
    private PlayerStateChangeListener mStateListener;
    private PlaybackEventListener mPlaybackListener;
    private String mVideoId;
    private boolean mStarted;
    private boolean mPlaying;
    private boolean mFullscreen;
    private boolean mReleased;

    /**
     * Fails for an empty key, as the service would.
     */
    void initialize(final Provider provider, final String key, final OnInitializedListener listener) {
        mReleased = false;
        post(() -> {
            if (key == null || key.isEmpty()) {
                listener.onInitializationFailure(provider, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(provider, this, false);
            }
        });
    }

    @Override
    public void loadVideo(String videoId) {
        if (cue(videoId)) {
            play();
        }
    }

    @Override
    public void cueVideo(String videoId) {
        cue(videoId);
    }

    private boolean cue(final String videoId) {
        final boolean stopped = mPlaying;
        mPlaying = false;
        mStarted = false;
        mVideoId = videoId == null || videoId.isEmpty() ? null : videoId;
        post(() -> {
            if (stopped && mPlaybackListener != null) {
                mPlaybackListener.onStopped();
            }
            if (mStateListener == null) {
                return;
            }
            mStateListener.onLoading();
            if (videoId == null || videoId.isEmpty()) {
                mStateListener.onError(ErrorReason.NOT_PLAYABLE);
            } else {
                mStateListener.onLoaded(videoId);
            }
        });
        return mVideoId != null;
    }

    @Override
    public void play() {
        if (mVideoId == null || mPlaying || mReleased) {
            return;
        }
        mPlaying = true;
        final boolean first = !mStarted;
        mStarted = true;
        post(() -> {
            if (first && mStateListener != null) {
                mStateListener.onVideoStarted();
            }
            if (mPlaybackListener != null) {
                mPlaybackListener.onPlaying();
            }
        });
    }

    @Override
    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            post(() -> {
                if (mPlaybackListener != null) {
                    mPlaybackListener.onPaused();
                }
            });
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void release() {
        mReleased = true;
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setFullscreen(final boolean fullscreen) {
        if (fullscreen != mFullscreen) {
            mFullscreen = fullscreen;
            post(() -> {
                if (mFullscreenListener != null) {
                    mFullscreenListener.onFullscreen(fullscreen);
                }
            });
        }
    }

    /**
     * Ignored in this stub; the real player switches its control style.
     */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        mFullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        mPlaybackListener = listener;
    }

    private void post(Runnable runnable) {
        mHandler.post(() -> {
            if (!mReleased) {
                runnable.run();
            }
        });
    }
}
