// Stand-in for the YouTube Android Player API (not served): the framework player fragment.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows an empty frame; initialize hands its player to the listener (posted), or fails for an
 * empty key.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private final StandInYouTubePlayer mPlayer = new StandInYouTubePlayer();

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mPlayer.initialize(this, developerKey, listener);
    }
}
