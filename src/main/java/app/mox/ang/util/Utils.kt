/*
 * Small helpers shared by the V2Ray code: a stop message to the service, the app's data directory,
 * the tunnel's dns list, and a check that a string is an IP literal. V2rayConfigUtil uses that
 * check to sort routing entries.
 */
package app.mox.ang.util

import android.content.Context
import com.tencent.mmkv.MMKV

//: helpers for the V2Ray service
object Utils {

    private val ipv4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    //: tell the running service to stop (key 3)
    fun stopVService(context: Context) {
        MessageUtil.sendMsg2Service(context, 3, "")
    }

    //: the app's data directory, where the core's "sock_path" socket lives
    fun packagePath(context: Context): String {
        return context.filesDir.parent
    }

    //: dns servers for the tunnel from setting "pref_vpn_dns" (comma separated), 1.1.1.1 when unset
    fun getVpnDnsServers(): List<String> {
        val vpnDns = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)?.decodeString("pref_vpn_dns")
        return (if (vpnDns.isNullOrBlank()) "1.1.1.1" else vpnDns).split(",").map { it.trim() }
    }

    //: true for an IPv4 or IPv6 address literal (no host names, no prefix length)
    fun isPureIpAddress(value: String): Boolean {
        if (ipv4.matches(value)) return true
        // IPv6: hex groups of 1 to 4 digits, at most one "::", an IPv4 address allowed as the last part
        val halves = value.split("::")
        // A value with no colon cannot be IPv6. More than one "::" splits the value into three or
        // more parts, as in "1::2::3".
        if (!value.contains(':') || halves.size > 2) return false
        val groups = halves.filter { it.isNotEmpty() }.flatMap { it.split(":") }
        var count = 0
        groups.forEachIndexed { i, group ->
            count += when {
                i == groups.lastIndex && halves.last().isNotEmpty() && ipv4.matches(group) -> 2
                group.length in 1..4 && group.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' } -> 1
                else -> return false
            }
        }
        // With "::" the missing groups are filled in, so fewer than 8 are needed ("::1" counts 1).
        // Without it, exactly 8 are needed, as in "1:2:3:4:5:6:7:8".
        return if (halves.size == 2) count < 8 else count == 8
    }
}
