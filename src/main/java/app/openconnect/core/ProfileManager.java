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

    private static LinkedHashMap<String, VpnProfile> mProfiles;

    private static SharedPreferences getPrefs() {
        return Application.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void load() {
        if (mProfiles != null) return;
        mProfiles = new LinkedHashMap<>();
        try {
            JSONArray list = new JSONArray(getPrefs().getString(KEY_PROFILES, "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                VpnProfile profile = new VpnProfile(item.getString("name"), UUID.fromString(item.getString("uuid")));
                mProfiles.put(profile.getUUID().toString(), profile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void save() {
        JSONArray list = new JSONArray();
        try {
            for (VpnProfile profile : mProfiles.values()) {
                JSONObject item = new JSONObject();
                item.put("uuid", profile.getUUID().toString());
                item.put("name", profile.mName);
                list.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPrefs().edit().putString(KEY_PROFILES, list.toString()).apply();
    }

    public static synchronized Collection<VpnProfile> getProfiles() {
        load();
        return mProfiles.values();
    }

    public static synchronized VpnProfile get(String uuid) {
        load();
        return uuid == null ? null : mProfiles.get(uuid);
    }

    public static synchronized VpnProfile create(String hostname) {
        load();
        VpnProfile profile = new VpnProfile(hostname, UUID.randomUUID());
        mProfiles.put(profile.getUUID().toString(), profile);
        save();
        return profile;
    }
}
