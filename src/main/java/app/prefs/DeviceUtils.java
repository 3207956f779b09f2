/*
 * Compares the device's API level with Lollipop and with Oreo, returning true on that version and
 * on any later one.
 */
package app.prefs;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class DeviceUtils {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
