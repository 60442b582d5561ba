/*
 * Player fragment of type NATIVE. newInstance stores the URL as an argument, and onCreateView
 * inflates video_native and builds a NativeVideoPresenter over it. Back presses are passed to that
 * presenter.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.nativevideo.NativeVideoPresenter;

/**
 * Support-mode native video fragment, twin of NativeVideoNormalFragment.
 */
public class NativeVideoSupportFragment extends BaseSupportVideoFragment {

    public static NativeVideoSupportFragment newInstance(String url) {
        NativeVideoSupportFragment fragment = new NativeVideoSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_native, container, false);
        // Takes the listener and parameters from setup, which must already have been called.
        this.mPresenter = new NativeVideoPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // The cast relies on onCreateView having stored a NativeVideoPresenter; its answer says
        // whether back was consumed.
        return ((NativeVideoPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.NATIVE;
    }
}
