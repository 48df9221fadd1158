/*
 * The two methods share no state. sendFd passes a descriptor through a filesystem Unix socket on a
 * background coroutine and returns at once. applyParameters turns a parameter string into Builder
 * calls, switching routes by routing mode.
 */
package app.mox.service

import android.content.Context
import android.net.LocalSocket
import android.net.LocalSocketAddress
import android.net.VpnService
import android.util.Log
import app.mox.ang.util.Utils
import app.mox.vpn.R
import go.Seq
import java.io.File
import java.io.FileDescriptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// this class passes the tun file descriptor on and configures the VPN builder
class ParamClass {

    //:  sends the file descriptor over the local socket "sock_path",
    //:  retrying with a doubling delay until it succeeds or the tries run out
    fun sendFd(context: Context?, fd: FileDescriptor?) {

        Seq.setContext(context)
        // context must be non-null. The socket file is in the directory returned by
        // Utils.packagePath.
        val path = File(Utils.packagePath(context!!), "sock_path").absolutePath

        Log.wtf("-this", "sendFd LocalSocketAddress.Namespace.FILESYSTEM : ${LocalSocketAddress.Namespace.FILESYSTEM}")

        GlobalScope.launch(Dispatchers.IO) {
            var tries = 0
            while (true) try {
                // Sleeps 1000 shl tries ms before every attempt: 1, 2, 4 … 64 seconds. With the
                // tries > 5 check, there are at most seven attempts, about 127 seconds in all.
                Thread.sleep(1000L shl tries)
                LocalSocket().use { localSocket ->
                    localSocket.connect(
                        LocalSocketAddress(
                            path,
                            LocalSocketAddress.Namespace.FILESYSTEM
                        )
                    )
                    // The descriptor is sent with the next write of normal data, so the one byte
                    // written next carries it. use then closes the socket.
                    localSocket.setFileDescriptorsForSend(arrayOf(fd))
                    localSocket.outputStream.write(42)
                }
                break
            } catch (e: Exception) {
                if (tries > 5) break
                tries += 1
            }
        }
    }

    //: apply the space separated parameters (mtu, search domain, address, route, dns) to the builder
    fun applyParameters(parameters: String, routingMode: String?, enableLocalDns: Boolean, builder: VpnService.Builder, context: Context?): VpnService.Builder{

        parameters.split(" ").forEach { parameter ->
            val fields = parameter.split(",")
            when (fields[0][0]) {
                'm' -> {
                    builder.setMtu(fields[1].toShort().toInt())

                }
                's' -> builder.addSearchDomain(fields[1])
                'a' -> {
                    builder.addAddress(fields[1], fields[2].toInt())
                }
                'r' -> {
                    // Modes 1 and 3 replace the route. "::" becomes 2000::/3, and any other route
                    // adds every addr/prefix entry of bypass_private_ip_address.
                    if (routingMode == "1" || routingMode == "3") {
                        if (fields[1] == "::") {
                            builder.addRoute("2000::", 3)
                        } else {
                            context!!.resources.getStringArray(R.array.bypass_private_ip_address).forEach {
                                val addr = it.split('/')
                                builder.addRoute(addr[0], addr[1].toInt())
                            }
                        }
                    } else {
                        builder.addRoute(fields[1], fields[2].toInt())
                    }

                }
                'd' -> builder.addDnsServer(fields[1])
            }
        }

        // Without local DNS, VPN DNS servers that are plain IP addresses are added after any 'd'
        // entries.
        if (!enableLocalDns) {
            for (dns in Utils.getVpnDnsServers()) {
                if (Utils.isPureIpAddress(dns)) {
                    builder.addDnsServer(dns)
                }
            }
        }
        return builder
    }

}
