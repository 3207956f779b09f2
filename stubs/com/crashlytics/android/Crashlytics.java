/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry serves any more: nothing is
 * sent anywhere; a reported exception is written to the log under the tag "Crashlytics", and only
 * while a kit started through Fabric.with has reporting turned on.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class Crashlytics {

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        for (Object kit : Fabric.startedKits()) {
            if (kit instanceof Crashlytics && !((Crashlytics) kit).core.isDisabled()) {
                Log.e("Crashlytics", "Non-fatal exception", throwable);
            }
        }
    }

    public static class Builder {
        private CrashlyticsCore core = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
