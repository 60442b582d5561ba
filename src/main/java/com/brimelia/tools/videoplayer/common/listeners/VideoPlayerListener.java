/*
 * Callbacks a presenter uses to tell its host about size and controller changes, and to reach the
 * host's fullscreen and base containers.
 */
package com.brimelia.tools.videoplayer.common.listeners;

import android.view.ViewGroup;

public interface VideoPlayerListener {
    void onSizeChanged(boolean fullscreen);
    boolean hasCustomFullscreenContainer();
    ViewGroup getFullscreenContainer();
    void addToFullscreenContainer();
    void addToBaseContainer();
    void removeBaseContainer();

    void onControllerVisibilityChanged(boolean visible);
}
