/*
 * Parsed list of server song lists, filled from JSON by field name and read-only after parsing.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Server song lists (hot lists, FM channels): {song_lists:[{id, name, coverUrl}]}.
 */
public class CommomPlaylistModel {

    /**
     * Named after the JSON key song_lists; renaming it breaks parsing.
     */
    private List<SongListsBean> song_lists;

    public List<SongListsBean> getSong_lists() {
        return song_lists;
    }

    public static class SongListsBean {
        private String id;
        private String name;
        private String coverUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
