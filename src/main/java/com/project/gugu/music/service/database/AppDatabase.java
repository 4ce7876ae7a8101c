package com.project.gugu.music.service.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.CollectListItemEntity;
import com.project.gugu.music.service.database.collect.model.CreatedCollectlistEntity;

/**
 * The local database of My Music: collect lists and their songs. Some lookups are made on the
 * main thread (the heart of a playlist, the favourites id), so main-thread queries are allowed.
 */
@Database(entities = {CreatedCollectlistEntity.class, CollectListItemEntity.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    // One database per process; getInstance is synchronized so it is built only once.
    private static AppDatabase sInstance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            // Built on the application context, so the database does not keep an activity alive.
            sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "collect.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return sInstance;
    }

    public abstract CreatedCollectListDao createdCollectListDao();

    public abstract CollectListItemDao collectListItemDao();
}
