/*
 * Shared lifecycle and control plumbing for the player fragments that follow. Subclasses create
 * mPresenter in onCreateView. This class forwards the fragment's pause, resume and destroy
 * callbacks, and the play, pause, release and isPlaying commands, to that presenter. setup must
 * run before the view is created, because subclasses hand mListener and mParameters to the
 * presenter at that moment.
 */
package com.brimelia.tools.videoplayer.normal;

import android.app.Fragment;
import android.os.Bundle;

import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.BaseVideoPresenter;
import com.brimelia.tools.videoplayer.common.PlayerParameters;
import com.brimelia.tools.videoplayer.common.listeners.VideoPlayerListener;

public abstract class BaseNormalVideoFragment extends Fragment implements BaseVideoFragment {
    protected static final String ARG_URL = "arg_url";
    protected String mUrl;
    protected VideoPlayerListener mListener;
    protected PlayerParameters mParameters;
    protected BaseVideoPresenter mPresenter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, as set by each subclass's newInstance; a missing URL key yields an
        // empty string.
        mUrl = getArguments().getString(ARG_URL, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onCreateView having already built mPresenter, as do onResume and onDestroy.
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

    /**
     * Keeps the fragment's URL in step with what the presenter is asked to load.
     */
    public void refreshWithUrl(String url) {
        this.mUrl = url;
        mPresenter.load(url);
    }

    @Override
    public boolean onBackPressed() {
        // Default: the back press is not consumed; subclasses whose presenter handles back
        // override this.
        return false;
    }

}
