/*
 * Enumerates config kinds; each constant's lowercased name doubles as an outbound protocol.
 */
package app.mox.ang.dto

//: the server types a saved config can have; the connect screens save shadowsocks nodes only
enum class EConfigType {
    SHADOWSOCKS
}
