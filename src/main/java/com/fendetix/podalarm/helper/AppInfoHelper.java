/*
 * Finds apps that can receive media button events, and turns package names into icons and labels
 * for display. loadInstalledApps gives one (package, label) pair for each matching receiver, so a
 * package with several receivers appears more than once, and removeDuplicates can be applied to
 * the result. The icon and label lookups catch any failure and fall back to no image or the text
 * Unknown.
 */
package com.fendetix.podalarm.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.Observable;

import com.fendetix.podalarm.model.StringPair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppInfoHelper
{
  private static final String TAG = AppInfoHelper.class.getSimpleName();

  public static Observable<List<StringPair>> loadInstalledApps(Context context) {
    // The package query runs on subscription, and the whole list goes out in a single onNext; if
    // nothing matches, an empty list is emitted.
    return Observable.create(e -> {

      Log.d(TAG, "Retrieving installed apps..");

      Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
      PackageManager pm = context.getPackageManager();
      // These are the receivers of the same broadcast action that VolumeHelper.playMedia sends its
      // play key events with.
      List<ResolveInfo> infos = pm.queryBroadcastReceivers(intent, 0);
      List<StringPair> packages = new ArrayList<>();
      if (infos != null && infos.size() > 0)
        for (ResolveInfo info : infos)
          packages.add(new StringPair(info.activityInfo.packageName, info.loadLabel(context.getPackageManager()).toString()));
      e.onNext(packages);
    });
  }

  public static void removeDuplicates(List<StringPair> packages)
  {
    // Equality comes from StringPair's equals and hashCode; the LinkedHashSet keeps the first
    // occurrence of each pair in its original order, and the list is refilled in place so callers
    // holding it see the result.
    Set hs = new LinkedHashSet<>();
    hs.addAll(packages);
    packages.clear();
    packages.addAll(hs);
  }

  public static void loadAppIconInto(View view, String packageName)
  {
    if (view instanceof ImageView) {

      ImageView target = (ImageView) view;
      // The view's current height sets the bitmap size, so the icon is drawn at the size it is
      // shown.
      Bitmap bmp = getAppIcon(view.getContext(), packageName, view.getHeight());
      if (bmp != null)
        target.setImageBitmap(bmp);
      else
        target.setImageDrawable(null);
    }
  }

  public static Bitmap getAppIcon(Context context, String packageName, int size)
  {
    try {

      // A package that is not installed makes this throw NameNotFoundException, which the catch
      // turns into a null return.
      Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
      // a view not laid out yet has no height: the icon's own size is used then
      int side = size > 0 ? size : icon.getIntrinsicHeight();
      final Bitmap bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bmp);
      // Stretches the drawable to fill the whole square bitmap.
      icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      icon.draw(canvas);
      return bmp;
    }
    catch (Exception e) {

      e.printStackTrace();
      Log.e(TAG, "No icon found..");
    }
    return null;
  }

  public static String getAppLabel(Context context, String packageName)
  {
    try {
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
      if (ai != null)
        return ai.loadLabel(context.getPackageManager()).toString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Returned both when the package is missing and when the lookup throws.
    return "Unknown";
  }
}
