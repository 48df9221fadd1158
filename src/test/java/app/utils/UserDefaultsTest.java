/*
 * Checks two derived getters in UserDefaults. The server list is parsed from JSON, sorted by
 * listPlaceNumber and filtered by the stored removal places only while removal is switched on. The
 * session time is stored as milliseconds text and read back in seconds with a fallback.
 */
package app.utils;

import static org.junit.Assert.assertEquals;

import app.mox.model.Server;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDefaultsTest {
    private final UserDefaults defaults = new UserDefaults(RuntimeEnvironment.getApplication());

    /**
     * Builds one server's JSON with every field the parser expects; the place number also serves
     * as the pool ID.
     */
    private static String server(int place, String name) {
        return "{\"listPlaceNumber\":" + place + ",\"isFreeOrTrialOrPremium\":1,\"displayString\":\"" + name
                + "\",\"poolImageURL\":\"u\",\"intPkPoolID\":\"" + place + "\"}";
    }

    /**
     * Joins each server's place number and name, for example "1A 2B".
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (Server s : defaults.getServerList()) {
            names.append(s.getListPlaceNumber()).append(s.getDisplayString()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void serverListIsSortedAndDropsStoredPlacesOnlyWhileRemovalIsOn() {
        defaults.setServerList("[" + server(3, "C") + "," + server(1, "A") + "," + server(2, "B") + "," + server(3, "D") + "]");
        defaults.setSelectedServerPositionForRemove(new ArrayList<>(Arrays.asList(3, 7)));
        defaults.save();
        // Sorting keeps C before D for the shared place 3, and removal places have no effect while
        // removal is off.
        assertEquals("1A 2B 3C 3D", names());

        defaults.setRemovalOfServer(true);
        defaults.save();
        // With removal on, both place-3 servers go, and the unmatched place 7 changes nothing.
        assertEquals("1A 2B", names());

        defaults.setServerList("[" + server(1, "A") + ",{\"listPlaceNumber\":2,\"displayString\":\"B\"}]");
        defaults.save();
        // One entry missing fields is enough to make the whole list come back empty.
        assertEquals("", names());
    }

    @Test
    public void maxSessionTime() {
        // With nothing stored, the session time is 3600 seconds.
        assertEquals(3600, defaults.getMaxSessionTimeLong());
        defaults.setMaxSessionTime("7200000");
        defaults.save();
        assertEquals("7200000", defaults.getMaxSessionTime());
        // "7200000" milliseconds is read back as 7200 seconds.
        assertEquals(7200, defaults.getMaxSessionTimeLong());
        defaults.setMaxSessionTime("2h");
        defaults.save();
        // Text that is not a number falls back to 3600.
        assertEquals(3600, defaults.getMaxSessionTimeLong());
    }
}
