/*
 * Checks the post-splash screen reached through start-up. It shows no app-open ad when none loads,
 * and each control opens its destination: rate-us starts a store view, continue opens the free
 * connect screen, and upgrade opens the premium screen tagged with its caller. A second
 * post-splash tries no further ad, and back from it returns to the free connect screen.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PostSplashActivityTest {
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
     * Counts exact messages logged under the ad manager's tag.
     */
    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag("-thisAppOpenManager").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void firstPostSplashAsksForAnAdShowsNoneAndEachChoiceOpensItsScreen() throws Exception {
        host.launch(SplashActivity.class);
        host.until(() -> host.top() instanceof PostSplashActivity);
        assertTrue(host.top() instanceof PostSplashActivity);
        // One failed show attempt, while fetches fail at least twice; the test only bounds the
        // fetch count from below.
        assertEquals(1, adLogs("Can not show ad. Ad not available."));
        assertTrue(adLogs("OpenAd Fetch Error : No fill.") >= 2);
        assertNull(ShadowDialog.getLatestDialog());

        host.find("layoutRateUs").performClick();
        // The view intent is recorded as started, but the post-splash screen stays on top.
        Intent rate = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(host.app.getString(R.string.playstore_url), rate.getDataString());
        assertTrue(host.top() instanceof PostSplashActivity);

        host.tap("buttonContinue");
        assertTrue(host.top() instanceof FreeConnectActivity);

        host.launch(PostSplashActivity.class);
        // Opening post-splash again leaves the failed-show count at 1, so no second show is
        // attempted.
        assertEquals(1, adLogs("Can not show ad. Ad not available."));
        host.tap("textViewUpgradeToPremium");
        assertTrue(host.top() instanceof PremiumActivity);
        // PremiumActivity receives its caller's name in the "RootPage" extra.
        assertEquals("PostSplashActivity", host.top().getIntent().getStringExtra("RootPage"));

        host.launch(PostSplashActivity.class);
        // Back from a second post-splash lands on the free connect screen beneath it.
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
    }
}
