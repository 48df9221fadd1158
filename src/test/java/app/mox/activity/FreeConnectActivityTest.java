/*
 * End-to-end tests of the connect screen against the test backend. start copies Host.DATA into a
 * temp JSON file and lets each test edit it. It then starts a Host on that file and walks from
 * splash to the connect screen. The host field is shared by every helper and stopped after each
 * test. Tests tap through Host, poll with until or realWait, and check the status label, the
 * backend's request log and counts, dialogs, snackbars and started intents.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.mox.Application;
import app.mox.Host;
import app.mox.service.KeepAliveService;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeConnectActivityTest {
    /**
     * The snackbar text expected when a node cannot be reached.
     */
    private static final String FAILED = "(VPN Server Auth) VPN Server Connection Failed, please try again later.";
    private Host host;

    @After
    public void stop() {
        // host is null if start threw before creating it, so stop runs only on a host that exists.
        if (host != null) host.stop();
    }

    /**
     * The backend with data.json edited (listening nodes on free ports: another run's backend may hold the
     * fixed ones), then the app from its start-up to the connect screen.
     */
    private void start(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Host.DATA.toPath())).getAsJsonObject();
        // Every node without a listen key gets nodePort 0 before the test's edit runs, so an edit
        // can still set its own port.
        for (JsonElement pool : data.getAsJsonArray("pools"))
            for (JsonElement node : pool.getAsJsonObject().getAsJsonArray("nodes"))
                if (!node.getAsJsonObject().has("listen")) node.getAsJsonObject().addProperty("nodePort", 0);
        edit.accept(data);
        // A temp file per test leaves the shared data file unchanged; it is deleted at JVM exit.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        host = new Host(file);
        connectScreen();
    }

    private void connectScreen() {
        host.launch(SplashActivity.class);
        // Steps the clock 1000 ms at a time until the post-splash screen shows; its continue
        // button then opens the connect screen.
        until(() -> host.top() instanceof PostSplashActivity, 1000);
        host.tap("buttonContinue");
    }

    /** Runs the app (stepMs of clock each round) until the condition holds, for up to 10 s of real time. */
    private void until(BooleanSupplier condition, long stepMs) {
        // The limit is real time, not the app clock, so a condition that never holds fails after
        // 10 s with the status in the message instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, status " + status(), System.currentTimeMillis() < end);
            host.waitFor(stepMs);
        }
    }

    private void realWait(long ms) {
        // Wall time sets the length here while the app clock moves 50 ms per round, which gives
        // background work such as HTTP calls real time to finish; 4500 ms may therefore run more
        // or fewer than 90 rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) host.waitFor(50);
    }

    private String text(String id) {
        View view = host.find(id);
        // Null when no view has that id, which lets callers poll until a snackbar appears.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private String status() {
        return text("textViewVPNStatus");
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless a dialog is showing; the message is read from the dialog's tv_message_dialog
        // view.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tv_message_dialog)).getText().toString() : null;
    }

    /** Taps the connect button; it must be on screen. */
    private void connect() {
        // Checked first, so a hidden button fails with a clear assertion.
        assertEquals(View.VISIBLE, host.find("ImageViewConnect").getVisibility());
        host.tap("ImageViewConnect");
    }

    private void choose(String place) {
        host.tap("ll_location");
        // Opens the location list and taps the row whose text matches place.
        host.tap(place);
    }

    /** The intent for another app (store, chooser) that the tap starts; the Host drops those. */
    private Intent tapToOtherApp(String id) {
        // performClick is used instead of Host.tap. The intent is taken from the application's
        // record of started activities before idle runs the work the click queued.
        host.find(id).performClick();
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        host.idle();
        return intent;
    }

    /** Every text the view shows from now on. */
    private List<String> shown(String id) {
        // The list grows as the watcher fires, so it must be created before the action whose texts
        // it should record.
        List<String> texts = new ArrayList<>();
        ((TextView) host.find(id)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        return texts;
    }

    private JsonObject lastRequest(String action) {
        List<JsonObject> requests = host.backend.requests();
        // Searches from the newest end, so the latest request with that action wins; returns null
        // if there was none.
        for (int i = requests.size() - 1; i >= 0; i--)
            if (action.equals(requests.get(i).get("action").getAsString())) return requests.get(i);
        return null;
    }

    private String chosenPool() {
        // The pool id the app sent with its latest free-user credentials request.
        return lastRequest("getStandardUserpass").getAsJsonObject("userSelectedPoolObj").get("intPkPoolID").getAsString();
    }

    @Test
    public void connectShowsConnectedWithTheFiguresAndASecondTapShowsReady() throws Exception {
        List<String> httpLog = new ArrayList<>();
        // the HTTP client logs through java.util.logging, up to its root logger
        Logger.getLogger("").addHandler(new Handler() {
            public void publish(LogRecord record) { httpLog.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        start(d -> { });
        // Watchers are attached before connect so that the short-lived Connecting text is recorded
        // too.
        List<String> statuses = shown("textViewVPNStatus");
        List<String> ups = shown("tv_up_vol");
        connect();
        until(() -> "Connected".equals(status()), 100);
        assertEquals("Connecting", statuses.get(0));
        // With no place chosen, the app asks for pool 101.
        assertEquals("101", chosenPool());
        UserDefaults saved = new UserDefaults(host.app);
        // The backend's issued session for the stored user name must hold the same password the
        // app saved.
        JsonObject session = host.backend.issued(saved.getUserName());
        assertEquals(session.get("password").getAsString(), saved.getPassword());
        // a build that is not debuggable logs no request or reply bodies
        assertFalse(httpLog.stream().anyMatch(line -> line.contains(saved.getPassword())));
        // the tunnel has carried the sign-in line to the node: the upload figure shows those bytes
        String sent = (saved.getUserName() + "\t" + saved.getPassword() + "\n").length() + " B";
        // For example, user u1 and password pw give "u1\tpw\n", 6 characters, so the label must
        // show "6 B"; this is polled until the tunnel has carried the line.
        until(() -> ups.contains(sent), 100);
        assertEquals(View.VISIBLE, host.find("ImageViewConnect").getVisibility());

        connect();
        // The status changes as soon as the second tap happens, before any clock passes.
        assertEquals("Disconnecting", status());
        // a session of seconds ends without the disconnect-ad hold
        host.waitFor(1500);
        // A step of 0 only re-checks the status; the 1500 ms above already moved the clock.
        until(() -> "Ready".equals(status()), 0);
        assertNull(host.service(KeepAliveService.class));
    }

    @Test
    public void keepAliveCallsReachTheBackendWhileConnectedAndStopAfter() throws Exception {
        start(d -> { });
        // No keep-alive call has been made before connect.
        assertEquals(0, host.backend.count("keepAliveCall"));
        connect();
        until(() -> "Connected".equals(status()), 100);
        int first = host.backend.count("keepAliveCall");
        realWait(4500);
        // About 4.5 s of real time must bring at least two more calls than were counted when
        // Connected showed.
        assertTrue(host.backend.count("keepAliveCall") >= first + 2);
        assertEquals(new UserDefaults(host.app).getUserName(), lastRequest("keepAliveCall").get("username").getAsString());

        connect();
        host.waitFor(1500);
        until(() -> "Ready".equals(status()), 0);
        assertNull(host.service(KeepAliveService.class));
        int last = host.backend.count("keepAliveCall");
        realWait(2500);
        // Another 2.5 s after Ready adds no call, so the keep-alive timer ended with the session.
        assertEquals(last, host.backend.count("keepAliveCall"));
    }

    @Test
    public void aSecondStartOfTheRunningKeepAliveServiceAddsNoSecondTimer() throws Exception {
        // With a 60 s delay, only the first call can happen within the test's few seconds.
        start(d -> d.getAsJsonObject("settings").addProperty("keepAliveApiCallDelayMS", 60000));
        connect();
        until(() -> host.backend.count("keepAliveCall") == 1, 100);
        // Starts the already running service again; a second timer would send an extra call during
        // the wait below.
        host.app.startService(new Intent(host.app, KeepAliveService.class));
        realWait(1500);
        assertEquals(1, host.backend.count("keepAliveCall"));
    }

    @Test
    public void theMaximumSessionTimeEndsTheSession() throws Exception {
        // Maximum session of 10000 ms: 9000 ms of clock keeps the session connected, and 1500 ms
        // more, 10500 in all, passes the limit.
        start(d -> d.addProperty("maxSessionTimeMilliSeconds", 10000));
        connect();
        until(() -> "Connected".equals(status()), 100);
        host.waitFor(9000);
        assertEquals("Connected", status());
        host.waitFor(1500);
        until(() -> "Ready".equals(status()), 0);
        assertNull(host.service(KeepAliveService.class));
    }

    @Test
    public void maintenanceReplySelectsTheDefaultServerAndLaterListsLackThatPlace() throws Exception {
        start(d -> { });
        // The chosen place gets the maintenance reply from the backend.
        choose("Local Maintenance");
        connect();
        until(() -> dialogText() != null, 100);
        assertEquals("Your selected server is under maintenance, routing you to a default server, or plz choose some other server", dialogText());
        host.tap("ok_btn");
        assertNull(dialogText());
        // Dismissing the dialog leaves the status at Ready and makes no connection.
        assertEquals("Ready", status());

        // A fresh pass through start-up reloads the place list, which no longer holds the
        // maintenance place.
        connectScreen();
        host.tap("ll_location");
        List<String> places = Host.texts(host.find("rv_location"));
        assertTrue(places.contains("Local Free 1"));
        assertFalse(places.contains("Local Maintenance"));
        host.back();
        connect();
        until(() -> "Connected".equals(status()), 100);
        // The next connect uses the default pool 101.
        assertEquals("101", chosenPool());
    }

    @Test
    public void sessionResetReplyShowsItsDialogAndAnUnreachableNodeFails() throws Exception {
        start(d -> { });
        choose("Local Session Reset");
        connect();
        until(() -> dialogText() != null, 100);
        assertEquals("session ended, tapping ok will renew your session.", dialogText());
        host.tap("ok_btn");
        assertNull(dialogText());
        assertEquals("Ready", status());
        // the premium credentials call, for a subscriber, ends the same way
        host.backend.subscribe("0123456789abcdef", "2099-12-31");
        ((FreeConnectActivity) host.top()).OpenConnectVPN(false);
        until(() -> dialogText() != null, 100);
        // Exactly one getPremiumUserpass call shows that the subscribed device took the premium
        // path to reach the same dialog.
        assertEquals(1, host.backend.count("getPremiumUserpass"));
        host.tap("ok_btn");
        assertEquals("Ready", status());
        // each connect attempt is a VPN session of its own, with its own id for the analytics events
        String firstSession = Application.getInstance().vpnSessionId;
        // Kept to compare with the id after the next connect tap.
        assertEquals(16, firstSession.length());

        choose("Local Unreachable");
        connect();
        // The new id already exists right after the tap, before the attempt fails.
        assertNotEquals(firstSession, Application.getInstance().vpnSessionId);
        // Steps of 50 ms until the snackbar view exists.
        until(() -> text("snackbar_text") != null, 50);
        assertEquals(FAILED, text("snackbar_text"));
        assertEquals("Ready", status());
        // After the failure, the connect button is visible again.
        assertEquals(View.VISIBLE, host.find("ImageViewConnect").getVisibility());
    }

    @Test
    public void aReplyWithoutCredentialsShowsItsSnackbarAndReady() throws Exception {
        // the first place is a premium one, which the backend refuses a free device without credentials
        start(d -> d.getAsJsonArray("pools").get(5).getAsJsonObject().addProperty("listPlaceNumber", 0));
        connect();
        until(() -> text("snackbar_text") != null, 50);
        assertEquals("(Creadientials Err)Server Error, Please Choose other server and try again!", text("snackbar_text"));
        assertEquals("Ready", status());
        // 201 is the id of the pool that the edit moved to place 0.
        assertEquals("201", chosenPool());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        start(d -> { });
        DrawerLayout drawer = (DrawerLayout) host.find("drawerLayout");
        host.tap("iv_menu");
        // The drawer settles through computeScroll; 30 rounds of 20 ms of clock, each followed by
        // computeScroll, give it 600 ms to open fully.
        for (int i = 0; i < 30; i++) {
            host.waitFor(20);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        host.tap("rl_my_account");
        assertTrue(host.top() instanceof AccountActivity);
        host.back();
        host.tap("rl_privacy_policy");
        assertTrue(host.top() instanceof PrivacyPolicyActivity);
        host.back();
        host.tap("rl_about_us");
        assertTrue(host.top() instanceof AboutActivity);
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);

        // Both rows start activities of other apps; the store view opens the playstore_url string.
        Intent store = tapToOtherApp("rl_like_us");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(host.app.getString(R.string.playstore_url), store.getDataString());
        Intent chooser = tapToOtherApp("rl_share_with_frd");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=app.mox.vpn"));
        // Neither tap left the connect screen.
        assertTrue(host.top() instanceof FreeConnectActivity);
    }

    @Test
    public void theShareRowIsHiddenWhenTheInitSaysSo() throws Exception {
        // displayShareScreen set to false in the init settings hides only the share row.
        start(d -> d.getAsJsonObject("settings").addProperty("displayShareScreen", false));
        assertEquals(View.GONE, host.find("rl_share_with_frd").getVisibility());
        assertEquals(View.VISIBLE, host.find("rl_about_us").getVisibility());
    }

    /**
     * Writes both update flags to the stored defaults; the checks below read them through
     * showUpdatePopup.
     */
    private void updateFlags(boolean show, boolean enforce) {
        UserDefaults defaults = new UserDefaults(host.app);
        defaults.setShowUpdatePopupIfNewBuildAvailableAtPlayStore(show);
        defaults.setEnforceUserToUpdateLatestBuild(enforce);
        defaults.save();
    }

    @Test
    public void theUpdatePopupShowsOnlyWhenTheStoredFlagsAllowIt() throws Exception {
        start(d -> { });
        FreeConnectActivity screen = (FreeConnectActivity) host.top();
        // With the stored flags as start left them, the popup stays hidden.
        screen.showUpdatePopup();
        assertEquals(View.GONE, host.find("layoutUpdate").getVisibility());

        // the store's update check fails here (no store), so a new screen shows no popup even when allowed
        updateFlags(true, true);
        // A new connect screen is launched after the flags change; launch returns it so
        // showUpdatePopup can be called on it directly.
        screen = host.launch(FreeConnectActivity.class);
        host.waitFor(1000);
        assertEquals(View.GONE, host.find("layoutUpdate").getVisibility());
        screen.showUpdatePopup();
        assertEquals(View.VISIBLE, host.find("layoutUpdate").getVisibility());
        // With enforce true, buttonNoThanks is gone.
        assertEquals(View.GONE, host.find("buttonNoThanks").getVisibility());

        updateFlags(true, false);
        screen.showUpdatePopup();
        // With enforce false, the same screen shows No thanks on the next call.
        assertEquals(View.VISIBLE, host.find("buttonNoThanks").getVisibility());
        Intent store = tapToOtherApp("buttonUpdate");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(host.app.getString(R.string.playstore_url), store.getDataString());
        // No thanks hides the popup.
        host.tap("buttonNoThanks");
        assertEquals(View.GONE, host.find("layoutUpdate").getVisibility());
    }
}
