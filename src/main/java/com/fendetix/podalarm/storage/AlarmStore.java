/*
 * Wraps AlarmDao calls from the application's database in RxJava Observables that run on the io
 * scheduler. Read methods take only the first Flowable emission, so callers receive one snapshot
 * and then completion instead of live updates. Write methods call the DAO inside Observable.create
 * and emit the alarm on success or an error otherwise.
 */
package com.fendetix.podalarm.storage;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.fendetix.podalarm.App;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.models.room.AppDatabase;

import java.util.List;

public class AlarmStore {
  public static Observable<List<Alarm>> getAllAlarms() {
    return getDatabase()
        .alarmDao()
        .getAllAlarms()
        .toObservable()
        .take(1L)
        .subscribeOn(Schedulers.io());
  }

  private static AppDatabase getDatabase() {
    return App.getInstance().getDatabase();
  }

  public static Observable<List<Alarm>> getEnabledAlarms() {
    return getDatabase()
        .alarmDao()
        .getEnabledAlarms()
        .toObservable()
        .take(1L)
        .subscribeOn(Schedulers.io());
  }

  public static Observable<Alarm> updateAlarm(Alarm alarm) {
    return Observable.<Alarm>create(emitter -> {
      // Success requires exactly one affected row; 0 (no row with this id) becomes an error.
      if (getDatabase().alarmDao().updateAlarm(alarm) == 1) {
        emitter.onNext(alarm);
      }
      else {
        emitter.onError(new RuntimeException("Error updating alarm in db.."));
      }
    })
        .take(1L)
        .subscribeOn(Schedulers.io());
  }

  public static Observable<Alarm> getAlarm(long id) {
    return getDatabase()
        .alarmDao()
        .getAlarm(id)
        .take(1L)
        .toObservable()
        .subscribeOn(Schedulers.io());
  }

  public static Observable<Alarm> saveAlarm(Alarm alarm) {
    return Observable.<Alarm>create(emitter -> {
      long alarmId = getDatabase().alarmDao()
          .insertAlarm(alarm);
      // A negative id from the insert is treated as failure; otherwise the new key is written back
      // into the same Alarm object before it is emitted.
      if (alarmId > -1) {
        alarm.setId(alarmId);
        emitter.onNext(alarm);
      }
      else {
        emitter.onError(new RuntimeException("Error saving alarm to db.."));
      }
    })
        .take(1L)
        .subscribeOn(Schedulers.io());
  }

  /**
   * Runs synchronously on the caller's thread and returns the number of deleted rows.
   */
  public static int deleteAlarms(List<Alarm> alarms) {
    return getDatabase().alarmDao().deleteAlarms(alarms);
  }
}
