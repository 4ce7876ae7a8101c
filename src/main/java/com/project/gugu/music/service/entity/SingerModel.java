/*
 * Wraps an artist list in the same data envelope as the other models. It has setters throughout,
 * so the list can be assembled record by record rather than parsed in one step. Each artist keeps
 * just an image URL and a name.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Older artist list, built from Firebase records {imageurl, name}.
 */
public class SingerModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ArtistsBean> artists;

        public void setArtists(List<ArtistsBean> artists) {
            this.artists = artists;
        }

        public static class ArtistsBean {
            /**
             * The lower-case name matches the record's key, through getImageurl and setImageurl,
             * so the value is filled by name.
             */
            private String imageurl;
            private String name;

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
