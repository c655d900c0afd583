/*
 * Static wrappers over one private SharedPreferences file: every getter and save overload opens
 * the same named store through getPrefs, so a value saved under a key is read back by the getter
 * of the matching type. Getters without a default fall back to false, 0 or the empty string. The
 * public constants are key names for callers to pass in.
 */
package fr.brarator.ligeris.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static String TOKEN = "token";
    public static String SECURITY_CODE = "securityCode";

    public static String IS_USER_REMEMBERED = "IS_USER_REMEMBERED";
    public static String LOGIN = "LOGIN";
    public static String PASS = "PASS";

    private static String SHARED_PREFS_FILE_NAME = "brarator_shared_prefs";

    public static boolean getBoolean(Context c, String key) {
        return getPrefs(c).getBoolean(key, false);
    }


    public static boolean getBoolean(Context c, String key, boolean def) {
        return getPrefs(c).getBoolean(key, def);
    }


    public static float getFloat(Context c, String key) {
        return getPrefs(c).getFloat(key, 0);
    }


    public static float getFloat(Context c, String key, float def) {
        return getPrefs(c).getFloat(key, def);
    }


    public static int getInt(Context c, String key) {
        return getPrefs(c).getInt(key, 0);
    }


    public static int getInt(Context c, String key, int def) {
        return getPrefs(c).getInt(key, def);
    }


    public static long getLong(Context c, String key) {
        return getPrefs(c).getLong(key, 0);
    }


    public static long getLong(Context c, String key, long def) {
        return getPrefs(c).getLong(key, def);
    }


    /**
     * MODE_PRIVATE limits the file to this app, and the context only locates the store, so any
     * Context of the app reaches the same data.
     */
    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences(SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }


    public static String getString(Context c, String key) {
        return getPrefs(c).getString(key, "");
    }


    public static String getString(Context c, String key, String def) {
        return getPrefs(c).getString(key, def);
    }


    public static void save(Context c, String key, float value) {
        // commit writes synchronously and returns whether it succeeded. Only on false is the same
        // value queued again with apply, which writes in the background without reporting a
        // result. Every save overload follows this pattern.
        if (!getPrefs(c).edit().putFloat(key, value).commit()) {
            getPrefs(c).edit().putFloat(key, value).apply();
        }
    }


    public static void save(Context c, String key, int value) {
        if (!getPrefs(c).edit().putInt(key, value).commit()) {
            getPrefs(c).edit().putInt(key, value).apply();
        }
    }


    public static void save(Context c, String key, long value) {
        if (!getPrefs(c).edit().putLong(key, value).commit()) {
            getPrefs(c).edit().putLong(key, value).apply();
        }
    }


    /**
     * This boxed overload unboxes b when it calls putBoolean, so a null Boolean throws
     * NullPointerException. The primitive overload below takes plain true and false.
     */
    public static void save(Context c, String key, Boolean b) {
        if (!getPrefs(c).edit().putBoolean(key, b).commit()) {
            getPrefs(c).edit().putBoolean(key, b).apply();
        }
    }


    public static void save(Context c, String key, String value) {
        if (!getPrefs(c).edit().putString(key, value).commit()) {
            getPrefs(c).edit().putString(key, value).apply();
        }
    }


    public static void save(Context c, String key, boolean bool) {
        if (!getPrefs(c).edit().putBoolean(key, bool).commit()) {
            getPrefs(c).edit().putBoolean(key, bool).apply();
        }
    }
}
