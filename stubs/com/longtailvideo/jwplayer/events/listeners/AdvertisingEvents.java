// Stand-in for the JW Player SDK (not served): the ad listeners.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.events.AdClickEvent;
import com.longtailvideo.jwplayer.events.AdCompleteEvent;

public interface AdvertisingEvents {

    interface OnAdErrorListener {
        void onAdError(String tag, String message);
    }

    interface OnAdClickListenerV2 {
        void onAdClick(AdClickEvent event);
    }

    interface OnAdCompleteListenerV2 {
        void onAdComplete(AdCompleteEvent event);
    }
}
