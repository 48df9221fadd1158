/*
 * Tests SplitTunnelingAdapter inside a bare activity's RecyclerView. Rows are laid out by hand at
 * 480x800 so that children exist to read texts and checkboxes from. Filtering runs through the
 * adapter's Filter and is awaited by polling. The test covers case-insensitive name filtering, the
 * listener reports when a row is toggled, and the checked state once the enforce-split-tunnel
 * policy is saved.
 */
package app.mox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mox.Application;
import app.mox.Host;
import app.mox.model.InstalledApp;
import app.mox.vpn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplitTunnelingAdapterTest {
    private RecyclerView list;

    /**
     * Idling the looper first flushes pending adapter updates. Measure and layout then create the
     * child rows that box and Host.texts read.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private CheckBox box(int row) {
        return list.getChildAt(row).findViewById(R.id.checkBox);
    }

    /**
     * The filter result is delivered through the main looper, so the loop sleeps and idles for up
     * to about two seconds before asserting that it completed.
     */
    private void filter(SplitTunnelingAdapter adapter, String query) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        adapter.getFilter().filter(query, count -> done.set(true));
        for (int i = 0; i < 400 && !done.get(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.get());
        layout();
    }

    @Test
    public void filtersByNameAndReportsChangedSelections() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<Boolean> reports = new ArrayList<>();
        SplitTunnelingAdapter adapter = new SplitTunnelingAdapter(new ArrayList<>(), reports::add);
        list.setAdapter(adapter);
        InstalledApp maps = new InstalledApp("a.maps", "Maps", 1, 1, 1);
        InstalledApp chat = new InstalledApp("c.chat", "Chat", 1, 0, 0);
        adapter.addData(new ArrayList<>(Arrays.asList(maps, new InstalledApp("b.mail", "Mail", 0, 0, 0), chat)));
        layout();
        // Rows keep the insertion order, and the first int of each InstalledApp decides its
        // initial check: Maps and Chat have 1, Mail has 0.
        assertEquals(Arrays.asList("Maps", "Mail", "Chat"), Host.texts(list));
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(box(0).isChecked(), box(1).isChecked(), box(2).isChecked()));

        // "CH" keeps only Chat, so matching ignores case.
        filter(adapter, "CH");
        assertEquals(Arrays.asList("Chat"), Host.texts(list));
        box(0).performClick();
        assertEquals(0, chat.getIsSelected());
        assertEquals(1, chat.getUserInteracted());
        box(0).performClick();
        // The first click unchecks Chat and reports true. The second click restores its original
        // state and reports false.
        assertEquals(Arrays.asList(true, false), reports);

        filter(adapter, "");
        assertEquals(Arrays.asList("Maps", "Mail", "Chat"), Host.texts(list));
        Application.getInstance().defaults.setEnforceSplitTunnelPolicy(true);
        Application.getInstance().defaults.save();
        adapter.notifyDataSetChanged();
        layout();
        // Once the enforced policy is saved and the rows are rebound, Chat, whose last two values
        // are 0, loses its check while Maps keeps its check.
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(box(0).isChecked(), box(1).isChecked(), box(2).isChecked()));
    }
}
