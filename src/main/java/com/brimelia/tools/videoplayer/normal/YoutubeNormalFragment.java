/*
 * Framework fragment that shows a YouTube player. newInstance stores the API key alongside the
 * URL, and onCreate reads the key after the base class reads the URL. onCreateView builds a
 * YoutubePresenter on the child fragment manager and passes it the YouTube listener. Back presses
 * go to the presenter, which uses them to leave fullscreen.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.listeners.YouTubeListener;
import com.brimelia.tools.videoplayer.common.youtube.YoutubePresenter;

/**
 * Adds an API key argument and an optional YouTube playback listener to the shared base.
 */
public class YoutubeNormalFragment extends BaseNormalVideoFragment {
    protected static final String ARG_APIKEY = "arg_apikey";
    protected String mApiKey;
    private YouTubeListener mYouTubelistener ;

    public static YoutubeNormalFragment newInstance(String apikey, String url) {
        YoutubeNormalFragment fragment = new YoutubeNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APIKEY, apikey);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields an empty string, which is still passed on to player initialization.
        mApiKey = getArguments().getString(ARG_APIKEY, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_youtube, container, false);
        // Within this framework fragment, getChildFragmentManager returns an
        // android.app.FragmentManager, so the framework-fragment constructor is chosen and the
        // player fragment is nested inside this one.
        this.mPresenter = new YoutubePresenter(getActivity(), getChildFragmentManager(), mApiKey, this.mListener, this.mParameters, layout, mUrl);
        ((YoutubePresenter)this.mPresenter).setYouTubeListener(mYouTubelistener);
        return layout;
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.YOUTUBE;
    }

    public boolean onBackPressed() {
        // True only when the player was fullscreen and the press switched it back.
        return ((YoutubePresenter)this.mPresenter).onBackPressed();
    }

    /**
     * Must be called before onCreateView, because the presenter receives the listener only once,
     * when it is created.
     */
    public void setYouTubeListener(YouTubeListener listener){
        this.mYouTubelistener = listener;
    }
}
