package com.fendetix.simplechangelog.ui.changelog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.common.changelog.R;
import app.ui.mvp.BasePresenter;
import com.fendetix.simplechangelog.ui.ChangelogPrefs;
import com.fendetix.simplechangelog.ui.adapter.ContentItem;
import com.fendetix.simplechangelog.ui.adapter.TitleItem;
import com.fendetix.simplechangelog.ui.models.Changelog;
import com.fendetix.simplechangelog.ui.models.LineItem;

import java.util.ArrayList;
import java.util.List;

class ChangelogPresenter extends BasePresenter<ChangelogView> {

  /**
   * Builds a title row plus one row per matching line item from the "changelog" argument, then
   * records the installed version as shown. Returns after an error without recording it.
   */
  public void loadChangelog(Context context, Bundle args) {
    List<Object> items = new ArrayList<>();
    int dbVersion = 0;

    try {
      dbVersion = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e){
      e.printStackTrace();
      getView().showError(R.string.cl_error_generic);
      return;
    }

    // A missing or empty bundle, or one without "changelog", shows an error instead of the list.
    if (args == null || args.isEmpty() || !args.containsKey("changelog")) {
      getView().showError(R.string.cl_error_no_changelog);
      return;
    }

    Changelog changelog = args.getParcelable("changelog");

    items.add(new TitleItem(changelog.getTitle()));
    for (LineItem lineItem : changelog.getLineItems()) {
      // A minSdk and maxSdk of 0 mean the line is shown on every device.
      if (lineItem.getMinSdk() == 0 && lineItem.getMaxSdk() == 0){
        items.add(new ContentItem(lineItem.getText()));
      } else {
        // With a bound set, a line is kept when both bounds match; a maxSdk of 0 sets no upper
        // bound. For example, minSdk 30 and maxSdk 0 on SDK 28 fails the first check and is dropped.
        if (Build.VERSION.SDK_INT >= lineItem.getMinSdk()
        && (lineItem.getMaxSdk() == 0 || Build.VERSION.SDK_INT <= lineItem.getMaxSdk())) {
          items.add(new ContentItem(lineItem.getText()));
        }
      }
    }

    ChangelogPrefs.setVersionShown(context,dbVersion);

    getView().showItems(items);
    getView().hideEmpty();
  }
}
