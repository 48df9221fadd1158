/*
 * Runs premium connections through PremiumConnectActivity against Host's backend. Each test builds
 * its own Host by one of two routes. openPremiumScreen has the backend list the device as a
 * subscriber, so start-up opens the premium screen. storedPremiumUser marks only local storage as
 * premium. Both stub the OpenVpnService bind first. The tests check which session reports
 * (successConnectCall, failedConnectCall, disconnectCall) reach the backend, and which dialog each
 * backend refusal or expiry shows.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.mox.Host;
import app.mox.service.OpenVpnService;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumConnectActivityTest {
    private Host host;
    /**
     * The last OpenVpnService the bind stub handed out; it answers binds made while no service
     * runs.
     */
    private OpenVpnService lastService;

    @After
    public void tearDown() {
        // host stays null when a test fails before building it.
        if (host != null) host.stop();
    }

    @Test
    public void connectAndDisconnectReportTheSessionToTheBackend() throws Exception {
        openPremiumScreen("2099-01-01", "Local Premium 1");
        assertEquals("2099-01-01", new UserDefaults(host.app).getExpiryDate());
        host.tap("ImageViewConnect");
        host.waitFor(3000);
        assertEquals("Connected", status());
        // Exactly one success report is allowed. Its username finds the session the backend
        // issued, whose pool, session id and single node connection must match it.
        JsonObject success = onlyCall("successConnectCall");
        JsonObject session = host.backend.issued(success.get("username").getAsString());
        assertEquals("201", session.get("intPkPoolID").getAsString());
        assertEquals(session.get("intPkAppLegSessionID").getAsInt(), success.get("intPkAppLegSessionID").getAsInt());
        assertEquals(1, host.backend.nodeConnections(session.get("nodePort").getAsInt()));

        host.tap("ImageViewConnect");
        // The second tap only asks for confirmation; the tunnel stays connected until yes.
        assertTrue(dialogShows(host.app.getString(R.string.confirm_disconnect)));
        assertEquals("Connected", status());
        host.tap("yes_btn");
        host.waitFor(2000);
        assertEquals("Ready", status());
        assertEquals(success.get("username"), onlyCall("disconnectCall").get("username"));
        // A normal disconnect must not also report a failure.
        assertEquals(0, host.backend.count("failedConnectCall"));
    }

    @Test
    public void unreachableNodeSendsFailedConnectCall() throws Exception {
        openPremiumScreen("2099-01-01", "Local Unreachable");
        host.tap("ImageViewConnect");
        host.waitFor(3000);
        // An unreachable node ends back at Ready. It fetched credentials once and reports failure
        // with a username the backend issued, never success.
        assertEquals("Ready", status());
        assertEquals(1, host.backend.count("getPremiumUserpass"));
        assertNotNull(host.backend.issued(onlyCall("failedConnectCall").get("username").getAsString()));
        assertEquals(0, host.backend.count("successConnectCall"));
    }

    @Test
    public void maintenanceAndResetAnswersShowTheirDialogs() throws Exception {
        openPremiumScreen("2099-01-01", "Local Maintenance");
        host.tap("ImageViewConnect");
        host.waitFor(1000);
        // The maintenance answer shows its dialog and does not connect; the retry after ok does
        // connect.
        assertTrue(dialogShows("Your selected server is under maintenance"));
        assertEquals("Ready", status());
        host.tap("ok_btn");
        host.tap("ImageViewConnect");
        host.waitFor(3000);
        assertEquals("Connected", status());
        assertEquals("101", onlyCall("successConnectCall").getAsJsonObject("userSelectedPoolObj").get("intPkPoolID").getAsString());
        host.tap("ImageViewConnect");
        host.tap("yes_btn");
        host.waitFor(2000);

        // The server is changed through the location screen by tapping its row text.
        host.tap("ll_location");
        host.tap("Local Session Reset");
        host.tap("ImageViewConnect");
        host.waitFor(1000);
        assertTrue(dialogShows("session ended, tapping ok will renew your session."));
        assertEquals("Ready", status());
        host.tap("ok_btn");
        // For the reset answer, ok only closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceTheBackendDoesNotListAsPremiumGetsItsRefusal() throws Exception {
        storedPremiumUser("2099-01-01");
        host.tap("ImageViewConnect");
        host.waitFor(1000);
        // The backend refuses a device it does not list, and no connect report of either kind is
        // sent.
        assertTrue(dialogShows("This device has no premium subscription."));
        assertEquals("Ready", status());
        assertEquals(0, host.backend.count("successConnectCall") + host.backend.count("failedConnectCall"));
    }

    @Test
    public void passedExpiryShowsExpiredDialogAndOkMakesTheUserFree() throws Exception {
        storedPremiumUser("2020-01-01");
        // A past expiry shows the expired dialog on opening. Ok makes the user free and opens the
        // free connect screen, without fetching credentials.
        assertTrue(dialogShows(host.app.getString(R.string.subscription_expired)));
        host.tap("btn_ok");
        assertTrue(host.top() instanceof FreeConnectActivity);
        UserDefaults defaults = new UserDefaults(host.app);
        assertEquals(1, defaults.getIsFreeOrTrialOrPremium());
        assertEquals(0, host.backend.count("getPremiumUserpass"));

        // a date that cannot be read counts as expired
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.setExpiryDate("31/12/2099");
        defaults.save();
        host.launch(PremiumConnectActivity.class);
        assertTrue(dialogShows(host.app.getString(R.string.subscription_expired)));
    }

    // the backend lists this device (Host's ANDROID_ID) as a subscriber; start-up opens the premium screen
    private void openPremiumScreen(String subscribedUntil, String server) throws Exception {
        // A fresh Host per test, with the bind stub in place before start-up so the first bind
        // already reaches it.
        host = new Host();
        bindOpenVpnService();
        // Subscribing before splash lets start-up see the device as premium and open the premium
        // screen.
        host.backend.subscribe("0123456789abcdef", subscribedUntil);
        host.launch(SplashActivity.class);
        host.until(() -> host.top() instanceof PremiumConnectActivity);
        assertEquals(PremiumConnectActivity.class, host.top().getClass());
        host.tap("ll_location");
        host.tap(server);
        assertTrue(host.top() instanceof PremiumConnectActivity);
    }

    // a state the backend does not give: a free device that stores premium until this date itself
    private void storedPremiumUser(String expiry) throws Exception {
        host = new Host();
        bindOpenVpnService();
        host.launch(SplashActivity.class);
        host.until(() -> host.top() instanceof PostSplashActivity);
        UserDefaults defaults = new UserDefaults(host.app);
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.setExpiryDate(expiry);
        defaults.save();
        // Back from post-splash now lands on the premium connect screen, where a free user lands
        // on the free one, because the stored tier is 3.
        host.back();
        assertTrue(host.top() instanceof PremiumConnectActivity);
    }

    // Host helper: Host answers every bind with the binder of the service it started last (Firebase's
    // measurement service among them), so binds to OpenVpnService are pointed at the one running, or
    // at the last one until the Host creates the next
    private void bindOpenVpnService() {
        Intent intent = new Intent(host.app, OpenVpnService.class);
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                host.service(OpenVpnService.class).new LocalBinder() {
                    @Override
                    public OpenVpnService getService() {
                        OpenVpnService service = host.service(OpenVpnService.class);
                        // Remembers the running service, and falls back to the last one seen when
                        // none runs.
                        return service != null ? (lastService = service) : lastService;
                    }
                });
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks only the latest dialog: it must be showing and hold a text starting with the
        // given one, so messages with trailing detail still match.
        return dialog.isShowing() && Host.texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(text));
    }

    private String status() {
        return ((TextView) host.find("textViewVPNStatus")).getText().toString();
    }

    private JsonObject onlyCall(String action) {
        // Keeps backend requests whose "action" equals the given one; the assertion names that
        // action when the count is not exactly 1.
        List<JsonObject> calls = host.backend.requests().stream()
                .filter(r -> r.has("action") && action.equals(r.get("action").getAsString())).collect(Collectors.toList());
        assertEquals(action, 1, calls.size());
        return calls.get(0);
    }
}
