/*
 * Player fragment of type DAILYMOTION. newInstance stores the URL as an argument, and onCreateView
 * inflates video_dailymotion and builds a DailymotionPresenter over it. Back presses are passed to
 * that presenter.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.dailymotion.DailymotionPresenter;

/**
 * Support-mode Dailymotion fragment, twin of DailymotionNormalFragment.
 */
public class DailymotionSupportFragment extends BaseSupportVideoFragment {

    public static DailymotionSupportFragment newInstance(String url) {
        DailymotionSupportFragment fragment = new DailymotionSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_dailymotion, container, false);
        // Takes the listener and parameters from setup, which must already have been called.
        this.mPresenter = new DailymotionPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.DAILYMOTION;
    }

    public boolean onBackPressed() {
        Log.d("DailymotionFragment", "Support - onBackPressed");
        // The cast relies on onCreateView having stored a DailymotionPresenter; its answer tells
        // the activity whether the press was consumed.
        return ((DailymotionPresenter)this.mPresenter).handleBackPressed();
    }


}
