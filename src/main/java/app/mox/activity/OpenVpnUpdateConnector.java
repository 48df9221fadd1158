/*
 * Forwards VPN service status updates to `FreeConnectActivity`. Each `onUpdate` is posted with
 * `runOnUiThread`, so `updateOpenConnectUI` always runs on the UI thread, where views may be
 * changed.
 */
package app.mox.activity;

import android.content.Context;

import app.mox.service.OpenVpnService;
import app.openconnect.core.VPNConnector;

class OpenVpnUpdateConnector extends VPNConnector {
    public final FreeConnectActivity activity;

    public OpenVpnUpdateConnector(FreeConnectActivity activity, Context context) {
        super(context, true);
        this.activity = activity;
    }

    @Override
    public void onUpdate(OpenVpnService service) {

        activity.runOnUiThread(() -> runUpdateOnUi());
    }

    private void runUpdateOnUi() {
        activity.updateOpenConnectUI();
    }
}
