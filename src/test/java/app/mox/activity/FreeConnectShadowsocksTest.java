/*
 * Runs a free user's Shadowsocks-only connection end to end under Robolectric and checks that
 * stopping it tears everything down. Start-up reaches the post-splash screen, then the free
 * connect screen. The stored tier is set to 3 with the Shadowsocks-only flag, and a connect tap
 * starts ForegroundServiceTracker. The test checks the node request, the stored server config, the
 * running point, the receiver flags, the screen text and the notification. It then reopens the
 * screen several times, disconnects, and checks that the service, its tunnel descriptor and its
 * receiver are gone. Each test gets a fresh Host, which tearDown stops.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import app.mox.Host;
import app.mox.ang.util.MmkvManager;
import app.mox.service.ForegroundServiceTracker;
import app.utils.UserDefaults;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FreeConnectShadowsocksTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Polls up to 100 times, each pass advancing the Host with waitFor(100) and sleeping 50 ms of
     * real time so background threads can run. It returns quietly when passes run out, so callers
     * must assert the condition themselves afterwards.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.waitFor(100);
            Thread.sleep(50);
        }
    }

    // the service's own receiver for the keys the screens send it, or null
    private ShadowApplication.Wrapper serviceReceiver() {
        // Returns the first receiver registered on the application whose filter has that action.
        // The null case is what the end of the test uses to show the receiver was unregistered.
        for (ShadowApplication.Wrapper receiver : shadowOf(host.app).getRegisteredReceivers())
            if (receiver.intentFilter.hasAction("app.mox.vpn.action.service")) return receiver;
        return null;
    }

    /**
     * Counts only exact matches under the activity's TAG, so a message with extra text does not
     * count.
     */
    private long logged(String message) {
        return ShadowLog.getLogsForTag(FreeConnectActivity.TAG).stream().filter(log -> log.msg.equals(message)).count();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void j5_connectThroughShadowsocksShowsStatsAndStops() throws Exception {
        host.launch(SplashActivity.class);
        until(() -> host.top() instanceof PostSplashActivity);
        host.tap("buttonContinue");
        UserDefaults defaults = new UserDefaults(host.app);
        // Written once the free connect screen is up but before the connect tap, so the tap runs
        // with tier 3 and the Shadowsocks-only flag stored.
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.setUseSsOnly(true);
        defaults.save();

        host.tap("ImageViewConnect");
        until(() -> host.service(ForegroundServiceTracker.class) != null);
        // The service existing does not mean the tunnel is up, so the test waits further before
        // asserting.
        host.waitFor(3500);
        assertEquals(1, host.backend.count("getSSNode"));
        // requests() is in send order, so the last element is the newest request, the one asking
        // for the node.
        assertEquals("101", host.backend.requests().get(host.backend.requests().size() - 1)
                .getAsJsonObject("userSelectedPoolObj").get("intPkPoolID").getAsString());
        // The stored config must point at loopback with a port whose first digit is 1 to 9, which
        // rules out port 0 and leading zeros.
        assertTrue(MmkvManager.INSTANCE.decodeServerConfig("SHADOWSOCKS").getV2rayPointDomainAndPort().matches("127\\.0\\.0\\.1:[1-9][0-9]*"));
        ForegroundServiceTracker service = host.service(ForegroundServiceTracker.class);
        assertTrue(service.v2rayPoint.getIsRunning());
        // other apps cannot send the service its keys
        assertEquals(Context.RECEIVER_NOT_EXPORTED, serviceReceiver().flags & Context.RECEIVER_NOT_EXPORTED);
        assertEquals("Connected", text("textViewVPNStatus"));
        assertEquals("0 B/s", text("tv_up_vol"));
        assertEquals("0 B/s", text("tv_down_vol"));
        // The notification opens the premium connect screen even though the tunnel was started
        // from the free one.
        assertEquals(PremiumConnectActivity.class.getName(), shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent)
                .getSavedIntent().getComponent().getClassName());

        // the screen opened again while the tunnel runs asks the service and shows it connected
        host.tap("buttonUpgrade");
        host.back();
        // then covered by another screen and shown again, twice
        for (int i = 0; i < 2; i++) {
            // Launching and at once finishing a plain Activity covers the connect screen and then
            // resumes it; idle lets the resume run before the next pass.
            host.launch(Activity.class).finish();
            host.idle();
        }
        host.waitFor(3500);
        assertTrue(host.top() instanceof FreeConnectActivity);
        assertEquals("Connected", text("textViewVPNStatus"));

        // Kept before the disconnect so the descriptor can still be checked after the service is
        // gone.
        ParcelFileDescriptor tunnel = service.vpnInterface;
        // Clearing the log makes the counts at the end cover only what follows the disconnect tap.
        ShadowLog.clear();
        host.tap("ImageViewConnect");
        host.waitFor(2500);
        assertEquals("Ready", text("textViewVPNStatus"));
        assertNull(host.service(ForegroundServiceTracker.class));
        assertFalse(service.v2rayPoint.getIsRunning());
        // An invalid descriptor means the tunnel interface was closed.
        assertFalse(tunnel.getFileDescriptor().valid());
        assertNull(serviceReceiver());
        // the screen, resumed again and again, has one resume handler: it runs as often as the running-state one
        assertTrue(logged("2393 Connected : false") > 0);
        assertEquals(logged("2393 Connected : false"), logged("resume Connected : false"));
    }
}
