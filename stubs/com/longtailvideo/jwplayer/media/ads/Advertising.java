// Stand-in for the JW Player SDK (not served): a player's ad schedule; its messages are never shown, as no ad plays here.
package com.longtailvideo.jwplayer.media.ads;

import java.util.List;

public class Advertising {
    private final List<AdBreak> mSchedule;

    public Advertising(AdSource client, List<AdBreak> schedule) {
        mSchedule = schedule;
    }

    public List<AdBreak> getSchedule() {
        return mSchedule;
    }

    /**
     * These setters store nothing here, unlike JW Player's.
     */
    public void setAdMessage(String message) {
    }

    public void setSkipMessage(String message) {
    }

    public void setSkipText(String text) {
    }
}
