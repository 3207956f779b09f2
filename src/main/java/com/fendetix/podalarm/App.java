/*
 * Application subclass that keeps the running instance in a static field, builds the Room database
 * on creation, and switches crash reporting and analytics on or off according to the stored GDPR
 * choice.
 */
package com.fendetix.podalarm;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fendetix.podalarm.models.room.AppDatabase;
import com.fendetix.podalarm.storage.AlarmRepository;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
	private static App instance;

	private AppDatabase database;

	/**
	 * Reads the consent flag on each call; when isGdprAccepted returns false, the Crashlytics core
	 * is built disabled and analytics collection is switched off.
	 */
	public static void initServices(Context context) {
		// check if user accepted GDPR
		boolean gdprAccepted = AlarmRepository.isGdprAccepted(context);

		// init crashlytics
		CrashlyticsCore crashlytics = new CrashlyticsCore.Builder()
				.disabled(!gdprAccepted)
				.build();
		Fabric fabric = new Fabric.Builder(context)
				.kits(new Crashlytics.Builder()
						.core(crashlytics)
						.build())
				.build();
		Fabric.with(fabric);

		// init analytics
		FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(gdprAccepted);
	}

	public static App getInstance() {
		if (instance == null) {
			instance = new App();
		}
		return instance;
	}

	private void initDatabase() {
		database = Room.databaseBuilder(this, AppDatabase.class, "podalarm").build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance is set first so getInstance returns this object, and FirebaseApp is
		// initialized before initServices requests FirebaseAnalytics.
		instance = this;
		FirebaseApp.initializeApp(this);
		initDatabase();
		initServices(this);
	}

	public AppDatabase getDatabase(){
		return database;
	}
}
