/*
 * Framework fragment that shows the classic JW Player. newInstance stores the URL in the arguments
 * the base onCreate reads. onCreateView inflates the classic layout and builds a
 * JWPlayerClassicPresenter on it, and back presses are delegated to that presenter.
 */
package com.brimelia.tools.videoplayer.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelia.tools.videoplayer.R;
import com.brimelia.tools.videoplayer.common.BaseVideoFragment;
import com.brimelia.tools.videoplayer.common.jwplayerclassic.JWPlayerClassicPresenter;

public class JWPlayerClassicNormalFragment extends BaseNormalVideoFragment {

    public static JWPlayerClassicNormalFragment newInstance(String url) {
        JWPlayerClassicNormalFragment fragment = new JWPlayerClassicNormalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.video_jwplayer_classic, container, false);
        // Listener and parameters are read now, so setup must run before the view is created.
        this.mPresenter = new JWPlayerClassicPresenter(getActivity(), this.mListener, this.mParameters, layout, mUrl);
        return layout;
    }

    public boolean onBackPressed() {
        // Safe cast, since onCreateView only creates this presenter type; true means the press was
        // consumed.
        return ((JWPlayerClassicPresenter)this.mPresenter).onBackPressed();
    }

    public BaseVideoFragment.Type getType() {
        return BaseVideoFragment.Type.JWPLAYERCLASSIC;
    }

}
