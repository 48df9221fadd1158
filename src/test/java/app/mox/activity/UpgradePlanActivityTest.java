/*
 * Counts banner ad requests on the upgrade screen across tiers. The Config shadows AdView with
 * BannerRequests, whose loadAd only bumps a static counter. The ads package is instrumented so
 * that shadow applies. The first launch, on the default tier, must request one banner. After tier
 * 2 is saved, a second launch must add none.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;

import app.mox.Host;
import app.utils.UserDefaults;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradePlanActivityTest.BannerRequests.class, instrumentedPackages = "com.google.android.gms.ads")
public class UpgradePlanActivityTest {
    private Host host;

    /** Counts the banner requests the screen makes. */
    @Implements(AdView.class)
    public static class BannerRequests extends ShadowViewGroup {
        /**
         * Static, so setup zeroes it before every test.
         */
        static int count;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        host = new Host();
        BannerRequests.count = 0;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void bannerOnlyForTheFreeTier() {
        host.launch(UpgradePlanActivity.class);
        assertEquals(1, BannerRequests.count);
        UserDefaults defaults = new UserDefaults(host.app);
        // save is needed before the second launch, which reads the tier from storage.
        defaults.setIsFreeOrTrialOrPremium(2);
        defaults.save();
        host.launch(UpgradePlanActivity.class);
        assertEquals(1, BannerRequests.count);
    }
}
