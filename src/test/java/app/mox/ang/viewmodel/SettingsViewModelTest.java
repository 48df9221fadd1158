/*
 * Checks that SettingsViewModel copies chosen default SharedPreferences keys into the
 * multi-process SETTING MMKV store. It only does so once startListenPreferenceChange has run.
 * Strings are copied as is, while booleans and string sets are stored as text. Removing a key
 * writes that key's default into MMKV.
 */
package app.mox.ang.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewModelTest {
    private SettingsViewModel model;

    @Test
    public void preferenceChangesReachMmkvSettingWithTheListenersDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        MMKV setting = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        model = new SettingsViewModel(app);

        prefs.edit().putString("pref_vpn_dns", "9.9.9.9").commit();
        // Before listening starts, preference writes never reach MMKV.
        assertNull(setting.decodeString("pref_vpn_dns"));

        model.startListenPreferenceChange();
        prefs.edit().putString("pref_vpn_dns", "1.1.1.1").putBoolean("pref_per_app_proxy", true)
                .putBoolean("pref_sniffing_enabled", false).putStringSet("pref_per_app_proxy_set", Collections.singleton("a.b"))
                .putString("pref_unlisted", "x").commit();
        assertEquals("1.1.1.1", setting.decodeString("pref_vpn_dns"));
        // Booleans are stored as their text, so true becomes "true".
        assertEquals("true", setting.decodeString("pref_per_app_proxy"));
        assertEquals("false", setting.decodeString("pref_sniffing_enabled"));
        // The one-element set is stored as its single value.
        assertEquals("a.b", setting.decodeString("pref_per_app_proxy_set"));
        // Keys outside the listened set are ignored.
        assertNull(setting.decodeString("pref_unlisted"));

        prefs.edit().remove("pref_vpn_dns").remove("pref_per_app_proxy").remove("pref_sniffing_enabled")
                .remove("pref_per_app_proxy_set").commit();
        // On removal each key gets a default: an empty string for the DNS and the app set, "false"
        // for per-app proxy and "true" for sniffing.
        assertEquals("", setting.decodeString("pref_vpn_dns"));
        assertEquals("false", setting.decodeString("pref_per_app_proxy"));
        assertEquals("true", setting.decodeString("pref_sniffing_enabled"));
        assertEquals("", setting.decodeString("pref_per_app_proxy_set"));
    }
}
