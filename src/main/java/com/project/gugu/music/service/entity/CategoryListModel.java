/*
 * Parsed playlists of one genre, filled from JSON by field name. The classes have only getters, so
 * the values are read-only after parsing.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Playlists of one genre: {data:{categories:[{playlistTitle, playlistArtist, coverUrl, playlistId}]}}.
 */
public class CategoryListModel {

    /**
     * Null when the response has no "data" object; callers must check it before calling
     * getCategories.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CategoryList> categories;

        public List<CategoryList> getCategories() {
            return categories;
        }

        public static class CategoryList {
            private String playlistTitle;
            private String playlistArtist;
            private String coverUrl;
            /**
             * Taken from the server as a string and passed on unchanged.
             */
            private String playlistId;

            public String getPlaylistTitle() {
                return playlistTitle;
            }

            public String getPlaylistArtist() {
                return playlistArtist;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlaylistId() {
                return playlistId;
            }
        }
    }
}
