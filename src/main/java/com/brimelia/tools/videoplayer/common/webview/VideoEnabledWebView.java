package com.brimelia.tools.videoplayer.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the web player; its page's fullscreen video is shown by VideoEnabledWebChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from layout XML.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
