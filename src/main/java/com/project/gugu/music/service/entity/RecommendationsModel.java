package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * One page of recommended playlists: {data:{recommendations:[…], hasMore}}.
 */
public class RecommendationsModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HotSongsBean> recommendations;
        private int hasMore;

        public List<HotSongsBean> getRecommendations() {
            return recommendations;
        }

        public int getHasMore() {
            return hasMore;
        }

        public static class HotSongsBean {
            private String id;
            private String coverUrl;
            private String playlistTitle;
            private String playlistArtist;
            private String playlistId;

            public String getId() {
                return id;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlaylistTitle() {
                return playlistTitle;
            }

            public String getPlaylistArtist() {
                return playlistArtist;
            }

            public String getPlaylistId() {
                return playlistId;
            }
        }
    }
}
