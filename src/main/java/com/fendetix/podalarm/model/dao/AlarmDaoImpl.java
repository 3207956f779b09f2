/*
 * Implements AlarmDao on a Room database with one prepared adapter per write kind and one cursor
 * mapping per read query. Writes bind the Alarm's fields in a fixed column order, storing booleans
 * as 1 or 0 and the day set as CSV text through IntSetConverter. Each write runs inside its own
 * transaction. Reads are wrapped with RxRoom so they run again whenever the "alarm" table changes.
 * Rows are mapped back into Alarm objects through its setters.
 */
package com.fendetix.podalarm.model.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.models.room.IntSetConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class AlarmDaoImpl implements AlarmDao {
  /**
   * Shared database handle; every adapter and query in this class runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert statement and binds one Alarm's fields to its placeholders.
   */
  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  /**
   * The update statement also rewrites the id column, so its bind sets the id twice: once as a
   * value and once in the WHERE clause.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;

  public AlarmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unsaved id of 0 into NULL so the database assigns a fresh key,
        // while OR REPLACE overwrites any existing row that has the same non-zero id.
        return "INSERT OR REPLACE INTO `Alarm` (`id`,`isEnabled`,`packageName`,`hour`,`min`,`isRecurring`,`recurringDays`,`targetVolume`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // Placeholder positions follow the column list in the query: 1 id, 2 isEnabled, 3
        // packageName, 4 hour, 5 min, 6 isRecurring, 7 recurringDays, 8 targetVolume.
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0, which the read queries turn back with a != 0 test and the
        // enabled filter matches with isEnabled = 1.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        stmt.bindLong(4, value.getHour());
        stmt.bindLong(5, value.getMinute());
        final int _tmp_1;
        _tmp_1 = value.isRecurring() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final String _tmp_2;
        // The day set is stored as CSV text; a null result from the converter is written as SQL
        // NULL rather than an empty string.
        _tmp_2 = IntSetConverter.toCsv(value.getRecurringDays());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.getTargetVolume());
      }
    };
    this.__deletionAdapterOfAlarm = new androidx.room.EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Rows are deleted by id only; other fields of the passed Alarm are ignored.
        return "DELETE FROM `Alarm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAlarm = new androidx.room.EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement; the row is matched by id.
        return "UPDATE OR ABORT `Alarm` SET `id` = ?,`isEnabled` = ?,`packageName` = ?,`hour` = ?,`min` = ?,`isRecurring` = ?,`recurringDays` = ?,`targetVolume` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getPackageName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPackageName());
        }
        stmt.bindLong(4, value.getHour());
        stmt.bindLong(5, value.getMinute());
        final int _tmp_1;
        _tmp_1 = value.isRecurring() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final String _tmp_2;
        _tmp_2 = IntSetConverter.toCsv(value.getRecurringDays());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.getTargetVolume());
        // Ninth placeholder is the WHERE id, so an Alarm whose id has no row updates nothing and
        // the method returns 0.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public long insertAlarm(Alarm alarm) {
    // Room rejects a blocking call made while a suspending transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row.
      long _result = __insertionAdapterOfAlarm.insertAndReturnId(alarm);
      // Marking success before endTransaction is what commits the write; if the insert throws,
      // this line is skipped and the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAlarms(List<Alarm> alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per alarm and sums the affected rows; an empty list
      // gives 0.
      _total += __deletionAdapterOfAlarm.handleMultiple(alarm);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Alarm>> getEnabledAlarms() {
    // Filters on isEnabled = 1, matching the 1/0 encoding used when writing.
    final String _sql = "SELECT * FROM alarm where isEnabled = 1";
    // The statement is acquired once for the life of the Flowable and released only when the
    // callable object is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs the callable and emits a new list each time the "alarm" table is invalidated;
    // false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the mapping does not depend on
          // the table's column order.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          // The stored column is named "min" while the Alarm field is minute.
          final int _cursorIndexOfMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetVolume");
          // Presizes the list to the row count; zero rows give an empty list.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            _item = new Alarm();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            _item.setEnabled(_tmpIsEnabled);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfHour);
            _item.setHour(_tmpHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
            _item.setMinute(_tmpMinute);
            final boolean _tmpRecurring;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecurring);
            _tmpRecurring = _tmp_1 != 0;
            _item.setRecurring(_tmpRecurring);
            final Set<Integer> _tmpRecurringDays;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecurringDays);
            // The CSV text is turned back into a day set by the same converter that wrote it.
            _tmpRecurringDays = IntSetConverter.fromCsv(_tmp_2);
            _item.setRecurringDays(_tmpRecurringDays);
            final int _tmpTargetVolume;
            _tmpTargetVolume = _cursor.getInt(_cursorIndexOfTargetVolume);
            _item.setTargetVolume(_tmpTargetVolume);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally releases it even if a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public int updateAlarm(Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Alarm> getAlarm(long id) {
    // LIMIT 1 reads at most one row, since ids are unique.
    final String _sql = "SELECT * FROM alarm where id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every re-run of the Flowable queries the same alarm.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createFlowable(__db, false, new String[]{"alarm"}, new Callable<Alarm>() {
      @Override
      public Alarm call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          final int _cursorIndexOfMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetVolume");
          final Alarm _result;
          // If no row has this id, the callable returns null instead of an Alarm.
          if(_cursor.moveToFirst()) {
            _result = new Alarm();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            _result.setEnabled(_tmpIsEnabled);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _result.setPackageName(_tmpPackageName);
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfHour);
            _result.setHour(_tmpHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
            _result.setMinute(_tmpMinute);
            final boolean _tmpRecurring;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecurring);
            _tmpRecurring = _tmp_1 != 0;
            _result.setRecurring(_tmpRecurring);
            final Set<Integer> _tmpRecurringDays;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecurringDays);
            _tmpRecurringDays = IntSetConverter.fromCsv(_tmp_2);
            _result.setRecurringDays(_tmpRecurringDays);
            final int _tmpTargetVolume;
            _tmpTargetVolume = _cursor.getInt(_cursorIndexOfTargetVolume);
            _result.setTargetVolume(_tmpTargetVolume);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Alarm>> getAllAlarms() {
    // Same mapping as the enabled query but with no filter, so every stored alarm is returned in
    // the order SQLite yields.
    final String _sql = "SELECT * FROM alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full list again after any change to the table.
    return RxRoom.createFlowable(__db, false, new String[]{"alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
          final int _cursorIndexOfMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetVolume");
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            _item = new Alarm();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            _item.setEnabled(_tmpIsEnabled);
            final String _tmpPackageName;
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            _item.setPackageName(_tmpPackageName);
            final int _tmpHour;
            _tmpHour = _cursor.getInt(_cursorIndexOfHour);
            _item.setHour(_tmpHour);
            final int _tmpMinute;
            _tmpMinute = _cursor.getInt(_cursorIndexOfMinute);
            _item.setMinute(_tmpMinute);
            final boolean _tmpRecurring;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRecurring);
            _tmpRecurring = _tmp_1 != 0;
            _item.setRecurring(_tmpRecurring);
            final Set<Integer> _tmpRecurringDays;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfRecurringDays);
            _tmpRecurringDays = IntSetConverter.fromCsv(_tmp_2);
            _item.setRecurringDays(_tmpRecurringDays);
            final int _tmpTargetVolume;
            _tmpTargetVolume = _cursor.getInt(_cursorIndexOfTargetVolume);
            _item.setTargetVolume(_tmpTargetVolume);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
