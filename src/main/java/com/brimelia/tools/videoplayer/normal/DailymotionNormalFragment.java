/*
 * Framework fragment that shows a Dailymotion player. newInstance stores the URL in the arguments
 * read by the base onCreate. onCreateView inflates the Dailymotion layout and builds a
 * DailymotionPresenter around it, and back presses are logged and passed to that presenter.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.dailymotion.DailymotionPresenter;

public class DailymotionNormalFragment extends BaseNormalVideoFragment {

    public static DailymotionNormalFragment newInstance(String url) {
        DailymotionNormalFragment fragment = new DailymotionNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_dailymotion, container, false);
        // Listener and parameters are taken as they stand at this moment, so setup must already
        // have been called.
        this.mPresenter = new DailymotionPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.DAILYMOTION;
    }

    public boolean onBackPressed() {
        Log.d("DailymotionFragment", "Normal - onBackPressed");
        // The cast holds because onCreateView only ever creates a DailymotionPresenter; the result
        // says whether the presenter consumed the press.
        return ((DailymotionPresenter)this.mPresenter).handleBackPressed();
    }


}
