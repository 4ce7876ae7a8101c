package com.project.gugu.music.service.database.collect.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;

import java.util.Date;
import java.util.List;

/**
 * Collect lists. insert keeps the plain (abort) conflict strategy, so a taken title fails with
 * SQLite's UNIQUE constraint message, which the screens read.
 */
@Dao
public abstract class CreatedCollectListDao {

    /**
     * Ignores user_id, so any account's list with this title may be returned.
     */
    @Query("SELECT * FROM created_collect_list WHERE title = :title LIMIT 1")
    public abstract CreatedCollectlistEntity getItemByTitle(String title);

    @Query("SELECT * FROM created_collect_list WHERE title = :title AND user_id = :userId LIMIT 1")
    public abstract CreatedCollectlistEntity getItem(String title, String userId);

    @Query("SELECT * FROM created_collect_list ORDER BY id")
    public abstract List<CreatedCollectlistEntity> getAll();

    @Insert
    public abstract long insert(CreatedCollectlistEntity entity);

    @Update
    public abstract void update(CreatedCollectlistEntity entity);

    @Delete
    public abstract void delete(CreatedCollectlistEntity entity);

    /**
     * Song count of a saved playlist; a null type matches the title alone.
     */
    @Query("UPDATE created_collect_list SET stream_count = :songNum WHERE title = :title AND (:type IS NULL OR playlist_type = :type)")
    public abstract void updateSongNum(String title, String type, long songNum);

    /**
     * Id of the list with this title and owner; an empty list of the given type is made for them
     * when there is none.
     */
    @Transaction
    public long getOrCreateId(String title, String userId, String type) {
        CreatedCollectlistEntity entity = getItem(title, userId);
        if (entity != null) {
            return entity.getId();
        }
        // A new list is dated now, starts with 0 songs, and has empty strings for cover,
        // description, channel and playlist id.
        entity = new CreatedCollectlistEntity(new Date(), title, "", "", "", 0, "", type);
        entity.setUser_id(userId);
        // Returns the new row id.
        return insert(entity);
    }
}
