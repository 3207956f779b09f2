/*
 * Handles the actions of the notification with id 90124. It always cancels that notification; for
 * ACTION_RATE it calls RatingActions.markRated and opens the app's Google Play page, and for ACTION_LATER it calls
 * RatingActions.remindLater. The two static factories build explicit intents to this receiver carrying those actions.
 */
package com.fendetix.podalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.IntentHelper;
import app.rating.RatingActions;

import com.fendetix.podalarm.helper.NotificationHelper;

/**
 * When triggered, either opens a link to Google Play or handles the "later" action
 */
public class RatingReceiver extends BroadcastReceiver {

	private static final String TAG = RatingReceiver.class.getSimpleName();
	private static String ACTION_RATE = "ACTION_RATE";
	private static String ACTION_LATER = "ACTION_LATER";

	public static Intent createLaterIntent(Context context) {
		Intent later = new Intent(context, RatingReceiver.class);
		later.setAction(ACTION_LATER);
		return later;
	}

	public static Intent createRateIntent(Context context) {
		Intent rate = new Intent(context, RatingReceiver.class);
		rate.setAction(ACTION_RATE);
		return rate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification is cancelled before the action check, so even an intent with no action
		// or an unknown action clears it.
		Log.d(RatingReceiver.class.getSimpleName(), "Triggered..");

		// cancel notification
		NotificationHelper.cancelNotification(context, 90124);

		// stop if no intent or action
		if ((intent == null) || TextUtils.isEmpty(intent.getAction())) {
			Log.d(TAG, "No action, nothing doing..");
			return;
		}

		// handle action
		if (intent.getAction().equals(ACTION_RATE)) {
			RatingActions.markRated(context);
			// The Play page URL is built from this app's own package name.
			context.startActivity(IntentHelper.createViewIntent(
					"https://play.google.com/store/apps/details?id=" + context.getPackageName()));
		} else if (intent.getAction().equals(ACTION_LATER)) {
			RatingActions.remindLater(context);
		} else {
			Log.d(TAG, "Unknown action, nothing doing..");
		}
	}
}
