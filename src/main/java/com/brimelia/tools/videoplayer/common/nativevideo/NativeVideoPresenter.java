/*
 * Plays a URL in the platform VideoView, with a custom PlayerController for the controls. The
 * constructor wires the controller to the view through a listener that reads position and
 * duration, forwards play, pause and seek, and sends size toggles through the base presenter's
 * changeSize before telling the host; then it loads the URL. Play and pause requests from outside
 * go through the controller rather than the view, so the controller's own state stays in step.
 * Prepare and completion events from the view are passed back to the controller.
 */
package com.brimelia.tools.videoplayer.common.nativevideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerController;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

public class NativeVideoPresenter extends BaseVideoPresenter {

    private VideoView mPlayer;
    private PlayerController mController;

    public NativeVideoPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters params, View rootView, String url) {
        super(activity, listener, params);
        mPlayer = rootView.findViewById(R.id.video);
        mController = rootView.findViewById(R.id.video_controller);
        mController.init(this, new PlayerController.Listener() {
            @Override
            public int getCurrentTime() {
                return mPlayer.getCurrentPosition();
            }

            @Override
            public int getDuration() {
                return mPlayer.getDuration();
            }

            @Override
            public void play() {
                mPlayer.start();
            }

            @Override
            public void pause() {
                mPlayer.pause();
            }

            @Override
            public void seekTo(int timeInMillis) {
                mPlayer.seekTo(timeInMillis);
            }

            @Override
            public void handleFullscreen() {
                mController.toggleFullscreen();
            }

            @Override
            public void toggleSize(boolean fullscreen) {
                // The presenter applies the size change first, and only then is the host told
                // about the new state.
                changeSize(fullscreen);
                mListener.onSizeChanged(fullscreen);
            }

            @Override
            public void toggleControllerVisibility(boolean visible) {
                mListener.onControllerVisibilityChanged(visible);
            }
        });
        load(url);
    }

    @Override
    public void pause() {
        // Pausing goes through the controller rather than the view, so its play state and controls
        // follow the change.
        mController.doPause();
    }

    @Override
    public void resume() {
        // nothing to do here
    }

    @Override
    public void destroy() {
        // nothing to do here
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
        // stopPlayback stops the video and releases the view's media player; a new load is needed
        // before it can play again.
        mPlayer.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        return mController.isPlaying();
    }

    /**
     * Returns true only when the press was used to leave fullscreen via the controller; otherwise
     * the caller handles it.
     */
    public boolean onBackPressed() {
        boolean handled = false;
        if (mController.isFullscreen()) {
            handled = true;
            mController.toggleFullscreen();
        }
        return handled;
    }

    @Override
    public void load(String url) {
        // Both listeners are set before the URI, since setting the URI starts preparing the video
        // and the prepared event must not be missed.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mController.onVideoPrepared(true);
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the controller is told to stop, so its controls reset.
                mController.doStop();
            }
        });

        mPlayer.setVideoURI(Uri.parse(url));
    }
}
