/*
 * Plays a URL in a JW Player view with a custom PlayerController on top, optionally preceded by a
 * VAST pre-roll ad whose tag comes from JWPlayerConfig. While an ad is scheduled the custom
 * controller is hidden and the player's own controls run the ad. Once the ad completes or fails,
 * afterAd hides the native controls, prepares and shows the custom controller, and starts playback
 * if autoplay is set; without a tag, afterAd runs straight after loading. The controller drives
 * the player through the listener given in the constructor, and mIsFullscreen records the current
 * size for the back key.
 */
package com.brimelia.tools.videoplayer.common.jwplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.AdClickEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.ads.Ad;
import com.longtailvideo.jwplayer.media.ads.AdBreak;
import com.longtailvideo.jwplayer.media.ads.AdSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;
import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.Utils;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerController;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerPresenter extends BaseVideoPresenter {
    private JWPlayerView mPlayer;
    private PlayerController mController;
    private boolean mIsFullscreen = false;

    public JWPlayerPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters parameters, View rootView, String contentUrl) {
        super(activity, listener, parameters);
        mPlayer = rootView.findViewById(R.id.video);
        mController = rootView.findViewById(R.id.video_controller);
        // The controller reads position and duration through these callbacks, truncated to whole
        // units; for example, 12.9 becomes 12.
        mController.init(this, new PlayerController.Listener() {
            @Override
            public int getCurrentTime() {
                return (int)mPlayer.getPosition();
            }

            @Override
            public int getDuration() {
                return (int)mPlayer.getDuration();
            }

            @Override
            public void play() {
                mPlayer.play();
            }

            @Override
            public void pause() {
                mPlayer.pause();
            }

            @Override
            public void seekTo(int timer) {
                mPlayer.seek(timer);
            }

            @Override
            public void toggleSize(boolean fullscreen) {

            }

            @Override
            public void handleFullscreen() {
                // Entering fullscreen turns the native controls back on and tells the listener;
                // onFullscreenExit later undoes both.
                mIsFullscreen = true;
                mPlayer.setFullscreen(true, true);
                mPlayer.setControls(true);
                mListener.onSizeChanged(true);
            }

            @Override
            public void toggleControllerVisibility(boolean isVisible) {
                mListener.onControllerVisibilityChanged(isVisible);
            }
        });
        load(contentUrl);
    }

    @Override
    public void pause() {
        // The custom controller is paused before the player's own lifecycle pause.
        mController.doPause();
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
        mController.doPlay();
    }

    @Override
    public void doPause() {
        mController.doPause();
    }

    @Override
    public void doRelease() {
        mPlayer.onDestroy();
    }

    @Override
    public boolean isPlaying() {
        return mController.isPlaying();
    }

    public boolean onBackPressed() {
        // Returns true when the key was used to leave fullscreen, so the caller does not act on it
        // further.
        if(isFullscreen()) {
            mPlayer.setFullscreen(false, false);
            onFullscreenExit();
            return true;
        }
        return false;
    }

    @Override
    protected void changeSize(boolean zoom) {
        // The surface is destroyed and recreated around the move between containers; the view
        // leaves the base container before being added to either the fullscreen container or the
        // base one.
        mPlayer.destroySurface();
        mListener.removeBaseContainer();
        mPlayer.initializeSurface();
        if (zoom) {
            // The immersive flags hide the status and navigation bars, and the screen locks to
            // landscape following the sensor.
            setUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mListener.addToFullscreenContainer();
        } else {
            // Restores the UI flags and orientation saved by the base presenter.
            setUiVisibility(mBaseUiVisibility);
            setRequestedOrientation(mBaseOrientation);
            mListener.addToBaseContainer();
        }

        mPlayer.setFullscreen(zoom, zoom);

        // Recorded after the move, so onBackPressed sees the final state.
        mIsFullscreen = zoom;
    }

    @Override
    public void load(String contentUrl) {
        PlaylistItem item = new PlaylistItem(contentUrl);

        // A non-empty tag schedules one VAST ad at the "pre" offset, before the content.
        if (JWPlayerConfig.get().isInitialized()) {
            Ad ad = new Ad(AdSource.VAST, JWPlayerConfig.get().getTag());
            AdBreak adBreak = new AdBreak("pre", ad);
            List<AdBreak> adSchedule = new ArrayList<>();
            adSchedule.add(adBreak);
            item.setAdSchedule(adSchedule);

            mController.setVisibility(View.INVISIBLE);
        } else {
            // With no ad, the native controls are off from the start and the custom controller is
            // the only one.
            mPlayer.setControls(false);
        }

        mPlayer.addOnAdErrorListener(new AdvertisingEvents.OnAdErrorListener() {
            @Override
            public void onAdError(String tag, String message) {
                Utils.log("onAdError tag: " + tag);
                Utils.log("onAdError message: " + message);
                // A failing ad is handled like a finished one, so the content still becomes
                // playable.
                afterAd();
            }
        });

        mPlayer.addOnAdClickListener(new AdvertisingEvents.OnAdClickListenerV2() {
            @Override
            public void onAdClick(AdClickEvent adClickEvent) {
                Utils.log("onAdClick");
            }
        });

        mPlayer.addOnAdCompleteListener(new AdvertisingEvents.OnAdCompleteListenerV2() {
            @Override
            public void onAdComplete(AdCompleteEvent adCompleteEvent) {
                Utils.log("onAdComplete");
                afterAd();
            }
        });

        mPlayer.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete() {
                Utils.log("onComplete");
                // At the end of the content the controller is told to stop, keeping its state in
                // step with the player.
                mController.doStop();
            }
        });

        mPlayer.addOnFullscreenListener(new VideoPlayerEvents.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullscreenState) {
                // Only leaving fullscreen is handled here; entering it goes through
                // handleFullscreen.
                if(!fullscreenState) {
                    onFullscreenExit();
                }
            }
        });

        mPlayer.load(item);
        // Without an ad there is nothing to wait for: the custom controller takes over at once.
        if (!JWPlayerConfig.get().isInitialized()) {
            afterAd();
        }
    }

    private boolean isFullscreen() {
        return mIsFullscreen;
    }

    private void onFullscreenExit() {
        mIsFullscreen = false;
        mController.doPlay(false);
        mPlayer.setControls(false);
        mListener.onSizeChanged(false);
    }

    private void afterAd() {
        // The native controls are switched off because the custom controller takes over from here.
        mPlayer.setControls(false);
        mController.onVideoPrepared(false);
        mController.setVisibility(View.VISIBLE);
        // Autoplay starts the player directly rather than through the controller.
        if (mParameters.getAutoPlay()) {
            mPlayer.play();
        }
    }
}
