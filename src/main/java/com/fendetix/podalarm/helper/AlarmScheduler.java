/*
 * Schedules and cancels alarm broadcasts to AlarmReceiver through the system AlarmManager.
 * scheduleAlarm and cancelAlarm both build their PendingIntent with createAlarmIntent, so a cancel
 * matches the earlier schedule when the same alarmId is passed. On Lollipop and later each change
 * is also announced with an ALARM_CHANGED broadcast. Scheduling records the trigger time in
 * preferences under a key for each alarm.
 */
package com.fendetix.podalarm.helper;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.prefs.DeviceUtils;
import app.prefs.PrefsHelper;

import com.fendetix.podalarm.AlarmReceiver;
import com.fendetix.podalarm.MainActivity;
import com.fendetix.podalarm.model.Alarm;

public class AlarmScheduler
{
  private static final String TAG = AlarmScheduler.class.getSimpleName();

  @SuppressLint("NewApi")
  public static void scheduleAlarm(long alarmId, Alarm alarm, long alarmTriggerTime, Context context)
  {
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The request code is alarmId cast to int, and FLAG_UPDATE_CURRENT means rescheduling the same
    // id replaces the pending alarm instead of adding a second one.
    PendingIntent pi = createAlarmIntent(context, alarmId, alarm);
    // The alarm clock info carries this intent, so tapping the system's next-alarm indicator opens
    // MainActivity.
    PendingIntent showIntent = PendingIntent.getActivity(context, (int) alarmId, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

    // On Lollipop and later the alarm is set as an alarm clock, which the system shows to the user
    // as the next alarm; older releases get a plain wakeup alarm at the same wall-clock time.
    if (DeviceUtils.isLollipopOrLater())
    {
      AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(alarmTriggerTime, showIntent);
      am.setAlarmClock(clockInfo, pi);
    }
    else
      am.set(AlarmManager.RTC_WAKEUP, alarmTriggerTime, pi);

    Log.d(TAG, "Alarm set for " + alarmTriggerTime + "..");
    // The key is reminder_ followed by the id, so alarm 5 is stored under reminder_5.
    PrefsHelper.saveLong(context, getReminderTag(alarmId), alarmTriggerTime);

    if (DeviceUtils.isLollipopOrLater())
      sendAlarmChangedBroadcast(context, true);
  }

  private static PendingIntent createAlarmIntent(Context context, long alarmId, Alarm alarm)
  {
    Intent i = new Intent(context, AlarmReceiver.class);
    i.putExtra("id", alarm.getId());
    // Intent matching ignores extras, so this PendingIntent matches the one made in scheduleAlarm
    // whenever the request code matches.
    return PendingIntent.getBroadcast(context, (int) alarmId, i, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static String getReminderTag(long id)
  {
    return "reminder_" + id;
  }

  public static void cancelAlarm(Context context, long alarmId, Alarm alarm)
  {
    PendingIntent pi = createAlarmIntent(context, alarmId, alarm);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pi);

    Log.d(TAG, "Alarm cancelled with id " + alarmId + "..");

    if (DeviceUtils.isLollipopOrLater())
      sendAlarmChangedBroadcast(context, false);
  }

  @SuppressLint("NewApi")
  public static void sendAlarmChangedBroadcast(Context context, boolean set)
  {
    Intent intent = new Intent("android.intent.action.ALARM_CHANGED");
    intent.putExtra("alarmSet", set);
    context.sendBroadcast(intent);
  }
}
