/*
 * Drives a YouTube player that is embedded as a fragment. A constructor finds or adds the player
 * fragment and starts its asynchronous initialization with the API key. onInitializationSuccess
 * then stores the player, sets its style and listeners, and loads the URL given at construction.
 * Every control method checks mPlayer for null, so calls made before initialization succeeds, or
 * after it fails, do nothing. Fullscreen changes reported by the player are kept in mIsFullScreen,
 * which onBackPressed reads.
 */
package com.brimelia.tools.videoplayer.common.youtube;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.Utils;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;
import com.brimelia.tools.videoplayer.common.listeners.YouTubeListener;

public  class YoutubePresenter extends BaseVideoPresenter implements YouTubePlayer.OnInitializedListener {

    /**
     * Null until onInitializationSuccess runs; every method that touches it checks for null first.
     */
    private YouTubePlayer mPlayer;
    /**
     * URL given at construction, read once when initialization succeeds; load(String) does not
     * change it.
     */
    private String mUrl;
    /**
     * Set only by the player's fullscreen callback, so it mirrors what the player reports rather
     * than what this class requested.
     */
    private boolean mIsFullScreen = false;
    /**
     * Optional and read at each playback event, so it can be set before or after initialization.
     */
    private YouTubeListener mYouTubeListener;


    public YoutubePresenter(Activity activity, FragmentManager fm, String apikey, VideoPlayerListener listener, PlayerParameters parameters, View container, String url) {
        super(activity, listener, parameters);
        this.mUrl = url;
        String tag = YouTubePlayerFragment.class.getSimpleName();
        // Looking the fragment up by tag reuses one the manager already holds, instead of adding a
        // second player into R.id.content.
        YouTubePlayerFragment playerFragment = (YouTubePlayerFragment)fm.findFragmentByTag(tag);
        if (playerFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            playerFragment = YouTubePlayerFragment.newInstance();
            ft.add(R.id.content, playerFragment, tag);
            ft.commit();
        }
        // Initialization reports back to this object through onInitializationSuccess or
        // onInitializationFailure, and it runs whether the fragment was just added or found.
        playerFragment.initialize(apikey, this);
    }

    /**
     * Same flow as the constructor above, for the androidx fragment manager with the support
     * player fragment.
     */
    public YoutubePresenter(FragmentActivity activity, androidx.fragment.app.FragmentManager fm, String apikey, VideoPlayerListener listener, PlayerParameters parameters, View container, String url) {
        super(activity, listener, parameters);
        this.mUrl = url;
        String tag = YouTubePlayerFragment.class.getSimpleName();
        YouTubePlayerSupportFragment playerFragment = (YouTubePlayerSupportFragment)fm.findFragmentByTag(tag);
        if (playerFragment == null) {
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            playerFragment = YouTubePlayerSupportFragment.newInstance();
            ft.add(R.id.content, playerFragment, tag);
            ft.commit();
        }
        playerFragment.initialize(apikey, this);
    }

    public void setYouTubeListener(YouTubeListener listener){
        this.mYouTubeListener = listener;
    }

    /**
     * Returns true when it consumed the back press. In fullscreen it leaves fullscreen, so a
     * second press is needed to reach the caller's default handling. In any other state, or before
     * initialization, it returns false.
     */
    public boolean onBackPressed() {
        if (mPlayer != null && mIsFullScreen) {
            mPlayer.setFullscreen(false);
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        // The isPlaying guards here and in the following methods skip calls that would not change
        // the playback state.
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.pause();
    }

    @Override
    public void resume() {
        if (mPlayer != null && !mPlayer.isPlaying())
            mPlayer.play();
    }

    @Override
    public void destroy() {
        if (mPlayer != null)
            mPlayer.release();
    }

    @Override
    public void doPlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
        }
    }

    @Override
    public void doPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    public void doRelease() {

    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null)
            return mPlayer.isPlaying();
        return false;
    }

    /**
     * The url is passed to the player as the video to show. With autoplay on, loadVideo starts
     * playback once loaded; otherwise cueVideo prepares it and waits for play. Before
     * initialization the call is dropped, and the URL stored at construction is loaded on success
     * instead.
     */
    @Override
    public void load(String url) {
        if (mPlayer != null) {
            if (mParameters.getAutoPlay())
                mPlayer.loadVideo(url);
            else
                mPlayer.cueVideo(url);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.mPlayer = player;
        // Starts windowed, so mIsFullScreen, initially false, matches the player.
        this.mPlayer.setFullscreen(false);
        // When getShowFullscreen is true, the DEFAULT style is chosen, whose controls include the
        // fullscreen button; otherwise the reduced MINIMAL style is used.
        this.mPlayer.setPlayerStyle(mParameters.getShowFullscreen() ? YouTubePlayer.PlayerStyle.DEFAULT : YouTubePlayer.PlayerStyle.MINIMAL);
        this.mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override public void onFullscreen(boolean fullscreen) {
                mIsFullScreen = fullscreen;
                // Forwards every fullscreen change, entered or left, to the shared
                // VideoPlayerListener.
                mListener.onSizeChanged(fullscreen);
            }
        });
        this.mPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override public void onLoading() {}
            @Override public void onLoaded(String s) {}
            @Override public void onAdStarted() {}
            @Override public void onVideoStarted() {}
            @Override public void onVideoEnded() {}
            // Of the state events, only errors are acted on, and only by logging the reason.
            @Override public void onError(YouTubePlayer.ErrorReason errorReason) { Utils.log("onError: " + errorReason); }
        });

        // Playing, paused and stopped events go to the optional YouTube listener; buffering and
        // seeks are ignored.
        this.mPlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                if (mYouTubeListener != null) mYouTubeListener.onPlay();
            }

            @Override
            public void onPaused() {
                if (mYouTubeListener != null) mYouTubeListener.onPause();
            }

            @Override
            public void onStopped() {
                if (mYouTubeListener != null) mYouTubeListener.onStop();
            }

            @Override
            public void onBuffering(boolean b) {}

            @Override
            public void onSeekTo(int i) {}
        });

        // Loading after the listeners are attached lets them receive the first playback events.
        load(mUrl);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // mPlayer stays null, so all later controls remain no-ops; the failure reason is not
        // shown.
        Toast.makeText(this.mActivity, "Error while initializing YouTubePlayer.", Toast.LENGTH_SHORT).show();
    }
}
