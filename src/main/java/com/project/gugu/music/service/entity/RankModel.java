/*
 * Parses the charts answer into a list of charts. Each chart pairs its display info (a name and a
 * cover) with its songs, of which only the title is kept.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Chart lists: {song_list_vos:[{infos:{name, coverUrl}, songs:[{title}]}]}, each chart with its
 * top songs.
 */
public class RankModel {

    /**
     * Named in snake case to match the JSON key directly, since no annotation renames it.
     */
    private List<SongListVosBean> song_list_vos;

    public static class SongListVosBean {

        private InfosBean infos;
        private List<SongsBean> songs;

        public InfosBean getInfos() {
            return infos;
        }

        public List<SongsBean> getSongs() {
            return songs;
        }

        public static class InfosBean {
            private String name;
            private String coverUrl;

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }

        public static class SongsBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
