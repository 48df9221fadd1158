/*
 * Tests the account screen after a full start-up. setUp waits for PostSplashActivity, so start-up
 * has finished before AccountActivity opens. The tests read its labels, open hidden info dialogs
 * through tap sequences, and check where buy premium and back lead.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.mox.Host;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch(SplashActivity.class);
        host.until(() -> host.top() instanceof PostSplashActivity);
        host.launch(AccountActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * An empty list stands for "no dialog showing", so assertions can compare whole lists
     * directly.
     */
    private List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Host.texts(dialog.getWindow().getDecorView()) : List.of();
    }

    @Test
    public void tierExpiryHiddenDialogsAndBuyPremium() {
        assertEquals("Free user", ((TextView) host.find("tv_type")).getText().toString());
        assertEquals("", ((TextView) host.find("tv_expiry")).getText().toString());
        assertEquals("Buy premium", ((TextView) host.find("textViewPremium")).getText().toString());

        // Each round taps the type row and then the expiry row. Only after the third pair does the
        // device dialog appear, so rounds 0 and 1 expect an empty list.
        for (int i = 0; i < 3; i++) {
            host.tap("llAccountType");
            host.tap("llExpiry");
            assertEquals(i == 2 ? List.of("Device ID", "1001", "OK") : List.of(), dialogTexts());
        }
        // Six taps on the root layout open the fuller dialog, whose base URL points at the test
        // backend's port.
        for (int i = 0; i < 6; i++) {
            host.tap("mainLayout");
        }
        assertEquals(List.of("Device ID", "1001", "Status ID", "1", "Node IP", "Base URL",
                "http://127.0.0.1:" + host.backend.port(), "OK"), dialogTexts());
        host.tap("yes_btn");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After OK has closed the dialog, one tap on the type row shows nothing.
        host.tap("llAccountType");
        assertTrue(dialogTexts().isEmpty());

        host.tap("llBuyPremium");
        assertTrue(host.top() instanceof PremiumActivity);
        // The RootPage extra tells PremiumActivity which screen opened it.
        assertEquals("AccountActivity", host.top().getIntent().getStringExtra("RootPage"));
    }

    @Test
    public void backReturnsToTheConnectScreen() {
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
    }
}
