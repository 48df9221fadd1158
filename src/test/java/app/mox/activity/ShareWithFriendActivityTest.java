/*
 * Drives the share screen's countdown-then-share flow. Setup runs the splash screen until
 * PostSplashActivity is on top, so the stored init answer, including the share button delay, is in
 * place before the share screen opens. Each test registers fake text/plain send targets with the
 * shadow package manager and marks com.android.mms as the default SMS app. It then taps the share
 * button and steps the main looper to watch the donut, the buttons and any chooser.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import app.mox.Host;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class ShareWithFriendActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch(SplashActivity.class);
        // Waiting for the activity change, rather than for a fixed time, means the init call has
        // finished and its settings are saved.
        host.until(() -> host.top() instanceof PostSplashActivity);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void countdownOnTheDonutThenAShareChooserWithoutTheSmsApp() {
        List<ResolveInfo> apps = new ArrayList<>();
        for (String name : List.of("com.example.chat", "com.android.mms", "com.example.mail")) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = name;
            app.activityInfo.name = name + ".Share";
            apps.add(app);
        }
        // The targets are keyed by an ACTION_SEND intent of type text/plain, so they are only
        // returned for a query with that same action and type.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), apps);
        // The default SMS package is expected to be dropped from the share targets.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");

        host.launch(ShareWithFriendActivity.class);
        host.tap("btnShareWithFriends");
        DonutProgress donut = (DonutProgress) host.find("donut_progress");
        assertEquals(View.VISIBLE, donut.getVisibility());
        assertEquals(View.INVISIBLE, host.find("btnShareWithFriends").getVisibility());
        // 2100 ms into a 3000 ms countdown the donut reads 66, two whole seconds out of three, and
        // nothing has been started yet.
        host.waitFor(2100);
        assertEquals(66, donut.getProgress());
        assertNull(shadowOf(host.app).peekNextStartedActivity());

        // One more second passes the end of the countdown, so the chooser is now started and the
        // button and donut swap visibility back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<String> targets = new ArrayList<>();
        // The first target arrives as the chooser's EXTRA_INTENT and the rest as
        // EXTRA_INITIAL_INTENTS. Collecting both in order gives the registered list minus the SMS
        // app.
        targets.add(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        for (Parcelable initial : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
            targets.add(((Intent) initial).getPackage());
        }
        assertEquals(List.of("com.example.chat", "com.example.mail"), targets);
        assertEquals(View.VISIBLE, host.find("btnShareWithFriends").getVisibility());
        assertEquals(View.INVISIBLE, donut.getVisibility());

        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);
    }

    @Test
    public void withOnlyTheSmsAppToShareToNoChooserOpens() {
        ResolveInfo sms = new ResolveInfo();
        sms.activityInfo = new ActivityInfo();
        sms.activityInfo.packageName = "com.android.mms";
        sms.activityInfo.name = "com.android.mms.Share";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sms);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");

        host.launch(ShareWithFriendActivity.class);
        host.tap("btnShareWithFriends");
        // 3100 ms covers the whole countdown. With the SMS app as the only target nothing remains
        // to share to, so no activity starts and the share screen stays on top.
        host.waitFor(3100);
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        assertEquals(View.VISIBLE, host.find("btnShareWithFriends").getVisibility());
        assertTrue(host.top() instanceof ShareWithFriendActivity);
    }
}
