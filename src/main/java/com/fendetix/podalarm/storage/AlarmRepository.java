package com.fendetix.podalarm.storage;

import android.content.Context;

import app.prefs.PrefsHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.fendetix.podalarm.AlarmScheduler;
import com.fendetix.podalarm.model.Alarm;

import java.util.List;

/**
 * Static facade over the preference flags and the alarm table; alarm calls pass straight through
 * to AlarmStore except deleteAlarms.
 */
public class AlarmRepository {

  public static void setDarkTheme(Context context, boolean darkTheme) {
    PrefsHelper.saveBoolean(context, "darkTheme", darkTheme);
  }

  public static void setGdprAccepted(Context context, boolean gdprAccepted) {
    PrefsHelper.saveBoolean(context, "gdpr", gdprAccepted);
  }

  public static boolean isDarkTheme(Context context) {
    return PrefsHelper.getBoolean(context, "darkTheme");
  }

  public static boolean isWarningHidden(Context context) {
    return PrefsHelper.getBoolean(context, "dontShowWarning");
  }

  public static boolean isGdprAccepted(Context context) {
    return PrefsHelper.getBoolean(context, "gdpr");
  }

  public static void hideWarning(Context context) {
    PrefsHelper.saveBoolean(context, "dontShowWarning", true);
  }

  public static boolean hasGdprSetting(Context context) {
    return PrefsHelper.getPrefs(context).contains("gdpr");
  }

  /**
   * An alarm count that was never saved reads as whatever getLong returns by default for a
   * missing key.
   */
  public static long getAlarmCount(Context context) {
    return PrefsHelper.getLong(context, "alarmCount");
  }

  /**
   * Read then write with no locking, so two concurrent calls can both store the same value.
   */
  public static void incrementAlarmCount(Context context) {
    long alarmCount = getAlarmCount(context) + 1;

    PrefsHelper.saveLong(context, "alarmCount", alarmCount);
  }

  /**
   * Observable for fetching alarm from db.
   *
   * @param id the id from db
   * @return an Observable<Alarm>
   */
  public static Observable<Alarm> getAlarm(long id) {
    return AlarmStore.getAlarm(id);
  }

  /**
   * Observable for saving an alarm to the db
   *
   * @param alarm the alarm to save
   * @return a single alarm with it's updated id
   */
  public static Observable<Alarm> saveAlarm(Alarm alarm) {
    return AlarmStore.saveAlarm(alarm);
  }

  public static Observable<Alarm> updateAlarm(Alarm alarm) {
    return AlarmStore.updateAlarm(alarm);
  }

  public static Observable<List<Alarm>> getAllAlarms() {
    return AlarmStore.getAllAlarms();
  }

  public static Observable<List<Alarm>> getEnabledAlarms() {
    return AlarmStore.getEnabledAlarms();
  }

  /**
   * Scheduled alarms are cancelled before the rows are deleted, so a failed delete still leaves
   * them unscheduled.
   */
  public static Observable<Boolean> deleteAlarms(final Context context, final List<Alarm> alarms) {
    return Observable.<Boolean>create(emitter -> {
      for (Alarm alarm : alarms) {
        AlarmScheduler.cancelAlarm(context, alarm);
      }
      // Only a count of zero fails; deleting fewer rows than were passed in still emits true.
      if (AlarmStore.deleteAlarms(alarms) > 0) {
        emitter.onNext(true);
      }
      else {
        emitter.onError(new RuntimeException("Error deleting alarms from db.."));
      }
    })
        .take(1L)
        .subscribeOn(Schedulers.io());
  }


}
