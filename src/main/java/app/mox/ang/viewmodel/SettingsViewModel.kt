/*
 * Mirrors selected keys of the default SharedPreferences into a multi-process MMKV store. Nothing
 * is copied until startListenPreferenceChange registers this object as a listener, and onCleared
 * removes it again. Only keys that change after registration are copied, so earlier values stay
 * missing from MMKV until they change again.
 */
package app.mox.ang.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import com.tencent.mmkv.MMKV

//: This ViewModel copies the user's settings into mmkv when they change
class SettingsViewModel(
    application: Application
) : AndroidViewModel(application), SharedPreferences.OnSharedPreferenceChangeListener {

    // Store SETTING in a multi-process mmkv instance
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    /**
     * Unregisters from the same default preferences used in startListenPreferenceChange, so the
     * listener stops once the ViewModel is destroyed.
     */
    override fun onCleared() {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).unregisterOnSharedPreferenceChangeListener(this)
        Log.i("-this", "Settings ViewModel is cleared")
    }

    //: listen keys change and store them in settingsStorage(mmkv)
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

        Log.d("-this","Observe settings changed: $key")
        // A null key, which is sent when the preferences are cleared, skips the copy.
        key?.let {
            // Each branch reads the value with the type it is stored as and writes it under the
            // same key. The getter defaults apply only when the key is absent. For example, a
            // removed pref_sniffing_enabled is written as true, while the other booleans become
            // false. Unlisted keys are ignored.
            when(key) {
                "pref_local_dns_enabled",
                "pref_per_app_proxy" ->
                    settingsStorage?.encode(key,
                        sharedPreferences.getBoolean(key, false)
                    )

                "pref_sniffing_enabled" ->
                    settingsStorage?.encode(key,
                        sharedPreferences.getBoolean(key, true)
                    )
                "pref_bypass_apps",
                "pref_proxy_sharing_enabled",
                "pref_fake_dns_enabled",
                "pref_speed_enabled",
                "pref_forward_ipv6" ->
                    settingsStorage?.encode(key,
                        sharedPreferences.getBoolean(key, false)
                    )
                "pref_per_app_proxy_set" -> {
                    // A missing string set is stored as an empty set rather than skipped.
                    settingsStorage?.encode(key,
                        sharedPreferences.getStringSet(key, emptySet())
                    )}
                "pref_vpn_dns",
                "pref_remote_dns",
                "pref_domestic_dns",
                "pref_routing_domain_strategy",
                "pref_routing_mode",
                "pref_mode",
                "pref_v2ray_routing_direct",
                "pref_v2ray_routing_blocked",
                "pref_v2ray_routing_agent" ->
                    settingsStorage?.encode(key,
                        sharedPreferences.getString(key, "")
                    )
                else -> {}
            }
        }
    }


    //: Start listening for preference changes
    fun startListenPreferenceChange() {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).let {
            it.registerOnSharedPreferenceChangeListener(this)
        }
    }

}
