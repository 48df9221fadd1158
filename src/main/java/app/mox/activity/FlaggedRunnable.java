/*
 * Delivers a boolean result when run. Mode 0 passes it to FreeConnectActivity.onLegacyMigrated,
 * and any other mode passes it to PremiumConnectActivity.onMigrationResult.
 */
package app.mox.activity;

import androidx.appcompat.app.AppCompatActivity;

public final class FlaggedRunnable implements Runnable {
   public final int mode;
   public final AppCompatActivity activity;
   public final boolean flag;
   public FlaggedRunnable(AppCompatActivity activity, boolean flag, int mode) {   this.mode = mode;
      this.activity = activity;
      this.flag = flag;
   }
   @Override
   public final void run() {
      // If the mode does not match the activity's class, the cast throws ClassCastException at run
      // time rather than at construction.
      switch (this.mode) {
         case 0:
            ((FreeConnectActivity)this.activity).onLegacyMigrated(flag);
            break;
         default:
            PremiumConnectActivity.onMigrationResult((PremiumConnectActivity)this.activity, flag);
            break;
      }
   }
}
