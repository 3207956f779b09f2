/*
 * Reads a long alarm id from the intent and, unless it is absent or -1, fetches that alarm through
 * AlarmRepository.getAlarm.
 */
package com.fendetix.podalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.podalarm.storage.AlarmRepository;

/**
 * When triggered, loads the alarm with the passed id.
 */
public class CancelReceiver extends BroadcastReceiver {

	private static final String TAG = CancelReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Triggered..");

		// stop if no alarm id
		if ((intent == null) || !intent.hasExtra("id")) {
			Log.d(TAG, "No alarm id, doing nothing..");
			return;
		}
		// getLongExtra returns the -1 default when the extra is not a long, so such intents are
		// ignored too.
		long id = intent.getLongExtra("id", -1);
		if (id == -1) {
			Log.d(TAG, "Alarm id was -1, doing nothing..");
			return;
		}
		AlarmRepository.getAlarm(id).blockingFirst();
	}
}
