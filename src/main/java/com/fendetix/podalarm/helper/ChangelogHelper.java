/*
 * Builds a changelog with one line item per entry of the changelog string array resource, and
 * hands it to the ChangelogLauncher screen.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;

import com.fendetix.podalarm.R;
import com.fendetix.simplechangelog.ui.ChangelogLauncher;
import com.fendetix.simplechangelog.ui.models.Changelog;
import com.fendetix.simplechangelog.ui.models.LineItem;

import java.util.ArrayList;
import java.util.List;

public class ChangelogHelper extends ChangelogLauncher
{
  private static Changelog buildChangelog(Context context)
  {
    String[] linesArr = context.getResources().getStringArray(R.array.changelog);
    List<LineItem> lineItems = new ArrayList<>();
    for (String line : linesArr)
      lineItems.add(new LineItem(line));
    // The number and name given here are fixed in code, not read from the build.
    return new Changelog(18, "1.0.2", lineItems);
  }

  public static void showChangelog(Context context)
  {
    ChangelogLauncher.show(context, buildChangelog(context));
  }
}
