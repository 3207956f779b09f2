/*
 * Reads and writes ints, longs and booleans in a private SharedPreferences file named from the
 * package name and a fixed suffix. This file holds the launch count, the first-launch and reminder
 * times, and the rating flags. Every method reopens the file from the Context passed, so nothing
 * is held here between calls.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

class RatingPrefs {
    /**
     * Writes via apply: memory is updated at once and disk later, so a read straight after the
     * write sees the new value.
     */
    public static void saveLong(Context context, String key, long p) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, p);
        editor.apply();
    }
    /**
     * Missing keys read as 0 or false, which the rating checks treat as never set.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }
    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }
    public static void saveInt(Context context, String key, int p) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, p);
        editor.apply();
    }
    public static void saveBoolean(Context context, String key, boolean p) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, p);
        editor.apply();
    }
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_RatingManagerPrefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
}
