/*
 * Checks the day thresholds in AdsAndPopupInfo. Each threshold and timestamp is saved to
 * UserDefaults before the check, with times in Unix seconds. Every case is tried a minute past a
 * whole number of days to show that a count must exceed its threshold, not merely reach it.
 */
package app.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPopupInfoTest {
    /**
     * Seconds in a day; install and popup times are Unix seconds.
     */
    private static final long DAY = 86400;
    private final UserDefaults defaults = new UserDefaults(RuntimeEnvironment.getApplication());

    @Test
    public void adsAndRatePopupStartAfterTheirThresholds() {
        long now = System.currentTimeMillis() / 1000;
        AdsAndPopupInfo info = new AdsAndPopupInfo(RuntimeEnvironment.getApplication());
        defaults.setAdsAfterDays(7);
        defaults.setInAppRatePopup(3);
        defaults.setPopupPeriod(7);
        defaults.setInstallUnixTime(now - 7 * DAY - 60);
        defaults.save();
        // With ads after 7 days, an install 7 days and a minute ago is not enough, while 8 days
        // and a minute ago is.
        assertFalse(info.canShowAds());
        defaults.setInstallUnixTime(now - 8 * DAY - 60);
        defaults.save();
        assertTrue(info.canShowAds());

        defaults.setInstallUnixTime(now - 3 * DAY - 60);
        defaults.save();
        // With a rate popup after 3 days, 3 days and a minute fails and 4 days and a minute
        // passes.
        assertFalse(info.showInAPPRatePopup());
        defaults.setInstallUnixTime(now - 4 * DAY - 60);
        defaults.save();
        assertTrue(info.showInAPPRatePopup());
        defaults.setLastPopupShown(now - 7 * DAY - 60);
        defaults.save();
        // A popup shown 7 days and a minute ago is still within the 7-day period; 8 days and a
        // minute ago is not.
        assertFalse(info.showInAPPRatePopup());
        defaults.setLastPopupShown(now - 8 * DAY - 60);
        defaults.save();
        assertTrue(info.showInAPPRatePopup());
        defaults.setPopupOpened(true);
        defaults.save();
        // Once the popup has been opened it never shows again, whatever the dates.
        assertFalse(info.showInAPPRatePopup());
    }
}
