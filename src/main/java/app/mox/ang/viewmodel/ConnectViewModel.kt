/*
 * Tracks whether the V2Ray service runs and how much traffic it moves, from broadcasts on the
 * activity action, for the connect screens. startListenBroadcast must be called to register the
 * receiver and ask the service for its state, and onCleared unregisters it. The receiver runs on
 * the main thread, as dynamically registered receivers do by default, so it can set the LiveData
 * values directly.
 */
package app.mox.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.mox.ang.dto.ServerConfig
import app.mox.ang.util.MessageUtil
import app.mox.ang.util.MmkvManager
import com.tencent.mmkv.MMKV

//: This ViewModel gives the connect screens the V2Ray service's state and traffic
class ConnectViewModel (
    application: Application
): AndroidViewModel(application)  {

    /**
     * The LiveData is created on first use; isRunning only exposes it.
     */
    private val isRunningLazy by lazy { MutableLiveData<Boolean>() }
    val isRunning: MutableLiveData<Boolean>
        get() = isRunningLazy
    //: seconds since the service came up, with each traffic message
    val connectedTimeInSec by lazy { MutableLiveData<Long>() }
    //: "<up> - <down>" speeds, with each traffic message
    val connectedStatsData by lazy { MutableLiveData<String>() }
    //: the selected saved server, read again by reloadServerList
    var serverConfig: ServerConfig? = null

    override fun onCleared() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example when startListenBroadcast was not called. Here that is only
            // logged.
            getApplication<app.mox.Application>().unregisterReceiver(mMsgReceiver)
        }catch (err: Exception){
            Log.i("-this", "Connect ViewModel is cleared Exception : ${err.message}")
        }
        Log.i("-this", "Connect ViewModel is cleared ")
    }

    //: read the selected server from mmkv again (after a migration of older configs)
    fun reloadServerList() {
        val guid = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)?.decodeString("SELECTED_SERVER")
        // An empty or missing selection, or a guid with no saved config, leaves serverConfig null.
        serverConfig = if (guid.isNullOrEmpty()) null else MmkvManager.decodeServerConfig(guid)
    }

    private val mMsgReceiver = MyReceiver()
    fun startListenBroadcast() {
        // Setting false first makes the screens show stopped until an 11 or 31 arrives.
        isRunning.value = false
        getApplication<app.mox.Application>().registerReceiver(mMsgReceiver, IntentFilter("app.mox.vpn.action.activity"))
        // 1: register this client with the service
        MessageUtil.sendMsg2Service(getApplication(), 1, "")
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A missing key reads as 0 and is ignored, like any other unknown code.
            when (intent?.getIntExtra("key", 0)) {
                11, 31 -> isRunning.value = true
                12, 32, 41 -> isRunning.value = false
                // 7: traffic from V2RayServiceManager, content (seconds connected, "<up> - <down>")
                7 -> (intent.getSerializableExtra("content") as? Pair<*, *>)?.let {
                    // The casts match V2RayServiceManager's Pair of Long seconds and String. A
                    // Pair holding other types throws ClassCastException here, while a payload
                    // that is not a Pair is skipped by as?.
                    connectedTimeInSec.value = it.first as Long
                    connectedStatsData.value = it.second as String
                }
            }
        }
    }
}
