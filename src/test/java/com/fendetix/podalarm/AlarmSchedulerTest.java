/*
 * Tests AlarmScheduler: which saved alarm it sets, how it sets that alarm, and when a repeating
 * alarm next fires. The static helpers are shared with AlarmReceiverTest. next gives a
 * minute-exact time relative to now. alarm builds an unsaved Alarm with target volume 4 whose
 * repeat days are the weekdays of the given times. save stores an alarm to give it an id.
 * assertScheduled checks the time of the shadow AlarmManager's next alarm and the id extra of its
 * receiver intent.
 */
package com.fendetix.podalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.prefs.PrefsHelper;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    /** When the clock next shows now + minutes (tomorrow if passed today), then `days` days on. */
    static Calendar next(int minutes, int days) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.add(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // For example, at 10:30:15 next(-60, 0) first gives 9:30:00, which has passed, so it moves
        // to 9:30 tomorrow, while next(60, 0) gives 11:30:00 today.
        if (c.getTimeInMillis() < now) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.add(Calendar.DAY_OF_YEAR, days);
        return c;
    }

    static Alarm alarm(boolean enabled, Calendar at, String app, Calendar... repeatOn) {
        Alarm alarm = new Alarm();
        alarm.setEnabled(enabled);
        // Only the hour and minute of at are kept, so its day matters only through repeatOn.
        alarm.setHour(at.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(at.get(Calendar.MINUTE));
        alarm.setPackageName(app);
        alarm.setTargetVolume(4);
        // With no repeatOn the alarm is one-off; otherwise each repeat day is a Calendar weekday
        // number.
        alarm.setRecurring(repeatOn.length > 0);
        for (Calendar day : repeatOn) {
            alarm.getRecurringDays().add(day.get(Calendar.DAY_OF_WEEK));
        }
        return alarm;
    }

    static Alarm save(Alarm alarm) {
        return AlarmRepository.saveAlarm(alarm).blockingFirst();
    }

    static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static void assertScheduled(Alarm alarm, Calendar at) {
        ShadowAlarmManager.ScheduledAlarm set = alarmManager().peekNextScheduledAlarm();
        // An exact millisecond match holds because next zeroes the seconds and milliseconds.
        assertEquals(at.getTimeInMillis(), set.triggerAtTime);
        Intent fire = shadowOf(set.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fire.getComponent().getClassName());
        assertEquals(alarm.getId(), fire.getLongExtra("id", -1));
    }

    @Test
    public void earliestEnabledAlarmIsSetAsAlarmClock() {
        Application app = RuntimeEnvironment.getApplication();
        // Alarm d at +120 minutes wins. Alarm a at +180 is later, b repeats only on the weekday
        // three days on, and c at +30 is disabled.
        Calendar at = next(120, 0);
        save(alarm(true, next(180, 0), "a"));
        save(alarm(true, next(60, 0), "b", next(60, 3)));
        save(alarm(false, next(30, 0), "c"));
        Alarm first = save(alarm(true, at, "d"));

        assertFalse(AlarmScheduler.scheduleNextAlarm(app).blockingFirst().isNull());

        assertScheduled(first, at);
        // The alarm is set as an alarm clock whose show intent opens MainActivity.
        AlarmManager.AlarmClockInfo info = alarmManager().peekNextScheduledAlarm().getAlarmClockInfo();
        assertEquals(at.getTimeInMillis(), info.getTriggerTime());
        assertEquals(MainActivity.class.getName(),
                shadowOf(info.getShowIntent()).getSavedIntent().getComponent().getClassName());
        // The trigger time is also stored under reminder_0, and an ALARM_CHANGED broadcast with
        // alarmSet true is sent.
        assertEquals(at.getTimeInMillis(), PrefsHelper.getLong(app, "reminder_0"));
        Intent changed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.ALARM_CHANGED", changed.getAction());
        assertTrue(changed.getBooleanExtra("alarmSet", false));
    }

    @Test
    public void withoutEnabledAlarmsNothingIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        save(alarm(false, next(60, 0), "a"));

        // With only a disabled alarm the result is null, and neither an alarm nor the broadcast is
        // set.
        assertTrue(AlarmScheduler.scheduleNextAlarm(app).blockingFirst().isNull());
        assertNull(alarmManager().peekNextScheduledAlarm());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void nextTriggerIsTheAlarmTimeOnTheFirstRepeatDayToCome() {
        Calendar later = next(60, 0);
        Calendar passed = next(-60, 0);
        // A one-off alarm fires at its next clock time, today or tomorrow. With repeat days three
        // and five days on, the nearer one wins. A weekday one day before the passed time comes
        // round again six days on.
        assertEquals(later, trigger(later));
        assertEquals(passed, trigger(passed));
        assertEquals(next(-60, 3), trigger(passed, next(-60, 3), next(-60, 5)));
        assertEquals(next(-60, 6), trigger(passed, next(-60, -1)));
    }

    private static Calendar trigger(Calendar at, Calendar... repeatOn) {
        return AlarmScheduler.getNextTriggerCalendar(alarm(true, at, "a", repeatOn));
    }
}
