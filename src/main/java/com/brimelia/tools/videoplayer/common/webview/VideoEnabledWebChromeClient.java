/*
 * When the page asks for fullscreen, this WebChromeClient adds the supplied view to a container at
 * full size and reports true to the registered callback. When fullscreen ends it removes the view
 * and reports false. mVideoView holds the view between the two calls.
 */
package com.brimelia.tools.videoplayer.common.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that puts the page's own fullscreen video view in the given container and tells
 * the callback when fullscreen starts or ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private ViewGroup mVideoContainer;
    private View mVideoView;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(ViewGroup videoContainer, VideoEnabledWebView webView) {
        mVideoContainer = videoContainer;
    }

    /**
     * Both show and hide call this callback without a null check, so it has to be set before the
     * page can enter fullscreen.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mVideoView = view;
        mVideoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide without a prior show does nothing, so a second hide never reports false again.
        if (mVideoView == null) {
            return;
        }
        mVideoContainer.removeView(mVideoView);
        mVideoView = null;
        mToggledFullscreenCallback.toggledFullscreen(false);
    }
}
