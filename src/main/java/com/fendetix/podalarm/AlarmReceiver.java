/*
 * Handles a fired alarm. It reads the alarm id from the intent and loads that Alarm. If the alarm
 * names a target package, it shows the stop notification and starts that package's media at a low
 * music volume, which is then raised to the alarm's target. Afterwards it counts the alarm, may
 * show a rating prompt, turns off alarms that do not recur and then schedules the next enabled alarm.
 */
package com.fendetix.podalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.fendetix.podalarm.helper.NotificationHelper;
import com.fendetix.podalarm.helper.RatingDialogFactory;
import com.fendetix.podalarm.helper.VolumeHelper;
import com.fendetix.podalarm.model.Alarm;
import com.fendetix.podalarm.storage.AlarmRepository;

/**
 * When triggered, plays a media item if there is one
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = AlarmReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Triggered..");

		// stop if no alarm id
		if ((intent == null) || !intent.hasExtra("id")) {
			Log.d(TAG, "No alarm id, doing nothing..");
			return;
		}
		// getLongExtra also returns the -1 default when the extra holds a non-long value, so that
		// case stops here as well, without side effects.
		long id = intent.getLongExtra("id", -1);
		if (id == -1) {
			Log.d(TAG, "Alarm id was -1, doing nothing..");
			return;
		}
		Alarm alarm = AlarmRepository.getAlarm(id).blockingFirst();
		// stop early if no target
		if (TextUtils.isEmpty(alarm.getPackageName())) {
			Log.d(TAG, "No target package was set, stopping..");
			return;
		}

		int targetVolume = alarm.getTargetVolume();

		NotificationHelper.showStopNotification(context);

		// The volume is set to 1 before playback starts, so raiseVolumeToTarget begins from that
		// level.
		VolumeHelper.setStreamVolume(context, AudioManager.STREAM_MUSIC, 1);
		VolumeHelper.playMedia(context, alarm.getPackageName());
		VolumeHelper.raiseVolumeToTarget(context, targetVolume);

		// track alarm count
		AlarmRepository.incrementAlarmCount(context);

		if (RatingDialogFactory.createRatingDialog(context).shouldShow()) {
			// if dialog will be shown, show it
			RatingDialogFactory.showRatingPrompt(context);
		}

		// if not recurring, disable
		if (!alarm.isRecurring()) {
			alarm.setEnabled(false);
			AlarmRepository.updateAlarm(alarm).blockingSubscribe();
		}

		// schedule next alarm
		AlarmScheduler.scheduleNextAlarm(context).blockingFirst();
	}
}
