/*
 * Parsed song page, filled from JSON by field name. Apart from coverUrl, every field is read-only
 * after parsing. Any thumbnail size missing from the response is null, so callers must check each
 * size before reading its url.
 */
package com.project.gugu.music.service.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a server song list: {songs:[{sid, title, channelTitle, coverUrl, default, medium,
 * high, standard, maxres}]}, where each thumbnail is {url}. sid is the YouTube video id.
 */
public class CommenVideoListModel {

    private List<SongsBean> songs;

    public List<SongsBean> getSongs() {
        return songs;
    }

    public static class SongsBean {
        /**
         * The video id that the player and the collect lists use.
         */
        private String sid;
        private String title;
        private String channelTitle;
        private String coverUrl;
        /**
         * "default" is a Java keyword, so the field is named default_ and SerializedName maps it
         * to the JSON key.
         */
        @SerializedName("default")
        private ThumbnailBean default_;
        private ThumbnailBean medium;
        private ThumbnailBean high;
        private ThumbnailBean standard;
        private ThumbnailBean maxres;

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        /**
         * The only setter, so callers can fill in a cover after parsing, such as from one of the
         * thumbnail sizes.
         */
        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public ThumbnailBean getDefault_() {
            return default_;
        }

        public ThumbnailBean getMedium() {
            return medium;
        }

        public ThumbnailBean getHigh() {
            return high;
        }

        public ThumbnailBean getStandard() {
            return standard;
        }

        public ThumbnailBean getMaxres() {
            return maxres;
        }
    }

    /**
     * Only the url of each size is read; any other keys in the JSON are ignored.
     */
    public static class ThumbnailBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
