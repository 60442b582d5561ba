/*
 * Base of the AndroidX player fragments. It reads the URL argument in onCreate and keeps the
 * listener and parameters given to setup. It forwards lifecycle events and player commands to
 * mPresenter, which each subclass builds in onCreateView. setup has to run before the view is
 * created for the presenter to receive them.
 */
package com.brimelia.tools.videoplayer.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

/**
 * Base for the AndroidX-fragment players, the support twin of BaseNormalVideoFragment.
 */
public abstract class BaseSupportVideoFragment extends Fragment implements BaseVideoFragment {
    protected static final String ARG_URL = "arg_url";
    protected String mUrl;
    protected VideoPlayerListener mListener;
    protected PlayerParameters mParameters;
    protected BaseVideoPresenter mPresenter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the subclasses' newInstance; a missing URL yields the default rather
        // than null.
        mUrl = getArguments().getString(ARG_URL, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    public void setup(VideoPlayerListener listener, PlayerParameters parameters) {
        this.mListener = listener;
        this.mParameters = parameters;
    }

    @Override
    public void play() {
        mPresenter.doPlay();
    }

    @Override
    public void pause() {
        mPresenter.doPause();
    }

    @Override
    public void release() {
        mPresenter.doRelease();
    }

    @Override
    public boolean isPlaying() {
        return mPresenter.isPlaying();
    }

    public void refreshWithUrl(String url) {
        // mUrl is kept so that a later onCreateView builds its presenter with this URL.
        this.mUrl = url;
        mPresenter.load(url);
    }

    @Override
    public boolean onBackPressed() {
        // By default the back press is not consumed; subclasses whose presenter handles back
        // override this.
        return false;
    }

}
