/*
 * Forwards a click to a static PreSplashActivity action chosen by mode, passing along the activity
 * and the clicked view. Mode 0 shows the popup, 1 quits the app, 2 hides the popup, and any other
 * value accepts the terms.
 */
package app.mox.activity;

import android.view.View;

public final class PreSplashClickListener implements View.OnClickListener {
   public final int mode;
   public final PreSplashActivity activity;
   public PreSplashClickListener(PreSplashActivity preSplashActivity, int mode) {
      this.mode = mode;
      this.activity = preSplashActivity;
   }
   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            PreSplashActivity.showPopup(this.activity, view);
            break;
         case 1:
            PreSplashActivity.quitApp(this.activity, view);
            break;
         case 2:
            PreSplashActivity.hidePopup(this.activity, view);
            break;
         default:
            PreSplashActivity.acceptTerms(this.activity, view);
            break;
      }
   }
}
