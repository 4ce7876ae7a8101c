/*
 * Holds the client settings read from Firebase. Its getters and setters are named after the
 * snake-case keys, so each key maps to its field by name. Only plain values are kept: a long
 * interval, three switches and two ad unit ids.
 */
package com.project.gugu.music.service.firebase.entity;

/**
 * Remote client configuration read from Firebase (public/clients/com_liuliuda_musicfm): the ad
 * interval and switches, background play and the version check.
 */
public class ConfigEntity {

    /**
     * Keys missing from the record keep the Java defaults: 0 here, false for the switches and null
     * for the ids.
     */
    private long ad_impression_interval;
    private boolean bb_enable;
    private boolean show_version_check;
    private boolean ad_enable;
    private String ad_banner_id;
    private String ad_activity_id;

    public long getAd_impression_interval() {
        return ad_impression_interval;
    }

    public void setAd_impression_interval(long ad_impression_interval) {
        this.ad_impression_interval = ad_impression_interval;
    }

    public boolean isBb_enable() {
        return bb_enable;
    }

    public void setBb_enable(boolean bb_enable) {
        this.bb_enable = bb_enable;
    }

    public boolean isShow_version_check() {
        return show_version_check;
    }

    public void setShow_version_check(boolean show_version_check) {
        this.show_version_check = show_version_check;
    }

    public boolean isAd_enable() {
        return ad_enable;
    }

    public void setAd_enable(boolean ad_enable) {
        this.ad_enable = ad_enable;
    }

    public String getAd_banner_id() {
        return ad_banner_id;
    }

    public void setAd_banner_id(String ad_banner_id) {
        this.ad_banner_id = ad_banner_id;
    }

    public String getAd_activity_id() {
        return ad_activity_id;
    }

    public void setAd_activity_id(String ad_activity_id) {
        this.ad_activity_id = ad_activity_id;
    }
}
