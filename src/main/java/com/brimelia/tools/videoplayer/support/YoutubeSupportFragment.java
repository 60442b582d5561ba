/*
 * Player fragment of type YOUTUBE. newInstance stores an API key and a URL as arguments, and
 * onCreate reads the key after the base class has read the URL. onCreateView builds a
 * YoutubePresenter from the child fragment manager, key, listener, parameters and layout. It also
 * hands that presenter any YouTubeListener set beforehand.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.listeners.YouTubeListener;
import com.brimelia.tools.videoplayer.common.youtube.YoutubePresenter;

/**
 * Support-mode YouTube fragment, twin of YoutubeNormalFragment.
 */
public class YoutubeSupportFragment extends BaseSupportVideoFragment {
    protected static final String ARG_APIKEY = "arg_apikey";
    protected String mApiKey;
    private YouTubeListener mYouTubelistener ;

    public static YoutubeSupportFragment newInstance(String apikey, String url) {
        YoutubeSupportFragment fragment = new YoutubeSupportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APIKEY, apikey);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already read the URL; a missing key yields the default rather than
        // null.
        mApiKey = getArguments().getString(ARG_APIKEY, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_youtube, container, false);
        this.mPresenter = new YoutubePresenter(getActivity(), getChildFragmentManager(), mApiKey, this.mListener, this.mParameters, layout, mUrl);
        ((YoutubePresenter)this.mPresenter).setYouTubeListener(mYouTubelistener);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.YOUTUBE;
    }

    public boolean onBackPressed() {
        return ((YoutubePresenter)this.mPresenter).onBackPressed();
    }

    public void setYouTubeListener(YouTubeListener listener){
        // Stored only; a call after onCreateView does not reach the existing presenter.
        this.mYouTubelistener = listener;
    }
}
