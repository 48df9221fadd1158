/*
 * Checks the About screen: opened directly it shows the version text, and both the system back and
 * the iv_back icon lead to FreeConnectActivity.
 */
package app.mox.activity;

import static org.junit.Assert.assertTrue;

import app.mox.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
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
    public void showsTheVersionAndBackOpensTheConnectScreen() {
        host.launch(AboutActivity.class);
        assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains("Version: 1.0.20"));
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
        // Launched again because back closed the first instance; this second run checks the
        // on-screen back icon.
        host.launch(AboutActivity.class);
        host.tap("iv_back");
        assertTrue(host.top() instanceof FreeConnectActivity);
    }
}
