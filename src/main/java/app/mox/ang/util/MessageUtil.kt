/*
 * Wraps an int code and a Serializable payload into a broadcast on one of two actions. The service
 * action carries commands to ForegroundServiceTracker, and the activity action is the one
 * ConnectViewModel registers for.
 */
package app.mox.ang.util

import android.content.Context
import android.content.Intent
import java.io.Serializable

//: This object carries messages between the screens and the vpn service as broadcasts with an int "key" and a "content"
object MessageUtil {

    //: to ForegroundServiceTracker (1 register, 3 stop, 4 start the core, 5 restart)
    fun sendMsg2Service(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, "app.mox.vpn.action.service", what, content)
    }

    //: to the view models (11/12 running or not, 31/32 start success or failure, 41 stopped, 7 traffic)
    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        sendMsg(ctx, "app.mox.vpn.action.activity", what, content)
    }

    /**
     * Every message sets both extras, even when content is an empty string. Receivers read them
     * back with getIntExtra("key", ...) and getSerializableExtra("content").
     */
    private fun sendMsg(ctx: Context, action: String, what: Int, content: Serializable) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
