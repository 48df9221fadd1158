/*
 * Maps a dialog button click to a close action by selector. Selectors 0 to 2 only dismiss the
 * dialog, 3 goes to LocationActivity, and 4, 5 and any other value go to the matching
 * PremiumConnectActivity dismiss handlers.
 */
package app.mox.activity;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final int selector;

    public DialogClickListener(Dialog dialog, int selector) {
        this.selector = selector;

        this.dialog = dialog;
    }

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0 : dialog.dismiss(); break;
            case 1 : dialog.dismiss(); break;
            case 2 : dialog.dismiss(); break;
            // Used by LocationActivity for the premium-server notice.
            case 3 : LocationActivity.dismissDialog(dialog, view); break;
            case 4 : PremiumConnectActivity.dismissDisconnectAlert(dialog, view); break;
            case 5 : PremiumConnectActivity.dismissResetDialog(dialog, view); break;
            default : PremiumConnectActivity.dismissIncompleteDialog(dialog, view);
        }
    }
}
