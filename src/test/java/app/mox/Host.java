/*
 * Gives a test a running backend and a config document that points the app at it. It also does
 * what Android does for the app that Robolectric leaves to the caller. A test builds Host, calls
 * launch, then drives the app with tap, back, waitFor and until, and ends with stop. idle is the
 * central loop: it starts and stops requested services, launches requested activities and finishes
 * activities. Activities form a stack in the list, with the top last. Services are kept one per
 * class name.
 */
package app.mox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.mox.service.OpenVpnService;
import app.mox.vpn.R;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The host's part, for the start and the tests: the backend stand-in and the config document, and
 * what Android does for the app that Robolectric leaves to its caller (starting the activities and
 * services the app asks for, binding, finishing).
 */
public final class Host {
    /**
     * Relative to the working directory. writeConfig always reads requestKey from this file, even
     * when Host was built with another data file.
     */
    public static final File DATA = new File("stubs/backend/data.json");

    public final android.app.Application app = RuntimeEnvironment.getApplication();
    public final BackendServer backend;
    public final File configDocument;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    public Host() throws Exception {
        this(DATA);
    }

    public Host(File data) throws Exception {
        // backend.port() reports where it listens, and the config below is built from it.
        backend = BackendServer.start(0, data);
        // The temp file must exist before writeConfig writes it, and the system property tells
        // readers of firestore.file where to find it.
        configDocument = File.createTempFile("firestore", ".json");
        configDocument.deleteOnExit();
        writeConfig("http://127.0.0.1:" + backend.port());
        System.setProperty("firestore.file", configDocument.getAbsolutePath());
        // the device's id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // the provider that starts the process lifecycle, which Robolectric leaves out
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // the user has already allowed the VPN
        ShadowVpnService.setPrepareResult(null);
        // what binds OpenVpnService finds it, as BIND_AUTO_CREATE would create it
        startService(new Intent(app, OpenVpnService.class), false);
    }

    /** The config document: collection "vezcoreAPI", document named by R.string.flavour. */
    public void writeConfig(String baseUrl) throws Exception {
        // Only requestKey is copied from the data file.
        JsonObject data = JsonParser.parseString(Files.readString(DATA.toPath())).getAsJsonObject();
        JsonObject document = new JsonObject();
        document.addProperty("base_url", baseUrl);
        document.addProperty("requestKey", data.get("requestKey").getAsString());
        JsonObject collection = new JsonObject();
        collection.add(app.getString(R.string.flavour), document);
        JsonObject root = new JsonObject();
        root.add("vezcoreAPI", collection);
        // Replaces the whole file, so calling it again, for example with another base URL,
        // redirects every later read.
        Files.write(configDocument.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        // the process ends: its screens go, and the process lifecycle sees it stop
        while (!activities.isEmpty()) {
            // Screens are taken down from the top, the order Android would use.
            ActivityController<? extends Activity> controller = activities.remove(activities.size() - 1);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // One second of looper time lets delayed posts, such as the process lifecycle's stop, run
        // before the services are destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        // The backend goes last, once nothing left running can call it.
        backend.stop();
    }

    public <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(app, activity));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        Activity top = top();
        // The covered screen is paused and stopped first, as when a new activity comes in front.
        if (top != null) {
            current().pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        activities.add(controller);
        // Runs whatever the new activity posted or asked Android to do before the caller looks at
        // it.
        idle();
        return controller.get();
    }

    /** The activity in front, or null. */
    public Activity top() {
        return activities.isEmpty() ? null : current().get();
    }

    public <T extends Service> T service(Class<T> service) {
        // Null when that service was never started or has been stopped.
        ServiceController<? extends Service> controller = services.get(service.getName());
        return controller == null ? null : service.cast(controller.get());
    }

    private ActivityController<? extends Activity> current() {
        return activities.get(activities.size() - 1);
    }

    /** Runs the main looper for ms of clock time, letting background threads work in between. */
    public void waitFor(long ms) {
        // Advances the clock in 50 ms steps and rounds up: ms 120 runs three steps, 150 ms of
        // clock. The 5 ms real sleep lets background threads, such as network calls, deliver
        // before the next step.
        for (long t = 0; t < ms; t += 50) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
    }

    /** Waits, running the app as waitFor does, until done holds or 30 s of clock have passed. */
    public void until(BooleanSupplier done) throws InterruptedException {
        // Checks done before each of at most 300 rounds of 100 ms, about 30 s of clock. It returns
        // without failing if done never holds, so the caller must assert.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            waitFor(100);
        }
    }

    /** Runs what is due and does what the app asked Android to do, until nothing is left. */
    public void idle() {
        boolean more = true;
        // Repeats until a full pass finds nothing, since each thing handled can post or request
        // more.
        while (more) {
            shadowOf(Looper.getMainLooper()).idle();
            more = false;
            Intent intent;
            // Stops are handled before starts, so a service both stopped and started in one pass
            // ends up running.
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                stopService(intent.getComponent().getClassName());
                more = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent, true);
                more = true;
            }
            // Iterates a copy because stopService removes from the map.
            for (String name : new ArrayList<>(services.keySet())) {
                // Services that called stopSelf are torn down here.
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                    stopService(name);
                    more = true;
                }
            }
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    // an intent for another app (a browser, the store, a chooser): nothing to start here
                    continue;
                }
                try {
                    // Each requested activity goes on top of the stack, with its intent.
                    launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                } catch (ClassNotFoundException e) {
                    // an intent for another app (a browser, the store, a chooser): nothing to start here
                }
                more = true;
            }
            // Walks from just below the top downward, so a removal does not shift entries not yet
            // checked. These screens are destroyed without being resumed.
            for (int i = activities.size() - 2; i >= 0; i--) {
                if (activities.get(i).get().isFinishing()) {
                    activities.remove(i).destroy();
                    more = true;
                }
            }
            // A finishing top is destroyed and the screen below it is restarted and resumed, as on
            // return. The loop continues if that one is finishing too.
            while (!activities.isEmpty() && current().get().isFinishing()) {
                current().pause().stop().destroy();
                activities.remove(activities.size() - 1);
                if (!activities.isEmpty()) {
                    current().restart().resume();
                }
                more = true;
            }
        }
    }

    /** The back key, on the dialog in front if one shows. */
    public void back() {
        // getLatestDialog may return a dismissed dialog, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        idle();
    }

    /** A view by its id name, on the dialog in front if it has one, else on the activity. */
    public View find(String idName) {
        // getIdentifier gives 0 for an unknown name.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog wins only when it contains the id; otherwise the activity is searched.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return top() == null ? null : top().findViewById(id);
    }

    /** Clicks the view with this id name or, when no id has that name, the view showing exactly this text. */
    public void tap(String name) {
        // Looks by id name first, then by text in a showing dialog, then by text in the activity.
        // It throws when none of them matches.
        View view = find(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = withText(dialog.getWindow().getDecorView(), name);
        }
        if (view == null && top() != null) {
            view = withText(top().getWindow().getDecorView(), name);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        view.performClick();
        idle();
    }

    // the shown view with exactly this text, or its nearest parent with a click listener
    private static View withText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs to the nearest ancestor with a click listener, or to the top view if none has
            // one, so tapping a label inside a clickable row clicks the row.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the order is depth-first, the same as withText.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void startService(Intent intent, boolean command) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                // A class that is not in this app, such as another app's service, is ignored.
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                return;
            }
            services.put(name, controller);
            ComponentName component = new ComponentName(app, name);
            // The binder is taken once, at creation, so every later bind to this component gets
            // the same binder until the service is stopped.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component), component, controller.get().onBind(intent));
        }
        if (command) {
            // Every command uses flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    private void stopService(String name) {
        // Removal first, so service returns null for this class from here on.
        ServiceController<? extends Service> controller = services.remove(name);
        if (controller != null) {
            controller.destroy();
        }
        if (name.equals(OpenVpnService.class.getName())) {
            // screens stay bound to it, so a fresh one is there for the next bind
            startService(new Intent(app, OpenVpnService.class), false);
        }
    }
}
