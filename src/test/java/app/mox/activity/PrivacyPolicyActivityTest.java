/*
 * Checks the privacy policy screen. Tapping its link must start an ACTION_VIEW intent for the
 * privacy_policy_url string while the screen stays on top. Pressing back must land on
 * FreeConnectActivity rather than close the app. Each test builds its own Host and stops it
 * afterwards.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.mox.Host;
import app.mox.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void linkOpensThePolicyAndBackOpensTheConnectScreen() {
        host.launch(PrivacyPolicyActivity.class);
        host.find("tv_privacy_policy").performClick();
        // The browser intent is read from the application shadow's queue of started activities,
        // which is where Robolectric records it.
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(host.app.getString(R.string.privacy_policy_url), browser.getDataString());
        assertTrue(host.top() instanceof PrivacyPolicyActivity);
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
    }
}
