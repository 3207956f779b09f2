/*
 * Runs AlarmReceiver and StopReceiver on saved alarms and checks what they leave behind: the stop
 * notification, the media-play keys sent to the alarm's app, the rise of the music volume, the
 * count of fired alarms, the rating notification and the next scheduled alarm. RxJava's
 * computation scheduler is replaced by a TestScheduler, so timed steps happen only when tick moves
 * that clock and then idles the main looper. Alarms are built and saved with AlarmSchedulerTest's
 * helpers.
 */
package com.fendetix.podalarm;

import static com.fendetix.podalarm.AlarmSchedulerTest.alarm;
import static com.fendetix.podalarm.AlarmSchedulerTest.alarmManager;
import static com.fendetix.podalarm.AlarmSchedulerTest.assertScheduled;
import static com.fendetix.podalarm.AlarmSchedulerTest.next;
import static com.fendetix.podalarm.AlarmSchedulerTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import app.prefs.PrefsHelper;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static final String PLAYER = "com.example.player";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler clock = new TestScheduler();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        // Every computation timer now waits for tick, and reset in tearDown restores the default
        // scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // The volume starts at 10, so a test can tell when a firing changed it and when nothing
        // did.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void tick(long millis) {
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private List<Integer> playKeysSent() {
        List<Integer> keys = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Only media-button broadcasts addressed to the alarm's package count. Each must carry
            // a play key, and the list keeps the key actions in send order.
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && PLAYER.equals(sent.getPackage())) {
                KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, key.getKeyCode());
                keys.add(key.getAction());
            }
        }
        return keys;
    }

    private void fire(Alarm alarm) {
        // Calls the receiver directly with only the id extra, the same extra that the scheduled
        // intent carries.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("id", alarm.getId()));
    }

    @Test
    public void firedOneOffAlarmPlaysRaisesTheVolumeTurnsOffAndSetsTheNextAlarm() {
        Calendar passed = next(-60, 0);
        Alarm oneOff = save(alarm(true, passed, PLAYER));
        Alarm repeating = save(alarm(true, passed, "com.example.other", next(-60, 2)));
        AlarmScheduler.scheduleNextAlarm(app).blockingFirst();
        // Uses the intent that AlarmScheduler saved in the PendingIntent it registered.
        Intent fired = shadowOf(alarmManager().peekNextScheduledAlarm().operation).getSavedIntent();

        new AlarmReceiver().onReceive(app, fired);

        // Firing shows notification 90123 at once, sets the volume to 1 and sends one key-down.
        assertNotNull(notification(90123));
        assertEquals(1, volume());
        assertEquals(Collections.singletonList(KeyEvent.ACTION_DOWN), playKeysSent());
        tick(100);
        // the key-up goes out in the same Intent object, which the shadow keeps by reference
        assertEquals(Arrays.asList(KeyEvent.ACTION_UP, KeyEvent.ACTION_UP), playKeysSent());
        // After 10 s the volume is 2. After another 100 s it has reached the target of 4 that
        // alarm() sets, and the stop notification is gone.
        tick(10_000);
        assertEquals(2, volume());
        tick(100_000);
        assertEquals(4, volume());
        assertNull(notification(90123));

        // A count of 1 is below the seven the rating check needs, so notification 90124 does not
        // appear.
        assertEquals(1, AlarmRepository.getAlarmCount(app));
        assertNull(notification(90124));
        // The one-off alarm is turned off after firing, so the next alarm set is the repeating one
        // on its repeat day.
        assertFalse(AlarmRepository.getAlarm(oneOff.getId()).blockingFirst().isEnabled());
        assertScheduled(repeating, next(-60, 2));
    }

    @Test
    public void firedRepeatingAlarmStaysOnAndTheSeventhAsksForARatingWhenDue() {
        // Ten launches are written straight into the rating preferences file; with the alarm count
        // at 6, this firing makes it 7, and rating notification 90124 appears.
        app.getSharedPreferences(app.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE)
                .edit().putInt("launchTimes", 10).commit();
        PrefsHelper.saveLong(app, "alarmCount", 6);
        Calendar passed = next(-60, 0);
        Alarm repeating = save(alarm(true, passed, PLAYER, passed));

        fire(repeating);

        assertEquals(7, AlarmRepository.getAlarmCount(app));
        assertNotNull(notification(90124));
        assertTrue(AlarmRepository.getAlarm(repeating.getId()).blockingFirst().isEnabled());
        // A repeating alarm stays enabled and is set again for passed, the first coming day of its
        // one repeat weekday.
        assertScheduled(repeating, passed);
    }

    @Test
    public void withoutAnAlarmIdOrAnAppNothingHappens() {
        // An intent with no id, an id of -1, and a saved alarm with no package each leave
        // everything unchanged: volume 10, no notification, no broadcast, count 0, nothing
        // scheduled, and the alarm still on.
        Alarm noApp = save(alarm(true, next(60, 0), null));

        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("id", -1L));
        fire(noApp);
        tick(100_000);

        assertEquals(10, volume());
        assertNull(notification(90123));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(0, AlarmRepository.getAlarmCount(app));
        assertNull(alarmManager().peekNextScheduledAlarm());
        assertTrue(AlarmRepository.getAlarm(noApp.getId()).blockingFirst().isEnabled());
    }

    @Test
    public void volumeRiseStopsAtATargetOfOne() {
        Alarm quiet = alarm(true, next(-60, 0), PLAYER);
        // A target of 1 equals the volume set at firing, so the volume stays at 1 through the
        // ticks and the stop notification is gone by the end.
        quiet.setTargetVolume(1);
        fire(save(quiet));
        tick(100_000);

        assertEquals(1, volume());
        assertNull(notification(90123));
    }

    @Test
    public void tapOnTheStopNotificationRemovesItAndStopsTheVolumeRise() {
        fire(save(alarm(true, next(-60, 0), PLAYER)));
        tick(10_000);
        // Tapping the stop notification sends its intent to StopReceiver.
        Intent tap = shadowOf(notification(90123).contentIntent).getSavedIntent();
        assertEquals(StopReceiver.class.getName(), tap.getComponent().getClassName());

        // A stop after the first rise step keeps the volume at 2 through the later ticks.
        new StopReceiver().onReceive(app, tap);
        tick(100_000);

        assertNull(notification(90123));
        assertEquals(2, volume());
    }
}
