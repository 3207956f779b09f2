package com.fendetix.simplechangelog.ui;

import android.content.Context;

/**
 * Counts how often each changelog event happens, in the changelog preferences.
 */
public class ChangelogTracker {

  public static void track(Context context, int event) {
    String key = "CHANGELOG_EVENT_" + event;
    ChangelogPrefs.putPrefInt(context, key, ChangelogPrefs.getPrefInt(context, key) + 1);
  }
}
