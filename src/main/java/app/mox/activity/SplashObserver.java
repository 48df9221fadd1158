/*
 * Observer bound to a SplashActivity. Mode 0 passes a Boolean emission to handleConnectorResult,
 * and any other mode passes an ApiResponse to handleInitResponse, so each instance must observe
 * data of the matching type.
 */
package app.mox.activity;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

public final class SplashObserver implements Observer {
   public final int mode;
   public final SplashActivity activity;
   public SplashObserver(SplashActivity splashActivity, int mode) {
      this.mode = mode;
      this.activity = splashActivity;
   }
   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0:
            this.activity.handleConnectorResult((Boolean)value);
            break;
         default:
            this.activity.handleInitResponse((ApiResponse)value);
            break;
      }
   }
}
