package fr.brarator.library;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * Helpers shared by the web service calls.
 */
public class Utils {

    private static final Random RANDOM = new Random();

    /**
     * A random number between min and max, both included.
     */
    public static int randInt(int min, int max) {
        // max must be at least min, else nextInt gets a bound of zero or less and throws.
        // randInt(1, 6) calls nextInt(6) and adds 1, giving 1 to 6.
        return RANDOM.nextInt((max - min) + 1) + min;
    }

    /**
     * Encodes the parameters of a call as URL-safe Base64 (UTF-8, no padding, no line break), so
     * that the text goes as it is into a URL path or a form field.
     */
    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * "" for a null or "null" value.
     */
    public static String nullFilter(String value) {
        // Only the exact lower-case text "null" is blanked; "NULL" is kept.
        return value == null || value.equals("null") ? "" : value;
    }
}
