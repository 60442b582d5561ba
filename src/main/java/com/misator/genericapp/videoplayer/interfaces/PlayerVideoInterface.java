/*
 * Contract for a video backend: it is set up with a container, a controller view and a video id,
 * then toggled, seeked and stopped, while State lists its playback phases.
 */
package com.misator.genericapp.videoplayer.interfaces;

import android.widget.FrameLayout;

import com.misator.genericapp.videoplayer.views.PlayerControllerView;

public interface PlayerVideoInterface {

    enum State {
        UNDEFINED,
        PREPARED,
        AD,
        PLAYING,
        PAUSED,
        COMPLETED;
    }

    void setup(FrameLayout videoContainer, PlayerControllerView controller, String videoId);
    void togglePlaying();
    void jumpTo(long position);
    void onStop();
}
