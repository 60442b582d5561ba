/*
 * Lazily created process-wide holder for the VAST ad tag; a tag set with isStatic also becomes the
 * fallback that resetTag restores. For example, initialize("a", true) then initialize("b", false)
 * leaves "b", and resetTag brings back "a".
 */
package com.brimelia.tools.videoplayer.common.jwplayer;

public class JWPlayerConfig {
    private static JWPlayerConfig mInstance;
    private String mStaticTag = "";
    private String mTag = "";

    public static JWPlayerConfig get() {
        if (mInstance == null) {
            mInstance = new JWPlayerConfig();
        }

        return mInstance;
    }

    private JWPlayerConfig() {
    }

    public void initialize(String tag, boolean isStatic) {
        if (isStatic) {
            mStaticTag = tag;
        }

        mTag = tag;
    }

    /**
     * Any non-empty tag counts as initialized, so resetting to an empty static tag makes this
     * false again.
     */
    public boolean isInitialized() {
        return !mTag.isEmpty();
    }

    public String getTag() {
        return mTag;
    }

    public void resetTag() {
        mTag = mStaticTag;
    }
}
