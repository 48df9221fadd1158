/*
 * Reports whether server configs from an older store were moved into mmkv; migrateLegacyConfig
 * always returns null, so callers always see that there was nothing to move.
 */
package app.mox.ang.util

import android.content.Context

//: This object moves server configs kept by older versions into mmkv
object AngConfigManager {

    //: null when there is nothing to move, else whether moving succeeded (then the server list is reloaded).
    //: Server configs are only ever kept in mmkv (MmkvManager), so there is no older store to move from.
    fun migrateLegacyConfig(context: Context): Boolean? {
        return null
    }
}
