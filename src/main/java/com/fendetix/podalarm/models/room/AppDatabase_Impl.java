/*
 * Concrete Room database for the single Alarm table. It lazily creates one shared AlarmDaoImpl per
 * database object and sets up an invalidation tracker that watches only Alarm. It also builds the
 * open helper that Room opens through. That helper wraps an anonymous delegate which creates,
 * drops, opens and validates the Alarm schema, and the delegate runs the registered callbacks in mCallbacks
 * at the matching moments. The identity hash written into room_master_table at creation must equal
 * the first string passed to RoomOpenHelper, because Room compares the two on open.
 */
package com.fendetix.podalarm.models.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fendetix.podalarm.model.dao.AlarmDao;
import com.fendetix.podalarm.model.dao.AlarmDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked null check in alarmDao sees a DAO that another thread has
     * fully constructed.
     */
    private volatile AlarmDao alarmDaoInstance;

    @Override
    public AlarmDao alarmDao() {
        AlarmDao alarmDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock lets only one of two racing threads construct AlarmDaoImpl.
        if (this.alarmDaoInstance != null) {
            return this.alarmDaoInstance;
        }
        synchronized (this) {
            if (this.alarmDaoInstance == null) {
                this.alarmDaoInstance = new AlarmDaoImpl(this);
            }
            alarmDao = this.alarmDaoInstance;
        }
        return alarmDao;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `Alarm`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or views, and Alarm is the only table
        // whose changes are tracked.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "Alarm");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column types here must match the TableInfo built in onValidateSchema exactly. Only
                // packageName and recurringDays may be NULL, and id is filled by AUTOINCREMENT when
                // inserted as absent.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isEnabled` INTEGER NOT NULL, `packageName` TEXT, `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, `isRecurring` INTEGER NOT NULL, `recurringDays` TEXT, `targetVolume` INTEGER NOT NULL)");
                // Room's bookkeeping table, whose single row holds the schema identity hash
                // checked on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fdfe8e96ba048b4339812098c7ff98dd')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Alarm is the only table, so dropping it removes all app data before the
                // callbacks in mCallbacks are notified with the same db.
                db.execSQL("DROP TABLE IF EXISTS `Alarm`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Each entry of mCallbacks is given the new db in list
                // order; a null list simply skips notification.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored and the invalidation tracker is bound to it before any
                // callback runs, so callbacks that query already see a working database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers from db via DBUtil; this schema defines no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns mirror the CREATE TABLE in createAllTables. In each
                // TableInfo.Column, the boolean marks NOT NULL and the following int is the
                // primary-key position: 1 for id and 0 for every other column.
                HashMap hashMap = new HashMap(8);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, 1));
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, 1));
                hashMap.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, 1));
                hashMap.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, 1));
                hashMap.put("isRecurring", new TableInfo.Column("isRecurring", "INTEGER", true, 0, null, 1));
                hashMap.put("recurringDays", new TableInfo.Column("recurringDays", "TEXT", false, 0, null, 1));
                hashMap.put("targetVolume", new TableInfo.Column("targetVolume", "INTEGER", true, 0, null, 1));
                // No foreign keys and no indices are expected, so any extra ones present in the
                // file make validation fail.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("Alarm", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(db, "Alarm");
                // A matching schema yields a passing result; any difference in a column's type,
                // nullability or key position yields a failing result whose message prints both
                // the expected and the found table.
                if (expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "Alarm(com.fendetix.podalarm.models.Alarm).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }, "fdfe8e96ba048b4339812098c7ff98dd", "3b1b74328f82e210e07031a3db1774a3");
        // The RoomOpenHelper is installed as the callback, so the helper produced by
        // configuration.sqliteOpenHelperFactory runs the delegate's create, open and validate steps against the database
        // named by configuration.name.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }
}
