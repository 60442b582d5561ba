// Stand-in for the JW Player SDK (not served): the playback listeners.
package com.longtailvideo.jwplayer.events.listeners;

public interface VideoPlayerEvents {

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
