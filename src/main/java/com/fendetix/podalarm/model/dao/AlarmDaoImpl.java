package com.fendetix.podalarm.model.dao;

import a.m.a.f;

import android.database.Cursor;

import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.n;

import c.b.d_2;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.models.room.IntSetConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Each write opens its own transaction and commits only if the statement succeeds; the finally
 * always ends it, so a thrown error rolls back.
 */
public final class AlarmDaoImpl implements AlarmDao {
  private final j __db;

  private final c_2<Alarm> __insertionAdapterOfAlarm;

  private final androidx.room.b_2<Alarm> __deletionAdapterOfAlarm;

  private final androidx.room.b_2<Alarm> __updateAdapterOfAlarm;

  public AlarmDaoImpl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new c_2<Alarm>(__db) {
      @Override
      public String c() {
        // nullif turns id 0 into NULL so unsaved alarms get a generated id; OR REPLACE overwrites
        // a row that has the same id.
        return "INSERT OR REPLACE INTO `Alarm` (`id`,`isEnabled`,`packageName`,`hour`,`min`,`isRecurring`,`recurringDays`,`targetVolume`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f stmt, Alarm value) {
        // Placeholder order must follow the column list in the SQL above, from 1 to 8.
        stmt.a(1, value.getId());
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.a(2, _tmp);
        if (value.getPackageName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getPackageName());
        }
        stmt.a(4, value.getHour());
        stmt.a(5, value.getMinute());
        final int _tmp_1;
        _tmp_1 = value.isRecurring() ? 1 : 0;
        stmt.a(6, _tmp_1);
        final String _tmp_2;
        // The day set is kept as one CSV column; a null CSV is stored as SQL NULL.
        _tmp_2 = IntSetConverter.toCsv(value.getRecurringDays());
        if (_tmp_2 == null) {
          stmt.a(7);
        } else {
          stmt.a(7, _tmp_2);
        }
        stmt.a(8, value.getTargetVolume());
      }
    };
    this.__deletionAdapterOfAlarm = new androidx.room.b_2<Alarm>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `Alarm` WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, Alarm value) {
        stmt.a(1, value.getId());
      }
    };
    this.__updateAdapterOfAlarm = new androidx.room.b_2<Alarm>(__db) {
      @Override
      public String c() {
        // Binds 1 to 8 set the columns and bind 9 picks the row, so both hold the same id and the
        // key never really changes.
        return "UPDATE OR ABORT `Alarm` SET `id` = ?,`isEnabled` = ?,`packageName` = ?,`hour` = ?,`min` = ?,`isRecurring` = ?,`recurringDays` = ?,`targetVolume` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, Alarm value) {
        stmt.a(1, value.getId());
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.a(2, _tmp);
        if (value.getPackageName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getPackageName());
        }
        stmt.a(4, value.getHour());
        stmt.a(5, value.getMinute());
        final int _tmp_1;
        _tmp_1 = value.isRecurring() ? 1 : 0;
        stmt.a(6, _tmp_1);
        final String _tmp_2;
        _tmp_2 = IntSetConverter.toCsv(value.getRecurringDays());
        if (_tmp_2 == null) {
          stmt.a(7);
        } else {
          stmt.a(7, _tmp_2);
        }
        stmt.a(8, value.getTargetVolume());
        // The WHERE id; if no row has this id, zero rows change.
        stmt.a(9, value.getId());
      }
    };
  }

  @Override
  public long insertAlarm(Alarm alarm) {
    __db.b();
    __db.c();
    try {
      long _result = __insertionAdapterOfAlarm.a(alarm);
      __db.m();
      return _result;
    } finally {
      __db.e();
    }
  }

  @Override
  public int deleteAlarms(List<Alarm> alarm) {
    __db.b();
    __db.c();
    try {
      int _total = 0;
      // Deletes row by row by id; alarms not in the table add nothing to the total.
      _total += __deletionAdapterOfAlarm.a(alarm);
      __db.m();
      return _total;
    } finally {
      __db.e();
    }
  }

  @Override
  public d_2<List<Alarm>> getEnabledAlarms() {
    final String _sql = "SELECT * FROM alarm where isEnabled = 1";
    final m _statement = m.b(_sql, 0);
    // The table name is given so the returned stream emits again when the alarm table changes.
    return n.a(__db, false, new String[]{"alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() {
        // Column indexes are looked up by name, so the field mapping does not depend on the column
        // order in the table.
        final Cursor _cursor = androidx.room.t.c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.a(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.t.b_2.a(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.t.b_2.a(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.t.b_2.a(_cursor, "hour");
          // The minute field is stored in a column named min.
          final int _cursorIndexOfMinute = androidx.room.t.b_2.a(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.t.b_2.a(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.t.b_2.a(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.t.b_2.a(_cursor, "targetVolume");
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
            // Any non-zero stored value reads as true.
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
            // The CSV column is turned back into a set; the handling of a NULL column is left to
            // fromCsv.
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
        // The query statement is released only when this callable is garbage collected.
        _statement.b();
      }
    });
  }

  @Override
  public int updateAlarm(Alarm alarm) {
    __db.b();
    __db.c();
    try {
      int _total = 0;
      _total += __updateAdapterOfAlarm.a(alarm);
      __db.m();
      return _total;
    } finally {
      __db.e();
    }
  }

  @Override
  public d_2<Alarm> getAlarm(long id) {
    // LIMIT 1 together with moveToFirst yields at most one alarm.
    final String _sql = "SELECT * FROM alarm where id = ? LIMIT 1";
    final m _statement = m.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    return n.a(__db, false, new String[]{"alarm"}, new Callable<Alarm>() {
      @Override
      public Alarm call() {
        final Cursor _cursor = androidx.room.t.c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.a(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.t.b_2.a(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.t.b_2.a(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.t.b_2.a(_cursor, "hour");
          final int _cursorIndexOfMinute = androidx.room.t.b_2.a(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.t.b_2.a(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.t.b_2.a(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.t.b_2.a(_cursor, "targetVolume");
          final Alarm _result;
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
            // No matching row gives null, and the stream has to deal with that case itself.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }

  @Override
  public d_2<List<Alarm>> getAllAlarms() {
    // Returns every alarm, enabled or not; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM alarm";
    final m _statement = m.b(_sql, 0);
    return n.a(__db, false, new String[]{"alarm"}, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() {
        final Cursor _cursor = androidx.room.t.c_2.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.a(_cursor, "id");
          final int _cursorIndexOfIsEnabled = androidx.room.t.b_2.a(_cursor, "isEnabled");
          final int _cursorIndexOfPackageName = androidx.room.t.b_2.a(_cursor, "packageName");
          final int _cursorIndexOfHour = androidx.room.t.b_2.a(_cursor, "hour");
          final int _cursorIndexOfMinute = androidx.room.t.b_2.a(_cursor, "min");
          final int _cursorIndexOfRecurring = androidx.room.t.b_2.a(_cursor, "isRecurring");
          final int _cursorIndexOfRecurringDays = androidx.room.t.b_2.a(_cursor, "recurringDays");
          final int _cursorIndexOfTargetVolume = androidx.room.t.b_2.a(_cursor, "targetVolume");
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
        _statement.b();
      }
    });
  }
}
