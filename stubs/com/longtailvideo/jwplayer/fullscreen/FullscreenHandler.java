// Stand-in for the JW Player SDK (not served): what the app does when the player enters or leaves fullscreen.
package com.longtailvideo.jwplayer.fullscreen;

import android.view.ViewGroup;

public interface FullscreenHandler {
    void onFullscreenRequested();

    void onFullscreenExitRequested();

    void onResume();

    void onPause();

    void onDestroy();

    void onAllowRotationChanged(boolean allowRotation);

    void setUseFullscreenLayoutFlags(boolean useFlags);

    void updateLayoutParams(ViewGroup.LayoutParams layoutParams);
}
