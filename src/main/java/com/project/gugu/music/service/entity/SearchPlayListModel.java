package com.project.gugu.music.service.entity;

import java.util.Collections;
import java.util.List;

/**
 * One page of a YouTube playlist search (Data API v3 search, type=playlist): nextPageToken and
 * items[].{id.playlistId, snippet.{title, channelTitle, thumbnails.{medium, high}.url}}.
 */
public class SearchPlayListModel {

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
        private IdBean id;
        // the same snippet as a video result's
        private SearchVideoResultModel.SnippetBean snippet;

        public boolean isShowBanner() {
            return showBanner;
        }

        public IdBean getId() {
            return id;
        }

        public SearchVideoResultModel.SnippetBean getSnippet() {
            return snippet;
        }
    }

    public static class IdBean {
        /**
         * Only playlistId is mapped, because rows of a playlist search carry a playlist id rather
         * than a video id.
         */
        private String playlistId;

        public String getPlaylistId() {
            return playlistId;
        }
    }
}
