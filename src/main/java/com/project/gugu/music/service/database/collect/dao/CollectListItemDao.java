package com.project.gugu.music.service.database.collect.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Songs in the collect lists. Each change recounts the list's songs. Adding a song a list
 * already holds replaces the old row, so the song moves to the newest place.
 */
@Dao
public abstract class CollectListItemDao {

    /**
     * With the unique (collectId, videoId) index, REPLACE deletes the old row and inserts a new
     * one; with id 0 it gets a fresh, higher id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(CollectListItemEntity entity);

    @Delete
    abstract void delete(CollectListItemEntity entity);

    @Query("DELETE FROM collect_list_item WHERE collectId = :collectId AND videoId = :videoId")
    abstract void deleteVideo(long collectId, String videoId);

    /**
     * Recounts the songs of a list and takes the cover of its newest song.
     */
    @Query("UPDATE created_collect_list SET stream_count = (SELECT COUNT(*) FROM collect_list_item WHERE collectId = :collectId),"
            + " thumbnailURL = (SELECT thumbnailURL FROM collect_list_item WHERE collectId = :collectId ORDER BY id DESC LIMIT 1)"
            + " WHERE id = :collectId")
    abstract void updateSongCount(long collectId);

    @Query("SELECT * FROM collect_list_item WHERE collectId = :collectId ORDER BY id")
    public abstract List<CollectListItemEntity> getItems(long collectId);

    /**
     * The songs of a list, delivered again after every change to the songs' table.
     */
    @Query("SELECT * FROM collect_list_item WHERE collectId = :collectId ORDER BY id")
    public abstract Flowable<List<CollectListItemEntity>> watchItems(long collectId);

    /**
     * Newest first, since ids grow with each insert.
     */
    @Query("SELECT * FROM collect_list_item WHERE collectId = :collectId ORDER BY id DESC")
    public abstract Flowable<List<CollectListItemEntity>> watchItemsNewestFirst(long collectId);

    /**
     * Only 0 or 1, because of the unique index.
     */
    @Query("SELECT COUNT(*) FROM collect_list_item WHERE collectId = :collectId AND videoId = :videoId")
    public abstract int countVideo(long collectId, String videoId);

    @Query("DELETE FROM collect_list_item WHERE collectId = :collectId")
    public abstract void deleteAll(long collectId);

    /**
     * The insert and the recount commit together, so stream_count never lags the items.
     */
    @Transaction
    public void add(CollectListItemEntity entity) {
        insert(entity);
        updateSongCount(entity.getCollectId());
    }

    @Transaction
    public void remove(CollectListItemEntity entity) {
        // Rows are matched by their primary key id.
        delete(entity);
        updateSongCount(entity.getCollectId());
    }

    @Transaction
    public void removeVideo(long collectId, String videoId) {
        deleteVideo(collectId, videoId);
        updateSongCount(collectId);
    }
}
