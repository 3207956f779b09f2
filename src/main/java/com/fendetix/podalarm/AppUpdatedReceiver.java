/*
 * On an app update, turns the alarm settings kept in AlarmPreferences into an Alarm saved through
 * AlarmRepository and clears those preferences. It then lets BootReceiver schedule from the saved
 * alarms.
 */
package com.fendetix.podalarm;

import androidx.core.util.Pair;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmPreferences;
import com.fendetix.podalarm.storage.AlarmRepository;

import java.util.Calendar;

/**
 * When the app is updated, restores an alarm (if used before) and then resets
 * the app's alarms
 */
public class AppUpdatedReceiver extends BootReceiver {

	private static final String TAG = AppUpdatedReceiver.class.getSimpleName();

	/**
	 * All seven Calendar day constants, Sunday to Saturday; each one marked as recurring in the
	 * preferences is copied into the alarm's recurring days.
	 */
	private static final int[] WEEK_DAYS = new int[]{
			Calendar.SUNDAY,
			Calendar.MONDAY,
			Calendar.TUESDAY,
			Calendar.WEDNESDAY,
			Calendar.THURSDAY,
			Calendar.FRIDAY,
			Calendar.SATURDAY,
	};

	private void migrateLegacyAlarm(Context context){
		String target = AlarmPreferences.getTargetPackage(context);
		// An empty target package means there is nothing to migrate; because the preferences are
		// cleared after saving, later updates take this branch.
		if (!TextUtils.isEmpty(target)) {
			Alarm alarm = new Alarm();
			Log.d(TAG, "Creating alarm from legacy..");
			// found legacy alarm, migrate it
			alarm.setPackageName(target);
			Pair<Integer, Integer> alarmTime = AlarmPreferences.getAlarmTime(context);
			alarm.setHour(alarmTime.first);
			alarm.setMinute(alarmTime.second);

			alarm.setEnabled(AlarmPreferences.isEnabled(context));
			alarm.setRecurring(AlarmPreferences.isRecurring(context));

			// use max volume as the default
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// No volume is read from the preferences, so the migrated alarm targets the music
			// stream's maximum volume.
			alarm.setTargetVolume(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

			for (int day : WEEK_DAYS) {
				if (AlarmPreferences.isDayRecurring(context, day)) {
					alarm.getRecurringDays().add(day);
				}
			}

			// save
			AlarmRepository.saveAlarm(alarm).blockingFirst();
			Log.d(TAG, "Alarm created from legacy, clearing legacy prefs..");

			// clear legacy values
			AlarmPreferences.clearAll(context);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(AppUpdatedReceiver.class.getSimpleName(), "Triggered..");

		// migrate legacy alarm if any
		migrateLegacyAlarm(context);

		// Migration runs first so that the scheduling done by BootReceiver sees the migrated
		// alarm.
		super.onReceive(context, intent);
	}
}
