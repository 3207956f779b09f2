/*
 * Stand-in for the Fabric SDK, which no registry serves any more: it keeps the kits that the app
 * hands to Fabric.with, so that the Crashlytics stand-in knows whether it was started.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric current;

    private final List<Object> kits;

    private Fabric(List<Object> kits) {
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        current = fabric;
        return fabric;
    }

    /**
     * The kits of the Fabric last passed to with, none before that.
     */
    public static List<Object> startedKits() {
        return current == null ? Collections.emptyList() : current.kits;
    }

    public static class Builder {
        private List<Object> kits = Collections.emptyList();

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = Arrays.asList(kits);
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
