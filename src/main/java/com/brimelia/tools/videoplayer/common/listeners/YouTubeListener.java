/*
 * Callbacks for play, pause and stop events.
 */
package com.brimelia.tools.videoplayer.common.listeners;

public interface YouTubeListener {
    void onPause();

    void onPlay();

    void onStop();
}
