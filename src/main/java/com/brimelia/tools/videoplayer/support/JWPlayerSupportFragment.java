/*
 * Player fragment of type JWPLAYER. newInstance stores the URL as an argument, and onCreateView
 * inflates video_jwplayer and builds a JWPlayerPresenter over it. Back presses are passed to that
 * presenter.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.jwplayer.JWPlayerPresenter;

/**
 * Support-mode JW Player fragment, twin of JWPlayerNormalFragment.
 */
public class JWPlayerSupportFragment extends BaseSupportVideoFragment {

    public static JWPlayerSupportFragment newInstance(String url) {
        JWPlayerSupportFragment fragment = new JWPlayerSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_jwplayer, container, false);
        // Takes the listener and parameters from setup, which must already have been called.
        this.mPresenter = new JWPlayerPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // The cast relies on onCreateView having stored a JWPlayerPresenter; its answer says
        // whether back was consumed.
        return ((JWPlayerPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.JWPLAYER;
    }
}
