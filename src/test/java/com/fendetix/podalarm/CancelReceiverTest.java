/*
 * Checks that the cancel receiver copes with an intent holding a stored id, with no id at all and
 * with -1. None of these calls may block, and none may change the stored alarm or leave anything
 * scheduled in the alarm manager.
 */
package com.fendetix.podalarm;

import static com.fendetix.podalarm.AlarmSchedulerTest.alarm;
import static com.fendetix.podalarm.AlarmSchedulerTest.alarmManager;
import static com.fendetix.podalarm.AlarmSchedulerTest.next;
import static com.fendetix.podalarm.AlarmSchedulerTest.save;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelReceiverTest {

    /** Room never answers a read of an id no alarm has, so a missed guard ends in the timeout. */
    @Test(timeout = 60_000)
    public void loadsTheAlarmOfTheGivenIdAndIgnoresAMissingOrUnsetId() {
        Application app = RuntimeEnvironment.getApplication();
        Alarm alarm = save(alarm(true, next(60, 0), "com.example.player"));

        // The same receiver type gets three intents in turn: a real id, no "id" extra, and -1.
        new CancelReceiver().onReceive(app, new Intent(app, CancelReceiver.class).putExtra("id", alarm.getId()));
        new CancelReceiver().onReceive(app, new Intent(app, CancelReceiver.class));
        new CancelReceiver().onReceive(app, new Intent(app, CancelReceiver.class).putExtra("id", -1L));

        // The saved alarm stays enabled after all three calls.
        assertTrue(AlarmRepository.getAlarm(alarm.getId()).blockingFirst().isEnabled());
        // No call leaves an alarm in the shadow alarm manager's queue.
        assertNull(alarmManager().peekNextScheduledAlarm());
    }
}
