/*
 * Routes a click to one of two AccountActivity handlers, chosen by the selector fixed at
 * construction: 0 dismisses the device-ID alert, and any other value dismisses the full alert,
 * each given the stored dialog and the clicked view.
 */
package app.mox.activity;

import android.app.Dialog;
import android.view.View;

public final class AccountClickListener implements View.OnClickListener {

    public final int selector;

    public AccountClickListener(AccountActivity activity, Dialog dialog, int selector) {
        this.selector = selector;

        this.activity = activity;
        this.dialog = dialog;
    }

    public final AccountActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0 : activity.dismissDeviceIdAlert(dialog, view); break;
            default : activity.dismissFullAlert(dialog, view);

        }
    }
}
