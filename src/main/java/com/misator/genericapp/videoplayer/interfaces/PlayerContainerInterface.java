/*
 * Callbacks for container events: click, maximize, minimize, hide, swipe, and entering or leaving
 * fullscreen with the hosting activity.
 */
package com.misator.genericapp.videoplayer.interfaces;

import android.app.Activity;

public interface PlayerContainerInterface {

    void onClick();
    void onMaximized();
    void onMinimized();
    void onHidden();
    void onEnterFullscreen(Activity activity);
    void onExitFullscreen(Activity activity);
    void onSwipe();
}
