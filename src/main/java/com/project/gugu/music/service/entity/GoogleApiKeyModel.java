/*
 * Holds the key lists parsed from the remote config, one per request type; MyApplication keeps one
 * instance of this model through setGoogleApiKeyModel.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Pools of YouTube Data API keys read from Firebase (uat/youtubeAPI), one pool per endpoint.
 */
public class GoogleApiKeyModel {

    private KeysBean playlistItems;
    private KeysBean searchVideo;
    private KeysBean searchPlaylist;

    public KeysBean getPlaylistItems() {
        return playlistItems;
    }

    public void setPlaylistItems(KeysBean playlistItems) {
        this.playlistItems = playlistItems;
    }

    public KeysBean getSearchVideo() {
        return searchVideo;
    }

    public void setSearchVideo(KeysBean searchVideo) {
        this.searchVideo = searchVideo;
    }

    public KeysBean getSearchPlaylist() {
        return searchPlaylist;
    }

    public void setSearchPlaylist(KeysBean searchPlaylist) {
        this.searchPlaylist = searchPlaylist;
    }

    /**
     * Wraps the key list so each pool matches its nested JSON object.
     */
    public static class KeysBean {

        /**
         * Null if the pool has no keys entry, so callers must check it before reading.
         */
        private List<String> keys;

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }
    }
}
