/*
 * Exercises the splash screen's startup against the local backend held by Host. Startup goes
 * sign-in, then an init request, then storage of the answer in UserDefaults, then a timed hand-off
 * to PostSplashActivity. The failure cases, an error answer and an offline sign-in, must show
 * tv_retry, and tapping it must restart the chain and succeed. Application.isOpenConnect is static
 * and outlives a test, so setup resets it; one test sets it to check that init waits on the
 * open-connect path.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.mox.Application;
import app.mox.Host;
import app.utils.UserDefaults;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Reset here so only the test that sets this flag takes the open-connect path.
        Application.isOpenConnect = false;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Polls up to 500 times with real 10 ms sleeps, about five seconds, idling Host between checks
     * so that work finishing off the main thread is picked up. A timeout returns quietly and
     * leaves the failure to the asserts that follow.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            host.idle();
        }
    }

    @Test
    public void initAnswerIsStoredThenPostSplashOpensAfterTheDelay() throws Exception {
        host.launch(SplashActivity.class);
        // A non-empty server-check list marks the init answer as stored; the values checked below
        // all come from that answer.
        until(() -> !new UserDefaults(host.app).getServerListForCheck().isEmpty());
        assertEquals(1, host.backend.count("init"));
        assertEquals("Version: 1.0", ((TextView) host.find("tv_version")).getText().toString());
        UserDefaults defaults = new UserDefaults(host.app);
        assertEquals(7, defaults.getServerList().size());
        assertEquals("Local Free 1", defaults.getServerList().get(0).getDisplayString());
        assertEquals(1, defaults.getIsFreeOrTrialOrPremium());
        assertTrue(defaults.getDisplayShareScreen());
        assertEquals(3000, defaults.getTapDelayOfShareScreenButtonMillis());
        assertEquals("[\"com.example.blocked\"]", defaults.getBlackListedApps());
        assertTrue(defaults.getAllowToChangeSplitTunnelSettings());
        assertEquals(2000, defaults.getKeepAliveApiCallDelayMS());
        assertEquals("1001", defaults.getIntPkDeviceID());
        assertTrue(defaults.getInstallUnixTime() > 0);
        // The Firebase device ID is built so that its decimal text contains the install time.
        assertTrue(String.valueOf(defaults.getFirebaseDeviceID()).contains(String.valueOf(defaults.getInstallUnixTime())));

        // The splash is still up after 7500 ms and has handed off by 8500 ms, so the delay falls
        // between the two.
        host.waitFor(7500);
        assertTrue(host.top() instanceof SplashActivity);
        host.waitFor(1000);
        assertTrue(host.top() instanceof PostSplashActivity);

        long deviceId = defaults.getFirebaseDeviceID();
        host.waitFor(1000);
        // A second launch must keep the stored Firebase device ID rather than make a new one.
        host.launch(SplashActivity.class);
        assertEquals(deviceId, defaults.getFirebaseDeviceID());
    }

    @Test
    public void errorAnswerEmptiesBaseUrlAndRetryReadsTheConfigAgain() throws Exception {
        String baseUrl = "http://127.0.0.1:" + host.backend.port();
        Files.writeString(host.configDocument.toPath(),
                "{\"vezcoreAPI\":{\"free\":{\"base_url\":\"" + baseUrl + "\",\"requestKey\":\"stale-key\"}}}");
        host.launch(SplashActivity.class);
        until(() -> host.find("tv_retry").getVisibility() == View.VISIBLE);
        assertEquals(1, host.backend.count("init"));
        assertEquals("", new UserDefaults(host.app).getBase_url());
        assertEquals(View.VISIBLE, host.find("tv_retry").getVisibility());
        assertEquals(View.GONE, host.find("pbar").getVisibility());
        assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains("Error connecting to servers. Try again later."));

        // Rewriting the config and tapping retry must read the file again. This shows as the
        // second init request carrying local-request-key and as the base_url being stored once
        // more.
        host.writeConfig(baseUrl);
        host.tap("tv_retry");
        until(() -> !new UserDefaults(host.app).getServerListForCheck().isEmpty());
        assertEquals(2, host.backend.count("init"));
        assertEquals("local-request-key", host.backend.requests().get(1).get("requestKey").getAsString());
        assertEquals(baseUrl, new UserDefaults(host.app).getBase_url());
        assertEquals(View.GONE, host.find("tv_retry").getVisibility());
        host.waitFor(8000);
        assertTrue(host.top() instanceof PostSplashActivity);
    }

    @Test
    public void aFailedSignInOnAFirstLaunchOfflineShowsRetryWhichGoesOn() throws Exception {
        // A signed-out user needs a fresh sign-in, and with no active network it fails before any
        // init request is sent.
        FirebaseAuth.getInstance().signOut();
        // the device the sign-in stand-in asks for its network
        ConnectivityManager connectivity = FirebaseApp.getInstance().getApplicationContext().getSystemService(ConnectivityManager.class);
        // The live NetworkInfo is kept so that the same network can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        network.setActiveNetworkInfo(null);
        host.launch(SplashActivity.class);
        until(() -> host.find("tv_retry").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.find("tv_retry").getVisibility());
        assertEquals(0, host.backend.count("init"));

        network.setActiveNetworkInfo(online);
        host.tap("tv_retry");
        until(() -> !new UserDefaults(host.app).getServerListForCheck().isEmpty());
        assertEquals(1, host.backend.count("init"));
        host.waitFor(8000);
        assertTrue(host.top() instanceof PostSplashActivity);
    }

    @Test
    public void afterAnOpenConnectSessionTheServiceIsAskedFirstThenInitRuns() throws Exception {
        // With the flag set, no init request arrives in the first 400 ms; after 600 ms and
        // polling, exactly one has gone through.
        Application.isOpenConnect = true;
        host.launch(SplashActivity.class);
        host.waitFor(400);
        assertEquals(0, host.backend.count("init"));
        host.waitFor(200);
        until(() -> host.backend.count("init") == 1 && !new UserDefaults(host.app).getServerListForCheck().isEmpty());
        assertEquals(1, host.backend.count("init"));
        host.waitFor(8100);
        assertTrue(host.top() instanceof PostSplashActivity);
    }
}
