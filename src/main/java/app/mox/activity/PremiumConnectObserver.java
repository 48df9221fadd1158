/*
 * Observer bound to one PremiumConnectActivity that casts each emitted value by mode and passes it
 * to a static handler of that activity. Modes 0 and 2 expect an ApiResponse, for the VPN user/pass
 * and server-node responses. Modes 1 and 3 expect a Boolean, for the resumed-connected state and
 * connect-state changes. Any other mode expects a String for the traffic text.
 */
package app.mox.activity;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

public final class PremiumConnectObserver implements Observer {
   public final int mode;
   public final PremiumConnectActivity activity;
   public PremiumConnectObserver(PremiumConnectActivity premiumConnectActivity, int mode) {
      this.mode = mode;
      this.activity = premiumConnectActivity;
   }
   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0:
            PremiumConnectActivity.handleVpnUserPassResponse(this.activity, (ApiResponse)value);
            break;
         case 1:
            PremiumConnectActivity.onResumeConnectedState(this.activity, (Boolean)value);
            break;
         case 2:
            PremiumConnectActivity.onServerNodeResponse(this.activity, (ApiResponse)value);
            break;
         case 3:
            PremiumConnectActivity.onConnectStateChanged(this.activity, (Boolean)value);
            break;
         default:
            PremiumConnectActivity.updateTrafficText(this.activity, (String)value);
            break;
      }
   }
}
