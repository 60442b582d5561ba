// Stand-in for the JW Player SDK (not served): one ad, given by its tag URL.
package com.longtailvideo.jwplayer.media.ads;

public class Ad {
    private final String mTag;

    public Ad(AdSource source, String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
