/*
 * Asks the user whether the app that started this activity may use this app's API. The dialog
 * shows the caller's icon and label, and its OK button stays disabled until the checkbox is
 * ticked. OK records the caller's package in `ExternalAppDatabase` and returns `RESULT_OK`.
 * Cancel, the back key or cancelling the dialog returns `RESULT_CANCELED`. The alert, its OK
 * button and the caller's package are kept in fields shared by `onResume`, the listeners and
 * `onClick`.
 */
package app.mox.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.mox.vpn.R;
import app.openconnect.api.ExternalAppDatabase;

public class ConfirmDialog extends Activity implements CompoundButton.OnCheckedChangeListener,
        DialogInterface.OnClickListener {
    /**
     * Set in `onResume` and read in `onClick` to know which app to record.
     */
    private String mPackage;
    /**
     * Assigned in the show listener, because an `AlertDialog` has no buttons to fetch before it is
     * shown. The checkbox listener relies on it being set by then.
     */
    private Button mButton;
    private AlertDialog mAlert;

    @Override
    public final void onResume() {
        super.onResume();
        // The dialog outlives a pause, so a resume while it shows builds no second one.
        if (mAlert != null && mAlert.isShowing()) {
            return;
        }
        try {
            // This is null when the activity was not started for a result, and then there is no
            // caller to approve.
            mPackage = getCallingPackage();
            if (mPackage == null) {
                finish();
                return;
            }
            PackageManager pm = getPackageManager();
            // Throws when the package is not installed, and the catch below then closes the
            // activity without a result.
            PackageItemInfo app = pm.getApplicationInfo(mPackage, 0);

            View content = View.inflate(this, R.layout.api_confirm, null);
            ((ImageView) content.findViewById(R.id.icon)).setImageDrawable(app.loadIcon(pm));
            ((TextView) content.findViewById(R.id.prompt)).setText(getString(R.string.prompt,
                    app.loadLabel(pm), getString(R.string.app)));
            ((CompoundButton) content.findViewById(R.id.check)).setOnCheckedChangeListener(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(content);
            builder.setIconAttribute(android.R.attr.alertDialogIcon);
            builder.setTitle(android.R.string.dialog_alert_title);
            builder.setPositiveButton(android.R.string.ok, this);
            builder.setNegativeButton(android.R.string.cancel, this);

            mAlert = builder.create();
            // Outside touches are ignored, so only the two buttons, the back key or a cancel
            // decide the outcome.
            mAlert.setCanceledOnTouchOutside(false);
            // back on the dialog cancels it: that is the user's no, as back on the activity
            mAlert.setOnCancelListener(di -> onBackPressed());
            // The OK button starts disabled on each show, so approval always needs the checkbox
            // ticked first.
            mAlert.setOnShowListener(di -> {
                mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                mButton.setEnabled(false);
            });
            mAlert.show();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean check) {
        mButton.setEnabled(check);
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Only the positive and negative buttons are set, so these two checks cover every click
        // the dialog can deliver.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            ExternalAppDatabase database = new ExternalAppDatabase(this);
            database.addApp(mPackage);
            setResult(RESULT_OK);
            finish();
        }
        if (button == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
