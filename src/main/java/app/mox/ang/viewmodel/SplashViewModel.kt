/*
 * Tracks whether the service reports that it is running by listening for its broadcasts and
 * publishing the result in isRunning. startListenBroadcast resets the flag, registers the receiver
 * and messages the service. stopListenBroadcast or onCleared unregisters the receiver.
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
import app.mox.ang.util.MessageUtil

class SplashViewModel (
    application: Application
): AndroidViewModel(application)  {

    private val isRunningLazy by lazy { MutableLiveData<Boolean>() }
    val isRunning: MutableLiveData<Boolean>
        get() = isRunningLazy

    /**
     * Unregistering a receiver that is not registered throws, so the exception is only logged.
     * This lets both stopListenBroadcast and onCleared run.
     */
    override fun onCleared() {
        try {
            getApplication<app.mox.Application>().unregisterReceiver(mMsgReceiver)
        }catch (err: Exception){
            Log.i("-this", "Splash ViewModel is cleared Exception : ${err.message}")
        }
        Log.i("-this", "Splash ViewModel is cleared ")
    }

    private val mMsgReceiver = MyReceiver()
    fun startListenBroadcast() {
        // Set before registering, so observers see false until the service answers.
        isRunning.value = false
        getApplication<app.mox.Application>().registerReceiver(mMsgReceiver, IntentFilter("app.mox.vpn.action.activity"))
        // 1: register this client with the service
        MessageUtil.sendMsg2Service(getApplication(), 1, "")
    }
    fun stopListenBroadcast() {
        try {
            getApplication<app.mox.Application>().unregisterReceiver(mMsgReceiver)
        }catch (err: Exception){
            Log.i("-this", "Splash ViewModel is stopListenBroadcast Exception : ${err.message}")
        }

    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // A null intent gives a null key, and a missing extra gives 0. Both fall to the else
            // branch and return without touching isRunning.
            val key = intent?.getIntExtra("key", 0)
            // Message codes sent by the service; other codes leave the state unchanged
            val isRunning = when (key) {
                11, 31 -> true
                12, 32, 41 -> false
                else -> return
            }
            this@SplashViewModel.isRunning.value = isRunning
        }
    }
}
