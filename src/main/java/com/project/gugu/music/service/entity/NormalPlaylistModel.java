/*
 * Holds one page of playlist items as parsed from the JSON, with the token that requests the next
 * page and the total count across all pages. Each item's snippet leads to the title, the channel,
 * the medium thumbnail URL and, through resourceId, the video id that plays it. filterNullObject
 * cleans the item list in place after parsing. The snippet classes also have setters, so an item
 * can be built or edited by hand.
 */
package com.project.gugu.music.service.entity;

import java.util.Collections;
import java.util.List;

/**
 * One page of a YouTube playlist (Data API v3 playlistItems): nextPageToken,
 * pageInfo.totalResults and items[].{id, snippet.{title, channelTitle, thumbnails.medium.url,
 * resourceId.videoId}}.
 */
public class NormalPlaylistModel {

    /**
     * Left null when the answer omits it, which the Data API does on the last page; passing it
     * back in a request fetches the following page.
     */
    private String nextPageToken;
    private PageInfoBean pageInfo;
    /**
     * Stays null if the answer had no items key, and is changed in place by filterNullObject.
     */
    private List<ItemsBean> items;

    /**
     * Drops null entries from items, so callers can walk the list without null checks.
     */
    public void filterNullObject() {
        if (items != null) {
            // removeAll with a one-element null set removes every null element, not just the first
            // as remove(null) would. For example, [a, null, b, null] becomes [a, b].
            items.removeAll(Collections.singleton(null));
        }
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class PageInfoBean {
        /**
         * Counts the items of the whole playlist, not of this page, so it can be larger than
         * items.size().
         */
        private int totalResults;

        public int getTotalResults() {
            return totalResults;
        }
    }

    public static class ItemsBean {
        private String id;
        private SnippetBean snippet;

        public String getId() {
            return id;
        }

        public SnippetBean getSnippet() {
            return snippet;
        }

        public void setSnippet(SnippetBean snippet) {
            this.snippet = snippet;
        }
    }

    public static class SnippetBean {
        private String title;
        private String channelTitle;
        private ThumbnailsBean thumbnails;
        private ResourceIdBean resourceId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }

        public void setThumbnails(ThumbnailsBean thumbnails) {
            this.thumbnails = thumbnails;
        }

        public ResourceIdBean getResourceId() {
            return resourceId;
        }

        public void setResourceId(ResourceIdBean resourceId) {
            this.resourceId = resourceId;
        }
    }

    public static class ThumbnailsBean {
        private MediumBean medium;

        public MediumBean getMedium() {
            return medium;
        }

        public void setMedium(MediumBean medium) {
            this.medium = medium;
        }
    }

    public static class MediumBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ResourceIdBean {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
