/*
 * Shows one notification for each pushed message. A Builder collects the channel and the small
 * icon. show takes the app's launch intent, copies each data entry into it as a string extra, and
 * wraps it in a PendingIntent that becomes the notification's tap action. Tapping the notification
 * cancels it.
 */
package com.fendetix.firebasemessagingutils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Map;

/**
 * Shows a pushed message as a notification whose tap opens the app's launcher activity, with the
 * message's data as extras.
 */
public class Notifier {

    /**
     * Every message uses this id, so a new message replaces the one that is still shown.
     */
    private static final int NOTIFICATION_ID = 90125;

    private final Context context;
    private final String channel;
    private final int icon;

    private Notifier(Context context, String channel, int icon) {
        this.context = context;
        this.channel = channel;
        this.icon = icon;
    }

    public void show(String title, String body, Map<String, String> data) {
        // This intent is null when the package has no launcher activity, and the loop below then
        // throws for any non-empty map.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every call and
        // replaces its extras with those of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    public static class Builder {
        private final Context context;
        private String channel;
        private int icon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Fields that were never set stay at a null channel and icon 0.
         */
        public Notifier build() {
            return new Notifier(context, channel, icon);
        }
    }
}
