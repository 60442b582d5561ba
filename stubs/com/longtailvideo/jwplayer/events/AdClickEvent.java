// Stand-in for the JW Player SDK (not served): an ad click; no ad plays here, so it is never sent.
package com.longtailvideo.jwplayer.events;

public class AdClickEvent {
}
