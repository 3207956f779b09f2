/*
 * Drives the messaging service directly with hand-built RemoteMessage bundles. A message with a
 * notification part must be shown on the marketing channel, and its tap intent must carry the data
 * extras to FirebaseLinkActivity. A data-only message must show nothing, and its error must reach
 * the crash-reporting log. A new token must be logged. The service is created once per test
 * instance through Robolectric, so its onCreate has run before onMessageReceived is called.
 */
package com.fendetix.podalarm.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.fendetix.podalarm.App;
import com.fendetix.podalarm.FirebaseLinkActivity;
import com.fendetix.podalarm.storage.AlarmRepository;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aNotificationShowsOnTheMarketingChannelAndItsTapOpensTheLauncherWithTheData() {
        Bundle message = new Bundle();
        // The gcm.n.* keys give the message a notification part, and the shown notification's
        // title and text must repeat this title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "News");
        message.putString("gcm.n.body", "A new version");
        // A plain data key like link_to must come through as an extra on the tap intent.
        message.putString("link_to", "https://example.com/news");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = shown().get(0);
        assertEquals("marketing_channel", notification.getChannelId());
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is read back from its PendingIntent, so the check covers what a tap
        // would really launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FirebaseLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/news", tap.getStringExtra("link_to"));
    }

    @Test
    public void aDataOnlyMessageShowsNothingAndReportsItsError() {
        // Consent is stored and the services are started first, so the error reported below
        // reaches the Crashlytics log tag that is read afterwards.
        AlarmRepository.setGdprAccepted(app, true);
        App.initServices(app);
        Bundle message = new Bundle();
        message.putString("link_to", "https://example.com/news");
        service.onMessageReceived(new RemoteMessage(message));

        assertTrue(shown().isEmpty());
        // Pins both that something was logged under that tag and that the logged throwable is a
        // NullPointerException.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").get(0).throwable instanceof NullPointerException);
    }

    @Test
    public void aNewTokenIsLogged() {
        // The token is passed straight to the callback; only the log line under the service's tag
        // is checked.
        service.onNewToken("token-1");
        assertEquals("Refreshed token: token-1", ShadowLog.getLogsForTag("MyFirebaseMsgService").get(0).msg);
    }
}
