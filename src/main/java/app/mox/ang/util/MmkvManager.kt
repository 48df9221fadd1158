/*
 * Stores each server config as Gson json under its guid in the "SERVER_CONFIG" mmkv file, and the
 * selected guid in "MAIN". Saving always reselects the saved server, and reading turns the json
 * back into a ServerConfig.
 */
package app.mox.ang.util

import app.mox.ang.dto.ServerConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

//: This object keeps the saved server configs (json) in mmkv
object MmkvManager {

    /**
     * Both stores are looked up on every access in multi-process mode, so the service and the
     * screens see the same data. A null store makes writes do nothing and makes reads return null.
     */
    private val mainStorage: MMKV? get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)
    private val serverStorage: MMKV? get() = MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE)

    //: save the config under guid and make it the selected server (MAIN "SELECTED_SERVER"), which starting the tunnel needs
    fun encodeShadowSockServerConfig(guid: String, config: ServerConfig) {
        serverStorage?.encode(guid, Gson().toJson(config))
        mainStorage?.encode("SELECTED_SERVER", guid)
    }

    //: the config saved under guid, or null when there is none
    fun decodeServerConfig(guid: String): ServerConfig? {
        val json = serverStorage?.decodeString(guid)
        // A missing value and a blank value both count as no config. Malformed json makes Gson
        // throw JsonSyntaxException.
        if (json.isNullOrBlank()) {
            return null
        }
        return Gson().fromJson(json, ServerConfig::class.java)
    }
}
