/*
 * A mutable queue entry filled through setters. The artist name, default and high-quality URLs can
 * only be set here, because this class has no getters for them.
 */
package com.project.gugu.music.service.entity;

/**
 * One entry of the player queue: the video, its cover and whether it is the one playing.
 */
public class CurrentPlayListModel {

    private String title;
    private String channelTitle;
    private String videoId;
    private String url;
    private String artistName;
    /**
     * Write-only within this class; nothing shown here reads it back.
     */
    private String defaultXURL;
    private String highUrl;
    /**
     * -1 means no queue position has been set; a setter call replaces it.
     */
    private int currentIndex = -1;
    /**
     * False by default, so a new entry counts as not playing until setPlaying(true).
     */
    private boolean isPlaying;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDefaultXURL(String defaultXURL) {
        this.defaultXURL = defaultXURL;
    }

    public void setHighUrl(String highUrl) {
        this.highUrl = highUrl;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
