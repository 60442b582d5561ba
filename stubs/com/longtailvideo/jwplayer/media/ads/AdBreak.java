// Stand-in for the JW Player SDK (not served): an ad at an offset ("pre" for a preroll).
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {
    private final Ad mAd;

    /**
     * The offset is dropped in this stub; JW Player keeps it.
     */
    public AdBreak(String offset, Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }
}
