/*
 * Checks the rating prompt from three sides: the alarm receiver that shows it, the notification's
 * two actions, and the receiver that handles them. setUp puts the rating preferences past their
 * launch and age thresholds, so the prompt's due state depends only on what each test does. due()
 * asks the rating dialog factory whether it would show. prompt() and action() read the posted
 * notification and the intents stored in its action PendingIntents. Each test shows the prompt,
 * sends an action intent to RatingReceiver, and checks that the notification is gone, the due
 * state, and any started activity.
 */
package com.fendetix.podalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fendetix.podalarm.helper.NotificationHelper;
import com.fendetix.podalarm.helper.RatingDialogFactory;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import app.prefs.PrefsHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingReceiverTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final SharedPreferences rating =
            app.getSharedPreferences(app.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // A TestScheduler only runs work when it is advanced, and nothing here advances it. Work
        // placed on the computation scheduler therefore stays pending for the whole test.
        TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        // Ten launches and a first launch more than eight days ago make the prompt due from the
        // start, as the due() checks in the later tests assume.
        rating.edit().putInt("launchTimes", 10).putLong("firstLaunch", daysAgo(8)).commit();
        PrefsHelper.saveLong(app, "alarmCount", 7);
    }

    @After
    public void tearDown() {
        // Puts back the default schedulers, so the handler set in setUp does not leak into other
        // test classes.
        RxJavaPlugins.reset();
    }

    private static long daysAgo(int days) {
        // The extra minute keeps the span just past the whole days. For example, daysAgo(7) lies 7
        // days and 1 minute back, so a check of "at least 7 days" cannot land on the edge.
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - 60_000;
    }

    private boolean due() {
        return RatingDialogFactory.createRatingDialog(app).shouldShow();
    }

    private Notification prompt() {
        // The rating prompt is looked up under this id. It returns null when nothing with that id
        // is posted or when it has been cancelled.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(90124);
    }

    private Intent action(int index) {
        // Index 0 is the later action and index 1 the rate action, as the titles asserted in the
        // first test show.
        return shadowOf(prompt().actions[index].actionIntent).getSavedIntent();
    }

    private void fireAlarm() {
        Alarm alarm = new Alarm();
        alarm.setPackageName("com.example.player");
        // The alarm is stored first, so the receiver can find it by the id passed in the extra.
        alarm = AlarmRepository.saveAlarm(alarm).blockingFirst();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("id", alarm.getId()));
    }

    @Test
    public void theSeventhFiredAlarmShowsThePromptWithLaterAndRate() {
        // Starting from 5 means the first fire below is the sixth, which shows nothing, and the
        // second is the seventh, which posts the prompt.
        PrefsHelper.saveLong(app, "alarmCount", 5);
        fireAlarm();
        assertNull(prompt());
        fireAlarm();
        assertEquals(app.getString(R.string.maybe_later), prompt().actions[0].title.toString());
        assertEquals(app.getString(R.string.rate_us), prompt().actions[1].title.toString());
        assertEquals(RatingReceiver.createLaterIntent(app).getAction(), action(0).getAction());
        assertEquals(RatingReceiver.createRateIntent(app).getAction(), action(1).getAction());
    }

    @Test
    public void rateRecordsTheRatingAndOpensTheStoreWhileLaterPutsThePromptOff() {
        NotificationHelper.showRatingNotification(app);
        Intent later = action(0);
        Intent rate = action(1);
        assertTrue(due());

        // Later cancels the prompt and stops it being due, without opening anything.
        new RatingReceiver().onReceive(app, later);
        assertNull(prompt());
        assertFalse(due());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving the later time back seven days and a minute makes the prompt due again, so later
        // puts it off by no more than that.
        rating.edit().putLong("laterTime", daysAgo(7)).commit();
        assertTrue(due());

        NotificationHelper.showRatingNotification(app);
        // Rate cancels the prompt, keeps it from being due even though laterTime is old, and opens
        // the store page for this package.
        new RatingReceiver().onReceive(app, rate);
        assertNull(prompt());
        assertFalse(due());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fendetix.podalarm", store.getDataString());
    }

    @Test
    public void noOrAnUnknownActionOnlyRemovesThePrompt() {
        // An intent for the receiver with no action and one with an unknown action are both
        // expected to remove the prompt, leave it due and start nothing.
        for (Intent intent : new Intent[]{new Intent(app, RatingReceiver.class), new Intent("ACTION_OTHER")}) {
            NotificationHelper.showRatingNotification(app);
            new RatingReceiver().onReceive(app, intent);
            assertNull(prompt());
            assertTrue(due());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
