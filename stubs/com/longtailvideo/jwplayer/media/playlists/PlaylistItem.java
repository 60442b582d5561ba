// Stand-in for the JW Player SDK (not served): one video and its own ad schedule.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.AdBreak;

import java.util.List;

public class PlaylistItem {
    private final String mFile;
    private List<AdBreak> mAdSchedule;

    public PlaylistItem(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }

    public List<AdBreak> getAdSchedule() {
        return mAdSchedule;
    }

    public void setAdSchedule(List<AdBreak> adSchedule) {
        mAdSchedule = adSchedule;
    }
}
