/*
 * Tests ConfirmDialog as another app sees it when asking for VPN control. openedBy installs a fake
 * caller package and builds the activity with that calling package. It then runs the main looper
 * so the dialog shows. The test works the dialog's checkbox and buttons, then checks the
 * activity's result code and whether the caller was stored in the external_apps preferences.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import app.mox.vpn.R;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    private static final String CALLER = "com.example.caller";

    /** ConfirmDialog as another app starts it for a result. */
    private ConfirmDialog openedBy(String caller) {
        // The label is given as nonLocalizedLabel, so it needs no resources and the prompt reads
        // "Caller ...".
        PackageInfo info = new PackageInfo();
        info.packageName = caller;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = caller;
        info.applicationInfo.nonLocalizedLabel = "Caller";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ActivityController<ConfirmDialog> controller = Robolectric.buildActivity(ConfirmDialog.class).create();
        // The calling package is set right after create, before start, resume and visible run.
        shadowOf(controller.get()).setCallingPackage(caller);
        controller.start().resume().visible();
        // Idling the main looper runs posted work, so the dialog is showing when this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    // where ExternalAppDatabase keeps the approved packages
    private static boolean allowed(String caller) {
        // The default is an empty set, so a caller that was never stored reads as not allowed.
        return RuntimeEnvironment.getApplication().getSharedPreferences("external_apps", Context.MODE_PRIVATE)
                .getStringSet("allowed_apps", Set.of()).contains(caller);
    }

    private AlertDialog dialog() {
        // The latest dialog is the one the last openedBy put up, so each step works on that
        // screen's own dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theBoxEnablesOkWhichStoresTheCallerAndCancelOrBackReturnCanceled() {
        ConfirmDialog screen = openedBy(CALLER);
        assertEquals("Caller wants to use MOX VPN to set up and control VPN connections.",
                ((TextView) dialog().findViewById(R.id.prompt)).getText().toString());
        // OK starts disabled; performClick on the checkbox runs the box's listener, which enables
        // it.
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog().findViewById(R.id.check).performClick();
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish and the result from the click settle before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(allowed(CALLER));

        // A different package, so its absence from the set shows that cancel stores nothing and is
        // not just reading the earlier grant.
        screen = openedBy("com.example.other");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(allowed("com.example.other"));

        screen = openedBy("com.example.other");
        // Back on the dialog acts like the negative button: the result is canceled and nothing is
        // stored.
        dialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(allowed("com.example.other"));
    }
}
