/*
 * Receives Firebase Cloud Messaging messages and shows each one as a notification on a marketing
 * channel, passing the message's title, body and data map to a Notifier. Any exception while
 * reading or showing a message is printed and reported to Crashlytics instead of propagating. New
 * registration tokens are only logged.
 */
package com.fendetix.podalarm.fcm;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fendetix.firebasemessagingutils.Notifier;
import com.fendetix.podalarm.R;
import com.fendetix.podalarm.helper.NotificationHelper;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Builds a new Notifier for each message, calling ensureChannel each time with the channel id
     * "marketing_channel".
     */
    private static Notifier createNotifier(Context context) {
        Notifier.Builder builder = new Notifier.Builder(context);
        builder.setChannel(NotificationHelper.ensureChannel(context, "marketing_channel"));
        builder.setIcon(R.drawable.ic_notification);
        return builder.build();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // Title and body come from the notification part; a message without that part makes
            // this throw, and the catch below reports it.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            Map<String, String> data = remoteMessage.getData();

            Notifier notifier = createNotifier(this);
            notifier.show(title, body, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Apart from the superclass call, the new token is only written to the debug log.
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);
    }
}
