// Stand-in for the JW Player SDK (not served): one video (its file is not played here) and its own ad schedule.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.List;

public class PlaylistItem {
    private List<AdBreak> mAdSchedule;

    /**
     * The file is dropped in this stub; JW Player keeps it.
     */
    public PlaylistItem(String file) {
    }

    public List<AdBreak> getAdSchedule() {
        return mAdSchedule;
    }

    public void setAdSchedule(List<AdBreak> adSchedule) {
        mAdSchedule = adSchedule;
    }
}
