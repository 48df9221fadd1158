/*
 * Observer whose mode decides what happens to each emitted value. Mode 0 logs it under
 * FreeConnectActivity.TAG. Modes 1 to 3 cast it to ApiResponse and pass it to
 * PremiumConnectActivity's disconnect, connect-success and connect-failure handlers. Any other
 * mode casts it to a String for ignoreEmptyMessage.
 */
package app.mox.activity;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

public final class ObserverDispatcher implements Observer {
   public final int mode;
   public ObserverDispatcher(int mode) {
      this.mode = mode;
   }
   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0:
            Log.wtf(FreeConnectActivity.TAG, "callstatsSpeed :" + value);
            break;
         case 1:
            PremiumConnectActivity.onDisconnectResponse((ApiResponse)value);
            break;
         case 2:
            PremiumConnectActivity.onSuccessConnectResponse((ApiResponse)value);
            break;
         case 3:
            PremiumConnectActivity.onFailedConnectResponse((ApiResponse)value);
            break;
         default:
            PremiumConnectActivity.ignoreEmptyMessage((String)value);
            break;
      }
   }
}
