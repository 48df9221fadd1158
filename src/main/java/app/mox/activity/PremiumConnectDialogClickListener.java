/*
 * Handles a button inside a Dialog shown by PremiumConnectActivity. It keeps both the activity and
 * the dialog so the static handler can act on each. Mode 0 goes to the expired-dialog OK handler,
 * 1 to disconnect confirmation, and any other value to the server-maintenance dismiss handler.
 */
package app.mox.activity;

import android.app.Dialog;
import android.view.View;

public final class PremiumConnectDialogClickListener implements View.OnClickListener {
   public final int mode;
   public final PremiumConnectActivity activity;
   public final Dialog dialog;
   public PremiumConnectDialogClickListener(PremiumConnectActivity premiumConnectActivity, Dialog dialog, int mode) {
      this.mode = mode;
      this.activity = premiumConnectActivity;
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            PremiumConnectActivity.onExpiredDialogOk(this.activity, this.dialog, view);
            break;
         case 1:
            PremiumConnectActivity.onDisconnectConfirmClick(this.activity, this.dialog, view);
            break;
         default:
            PremiumConnectActivity.onServerMaintenanceDismiss(this.activity, this.dialog, view);
            break;
      }
   }
}
