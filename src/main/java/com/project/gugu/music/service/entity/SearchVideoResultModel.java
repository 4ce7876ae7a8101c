package com.project.gugu.music.service.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * One page of a YouTube video search (Data API v3 search, type=video): nextPageToken and
 * items[].{id.videoId, snippet.{title, channelTitle, thumbnails.{default, medium, high}.url}}.
 */
public class SearchVideoResultModel {

    /**
     * Null on the last page of results. Otherwise pass it back as pageToken for the next page.
     */
    private String nextPageToken;
    private List<ItemsBean> items;

    /**
     * Drops null entries from items, so callers can walk the list without null checks.
     */
    public void filterNullObject() {
        if (items != null) {
            // Only nulls go. Rows whose id or snippet is null stay in the list.
            items.removeAll(Collections.singleton(null));
        }
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        // Set on rows that the list shows as an ad slot instead of a result.
        private boolean showBanner;
        /**
         * In a search result, id is an object rather than a string. Only its videoId is mapped.
         */
        private IdBean id;
        private SnippetBean snippet;

        public boolean isShowBanner() {
            return showBanner;
        }

        public IdBean getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }
    }

    public static class IdBean {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    /**
     * SearchPlayListModel's items use this type too, so a change here changes both searches.
     */
    public static class SnippetBean {
        private String title;
        private String channelTitle;
        private ThumbnailsBean thumbnails;

        public String getTitle() {
            return title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }
    }

    public static class ThumbnailsBean {
        /**
         * default is a Java keyword. The field is therefore named defaultX, and the annotation
         * maps it back to the JSON key.
         */
        @SerializedName("default")
        private ThumbnailBean defaultX;
        private ThumbnailBean medium;
        /**
         * Three sizes are mapped. A size missing from the answer stays null.
         */
        private ThumbnailBean high;

        public ThumbnailBean getDefaultX() {
            return defaultX;
        }

        public ThumbnailBean getMedium() {
            return medium;
        }

        public ThumbnailBean getHigh() {
            return high;
        }
    }

    public static class ThumbnailBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
