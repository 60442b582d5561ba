// Stand-in for the JW Player SDK (not served): the playback states.
package com.longtailvideo.jwplayer.core;

public enum PlayerState {IDLE, PLAYING, PAUSED, COMPLETE}
