/*
 * Declares what every video player fragment must provide: setup with a listener and parameters,
 * URL refresh, playback control, release, back handling, and its player kind.
 */
package com.brimelia.tools.videoplayer.common;

import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

public interface BaseVideoFragment {
    enum Type {DAILYMOTION, YOUTUBE, NATIVE, JWPLAYER, JWPLAYERCLASSIC, WEBVIEW}

    void setup(VideoPlayerListener videoPlayerListener, PlayerParameters parameters);

    void refreshWithUrl(String url);

    Type getType();

    void play();

    void pause();

    void release();

    boolean onBackPressed();

    boolean isPlaying();
}
