/*
 * Covers the premium purchase screen against Host's backend. setUp walks start-up to post-splash.
 * One test opens the screen from each of its three callers and checks that back returns there, and
 * that with no billing store nothing is bought. Other tests claim a trial and simulate a purchase.
 * Where the backend gives no answer a test needs, the test feeds a canned answer straight into
 * PremiumActivity's static response handlers. This shows how each answer moves the user on and
 * what it stores.
 */
package app.mox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.mox.Host;
import app.mox.networks.ApiResponse;
import app.utils.UserDefaults;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.launch(SplashActivity.class);
        until(() -> host.top() instanceof PostSplashActivity);
    }

    /**
     * Polls up to 100 times, advancing the Host with waitFor(100) and sleeping 50 ms each pass; it
     * returns quietly on timeout, so assertions follow.
     */
    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            host.waitFor(100);
            Thread.sleep(50);
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private PremiumActivity premium() {
        // Gives the screen time to open, then asserts it is on top before handing back the
        // instance for handler calls.
        host.waitFor(500);
        assertTrue(host.top() instanceof PremiumActivity);
        return (PremiumActivity) host.top();
    }

    private static ApiResponse answer(String json) {
        // Wraps JSON in a successful Retrofit response, the same shape the response handlers
        // receive from real calls.
        return ApiResponse.success(Response.success(ResponseBody.create(json, MediaType.get("application/json"))));
    }

    @Test
    public void j13_opensFromEachCallerAndReturnsThere_noStoreLeavesUserFree() {
        host.tap("textViewUpgradeToPremium");
        premium();
        // With no store connected no price loads, and the price shows a dash.
        assertEquals("–", ((TextView) host.find("tv_one_price")).getText().toString());
        host.tap("item_one_month");
        assertEquals("The store is not available. Try again later.", ShadowToast.getTextOfLatestToast());
        // The failed purchase sends nothing to the backend, and the stored tier stays 1.
        assertEquals(0, host.backend.count("setPremium"));
        assertEquals(1, new UserDefaults(host.app).getIsFreeOrTrialOrPremium());
        host.back();
        assertTrue(host.top() instanceof PostSplashActivity);

        host.tap("buttonContinue");
        host.tap("buttonUpgrade");
        premium();
        host.back();
        assertTrue(host.top() instanceof FreeConnectActivity);

        host.tap("iv_menu");
        host.tap("rl_my_account");
        host.tap("llBuyPremium");
        premium();
        host.tap("iv_back");
        // iv_back returns to the screen that opened premium, here the account screen.
        assertTrue(host.top() instanceof AccountActivity);
    }

    @Test
    public void j13_claimTrialShowsTheAnswerInItsDialog() throws Exception {
        host.tap("textViewUpgradeToPremium");
        ArrayList<View> found = new ArrayList<>();
        // The trial button is found by its visible text rather than an id.
        premium().getWindow().getDecorView().findViewsWithText(found, "Claim free trial", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The backend answer arrives asynchronously; the dialog's message view existing means it
        // has been shown.
        until(() -> host.find("tv_message_dialog") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("This device is not eligible for a trial."));
        // A refusal shows the error image in the dialog.
        assertEquals(View.VISIBLE, host.find("img_trial_error").getVisibility());
        host.tap("ok_btn");
        host.waitFor(500);
        assertFalse(dialog.isShowing());
        // The refused claim sends one claimTrial and leaves init at its one start-up call.
        assertEquals(1, host.backend.count("claimTrial"));
        assertEquals(1, host.backend.count("init"));
        assertTrue(host.top() instanceof PremiumActivity);

        // A canned success answer goes straight to the handler: the dialog shows its message with
        // the error image hidden. Ok then opens the free connect screen and sends a second init.
        PremiumActivity.onClaimTrialResponse((PremiumActivity) host.top(), answer("{\"status\":\"ok\",\"message\":\"Your trial has started.\"}"));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your trial has started."));
        assertEquals(View.GONE, host.find("img_trial_error").getVisibility());
        host.tap("ok_btn");
        until(() -> host.top() instanceof FreeConnectActivity);
        assertEquals(2, host.backend.count("init"));
    }

    @Test
    public void j13_purchaseGoesToSetPremiumAndAcceptedOneToInitWhichSetsTier() throws Exception {
        host.tap("textViewUpgradeToPremium");
        PremiumActivity activity = premium();
        // A billing result of OK with one purchase, token "token-1" for "one_month", stands in for
        // the store's callback.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                List.of(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"app.mox.vpn\",\"productId\":\"one_month\","
                        + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}", "signature")));
        // The verification answer arrives asynchronously and ends in a toast, so the test waits
        // for one.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The last request carries the receipt with the purchase token and product as "sku". The
        // token and order id are stored even though the backend refuses verification, and the tier
        // stays 1.
        JsonObject receipt = host.backend.requests().get(host.backend.requests().size() - 1).getAsJsonObject("googleSubscriptionReceiptObj");
        assertEquals("token-1", receipt.get("purchaseToken").getAsString());
        assertEquals("one_month", receipt.get("sku").getAsString());
        UserDefaults defaults = new UserDefaults(host.app);
        assertEquals("token-1", defaults.getPurchaseToken());
        assertEquals("GPA.1", defaults.getOrderId());
        assertEquals("Purchase could not be verified.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.backend.count("init"));
        assertEquals(1, defaults.getIsFreeOrTrialOrPremium());

        // An accepted premium answer triggers init again (count 2) and opens the free connect
        // screen. The tier stays 1 because Host's init answer does not raise it.
        PremiumActivity.onPremiumResponse(activity, answer("{\"status\":\"ok\"}"));
        until(() -> host.top() instanceof FreeConnectActivity);
        assertEquals(2, host.backend.count("init"));
        assertEquals(1, new UserDefaults(host.app).getIsFreeOrTrialOrPremium());

        host.tap("buttonUpgrade");
        // An init answer with tier 3 and an expiry stores both and opens the premium connect
        // screen.
        PremiumActivity.onInitResponse(premium(), answer("{\"status\":\"ok\",\"isFreeOrTrialOrPremium\":3,\"expiryDate\":\"2030-01-01\"}"));
        host.idle();
        assertEquals(3, new UserDefaults(host.app).getIsFreeOrTrialOrPremium());
        assertEquals("2030-01-01", new UserDefaults(host.app).getExpiryDate());
        assertTrue(host.top() instanceof PremiumConnectActivity);
    }
}
