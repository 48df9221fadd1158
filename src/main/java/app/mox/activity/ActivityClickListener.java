/*
 * Routes a view click by mode: mode 0 opens the start-side drawer of a FreeConnectActivity, and
 * any other mode hands the activity and view to PremiumConnectActivity.onMenuClick.
 */
package app.mox.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

public final class ActivityClickListener implements View.OnClickListener {
   public final int mode;
   public final AppCompatActivity activity;
   public ActivityClickListener(AppCompatActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }
   @Override
   public final void onClick(View view) {
      // The activity is cast according to the mode, so a mode that does not match the activity's
      // class throws ClassCastException.
      switch (this.mode) {
         case 0:
            ((FreeConnectActivity)this.activity).binding.drawerLayout.openDrawer(GravityCompat.START);
            break;
         default:
            PremiumConnectActivity.onMenuClick((PremiumConnectActivity)this.activity, view);
            break;
      }
   }
}
