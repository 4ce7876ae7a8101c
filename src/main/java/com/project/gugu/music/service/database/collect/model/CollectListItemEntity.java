/*
 * Room row of table collect_list_item. Songs are ordered by the generated id, so a lower id means
 * the song was added earlier. The unique index on (collectId, videoId) makes a second insert of
 * the same video into the same list a conflict, which the insert's conflict strategy must handle.
 */
package com.project.gugu.music.service.database.collect.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * One song (YouTube video) in a collect list; collectId is the id of its CreatedCollectlistEntity.
 * A video is held once per list.
 */
@Entity(tableName = "collect_list_item", indices = {@Index(value = {"collectId", "videoId"}, unique = true)})
public class CollectListItemEntity {
    // Left at 0 by the constructor; Room treats 0 as unset and assigns the next id when the row is
    // inserted.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String title;
    private String channelTitle;
    // Together with collectId, this forms the unique key, so the same video may appear in
    // different lists.
    private String videoId;
    private String thumbnailURL;
    private String description;
    private String publishedAt;
    private long duration;
    // A plain column, not a declared foreign key, so the database does not delete a list's songs
    // when the list itself is deleted.
    private long collectId;

    // Every column except id is given here, so Room can build rows from query results through this
    // constructor.
    public CollectListItemEntity(String title, String channelTitle, String videoId, String thumbnailURL,
                                 String description, String publishedAt, long duration, long collectId) {
        this.title = title;
        this.channelTitle = channelTitle;
        this.videoId = videoId;
        this.thumbnailURL = thumbnailURL;
        this.description = description;
        this.publishedAt = publishedAt;
        this.duration = duration;
        this.collectId = collectId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCollectId() {
        return collectId;
    }

    public void setCollectId(long collectId) {
        this.collectId = collectId;
    }
}
