/*
 * Player fragment of type JWPLAYERCLASSIC. newInstance stores the URL as an argument, and
 * onCreateView inflates video_jwplayer_classic and builds a JWPlayerClassicPresenter over it. Back
 * presses are passed to that presenter.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.jwplayerclassic.JWPlayerClassicPresenter;

/**
 * Support-mode JW Player Classic fragment, twin of JWPlayerClassicNormalFragment.
 */
public class JWPlayerClassicSupportFragment extends BaseSupportVideoFragment {

    public static JWPlayerClassicSupportFragment newInstance(String url) {
        JWPlayerClassicSupportFragment fragment = new JWPlayerClassicSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_jwplayer_classic, container, false);
        // Takes the listener and parameters from setup, which must already have been called.
        this.mPresenter = new JWPlayerClassicPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // The cast relies on onCreateView having stored a JWPlayerClassicPresenter; its answer
        // tells the caller whether back was consumed.
        return ((JWPlayerClassicPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.JWPLAYERCLASSIC;
    }

}
