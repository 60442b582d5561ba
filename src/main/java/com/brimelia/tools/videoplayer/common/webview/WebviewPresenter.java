/*
 * Shows a video page in a VideoEnabledWebView. The constructor sets the background from the
 * parameters, turns on JavaScript, plugins and file access, and installs a chrome client built
 * with the host's fullscreen container. When that client reports a fullscreen change, changeSize
 * switches the system bars, orientation and custom container visibility, and then the host is
 * told. Pause and resume are forwarded to the WebView's own lifecycle, and release destroys the
 * view.
 */
package com.brimelia.tools.videoplayer.common.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

public class WebviewPresenter extends BaseVideoPresenter {

    private VideoEnabledWebView mPlayer;

    public WebviewPresenter(Activity activity, VideoPlayerListener listener, PlayerParameters params, View rootView, String url) {
        super(activity, listener, params);

        mPlayer = rootView.findViewById(R.id.video);
        mPlayer.setBackgroundColor(mParameters.getBackgroundColor());
        mPlayer.getSettings().setJavaScriptEnabled(true);
        mPlayer.getSettings().setPluginState(WebSettings.PluginState.ON);
        mPlayer.getSettings().setAllowFileAccess(true);

        // The chrome client is given the host's fullscreen container; its toggle callback applies
        // changeSize first and then notifies the host.
        VideoEnabledWebChromeClient chromeClient = new VideoEnabledWebChromeClient(mListener.getFullscreenContainer(), mPlayer);

            chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    changeSize(fullscreen);
                    mListener.onSizeChanged(fullscreen);
                }
            });
        mPlayer.setWebChromeClient(chromeClient);
        // A plain WebViewClient keeps page navigation inside this view instead of handing links to
        // an external browser.
        mPlayer.setWebViewClient(new WebViewClient());
        load(url);
    }

    @Override
    public void pause() {
        mPlayer.onPause();
    }

    @Override
    public void resume() {
        mPlayer.onResume();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doPlay() {

    }

    @Override
    public void doPause() {

    }

    @Override
    public void doRelease() {
        mPlayer.destroy();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Entering fullscreen hides both bars in sticky immersive mode, so a swipe only shows them
     * briefly, and it asks for sensor landscape. Leaving restores mBaseUiVisibility and
     * mBaseOrientation, which the base presenter holds. The host's fullscreen container is shown
     * or hidden only when the host reports that it has a custom one.
     */
    @Override
    protected void changeSize(boolean fullscreen) {
        if (fullscreen) {
            setUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            if (mListener.hasCustomFullscreenContainer()) {
                mListener.getFullscreenContainer().setVisibility(View.VISIBLE);
            }
        } else {
            setUiVisibility(mBaseUiVisibility);
            setRequestedOrientation(mBaseOrientation);
            if (mListener.hasCustomFullscreenContainer()) {
                mListener.getFullscreenContainer().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void load(String url) {
        // The WebView settings are already applied in the constructor before this first call, so
        // the page loads with JavaScript on.
        mPlayer.loadUrl(url);
    }
}
