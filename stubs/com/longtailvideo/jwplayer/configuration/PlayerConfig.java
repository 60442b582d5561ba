// Stand-in for the JW Player SDK (not served): a playlist and its advertising, made by the Builder.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.List;

public class PlayerConfig {
    private List<PlaylistItem> mPlaylist;
    private Advertising mAdvertising;

    public List<PlaylistItem> getPlaylist() {
        return mPlaylist;
    }

    public Advertising getAdvertising() {
        return mAdvertising;
    }

    public static class Builder {
        private final PlayerConfig mConfig = new PlayerConfig();

        public Builder playlist(List<PlaylistItem> playlist) {
            mConfig.mPlaylist = playlist;
            return this;
        }

        public Builder advertising(Advertising advertising) {
            mConfig.mAdvertising = advertising;
            return this;
        }

        /**
         * Hands out one shared config that later builder calls alter; JW Player builds a fresh
         * one.
         */
        public PlayerConfig build() {
            return mConfig;
        }
    }
}
