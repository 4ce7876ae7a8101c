/*
 * Parsed genre list, filled from JSON by field name and read-only after parsing.
 */
package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * Genres offered for a country: {data:{categories:[{catId, catName}]}}.
 */
public class CategoryModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }

        public static class Category {
            /**
             * Kept as a string, as the server sends it; this value identifies the genre in later
             * requests.
             */
            private String catId;
            private String catName;

            public String getCatId() {
                return catId;
            }

            public String getCatName() {
                return catName;
            }
        }
    }
}
