/*
 * Computes alarm trigger times and registers the earliest enabled alarm with helper/AlarmScheduler.
 * scheduleNextAlarm maps the enabled alarms from AlarmRepository to a Nullable holding the Calendar it
 * scheduled, or null when none are enabled. getNextTriggerCalendar builds today's time and then
 * advances it to the next allowed day.
 */
package com.fendetix.podalarm;

import android.content.Context;
import android.util.Log;

import app.util.Nullable;

import io.reactivex.Observable;


import com.fendetix.podalarm.helper.TimeFormatter;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.Calendar;
import java.util.Collections;

public class AlarmScheduler {

	private static final String TAG = AlarmScheduler.class.getSimpleName();

	public static Observable<Nullable<Calendar>> scheduleNextAlarm(Context context) {
		return AlarmRepository.getEnabledAlarms().map(alarms -> {
			// stop if no alarms
			if (alarms.isEmpty()) {
				Log.d(TAG, "No enabled alarms, doing nothing..");
				return new Nullable<>(null);
			}

			// sort by next alarm time
			Collections.sort(alarms, (alarm1, alarm2) ->
					alarm1.getCalendar().compareTo(alarm2.getCalendar()));

			// set up the first one
			Alarm alarm = alarms.get(0);
			Calendar target = alarm.getCalendar();

			// create an AlarmManager alarm
			com.fendetix.podalarm.helper.AlarmScheduler.scheduleAlarm(0, alarm, target.getTimeInMillis(), context);

			Log.d(TAG, "Alarm set for " + TimeFormatter.formatDateTime(context, target));
			return new Nullable<>(target);
		});
	}

	public static Calendar getNextTriggerCalendar(Alarm alarm) {
		Calendar result = createCalendarFor(alarm);
		// if in the past, advance day by one or as much as needed for this alarm to be enabled
		advanceToValidDay(result, alarm);
		return result;
	}

	/**
	 * Uses today's date with the alarm's hour and minute, so the result may already lie in the
	 * past.
	 */
	public static Calendar createCalendarFor(Alarm alarm) {
		// set up calendar with alarm time
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, alarm.getHour());
		c.set(Calendar.MINUTE, alarm.getMinute());
		// there's no seconds
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	public static void cancelAlarm(Context context, Alarm alarm) {
		com.fendetix.podalarm.helper.AlarmScheduler.cancelAlarm(context, 0, alarm);
	}

	public static void advanceToValidDay(Calendar target, Alarm alarm) {
		// if in the past, advance day by one or as much as needed for this alarm to be enabled
		if (TimeFormatter.isPast(target)) {
			target.add(Calendar.DAY_OF_YEAR, 1);
		}
		// Example: a Monday 06:30 target checked at 07:00 is past, so it moves to Tuesday; with
		// recurring days {SATURDAY}, the loop then adds four days to reach Saturday. The loop
		// stops after seven steps, so a day set that matches no DAY_OF_WEEK still ends.
		if (alarm.isRecurring() && !alarm.getRecurringDays().isEmpty()) {
			// advance day till enabled
			for (int i = 0; i < 7; i++) {
				if (alarm.getRecurringDays().contains(target.get(Calendar.DAY_OF_WEEK))) {
					break;
				} else {
					// advance a day
					target.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		}
	}
}
