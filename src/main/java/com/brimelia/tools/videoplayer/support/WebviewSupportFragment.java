/*
 * Player fragment of type WEBVIEW. newInstance stores the URL as an argument, and onCreateView
 * inflates video_webview and builds a WebviewPresenter over it. onBackPressed is not overridden,
 * so back presses fall to the base class and are not consumed.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.webview.WebviewPresenter;

/**
 * Support-mode webview fragment, twin of WebviewNormalFragment.
 */
public class WebviewSupportFragment extends BaseSupportVideoFragment {

    public static WebviewSupportFragment newInstance(String url) {
        WebviewSupportFragment fragment = new WebviewSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_webview, container, false);
        // Takes the listener and parameters from setup, which must already have been called.
        this.mPresenter = new WebviewPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.WEBVIEW;
    }
}
