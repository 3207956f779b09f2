/*
 * Stops a sounding alarm by dismissing the stop notification and cancelling VolumeHelper's
 * incremental volume change.
 */
package com.fendetix.podalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fendetix.podalarm.helper.NotificationHelper;
import com.fendetix.podalarm.helper.VolumeHelper;

/**
 * When triggered, stops the alarm and clears any related notification.
 */
public class StopReceiver extends BroadcastReceiver {

	private static final String TAG = StopReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Triggered..");

		// No extras are read; any broadcast reaching this receiver performs both steps.
		NotificationHelper.dismissStopNotification(context);

		// stop incremental volume change
		VolumeHelper.cancelVolumeChange();
	}
}
