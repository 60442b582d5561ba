/*
 * Framework fragment that shows video in a web view. newInstance stores the URL for the base
 * onCreate, and onCreateView inflates the web view layout and builds a WebviewPresenter on it.
 * Back presses use the base default and are never consumed.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.webview.WebviewPresenter;

public class WebviewNormalFragment extends BaseNormalVideoFragment {

    public static WebviewNormalFragment newInstance(String url) {
        WebviewNormalFragment fragment = new WebviewNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_webview, container, false);
        // The presenter gets the listener and parameters held right now, so setup must already
        // have run.
        this.mPresenter = new WebviewPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.WEBVIEW;
    }
}
