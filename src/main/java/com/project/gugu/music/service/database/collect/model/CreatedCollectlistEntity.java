package com.project.gugu.music.service.database.collect.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

/**
 * One collect list of the user: an own list (playlist_type "0", also the favourites), a saved
 * YouTube list ("1"), a saved playlist ("2"), a saved server song list ("3") or the play history
 * ("4"). Titles are unique for each user (every account has its own "my_favorite_playlist"), so
 * a second list with a taken title fails with SQLite's
 * "UNIQUE constraint failed: created_collect_list.title, created_collect_list.user_id" message.
 */
@Entity(tableName = "created_collect_list", indices = {@Index(value = {"title", "user_id"}, unique = true)})
public class CreatedCollectlistEntity {
    // Assigned by Room on insert when it is 0.
    @PrimaryKey(autoGenerate = true)
    private long id;
    // Stored as epoch milliseconds through DateConverter.
    private Date date;
    private String title;
    private String thumbnailURL;
    private String description;
    private String channel_title;
    /**
     * Number of songs: counted from the items for own lists and the history, taken from the
     * playlist's total for saved playlists.
     */
    private long stream_count;
    // Left empty for lists made by getOrCreateId.
    private String playlist_id;
    // Kept as a string code from "0" to "4"; updateSongNum filters on it.
    private String playlist_type;
    // Part of the unique index with title. SQLite counts NULLs as distinct, so lists with a null
    // user_id never clash on title.
    private String user_id;
    private String user_name;
    private String user_head_url;

    // user_id, user_name and user_head_url stay null here; they are set afterwards through
    // setters.
    public CreatedCollectlistEntity(Date date, String title, String thumbnailURL, String description, String channel_title,
                                    long stream_count, String playlist_id, String playlist_type) {
        this.date = date;
        this.title = title;
        this.thumbnailURL = thumbnailURL;
        this.description = description;
        this.channel_title = channel_title;
        this.stream_count = stream_count;
        this.playlist_id = playlist_id;
        this.playlist_type = playlist_type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getChannel_title() {
        return channel_title;
    }

    public void setChannel_title(String channel_title) {
        this.channel_title = channel_title;
    }

    public long getStream_count() {
        return stream_count;
    }

    public void setStream_count(long stream_count) {
        this.stream_count = stream_count;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getPlaylist_type() {
        return playlist_type;
    }

    public void setPlaylist_type(String playlist_type) {
        this.playlist_type = playlist_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head_url() {
        return user_head_url;
    }

    public void setUser_head_url(String user_head_url) {
        this.user_head_url = user_head_url;
    }
}
