/*
 * Decides whether the installed version code is newer than the one last recorded in preferences,
 * and if so opens the changelog screen with the given changelog and an optional theme.
 */
package com.fendetix.simplechangelog.ui;

import android.content.Context;
import android.content.Intent;

import com.fendetix.simplechangelog.ui.models.Changelog;

public class ChangelogLauncher {

  /**
   * A stored 0 means nothing has been recorded yet, so the current code is saved and false is
   * returned, and a fresh install shows no changelog. With 5 stored and 7 installed it returns
   * true; any exception returns false.
   */
  public static boolean isNewVersion(Context context) {
    try {
      int dbVersion = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionCode;
      int versionShown = ChangelogPrefs.getVersionShown(context);
      if (versionShown > 0) {
        return versionShown < dbVersion;
      } else {
        ChangelogPrefs.setVersionShown(context,dbVersion);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void startActivity(Context context, Changelog changelog, int theme) {
    Intent intent = createIntent(context, changelog, theme);
    context.startActivity(intent);
  }

  public static void startIfNewVersion(Context context, Changelog changelog, int theme) {
    if (isNewVersion(context)) {
      startActivity(context, changelog, theme);
      ChangelogTracker.track(context, 2);
    }
  }

  /**
   * Theme 0 adds no THEME extra, so the activity keeps its default theme.
   */
  public static void show(Context context, Changelog changelog) {
    startIfNewVersion(context, changelog, 0);
  }

  private static Intent createIntent(Context context, Changelog changelog, int theme) {
    Intent intent = new Intent(context, ChangelogActivity.class);
    intent.putExtra("changelog", changelog);

    if (theme != 0) {
      intent.putExtra("THEME", theme);
    }

    return intent;
  }
}
