/*
 * Gson data classes for one server's outbound: its protocol, either vnext entries (vmess) or
 * servers entries (shadowsocks), and its stream settings. The two populate methods fill the stream
 * settings in order. populateTransportSettings sets the network and returns the host. The caller
 * then passes that host as the sni to populateTlsSettings.
 */
package app.mox.ang.dto

//: the parts of the core's json config that a saved server holds (V2rayConfigUtil adds the rest)
class V2rayConfig {

    //: one outbound; Gson writes it as the core reads it (null fields are left out)
    data class OutboundBean(
        var tag: String = "proxy",
        var protocol: String = "",
        var settings: OutSettingsBean? = null,
        var streamSettings: StreamSettingsBean? = null
    ) {
        //: vnext entries (vmess) or servers entries (shadowsocks)
        data class OutSettingsBean(
            var vnext: List<VnextBean>? = null,
            var servers: List<ServersBean>? = null
        ) {
            data class VnextBean(
                var address: String = "",
                var port: Int = 443,
                var users: List<UsersBean> = listOf()
            ) {
                data class UsersBean(var id: String = "")
            }

            data class ServersBean(
                var address: String = "",
                var method: String = "",
                var password: String = "",
                var port: Int = 0
            )
        }

        data class StreamSettingsBean(
            var network: String = "tcp",
            var security: String = "",
            var tcpSettings: TcpSettingsBean? = null,
            var tlsSettings: TlsSettingsBean? = null
        ) {
            data class TcpSettingsBean(var header: HeaderBean = HeaderBean()) {
                data class HeaderBean(var type: String = "none")
            }

            data class TlsSettingsBean(
                var allowInsecure: Boolean = false,
                var serverName: String? = null
            )

            //: set the transport and return the sni for populateTlsSettings (the host);
            //: only tcp settings (its header type) are built, the transport the connect screens use
            fun populateTransportSettings(transport: String, headerType: String?, host: String?, path: String?, seed: String?,
                                          quicSecurity: String?, key: String?, mode: String?, serviceName: String?): String {
                network = transport
                if (transport == "tcp") {
                    // Example: "tcp" with a null or empty header type gets header "none", and with
                    // "http" it keeps "http". Any other transport only sets network.
                    tcpSettings = TcpSettingsBean(TcpSettingsBean.HeaderBean(if (headerType.isNullOrEmpty()) "none" else headerType))
                }
                /**
                 * A null host becomes "", which populateTlsSettings turns into no serverName.
                 */
                return host.orEmpty()
            }

            //: "tls" adds the tls settings with the sni; an empty security leaves the stream plain
            fun populateTlsSettings(streamSecurity: String, allowInsecure: Boolean, sni: String) {
                security = streamSecurity
                // Any non-empty value creates tlsSettings, not only "tls". An empty sni becomes a
                // null serverName, which Gson leaves out of the json.
                if (streamSecurity.isNotEmpty()) {
                    tlsSettings = TlsSettingsBean(allowInsecure, sni.ifEmpty { null })
                }
            }
        }
    }
}
