/*
 * Stores and reads integers in a private preferences file named after the package plus
 * "_changelog_Prefs". Here it remembers the last version code whose changelog was handled.
 */
package com.fendetix.simplechangelog.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class ChangelogPrefs {

  public static void setVersionShown(Context context, int versionCode) {
    putPrefInt(context, "CHANGELOG_VERSION_SHOWN", versionCode);
  }

  public static int getVersionShown(Context context) {
    return getPrefInt(context, "CHANGELOG_VERSION_SHOWN");
  }

  public static void putPrefInt(Context context, String pref_name, int value) {
    SharedPreferences pfs = context.getSharedPreferences(context.getPackageName() + "_changelog_Prefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pfs.edit();
    editor.putInt(pref_name, value);
    // apply writes to disk in the background, while the in-memory value is visible at once.
    editor.apply();
  }

  public static int getPrefInt(Context context, String pref_name) {
    SharedPreferences pfs = context.getSharedPreferences(context.getPackageName() + "_changelog_Prefs", Context.MODE_PRIVATE);
    // A missing key reads as 0, which callers treat as never shown.
    return pfs.getInt(pref_name,0);
  }
}
