// Stand-in for the JW Player SDK (not served): an ad's end; no ad plays here, so it is never sent.
package com.longtailvideo.jwplayer.events;

public class AdCompleteEvent {
}
