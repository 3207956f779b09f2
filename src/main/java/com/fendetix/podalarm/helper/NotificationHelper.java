/*
 * Posts and removes the app's two notifications: a stop notification whose tap broadcasts to
 * StopReceiver, and a rating prompt whose rate and later actions broadcast through RatingReceiver
 * intents. Both get their channel from ensureChannel, which creates a low-importance channel
 * without lights or vibration on Oreo and later and returns null on older releases. Each
 * notification uses a fixed id, so posting again replaces the one shown, and the cancel helpers
 * remove it by that same id.
 */
package com.fendetix.podalarm.helper;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import app.prefs.DeviceUtils;

import com.fendetix.podalarm.R;
import com.fendetix.podalarm.RatingReceiver;
import com.fendetix.podalarm.StopReceiver;

public class NotificationHelper
{
  public static void dismissStopNotification(Context context)
  {
    // This id has to match the one passed to notify in showStopNotification, or the stop
    // notification stays on screen.
    cancelNotificationWithId(context, 90123);
  }

  public static void showStopNotification(Context context)
  {
    Intent intent = new Intent(context, StopReceiver.class);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every stop
    // notification.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureChannel(context, "reminder_channel"));
    // Auto-cancel removes the notification once it is tapped, and only-alert-once keeps a repost
    // under the same id from alerting again.
    builder.setAutoCancel(true);
    builder.setOnlyAlertOnce(true);

    //stop volume or dismiss alarm
    builder.setContentIntent(pendingIntent);

    //display
    builder.setColor(Color.WHITE);
    builder.setCategory(NotificationCompat.CATEGORY_ALARM);
    builder.setContentTitle(context.getString(R.string.notif_stop_title));
    builder.setContentText(context.getString(R.string.notif_stop_text));

    //expanded notification
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.bigText(context.getString(R.string.notif_stop_text));
    builder.setStyle(style);

    //icon
    builder.setSmallIcon(R.drawable.ic_notification);

    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(90123, builder.build());
  }

  public static void showRatingNotification(Context context)
  {
    Intent rateIntent = RatingReceiver.createRateIntent(context);
    Intent maybeLaterIntent = RatingReceiver.createLaterIntent(context);
    // The tap on the body and the rate action share this PendingIntent; the later action gets
    // request code 1, so the two stay separate PendingIntents even if their intents compare equal.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, rateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 1, maybeLaterIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ensureChannel(context, "marketing_channel"));
    builder.setAutoCancel(true);
    builder.setOnlyAlertOnce(true);

    builder.setContentIntent(pendingIntent);

    //display
    builder.setColor(Color.TRANSPARENT);
    builder.setCategory(NotificationCompat.CATEGORY_PROMO);
    builder.setContentTitle(context.getString(R.string.notif_rate_title));
    builder.setContentText(context.getString(R.string.notif_rate_text));

    //expanded notification
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.bigText(context.getString(R.string.notif_rate_text));
    builder.setStyle(style);

    //icon
    builder.setSmallIcon(R.drawable.ic_notification);

    //actions
    builder.addAction(R.drawable.ic_rate_later, context.getString(R.string.maybe_later), pendingIntent2);
    builder.addAction(R.drawable.ic_rate, context.getString(R.string.rate_us), pendingIntent);

    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The rating prompt uses its own id, so it and the stop notification can be shown at the same
    // time.
    nm.notify(90124, builder.build());
  }

  @SuppressLint("NewApi")
  public static String ensureChannel(Context context, String channelId)
  {
    if (!DeviceUtils.isOreoOrLater())
      return null;

    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // An existing channel is returned as it is, so the name, importance and light and vibration
    // settings below only take effect the first time an id is used.
    NotificationChannel channel = nm.getNotificationChannel(channelId);
    if (channel == null)
    {
      CharSequence name = context.getString(R.string.notif_channel_name);
      String description = context.getString(R.string.channel_description);
      // Low importance posts without sound, and lights and vibration are switched off below as
      // well.
      int importance = NotificationManager.IMPORTANCE_LOW;
      channel = new NotificationChannel(channelId, name, importance);
      channel.enableLights(false);
      channel.enableVibration(false);
      channel.setDescription(description);
      nm.createNotificationChannel(channel);
    }

    return channel.getId();
  }

  public static void cancelNotification(Context context, int notificationId)
  {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancel(notificationId);
  }

  /**
   * Removes a notification by id in the same way as cancelNotification.
   */
  public static void cancelNotificationWithId(Context context, int id)
  {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancel(id);
  }
}
