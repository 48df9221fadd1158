/*
 * Stores profiles as one JSON array string in private preferences and rebuilds a map keyed by UUID
 * string on every call. create loads, adds and saves. The public methods are synchronized, so two
 * creates cannot lose each other's entry through interleaved load and save.
 */
package app.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.mox.Application;
import app.openconnect.VpnProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the profiles in SharedPreferences, in the order they were created, so the first one is
 * the same after a restart.
 */
public class ProfileManager {
    private static final String PREFS_NAME = "openconnect_profiles";
    private static final String KEY_PROFILES = "profiles";

    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static LinkedHashMap<String, VpnProfile> load() {
        LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<>();
        try {
            // A missing key reads as an empty array, so the first start yields no profiles rather
            // than an error.
            JSONArray list = new JSONArray(getPrefs().getString(KEY_PROFILES, "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                VpnProfile profile = new VpnProfile(item.getString("name"), UUID.fromString(item.getString("uuid")));
                // The UUID string is the key, so each create adds a new entry even for a hostname
                // already stored. A repeated UUID in the stored array replaces the name but keeps
                // the first position.
                profiles.put(profile.getUUID().toString(), profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profiles;
    }

    private static void save(Collection<VpnProfile> profiles) {
        JSONArray list = new JSONArray();
        try {
            for (VpnProfile profile : profiles) {
                JSONObject item = new JSONObject();
                item.put("uuid", profile.getUUID().toString());
                item.put("name", profile.mName);
                list.put(item);
            }
        } catch (JSONException e) {
            // On a JSONException the array holds the items built so far, and that partial list is
            // what gets written.
            e.printStackTrace();
        }
        getPrefs().edit().putString(KEY_PROFILES, list.toString()).apply();
    }

    public static synchronized Collection<VpnProfile> getProfiles() {
        // The map is built fresh on each call, so changing the returned collection or a profile's
        // name is not saved.
        return load().values();
    }

    public static synchronized VpnProfile get(String uuid) {
        return uuid == null ? null : load().get(uuid);
    }

    /**
     * Loads, appends a profile with a random UUID and saves the whole list, so it ends up last in
     * getProfiles order.
     */
    public static synchronized VpnProfile create(String hostname) {
        LinkedHashMap<String, VpnProfile> profiles = load();
        VpnProfile profile = new VpnProfile(hostname, UUID.randomUUID());
        profiles.put(profile.getUUID().toString(), profile);
        save(profiles.values());
        return profile;
    }
}
