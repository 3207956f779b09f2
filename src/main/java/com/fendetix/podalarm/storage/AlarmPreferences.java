/*
 * Static readers for alarm settings kept in key/value preferences through PrefsHelper, plus one
 * method that removes all of those keys.
 */
package com.fendetix.podalarm.storage;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.PrefsHelper;

public class AlarmPreferences {

  public static boolean isDayRecurring(Context context, int day) {
    // Keys are "dayRecurring_" followed by the day number; clearAll removes days 1 to 7.
    return PrefsHelper.getBoolean(context, "dayRecurring_" + day);
  }

  public static androidx.core.util.Pair<Integer, Integer> getAlarmTime(Context context) {
    String alarmTime = PrefsHelper.getString(context, "alarmTime");

    // A missing or empty stored time gives null instead of a pair.
    if (TextUtils.isEmpty(alarmTime)) {
      return null;
    }

    // Expects hour and minute separated by a colon; for example "07:30" gives the pair (7, 30).
    String[] split = alarmTime.split(":");

    return new androidx.core.util.Pair<>(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
  }

  public static boolean isRecurring(Context context) {
    return PrefsHelper.getBoolean(context, "isRecurring");
  }


  public static String getTargetPackage(Context context) {
    return PrefsHelper.getString(context, "targetPackage");
  }

  public static boolean isEnabled(Context context) {
    return PrefsHelper.getBoolean(context, "isEnabled");
  }

  public static void clearAll(Context context) {
    // Removes every key read by this class, including all seven day keys.
    PrefsHelper.removeKeys(context, new String[]{"targetPackage", "isRecurring", "dayRecurring_1", "dayRecurring_2", "dayRecurring_3",
        "dayRecurring_4", "dayRecurring_5", "dayRecurring_6", "dayRecurring_7", "alarmTime", "isEnabled"});
  }


}
