// Stand-in for the YouTube Android Player API (not served): the outcome of an initialisation.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one result here; the real enum lists many more outcomes.
     */
    DEVELOPER_KEY_INVALID
}
