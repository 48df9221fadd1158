/*
 * Runs one step chosen by mode. Mode 0 updates the OpenConnect UI of a FreeConnectActivity and 1
 * that of a PremiumConnectActivity; 2 runs the legacy migration on a FreeConnectActivity, and any
 * other value runs it on a PremiumConnectActivity. The target is held as Object, so a wrong type
 * fails only when run.
 */
package app.mox.activity;

/**
 * `target` must match the mode: FreeConnectActivity for 0 and 2, PremiumConnectActivity
 * otherwise.
 */
public final class RunnableDispatcher implements Runnable {
   public final int mode;
   public final Object target;
   public RunnableDispatcher(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }
   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            ((FreeConnectActivity)this.target).updateOpenConnectUI();
            break;
         case 1:
            PremiumConnectActivity.runUpdateOpenConnectUI((PremiumConnectActivity)this.target);
            break;
         case 2:
            ((FreeConnectActivity)this.target).runLegacyMigration();
            break;
         default:
            PremiumConnectActivity.runMigrateLegacy((PremiumConnectActivity)this.target);
            break;
      }
   }
}
