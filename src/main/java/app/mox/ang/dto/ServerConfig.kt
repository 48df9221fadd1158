/*
 * Models a saved server and builds new ones; create sets the protocol from the enum name, and the
 * address helper reads back only the first server entry.
 */
package app.mox.ang.dto

//: a saved server: its type, its name and the outbound the core uses to reach it
data class ServerConfig(
    val configType: EConfigType,
    var remarks: String = "",
    val outboundBean: V2rayConfig.OutboundBean? = null
) {
    /**
     * For SHADOWSOCKS the protocol string becomes "shadowsocks".
     */
    companion object {
        //: a new config of this type with one empty server entry and tcp stream settings, to be filled in by the caller
        fun create(configType: EConfigType): ServerConfig =
            ServerConfig(
                configType,
                outboundBean = V2rayConfig.OutboundBean(
                    protocol = configType.name.lowercase(),
                    settings = V2rayConfig.OutboundBean.OutSettingsBean(servers = listOf(V2rayConfig.OutboundBean.OutSettingsBean.ServersBean())),
                    streamSettings = V2rayConfig.OutboundBean.StreamSettingsBean()
                )
            )
    }

    //: "address:port" of the server entry, an IPv6 address in brackets
    fun getV2rayPointDomainAndPort(): String {
        // Only the first entry is read; an empty servers list makes get(0) throw.
        val server = outboundBean?.settings?.servers?.get(0)
        val address = server?.address.orEmpty()
        // Any colon is taken to mean IPv6, so "::1" with port 8388 gives "[::1]:8388".
        return if (address.contains(':')) "[$address]:${server?.port}" else "$address:${server?.port}"
    }
}
