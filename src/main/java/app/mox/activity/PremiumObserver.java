/*
 * Observer bound to a PremiumActivity that casts each emitted value to ApiResponse and routes it
 * by mode: 0 to onPremiumResponse, 1 to onInitResponse, and any other value to
 * onClaimTrialResponse.
 */
package app.mox.activity;

import androidx.lifecycle.Observer;

import app.mox.networks.ApiResponse;

public final class PremiumObserver implements Observer {
   public final int mode;
   public final PremiumActivity activity;
   public PremiumObserver(PremiumActivity premiumActivity, int mode) {
      this.mode = mode;
      this.activity = premiumActivity;
   }
   @Override
   public final void onChanged(Object value) {
      // Every mode casts to ApiResponse, so the observed data must emit ApiResponse values, or the
      // cast throws ClassCastException.
      switch (this.mode) {
         case 0:
            PremiumActivity.onPremiumResponse(this.activity, (ApiResponse)value);
            break;
         case 1:
            PremiumActivity.onInitResponse(this.activity, (ApiResponse)value);
            break;
         default:
            PremiumActivity.onClaimTrialResponse(this.activity, (ApiResponse)value);
            break;
      }
   }
}
