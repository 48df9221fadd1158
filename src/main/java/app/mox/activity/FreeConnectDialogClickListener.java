package app.mox.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Maintenance-dialog OK listener for FreeConnectActivity. Every selector runs the same handler.
 */
public final class FreeConnectDialogClickListener implements View.OnClickListener {

    public final int selector;

    public FreeConnectDialogClickListener(FreeConnectActivity activity, Dialog dialog, int selector) {
        this.selector = selector;

        this.activity = activity;
        this.dialog = dialog;
    }

    public final FreeConnectActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (selector) {
            // Selector 0 and any other value both run the maintenance-dialog handler.
            case 0 : activity.onMaintenanceDialogConfirmed(dialog); break;
            default : activity.onMaintenanceDialogConfirmed(dialog);
        }
    }
}
