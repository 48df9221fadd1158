/*
 * Walks the terms popup before splash. The cross opens the popup and cancel hides it. The privacy
 * link starts a chooser wrapping an https view. Continue stores the agreement and opens splash.
 * Once agreement is stored, launching the pre-splash screen goes straight on to splash. Quit
 * closes the app and leaves agreement unset.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.mox.Host;
import app.utils.UserDefaults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreSplashActivityTest {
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
    public void termsPopupLinkAndContinue() {
        host.launch(PreSplashActivity.class);
        host.tap("ImageViewCross");
        assertEquals(View.VISIBLE, host.find("rl_popup").getVisibility());
        host.tap("buttonCancel");
        assertEquals(View.GONE, host.find("rl_popup").getVisibility());
        assertTrue(host.top() instanceof PreSplashActivity);

        // A resolver is registered for the privacy policy URL so an app is there to handle the
        // view intent the link builds.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/privacypolicy/")), browser);
        TextView bottom = (TextView) host.find("tvBottomText");
        Spanned text = (Spanned) bottom.getText();
        // The first clickable span in the bottom text is taken as the link, and its span must
        // cover exactly "Privacy Policy".
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(bottom);
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual view intent as its EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());

        // Agreement is stored only by continue, so it is still false after cancel and the link.
        assertFalse(new UserDefaults(host.app).isAgreedOnTerms());
        host.tap("buttonContinue");
        assertTrue(host.top() instanceof SplashActivity);
        assertTrue(new UserDefaults(host.app).isAgreedOnTerms());

        host.launch(PreSplashActivity.class);
        // With agreement stored, pre-splash moves on to splash at once.
        assertTrue(host.top() instanceof SplashActivity);
    }

    @Test
    public void quitFinishesWithoutAgreeing() {
        host.launch(PreSplashActivity.class);
        host.tap("ImageViewCross");
        host.tap("buttonQuit");
        // No activity remains on top: pre-splash finished and none was started.
        assertNull(host.top());
        assertFalse(new UserDefaults(host.app).isAgreedOnTerms());
    }
}
