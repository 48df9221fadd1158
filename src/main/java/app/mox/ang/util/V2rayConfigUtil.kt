/*
 * Turns the outbound of a saved server into a complete core config. It reads the ServerConfig
 * through MmkvManager and serializes its outbound with Gson. It then wraps that in org.json
 * objects with a fixed socks inbound, direct and block outbounds, dns servers, and routing rules
 * read from the "SETTING" mmkv. The routing rules send traffic to the tags "proxy", "direct" and
 * "block", which match the outbound's default tag "proxy" and the two added outbounds.
 */
package app.mox.ang.util

import android.content.Context
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject

//: This object builds the core's json config from a saved server and the settings
object V2rayConfigUtil {

    /**
     * When status is false there is no config and content is empty; when it is true, content holds
     * the json text.
     */
    data class Result(var status: Boolean, var content: String)

    //: the config for the server saved under guid: a local socks inbound, the server's outbound (tag "proxy"),
    //: direct and block outbounds, dns and routing from mmkv "SETTING". Status false when no server is saved.
    fun getV2rayConfig(context: Context, guid: String): Result {
        val outbound = MmkvManager.decodeServerConfig(guid)?.outboundBean ?: return Result(false, "")
        val settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

        val inbound = JSONObject().put("tag", "socks").put("listen", "127.0.0.1").put("port", 10808).put("protocol", "socks")
            .put("settings", JSONObject().put("auth", "noauth").put("udp", true))
        /**
         * Gson's json leaves out null fields and is parsed back into a JSONObject, so the outbound
         * nests as an object, not as a string. It comes first, and the core uses the first
         * outbound for traffic that no rule matches.
         */
        val outbounds = JSONArray().put(JSONObject(Gson().toJson(outbound)))
            .put(JSONObject().put("tag", "direct").put("protocol", "freedom"))
            .put(JSONObject().put("tag", "block").put("protocol", "blackhole"))
        // "pref_remote_dns" is comma separated, 1.1.1.1 when unset
        val remoteDns = settingsStorage?.decodeString("pref_remote_dns")
        val dns = JSONObject().put("servers", JSONArray((if (remoteDns.isNullOrBlank()) "1.1.1.1" else remoteDns).split(",").map { it.trim() }))

        val config = JSONObject().put("log", JSONObject().put("loglevel", "warning"))
            .put("inbounds", JSONArray().put(inbound))
            .put("outbounds", outbounds)
            .put("dns", dns)
            .put("routing", routing(settingsStorage))
        return Result(true, config.toString())
    }

    //: rules from the user's lists (agent -> proxy, direct -> direct, blocked -> block; ip, cidr or geoip
    //: entries as ip rules, the rest as domain rules); routing modes 1 and 3 keep private addresses direct
    private fun routing(settingsStorage: MMKV?): JSONObject {
        val rules = JSONArray()
        listOf("pref_v2ray_routing_agent" to "proxy", "pref_v2ray_routing_direct" to "direct", "pref_v2ray_routing_blocked" to "block")
            .forEach { (key, tag) ->
                val entries = settingsStorage?.decodeString(key).orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
                val (ips, domains) = entries.partition { it.startsWith("geoip:") || Utils.isPureIpAddress(it.substringBefore('/')) }
                if (ips.isNotEmpty()) rules.put(JSONObject().put("type", "field").put("outboundTag", tag).put("ip", JSONArray(ips)))
                if (domains.isNotEmpty()) rules.put(JSONObject().put("type", "field").put("outboundTag", tag).put("domain", JSONArray(domains)))
            }
        val routingMode = settingsStorage?.decodeString("pref_routing_mode")
        // The rules keep this order: the proxy list, the direct list, the block list, then this
        // private rule. Any other mode, or no mode, adds no private rule.
        if (routingMode == "1" || routingMode == "3") {
            rules.put(JSONObject().put("type", "field").put("outboundTag", "direct").put("ip", JSONArray().put("geoip:private")))
        }
        val domainStrategy = settingsStorage?.decodeString("pref_routing_domain_strategy")
        // Without a saved strategy the core gets "IPIfNonMatch".
        return JSONObject().put("domainStrategy", if (domainStrategy.isNullOrBlank()) "IPIfNonMatch" else domainStrategy)
            .put("rules", rules)
    }
}
