/*
 * Parses one page of artists. Each artist carries a display name and cover, a playlistId to open
 * and a searchKey; hasMore tells whether another page follows.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Artist list: {data:{artists:[{name, coverUrl, playlistId, searchKey}], hasMore}}. Each artist
 * maps to a YouTube playlist.
 */
public class SingerModelNew {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ArtistsBean> artists;
        /**
         * Kept as an int rather than a boolean, and left at 0 when the answer omits the key.
         */
        private int hasMore;

        public List<ArtistsBean> getArtists() {
            return artists;
        }

        public int getHasMore() {
            return hasMore;
        }

        public static class ArtistsBean {
            private String name;
            private String coverUrl;
            private String playlistId;
            private String searchKey;

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlaylistId() {
                return playlistId;
            }

            public String getSearchKey() {
                return searchKey;
            }
        }
    }
}
