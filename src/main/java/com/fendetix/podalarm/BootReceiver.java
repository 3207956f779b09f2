/*
 * Reschedules the next enabled alarm on every broadcast it receives, and serves as the base class
 * of AppUpdatedReceiver.
 */
package com.fendetix.podalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * When triggered, resets the alarm.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(getClass().getSimpleName(), "Triggered..");

		AlarmScheduler.scheduleNextAlarm(context).blockingFirst();
	}
}
