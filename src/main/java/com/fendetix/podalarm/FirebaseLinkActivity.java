/*
 * Has no UI of its own: on creation it starts either the target named by the link_to extra or
 * MainActivity, then finishes at once.
 */
package com.fendetix.podalarm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.IntentHelper;

public class FirebaseLinkActivity extends AppCompatActivity {

	private static final String TAG = FirebaseLinkActivity.class.getSimpleName();

	private void openLinkTarget() {
		Intent intent = getIntent();
		// open passed target if any
		if ((intent != null) && (intent.getExtras() != null) &&
				intent.getExtras().containsKey("link_to")) {
			// When link_to is present but empty, no activity is started at all and this activity
			// simply finishes.
			String target = intent.getExtras().getString("link_to");

			// remove the link_to param
			intent.getExtras().remove("link_to");

			// open the link
			if (!TextUtils.isEmpty(target)) {
				startActivity(IntentHelper.createViewIntent(target));
			}
		} else {
			// just open the app
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Started link activity..");

		// open the link target
		openLinkTarget();

		// kill activity
		finish();
	}
}
