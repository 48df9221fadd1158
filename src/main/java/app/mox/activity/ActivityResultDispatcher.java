/*
 * One activity-result callback shared by two screens, picked by the selector: 0 casts the stored
 * activity to FreeConnectActivity and calls its instance handler, and any other value hands it to
 * the static PremiumConnectActivity handler. The activity passed in must match the selector, or
 * the cast throws ClassCastException.
 */
package app.mox.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityResultDispatcher implements ActivityResultCallback {

    public final int selector;

    public ActivityResultDispatcher(AppCompatActivity activity, int selector) {
        this.selector = selector;

        this.activity = activity;
    }

    public final AppCompatActivity activity;

    @Override
    public final void onActivityResult(Object result) {
        switch (selector) {
            case 0 : ((FreeConnectActivity)activity).onPermissionResult((ActivityResult)result); break;
            default : PremiumConnectActivity.onPermissionResult((PremiumConnectActivity)activity, (ActivityResult)result);
        }
    }
}
