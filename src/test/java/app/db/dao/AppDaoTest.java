/*
 * Checks AppDao against the Robolectric application's database. It empties the table, inserts four
 * apps, re-inserts one package, then compares all rows, both filtered queries, and a delete.
 */
package app.db.dao;

import static org.junit.Assert.assertEquals;

import app.db.VPNDatabase;
import app.mox.model.InstalledApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDaoTest {

    /**
     * The TreeMap sorts by package, so the compared string does not depend on query order. Each
     * value is the name, a space, then the three flags joined, so args 1, 1, 0 read as "Maps 110".
     */
    private static String rows(List<InstalledApp> apps) {
        TreeMap<String, String> rows = new TreeMap<>();
        for (InstalledApp a : apps) {
            rows.put(a.getPackageName(), a.getAppName() + " " + a.getIsSelected() + a.getAdminSelected() + a.getUserInteracted());
        }
        return rows.toString();
    }

    @Test
    public void storesReplacesDeletesAndSelectsRows() {
        AppDao dao = VPNDatabase.getDatabase(RuntimeEnvironment.getApplication()).appDao();
        // Starts from an empty table, so only the rows inserted below are counted.
        for (InstalledApp app : dao.getAll()) {
            dao.delete(app);
        }
        dao.insertAll(Arrays.asList(
                new InstalledApp("a.maps", "Maps", 1, 1, 0),
                new InstalledApp("b.mail", null, 0, 0, 0),
                new InstalledApp("c.chat", "Chat", 0, 1, 1),
                new InstalledApp("d.news", "News", 1, 0, 0)));
        // Inserting d.news again replaces its row, as the expected "News 2 001" shows, so a
        // package has at most one row.
        dao.insertAll(new ArrayList<>(Arrays.asList(new InstalledApp("d.news", "News 2", 0, 0, 1))));
        assertEquals("{a.maps=Maps 110, b.mail=null 000, c.chat=Chat 011, d.news=News 2 001}", rows(dao.getAll()));
        assertEquals("{b.mail=null 000, c.chat=Chat 011, d.news=News 2 001}", rows(dao.getUnselectedApps()));
        // c.chat drops out here though it shows in the query above; its middle flag is the only
        // one that differs from d.news.
        assertEquals("{b.mail=null 000, d.news=News 2 001}", rows(dao.getEnforcedUnselectedApps()));

        // The row goes even though name and flags differ, so delete matches by package name alone.
        dao.delete(new InstalledApp("b.mail", "other name", 1, 1, 1));
        assertEquals("{a.maps=Maps 110, c.chat=Chat 011, d.news=News 2 001}", rows(dao.getAll()));
        assertEquals("{d.news=News 2 001}", rows(dao.getEnforcedUnselectedApps()));
    }
}
