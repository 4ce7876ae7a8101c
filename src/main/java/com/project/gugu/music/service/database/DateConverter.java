/*
 * Converts between Date and epoch milliseconds in both directions so Room can store dates as
 * integer columns; null maps to null both ways.
 */
package com.project.gugu.music.service.database;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long toTime(Date date) {
        return date == null ? null : date.getTime();
    }
}
