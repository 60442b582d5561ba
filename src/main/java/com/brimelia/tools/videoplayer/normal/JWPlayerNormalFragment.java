/*
 * Framework fragment that shows a JW Player. newInstance stores the URL for the base onCreate.
 * onCreateView inflates the player layout and wraps it in a JWPlayerPresenter, to which back
 * presses are delegated.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.jwplayer.JWPlayerPresenter;

public class JWPlayerNormalFragment extends BaseNormalVideoFragment {

    public static JWPlayerNormalFragment newInstance(String url) {
        JWPlayerNormalFragment fragment = new JWPlayerNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_jwplayer, container, false);
        // setup must have been called by now, because the presenter receives the listener and
        // parameters only here.
        this.mPresenter = new JWPlayerPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // The cast relies on onCreateView always building a JWPlayerPresenter; true means the
        // presenter consumed the press.
        return ((JWPlayerPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.JWPLAYER;
    }
}
