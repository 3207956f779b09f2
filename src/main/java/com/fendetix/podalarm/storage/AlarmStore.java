package com.fendetix.podalarm.storage;

import c.b.k;
import c.b.y.b_2;

import com.fendetix.podalarm.App;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.models.room.AppDatabase;

import java.util.List;

/**
 * Each method opens its database work on demand, so nothing runs until the returned stream is
 * subscribed.
 */
public class AlarmStore {
  public static k<List<Alarm>> getAllAlarms() {
    return getDatabase()
        .alarmDao()
        .getAllAlarms()
        .a()
        .a(1L)
        .b(b_2.a());
  }

  private static AppDatabase getDatabase() {
    return App.getInstance().getDatabase();
  }

  public static k<List<Alarm>> getEnabledAlarms() {
    return getDatabase()
        .alarmDao()
        .getEnabledAlarms()
        .a()
        .a(1L)
        .b(b_2.a());
  }

  public static k<Alarm> updateAlarm(Alarm alarm) {
    return k.<Alarm>a(emitter -> {
      // Exactly one row must change; an id with no row, which includes an unsaved alarm, fails as
      // an error.
      if (getDatabase().alarmDao().updateAlarm(alarm) == 1) {
        emitter.a(alarm);
      }
      else {
        emitter.a(new RuntimeException("Error updating alarm in db.."));
      }
    })
        .a(1L)
        .b(b_2.a());
  }

  public static k<Alarm> getAlarm(long id) {
    return getDatabase()
        .alarmDao()
        .getAlarm(id)
        .a(1L)
        .a()
        .b(b_2.a());
  }

  public static k<Alarm> saveAlarm(Alarm alarm) {
    return k.<Alarm>a(emitter -> {
      long alarmId = getDatabase().alarmDao()
          .insertAlarm(alarm);
      // The insert uses INSERT OR REPLACE, so a saved alarm keeps its id and its row is
      // overwritten.
      if (alarmId > -1) {
        // The passed-in alarm is changed in place, so callers that hold it see the new id too.
        alarm.setId(alarmId);
        emitter.a(alarm);
      }
      else {
        emitter.a(new RuntimeException("Error saving alarm to db.."));
      }
    })
        .a(1L)
        .b(b_2.a());
  }

  public static int deleteAlarms(List<Alarm> alarms) {
    return getDatabase().alarmDao().deleteAlarms(alarms);
  }
}
