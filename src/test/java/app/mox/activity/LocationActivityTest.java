/*
 * Exercises the server location list opened on top of the post-splash screen: filtering by typed
 * text, saving a tapped server, refusing a premium server to a free user, and going back. setUp
 * walks start-up to post-splash before opening LocationActivity, so every test starts from the
 * same stored defaults. The tall screen qualifier gives the list room to lay out all its rows,
 * which the full-list check counts.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.mox.Host;
import app.utils.UserDefaults;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LocationActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch(SplashActivity.class);
        host.until(() -> host.top() instanceof PostSplashActivity);
        host.launch(LocationActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Flattens every text in the list, so each server gives two entries, its name and its tier
     * label: 7 servers give 14.
     */
    private List<String> rows() {
        return Host.texts(host.find("rv_location"));
    }

    private void search(String text) {
        ((EditText) host.find("et_search")).setText(text);
        // The short wait lets the filter run before rows are read.
        host.waitFor(100);
    }

    @Test
    public void searchFiltersAndATapSavesTheChoice() {
        assertEquals(List.of("Local Free 1", "Free", "Local Free 2", "Free", "Local Maintenance", "Free",
                "Local Session Reset", "Free", "Local Unreachable", "Free", "Local Premium 1", "Premium",
                "Local Premium 2", "Premium"), rows());
        // Matching ignores case: "PREMIUM" keeps exactly the two premium rows, and "free 2" keeps
        // one.
        search("PREMIUM");
        assertEquals(List.of("Local Premium 1", "Premium", "Local Premium 2", "Premium"), rows());
        search("");
        assertEquals(14, rows().size());
        search("free 2");
        assertEquals(List.of("Local Free 2", "Free"), rows());

        ((RecyclerView) host.find("rv_location")).getChildAt(0).performClick();
        host.idle();
        assertTrue(host.top() instanceof FreeConnectActivity);
        UserDefaults defaults = new UserDefaults(host.app);
        assertEquals("Local Free 2", defaults.getRoutePrefix());
        // The list position counts the row's place in the unfiltered list from 1: "Local Free 2"
        // is second, so 2, not its filtered index 0.
        assertEquals(2, defaults.getServerListPosition());
        assertEquals("Local Free 2", defaults.getServerList().get(defaults.getSelectedServerPosition()).getDisplayString());
    }

    @Test
    public void premiumServerRefusedToAFreeUserAndOpenedForAPremiumOne() {
        search("premium 2");
        ((RecyclerView) host.find("rv_location")).getChildAt(0).performClick();
        host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("It is a premium server. please upgrade to premium..."));
        host.tap("ok_btn");
        assertFalse(dialog.isShowing());
        assertTrue(host.top() instanceof LocationActivity);
        UserDefaults defaults = new UserDefaults(host.app);
        // The refusal saves nothing, so both positions keep their default of 0.
        assertEquals(0, defaults.getServerListPosition());
        assertEquals(0, defaults.getSelectedServerPosition());

        // Only the stored tier changes; the same row tap is now accepted and opens the premium
        // connect screen.
        defaults.setIsFreeOrTrialOrPremium(3);
        defaults.save();
        ((RecyclerView) host.find("rv_location")).getChildAt(0).performClick();
        host.idle();
        assertTrue(host.top() instanceof PremiumConnectActivity);
        // "Local Premium 2" is seventh in the full list, so its saved position is 7.
        assertEquals(7, new UserDefaults(host.app).getServerListPosition());
    }

    @Test
    public void backReturnsToTheConnectScreen() {
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
    }
}
