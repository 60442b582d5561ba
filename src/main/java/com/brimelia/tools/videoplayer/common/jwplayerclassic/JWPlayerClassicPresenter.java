/*
 * Hosts a JW Player view inside an activity and drives it through the shared presenter methods.
 * The constructor finds the player view, installs a fullscreen handler and loads the URL right
 * away. load builds a one-item playlist, adds a VAST pre-roll only when JWPlayerConfig reports it
 * is initialized, and sets up the player, starting it when the parameters ask for auto-play.
 * Fullscreen moves the player view between its layout container and the activity's content root,
 * hides or restores the system bars, swaps the requested orientation, and reports the new size to
 * the listener.
 */
package com.brimelia.tools.videoplayer.common.jwplayerclassic;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerState;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.fullscreen.FullscreenHandler;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.Utils;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.jwplayer.JWPlayerConfig;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerClassicPresenter extends BaseVideoPresenter {

    private JWPlayerView mPlayer;
    /**
     * Window decor view; the system bar flags are set on it when entering or leaving fullscreen.
     */
    private View mDecorView;
    /**
     * The activity's content frame, which becomes the player's parent while in fullscreen.
     */
    private ViewGroup mRootView;

    public JWPlayerClassicPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters params, View rootView, String url) {
        super(activity, listener, params);

        mDecorView = activity.getWindow().getDecorView();
        mRootView = activity.findViewById(android.R.id.content);

        mPlayer = rootView.findViewById(R.id.video);
        // The handler gets the video_root container as the player's normal parent, so it can move
        // the view back there on exit.
        mPlayer.setFullscreenHandler(new JWFullscreenHandler((ViewGroup) rootView.findViewById(R.id.video_root), mPlayer));
        // Loading comes last, so the fullscreen handler is already in place when the player is set
        // up.
        load(url);
    }

    @Override
    public void pause() {
        mPlayer.onPause();
    }

    @Override
    public void resume() {
        mPlayer.onResume();
    }

    @Override
    public void destroy() {
        mPlayer.onDestroy();
    }

    @Override
    public void doPlay() {
        mPlayer.play();
    }

    @Override
    public void doPause() {
        mPlayer.onPause();
    }

    @Override
    public void doRelease() {
        mPlayer.onDestroy();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.getState() == PlayerState.PLAYING;
    }

    /**
     * Returns true only when the press was used to leave fullscreen; otherwise the caller should
     * go on with its own back handling.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (isFullscreen()) {
            handled = true;
            mPlayer.setFullscreen(false, true);
        }
        return handled;
    }

    @Override
    public void load(String url) {
        final PlaylistItem pi = new PlaylistItem(url);

        final List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(pi);

        // adv stays null when JWPlayerConfig is not initialized, so the playlist is set up with no
        // ads.
        Advertising adv = null;
        if (JWPlayerConfig.get().isInitialized()) {
            Ad ad = new Ad(AdSource.VAST, JWPlayerConfig.get().getTag());
            // The single ad break is placed at the "pre" offset, so the VAST tag from
            // JWPlayerConfig plays before the video.
            AdBreak adBreak = new AdBreak("pre", ad);
            List<AdBreak> adBreaks = new ArrayList<>();
            adBreaks.add(adBreak);
            adv = new Advertising(AdSource.VAST, adBreaks);
            adv.setAdMessage("La vidéo se finit dans xx s");
            adv.setSkipMessage("Passer dans xx s");
            adv.setSkipText("Passer");
        }

        // Both ad listeners only write to the log; they do not change playback.
        mPlayer.addOnAdErrorListener(new AdvertisingEvents.OnAdErrorListener() {
            @Override
            public void onAdError(String tag, String message) {
                Utils.log("onAdError\ntag: " + tag + "\nmessage: " + message);
            }
        });

        mPlayer.addOnAdCompleteListener(new AdvertisingEvents.OnAdCompleteListenerV2() {
            @Override
            public void onAdComplete(AdCompleteEvent adCompleteEvent) {
                Utils.log("onAdComplete tag: " + adCompleteEvent.toString());
            }
        });

        final PlayerConfig config = new PlayerConfig.Builder()
                .playlist(playlist)
                .advertising(adv)
                .build();

        // play is called only after setup, because the config has to be applied before playback
        // can begin.
        mPlayer.setup(config);
        if (mParameters.getAutoPlay()) {
            mPlayer.play();
        }

    }

    private boolean isFullscreen() {
        return mPlayer.getFullscreen();
    }

    /**
     * Carries out fullscreen by reparenting the player view instead of letting the player resize
     * itself.
     */
    private class JWFullscreenHandler implements FullscreenHandler {

        private ViewGroup mPlayerContainer;
        private JWPlayerView mPlayerView;

        public JWFullscreenHandler(ViewGroup playerContainer, JWPlayerView playerView) {
            mPlayerContainer = playerContainer;
            mPlayerView = playerView;
            // The player starts out in normal size, which matches the view sitting inside its
            // container.
            mPlayerView.setFullscreen(false, true);
        }

        @Override
        public void onFullscreenRequested() {
            // Acts only while the view is still in its container, so a repeated request after it
            // has moved to the root does nothing.
            if (mPlayerView.getParent() == mPlayerContainer) {
                hideSystemUI();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // The surface is torn down before the view leaves its parent and rebuilt before it
                // is attached to the new one.
                mPlayerView.destroySurface();
                mPlayerContainer.removeView(mPlayerView);
                mPlayerView.initializeSurface();
                // The add is posted to the container's queue, so it runs after the current pass
                // that removed the view.
                mPlayerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                });
                // The host is told right away, before the posted add has attached the view to the
                // root.
                mListener.onSizeChanged(true);
            }
        }

        @Override
        public void onFullscreenExitRequested() {
            // Mirrors the enter path: it acts only while the view is on the root, so a repeated
            // exit does nothing.
            if (mPlayerView.getParent() == mRootView) {
                showSystemUI();
                // mBaseOrientation comes from the base presenter and brings back the orientation
                // used outside fullscreen.
                setRequestedOrientation(mBaseOrientation);
                mPlayerView.destroySurface();
                mRootView.removeView(mPlayerView);
                mPlayerView.initializeSurface();
                mPlayerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayerContainer.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                });
                mListener.onSizeChanged(false);
            }
        }

        /**
         * The lifecycle callbacks are left empty; the presenter forwards lifecycle calls to the
         * player view directly.
         */
        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onAllowRotationChanged(boolean b) {
        }

        @Override
        public void setUseFullscreenLayoutFlags(boolean b) {
        }

        @Override
        public void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        }
    }

    private void showSystemUI() {
        // Keeps only the layout flags, so the bars are visible again while content is still laid
        // out as if they were hidden.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        mDecorView.setSystemUiVisibility(flags);
    }

    private void hideSystemUI() {
        // Hides both status and navigation bars; with the non-sticky IMMERSIVE flag, a user swipe
        // brings the bars back and clears these hide flags.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        mDecorView.setSystemUiVisibility(flags);
    }

}
