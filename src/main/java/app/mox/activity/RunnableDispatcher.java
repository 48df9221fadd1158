package app.mox.activity;

/**
 * `target` must match the mode: FreeConnectActivity$3 for 0, PremiumConnectActivity$2 for 1,
 * FreeConnectActivity for 2, PremiumConnectActivity otherwise.
 */
public final class RunnableDispatcher implements Runnable {
   public final int mode;
   public final Object target;
   public RunnableDispatcher(Object obj, int i) {   this.mode = i;
      this.target = obj;
   }
   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            FreeConnectActivity$3.runDeferred((FreeConnectActivity$3)this.target);
            break;
         case 1:
            PremiumConnectActivity$2.runUpdateOpenConnectUI((PremiumConnectActivity$2)this.target);
            break;
         case 2:
            FreeConnectActivity.runLegacyMigration((FreeConnectActivity)this.target);
            break;
         default:
            PremiumConnectActivity.runMigrateLegacy((PremiumConnectActivity)this.target);
            break;
      }
   }
}
