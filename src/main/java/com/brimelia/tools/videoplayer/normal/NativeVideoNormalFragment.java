/*
 * Framework fragment that plays video through the platform's own player. newInstance stores the
 * URL for the base onCreate. onCreateView inflates the native layout and builds a
 * NativeVideoPresenter on it, which also decides back-press handling.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.nativevideo.NativeVideoPresenter;

public class NativeVideoNormalFragment extends BaseNormalVideoFragment {

    public static NativeVideoNormalFragment newInstance(String url) {
        NativeVideoNormalFragment fragment = new NativeVideoNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_native, container, false);
        // setup must precede view creation, since the listener and parameters are handed over only
        // at this point.
        this.mPresenter = new NativeVideoPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // The cast holds because only a NativeVideoPresenter is ever assigned here; true means the
        // press was consumed.
        return ((NativeVideoPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.NATIVE;
    }
}
