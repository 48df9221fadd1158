/*
 * Carries a profile UUID from its starting intent through the system VPN consent into the start
 * intent of OpenVpnService, then finishes without showing anything of its own.
 */
package app.mox.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.mox.service.OpenVpnService;

/**
 * Asks for the VPN permission when the system needs it, then starts OpenVpnService with the
 * profile UUID it was given under "<package>.UUID".
 */
public class GrantPermissionsActivity extends Activity {
    /**
     * Kept in a field because the consent result arrives in a later callback.
     */
    private String mUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUUID = getIntent().getStringExtra(getPackageName() + ".UUID");
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, 0);
        } else {
            // prepare returns null when consent is already held, so the result path runs at once
            // as if consent were granted.
            onActivityResult(0, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(getBaseContext(), OpenVpnService.class);
            intent.putExtra(getPackageName() + ".UUID", mUUID);
            startService(intent);
        }
        // Finishes whether or not consent was given; a refusal starts no service.
        finish();
    }
}
