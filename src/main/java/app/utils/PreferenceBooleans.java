/*
 * Reads a boolean preference with the caller's fallback, which is unboxed and so must not be null.
 */
package app.utils;

import android.content.SharedPreferences;

public class PreferenceBooleans {

    /**
     * The stored value of key, or the given fallback when the key was never written.
     */
    public static Boolean getBoolean(Boolean fallback, SharedPreferences prefs, String key) {
        return prefs.getBoolean(key, fallback);
    }
}
