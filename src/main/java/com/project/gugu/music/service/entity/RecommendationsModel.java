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
        /**
         * 1 while another page of recommendations exists, as in the Home payload. The loop over
         * pages should compare with 1.
         */
        private int hasMore;

        public List<HotSongsBean> getRecommendations() {
            return recommendations;
        }

        public int getHasMore() {
            return hasMore;
        }

        /**
         * The same playlist record as a Home list's.
         */
        public static class HotSongsBean extends HomeScreenModel.DataBean.HotSongsBean {
        }
    }
}
