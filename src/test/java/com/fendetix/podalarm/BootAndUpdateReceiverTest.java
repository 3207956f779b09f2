/*
 * Checks that the two system-event receivers put alarms back into effect. A boot broadcast must
 * schedule an alarm that is already stored. A package-replaced broadcast must turn an alarm kept
 * in the old shared-preference keys into one stored row, clear those keys and schedule it. When no
 * old keys exist, it must leave the store as it is and still schedule the stored alarm. Alarms are
 * built, saved and checked against the alarm manager with the static helpers of
 * AlarmSchedulerTest.
 */
package com.fendetix.podalarm;

import static com.fendetix.podalarm.AlarmSchedulerTest.alarm;
import static com.fendetix.podalarm.AlarmSchedulerTest.assertScheduled;
import static com.fendetix.podalarm.AlarmSchedulerTest.next;
import static com.fendetix.podalarm.AlarmSchedulerTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.prefs.PrefsHelper;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootAndUpdateReceiverTest {

    /**
     * Robolectric's application is passed straight to each receiver's onReceive, so no broadcast
     * is really sent or routed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheNextAlarmAgain() {
        Calendar at = next(60, 0);
        Alarm alarm = save(alarm(true, at, "com.example.player"));

        // The receiver is called directly with a boot intent. The assertion then only holds if
        // that call alone schedules the stored alarm.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertScheduled(alarm, at);
    }

    @Test
    public void updateTurnsTheAlarmInOldPreferencesIntoASavedOneAndSetsIt() {
        // Every stream of the shadow audio manager now reports 12 as its maximum, and the migrated
        // alarm's target volume must come out as exactly that value.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamMaxVolume(12);
        Calendar time = next(60, 0);
        Calendar day = next(60, 3);
        // The old format keeps the time as "hour:minute", with the hour unpadded and the minute
        // always two digits, for example 7:05.
        PrefsHelper.getPrefs(app).edit().putString("targetPackage", "com.example.player")
                .putString("alarmTime", time.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", time.get(Calendar.MINUTE)))
                .commit();
        // Enabled, recurring and one dayRecurring_ flag per weekday number are the old keys; here
        // only the weekday of day is switched on.
        PrefsHelper.saveBoolean(app, "isEnabled", true);
        PrefsHelper.saveBoolean(app, "isRecurring", true);
        PrefsHelper.saveBoolean(app, "dayRecurring_" + day.get(Calendar.DAY_OF_WEEK), true);

        new AppUpdatedReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        List<Alarm> alarms = AlarmRepository.getAllAlarms().blockingFirst();
        assertEquals(1, alarms.size());
        Alarm migrated = alarms.get(0);
        assertEquals("com.example.player", migrated.getPackageName());
        assertEquals(time.get(Calendar.HOUR_OF_DAY), migrated.getHour());
        assertEquals(time.get(Calendar.MINUTE), migrated.getMinute());
        assertTrue(migrated.isEnabled() && migrated.isRecurring());
        // The single old weekday flag must become the only entry of the new recurring-day set.
        assertEquals(Collections.singleton(day.get(Calendar.DAY_OF_WEEK)), migrated.getRecurringDays());
        assertEquals(12, migrated.getTargetVolume());
        // After migration the old keys are gone, and only this one key is left in the preferences.
        assertEquals(Collections.singleton("reminder_0"), PrefsHelper.getPrefs(app).getAll().keySet());
        // The migrated alarm must ring on the recurring weekday taken from day, not at the plain
        // time value.
        assertScheduled(migrated, day);
    }

    @Test
    public void updateWithoutAnOldAlarmMigratesNothingAndSetsTheSavedOne() {
        Calendar at = next(60, 0);
        Alarm alarm = save(alarm(true, at, "com.example.player"));

        new AppUpdatedReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        // One row means the update added nothing to the alarm that was already saved.
        assertEquals(1, AlarmRepository.getAllAlarms().blockingFirst().size());
        assertScheduled(alarm, at);
    }
}
