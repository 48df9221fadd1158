/*
 * Inflates every generated view binding in the app's databinding package with an activity's
 * LayoutInflater. It finds them by listing the source files in that directory. The static inflate
 * method of each class is called reflectively and the root is asserted non-null. Inflation errors
 * are unwrapped to their deepest cause and collected, so one run reports every failing layout
 * together.
 */
package app.mox.vpn.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.mox.fragment.DrawerFragment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * An AppCompat activity that is also a DrawerFragment.DrawerListener. Its callback does
     * nothing, since only inflation is under test.
     */
    public static class DrawerHost extends AppCompatActivity implements DrawerFragment.DrawerListener {
        @Override
        public void onDrawerListener(int viewId) {
        }
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = Robolectric.buildActivity(DrawerHost.class).setup().get().getLayoutInflater();
        List<String> failures = new ArrayList<>();
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        String[] files = new File("src/main/java/app/mox/vpn/databinding").list();
        for (String file : files) {
            String name = file.replace(".java", "");
            try {
                // Each source file name maps to a class in this test's own package. Only
                // InvocationTargetException is collected, so a missing class or inflate method
                // fails the test at once.
                ViewBinding binding = (ViewBinding) Class.forName(getClass().getPackage().getName() + "." + name)
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull(binding.getRoot());
            } catch (InvocationTargetException e) {
                // Reflection and the inflater wrap the real error, so the loop walks down to the
                // innermost cause.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // An empty list means every layout inflated.
        assertEquals(new ArrayList<String>(), failures);
    }
}
