/*
 * Maps the home screen JSON so that one parsed page gives three lists side by side: banner slides,
 * shortcut buttons and hot playlists, plus the paging flag. Banners and buttons carry the same
 * three fields (a cover, a playlist id and an artist name), so each entry can open a playlist. Hot
 * playlists add their own id, title and artist. Every field has only a getter, so a page is read
 * exactly as it was parsed.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Home screen payload of one page: {data:{banners:[…], homeButtons:[…], hotSongsLists:[…],
 * hasMore}}, hasMore being 1 while further pages exist.
 */
public class HomeScreenModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * These lists have no initialiser, so each stays null unless the answer carries its key;
         * callers check before iterating.
         */
        private List<BannerBean> banners;
        private List<HomeButtonsBean> homeButtons;
        private List<HotSongsBean> hotSongsLists;
        /**
         * Kept as an int rather than a boolean: 1 means another page can be requested, and the
         * Java default of 0 is left if the key is absent.
         */
        private int hasMore;

        public List<BannerBean> getBanners() {
            return banners;
        }

        public List<HomeButtonsBean> getHomeButtons() {
            return homeButtons;
        }

        public List<HotSongsBean> getHotSongsLists() {
            return hotSongsLists;
        }

        public int getHasMore() {
            return hasMore;
        }

        public static class BannerBean {
            private String coverUrl;
            private String playlistId;
            private String artistName;

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlaylistId() {
                return playlistId;
            }

            public String getArtistName() {
                return artistName;
            }
        }

        public static class HomeButtonsBean {
            private String coverUrl;
            private String playlistId;
            private String artistName;

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getPlaylistId() {
                return playlistId;
            }

            public String getArtistName() {
                return artistName;
            }
        }

        /**
         * A hot playlist row. RecommendationsModel's entries extend it, so both lists share these
         * five fields.
         */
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
