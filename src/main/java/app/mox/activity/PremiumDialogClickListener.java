/*
 * Handles clicks in the claim dialog of a PremiumActivity. It hands the activity, the dialog and
 * the clicked view to onClaimDialogOkClicked for mode 0, or to onClaimDialogDismissed for any
 * other mode.
 */
package app.mox.activity;

import android.app.Dialog;
import android.view.View;

public final class PremiumDialogClickListener implements View.OnClickListener {
   public final int mode;
   public final PremiumActivity activity;
   public final Dialog dialog;
   public PremiumDialogClickListener(PremiumActivity activity, Dialog dialog, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            PremiumActivity.onClaimDialogOkClicked(this.activity, this.dialog, view);
            break;
         default:
            PremiumActivity.onClaimDialogDismissed(this.activity, this.dialog, view);
            break;
      }
   }
}
