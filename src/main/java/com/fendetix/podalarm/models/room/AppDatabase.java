/*
 * Room database base type that hands out the single AlarmDao, implemented by AppDatabase_Impl.
 */
package com.fendetix.podalarm.models.room;

import androidx.room.RoomDatabase;

import com.fendetix.podalarm.model.dao.AlarmDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AlarmDao alarmDao();
}
