package com.project.gugu.music.service.entity;

/**
 * Older banner model; the home screen now takes its banners from HomeScreenModel.
 */
public class BannerEntity {

    /**
     * Has no fields, so nothing in a parsed item is kept.
     */
    public static class ItemBean {
    }
}
