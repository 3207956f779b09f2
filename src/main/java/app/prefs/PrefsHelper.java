/*
 * Stores and reads long, boolean and string values in a private SharedPreferences file. The file's
 * name is the package name followed by a fixed suffix, so it is separate from the file the rating
 * classes use. Each method opens that file afresh from the given Context, so callers need no setup
 * and nothing is held here between calls.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Writes through apply, which updates the in-memory copy at once and saves to disk in the
     * background.
     */
    public static void saveLong(Context context, String key, long p) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, p);
        editor.apply();
    }
    /**
     * An absent key reads as 0, so a stored 0 and a missing key look the same to callers.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }
    public static String getString(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
    public static void saveBoolean(Context context, String key, boolean p) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, p);
        editor.apply();
    }
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
    }
    /**
     * Collects every removal on one editor so they all land in a single apply; an empty array
     * changes nothing.
     */
    public static void removeKeys(Context c, String[] keys) {
        SharedPreferences prefs = c.getSharedPreferences(c.getPackageName() + "com.example.radicallyreusable_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String k : keys) {
            editor.remove(k);
        }
        editor.apply();
    }
}
