package fr.brarator.ligeris.utils;

import android.util.Log;

/**
 * The app's logging, written only in debug builds.
 */
public class Logr {

    public static void d(String tag, String message) {
        // Debug messages are dropped from release builds.
        if (fr.brarator.ligeris.BuildConfig.DEBUG)
            Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        // Unlike d, errors are written in every build.
        Log.e(tag, message);
    }
}
