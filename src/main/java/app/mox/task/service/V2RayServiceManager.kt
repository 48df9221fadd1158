/*
 * Starts ForegroundServiceTracker and runs a one-second timer on the main looper that compares the
 * app's traffic counters between ticks. While the service runs, each tick sends message 7 with the
 * seconds connected and the speeds. Once the service is seen stopped after having run, a tick
 * sends 41 and stops rescheduling. startV2Ray must come first, because it sets appContext and the
 * baseline counters.
 */
package app.mox.task.service

import android.content.Context
import android.content.Intent
import android.net.TrafficStats
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import app.mox.ang.service.ScheduledTask
import app.mox.ang.util.MessageUtil
import app.mox.service.ForegroundServiceTracker
import com.tencent.mmkv.MMKV
import java.util.Locale

//: This object starts the V2Ray vpn service and, while it runs, reports its traffic to the screens
object V2RayServiceManager {

    private var appContext: Context? = null
    private var handler: Handler? = null
    private val bgTask = ScheduledTask(0)
    // 0 until the service is seen running
    private var connectedAt = 0L
    /**
     * Time and counters from the previous tick; speeds are the differences divided by the time
     * between ticks.
     */
    private var lastQueryTime = 0L
    private var lastTxBytes = 0L
    private var lastRxBytes = 0L

    //: start ForegroundServiceTracker (it runs the core with the selected server) and the background timer
    fun startV2Ray(context: Context) {
        val intent = Intent(context.applicationContext, ForegroundServiceTracker::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
        startBgTimer(context)
    }

    //: run ScheduledTask(0) every second, from now
    private fun startBgTimer(context: Context) {
        appContext = context.applicationContext
        connectedAt = 0L
        // Removes a pending tick from an earlier start, so restarting does not run two timers.
        handler?.removeCallbacks(bgTask)
        // Sets the baseline counters so the first tick measures only the first second.
        queryTraffic(SystemClock.elapsedRealtime())
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(bgTask, 1000)
    }

    //: one tick of the background timer: while the service runs, message 7 with the seconds connected and
    //: "<up> - <down>" (when "pref_speed_enabled" is set); once it has stopped, message 41 and the timer ends
    fun onBgTimer() {
        // Without a context, no tick is rescheduled.
        val context = appContext ?: return
        if (!ForegroundServiceTracker.isRunning()) {
            // Until the service has been seen running, ticks keep waiting. Only a stop after it
            // has run ends the timer.
            if (connectedAt != 0L) {
                MessageUtil.sendMsg2UI(context, 41, "")
                return
            }
        } else {
            val now = SystemClock.elapsedRealtime()
            // The first running tick fixes the start, so the time counted runs from when the
            // service was first seen, to within a second.
            if (connectedAt == 0L) connectedAt = now
            val seconds = (now - lastQueryTime) / 1000.0
            val tx = lastTxBytes
            val rx = lastRxBytes
            queryTraffic(now)
            // With "pref_speed_enabled" off, no message 7 goes out, so the screen's connected time
            // does not update either. The seconds sent are whole: 2500 ms gives 2.
            if (MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)?.decodeBool("pref_speed_enabled") == true) {
                // Example: 1.0 s since the last tick and 12800 more bytes sent gives "12.5 KB/s"
                // as the first half.
                val stats = toSpeedString(((lastTxBytes - tx) / seconds).toLong()) + " - " + toSpeedString(((lastRxBytes - rx) / seconds).toLong())
                MessageUtil.sendMsg2UI(context, 7, Pair((now - connectedAt) / 1000, stats))
            }
        }
        handler?.postDelayed(bgTask, 1000)
    }

    //: bytes the app has sent and received (the core's connections to the server are the app's own);
    //: where the system does not count them (UNSUPPORTED) they stay 0
    private fun queryTraffic(now: Long) {
        lastQueryTime = now
        lastTxBytes = TrafficStats.getUidTxBytes(Process.myUid()).coerceAtLeast(0)
        lastRxBytes = TrafficStats.getUidRxBytes(Process.myUid()).coerceAtLeast(0)
    }

    //: e.g. 512 -> "512 B/s", 12800 -> "12.5 KB/s"
    private fun toSpeedString(bytesPerSecond: Long): String {
        val units = arrayOf("B/s", "KB/s", "MB/s", "GB/s")
        var value = bytesPerSecond.coerceAtLeast(0).toDouble()
        var unit = 0
        // Values stop at GB/s, so 5 TB/s shows as "5120.0 GB/s".
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return if (unit == 0) "${value.toLong()} ${units[0]}" else String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
