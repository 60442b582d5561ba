// Stand-in for the JW Player SDK (not served): the ad client kinds.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {VAST}
