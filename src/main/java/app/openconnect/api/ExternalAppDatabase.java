/*
 * Keeps a set of package names in a private preferences file under one key. addApp reads the set,
 * adds one entry and writes it back.
 */
package app.openconnect.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages the user has allowed to use the VPN API, kept in SharedPreferences.
 */
public class ExternalAppDatabase {
    private static final String PREFS_NAME = "external_apps";
    private static final String KEY_ALLOWED_APPS = "allowed_apps";

    private final SharedPreferences mPrefs;

    public ExternalAppDatabase(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A package that is already present leaves the set unchanged. apply writes to disk later, but
     * reads through this SharedPreferences see the new set at once.
     */
    public void addApp(String packageName) {
        // The stored set must not be changed in place, so a copy is written back.
        Set<String> allowed = new HashSet<>(mPrefs.getStringSet(KEY_ALLOWED_APPS, new HashSet<>()));
        allowed.add(packageName);
        mPrefs.edit().putStringSet(KEY_ALLOWED_APPS, allowed).apply();
    }
}
