/*
 * Sells the subscription plans and claims trials, then moves the user on to the right connect
 * screen. onCreate registers three view-model observers, builds the plan rows and opens the store
 * connection. queryPlans fills plans and priceViews by the index of PRODUCT_IDS, and buyPlan reads
 * that same index. A purchase runs onPurchasesUpdated, setPremium and the setPremium answer, then
 * init, whose answer stores the tier that goToMainPage reads. A trial claim runs claimTrial and
 * its dialog, and OK after a grant runs the same init. Static handlers that take the activity
 * first read each answer through readAnswer.
 */
package app.mox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.mox.model.CommonRequestModel;
import app.mox.model.GoogleSubscriptionReceiptObj;
import app.mox.model.PremiumModel;
import app.mox.networks.ApiResponse;
import app.mox.networks.Status;
import app.mox.requestHandler.ApiUtils;
import app.mox.viewModels.ClaimTrailViewModel;
import app.mox.viewModels.GetInitViewModel;
import app.mox.viewModels.SetPremiumViewModel;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityPremiumBinding;
import app.mox.vpn.databinding.ClaimTrialDialogLayoutBinding;
import app.utils.UserDefaults;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Premium plans screen. Prices and purchases come from the store's billing; a finished purchase is
 * sent to the backend (setPremium) and only the following init answer changes the stored tier.
 * Claim trial goes through the claimTrial call. Back returns to the screen named by the "RootPage"
 * extra.
 */
public class PremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Store subscription ids of the one, three, six and twelve month plans, in the order of the
     * plan rows.
     */
    public static final String[] PRODUCT_IDS = {"one_month", "three_month", "six_month", "twelve_month"};
    /**
     * Both texts are shown as long toasts through showMessage.
     */
    private static final String STORE_UNAVAILABLE = "The store is not available. Try again later.";
    private static final String SERVER_ERROR = "Error connecting to servers. Try again later.";

    private ActivityPremiumBinding binding;
    private View view;
    /**
     * Null when the extra is missing, which goToRootPage treats like any unknown name.
     */
    private String rootPage;
    private BillingClient billingClient;
    /**
     * The store's details of each plan, null until the store has priced it.
     */
    private final ProductDetails[] plans = new ProductDetails[PRODUCT_IDS.length];
    /**
     * Indexed like PRODUCT_IDS and plans, so index 2 is always the six month row.
     */
    private TextView[] priceViews;
    /**
     * True when the last claimTrial answer granted the trial; OK on its dialog then runs init.
     */
    private boolean trialClaimed = false;
    public SetPremiumViewModel premiumViewModel;
    public GetInitViewModel initViewModel;
    public ClaimTrailViewModel claimTrailViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        rootPage = getIntent().getStringExtra("RootPage");

        premiumViewModel = new ViewModelProvider(this).get(SetPremiumViewModel.class);
        // Each observer is tagged 0, 1 or 2 and tied to this activity's lifecycle, so answers stop
        // arriving once the activity is destroyed.
        premiumViewModel.getResponse().observe(this, new PremiumObserver(this, 0));
        initViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        initViewModel.getResponse().observe(this, new PremiumObserver(this, 1));
        claimTrailViewModel = new ViewModelProvider(this).get(ClaimTrailViewModel.class);
        claimTrailViewModel.getResponse().observe(this, new PremiumObserver(this, 2));

        binding.ivBack.setOnClickListener(this::goBack);
        // Rows and price views are listed in the order of PRODUCT_IDS, so the loop index is the
        // plan index.
        priceViews = new TextView[]{binding.tvOnePrice, binding.tvThreePrice, binding.tvSixPrice, binding.tvTwelvePrice};
        View[] items = {binding.itemOneMonth, binding.itemThreeMonth, binding.itemSixMonth, binding.itemTwelveMonth};
        for (int i = 0; i < items.length; i++) {
            // Copied into an effectively final local so each lambda keeps its own row; tapping the
            // fourth row calls buyPlan(3), the twelve month plan.
            final int plan = i;
            items[i].setOnClickListener(v -> buyPlan(plan));
        }

        // Started after priceViews exists, because the pricing callback writes into it.
        setupBilling();
    }

    @Override
    public final void onDestroy() {
        // Releases the store connection; billingClient is null only if onCreate never reached
        // setupBilling.
        if (billingClient != null)
            billingClient.endConnection();
        super.onDestroy();
    }

    /**
     * With no store the setup ends with BILLING_UNAVAILABLE (or a disconnect): no plan is priced
     * and the prices keep the layout's text.
     */
    private void setupBilling() {
        // This activity is the purchase listener, so every store purchase result comes back
        // through onPurchasesUpdated; the billing library will not build a client without
        // enablePendingPurchases.
        billingClient = BillingClient.newBuilder(getApplicationContext()).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.wtf("-this", "Billing setup finished : " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                // Any other setup code leaves every plan null, so each row tap then shows
                // STORE_UNAVAILABLE.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    queryPlans();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; isReady then reports false and buyPlan refuses.
                Log.wtf("-this", "Billing service disconnected");
            }
        });
    }

    /**
     * Shows each plan's recurring price, the last pricing phase of its first offer.
     */
    private void queryPlans() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // All four ids go in one query as subscription products.
        for (String productId : PRODUCT_IDS)
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());

        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> runOnUiThread(() -> {
                    Log.wtf("-this", "Product details : " + billingResult.getResponseCode() + " " + productDetailsList);
                    for (ProductDetails details : productDetailsList) {
                        // Maps the store's id back to its row, so "three_month" gives 1; an id
                        // outside PRODUCT_IDS gives -1 and is skipped.
                        int plan = Arrays.asList(PRODUCT_IDS).indexOf(details.getProductId());
                        // A product with no offers is skipped and stays null, so its row cannot be
                        // bought and keeps its layout text.
                        if (plan < 0 || details.getSubscriptionOfferDetails() == null || details.getSubscriptionOfferDetails().isEmpty())
                            continue;
                        // With a free trial phase followed by a monthly phase the list holds two
                        // entries, and get(size - 1) picks the monthly price.
                        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
                        // Set only after the offer check, so buyPlan can take offer 0 without
                        // checking again.
                        plans[plan] = details;
                        priceViews[plan].setText(phases.get(phases.size() - 1).getFormattedPrice());
                    }
                }));
    }

    /**
     * Starts the store purchase of a priced plan. Without a store nothing is bought and the user
     * is told so.
     */
    private void buyPlan(int plan) {
        ProductDetails details = plans[plan];
        // Both checks are needed: a plan may have been priced on a connection that has since
        // dropped.
        if (details == null || !billingClient.isReady()) {
            showMessage(STORE_UNAVAILABLE);
            return;
        }
        BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams)).build());
        Log.wtf("-this", "Launch billing flow : " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // A refused launch shows the store message; an accepted one reports its outcome later
        // through onPurchasesUpdated.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            showMessage(STORE_UNAVAILABLE);
    }

    /**
     * The store's answer to a purchase. Only purchased (not pending or cancelled) purchases go to
     * the backend.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.wtf("-this", "Purchases updated : " + billingResult.getResponseCode() + " " + purchases);
        // A cancelled or failed purchase comes with another code, and the list may be null, so
        // both cases are skipped.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are left out, and each purchased one in the list is sent on
                // its own.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    setPremium(purchase);
            }
        }
    }

    /**
     * Keeps the purchase fields in UserDefaults and sends the receipt to the backend, which checks
     * it. The tier is not changed here.
     */
    private void setPremium(Purchase purchase) {
        // The first product id; a purchase with none sends "".
        String sku = purchase.getProducts().isEmpty() ? "" : purchase.getProducts().get(0);
        // The purchase time in epoch milliseconds, sent as text.
        String purchaseTimeMillis = String.valueOf(purchase.getPurchaseTime());
        String purchaseState = String.valueOf(purchase.getPurchaseState());
        // subscriptions are never consumed
        String consumptionState = "0";
        // "1" when the store reports the purchase acknowledged, else "0".
        String acknowledgementState = purchase.isAcknowledged() ? "1" : "0";

        GoogleSubscriptionReceiptObj receipt = new GoogleSubscriptionReceiptObj();
        receipt.setPackageName(purchase.getPackageName());
        receipt.setSku(sku);
        receipt.setPurchaseToken(purchase.getPurchaseToken());
        receipt.setOrderId(purchase.getOrderId());
        receipt.setPurchaseTimeMillis(purchaseTimeMillis);
        receipt.setPurchaseState(purchaseState);
        receipt.setConsumptionState(consumptionState);
        receipt.setAcknowledgementState(acknowledgementState);

        // Saved before the request, so the receipt fields survive a failed or lost answer.
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setPackageName(purchase.getPackageName());
        defaults.setSku(sku);
        defaults.setPurchaseToken(purchase.getPurchaseToken());
        defaults.setOrderId(purchase.getOrderId());
        defaults.setPurchaseTimeMillis(purchaseTimeMillis);
        defaults.setPurchaseState(purchaseState);
        defaults.setConsumptionState(consumptionState);
        defaults.setAcknowledgementState(acknowledgementState);
        defaults.save();

        ApiUtils api = new ApiUtils();
        PremiumModel premiumRequest = new PremiumModel();
        premiumRequest.setAction("setPremium");
        premiumRequest.setRequestKey(defaults.getRequestKey());
        premiumRequest.setDeviceID(api.getDeviceID(getApplicationContext()));
        premiumRequest.setBrandName(getString(R.string.brandName).toLowerCase());
        premiumRequest.setDeviceType(api.getDeviceType());
        premiumRequest.setDevicePlatform(api.getDevicePlatform());
        premiumRequest.setDeviceVersion(api.getDeviceVersion());
        premiumRequest.setAppVersion(api.getAppVersion(getApplicationContext()));
        premiumRequest.setVersionCode(api.getAppVersion(getApplicationContext()));
        premiumRequest.setBrandCode(api.getBrandCode());
        premiumRequest.setUserObj(defaults.getUserObj());
        premiumRequest.setGoogleSubscriptionReceiptObj(receipt);

        // The answer arrives through the observer tagged 0.
        premiumViewModel.setPremiumAPI(premiumRequest);
    }

    /**
     * A request with the app and device fields filled as SplashActivity fills the init request.
     */
    private CommonRequestModel newRequest(String action) {
        // Unlike the premium request, this one also carries intPkBrandsStatusID.
        UserDefaults defaultsObj = new UserDefaults(getApplicationContext());
        ApiUtils api = new ApiUtils();
        CommonRequestModel request = new CommonRequestModel();
        request.setAction(action);
        request.setRequestKey(defaultsObj.getRequestKey());
        request.setDeviceID(api.getDeviceID(getApplicationContext()));
        request.setBrandName(getString(R.string.brandName).toLowerCase());
        request.setDeviceType(api.getDeviceType());
        request.setDevicePlatform(api.getDevicePlatform());
        request.setDeviceVersion(api.getDeviceVersion());
        request.setAppVersion(api.getAppVersion(getApplicationContext()));
        request.setIntPkBrandsStatusID(defaultsObj.getIntPkBrandsStatusID());
        request.setVersionCode(api.getAppVersion(getApplicationContext()));
        request.setBrandCode(api.getBrandCode());
        return request;
    }

    /**
     * Used after an accepted purchase and after a granted trial; the answer comes back through the
     * observer tagged 1.
     */
    private void getDetailFromInitAPI() {
        initViewModel.getInit(newRequest("init"));
    }

    /**
     * Takes a View so it can serve as a click handler; every call sends a new claimTrial request.
     */
    public void claimTrialClicked(View view) {
        claimTrailViewModel.getClaimTrailAPI(newRequest("claimTrial"));
    }

    /**
     * The JSON body of a 200 answer; null for an error, another code or no body.
     */
    private static JSONObject readAnswer(ApiResponse response) throws IOException, JSONException {
        // Covers a null value as well as a failed call.
        if (response == null || response.status != Status.SUCCESS)
            return null;
        // data holds the retrofit Response of the call.
        Response answer = (Response) response.data;
        if (answer.code() != 200 || answer.body() == null)
            return null;
        // string() reads the body to the end and closes it, so an answer can be read only once.
        return new JSONObject(((ResponseBody) answer.body()).string());
    }

    /**
     * An accepted purchase is followed by init, whose answer sets the tier.
     */
    static void onPremiumResponse(PremiumActivity activity, ApiResponse response) {
        try {
            JSONObject jsonObj = readAnswer(response);
            Log.wtf("-this", "Set premium response : " + jsonObj);
            // The status is compared ignoring case, so "OK" also passes. An answer without a
            // status, or with any other value, shows the server's own message when one is sent and
            // SERVER_ERROR otherwise.
            if (jsonObj != null && "ok".equalsIgnoreCase(jsonObj.optString("status")))
                activity.getDetailFromInitAPI();
            else
                activity.showMessage(jsonObj != null && jsonObj.has("message") ? jsonObj.getString("message") : SERVER_ERROR);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.showMessage(SERVER_ERROR);
        }
    }

    /**
     * Stores the tier the backend answers, then opens the connect screen for it.
     */
    static void onInitResponse(PremiumActivity activity, ApiResponse response) {
        try {
            JSONObject jsonObj = readAnswer(response);
            Log.wtf("-this", "Premium init response : " + jsonObj);
            // Without the tier field nothing is stored and the screen stays open.
            if (jsonObj == null || !jsonObj.has("isFreeOrTrialOrPremium")) {
                activity.showMessage(SERVER_ERROR);
                return;
            }
            UserDefaults userDefaults = new UserDefaults(activity.getApplicationContext());
            // Optional fields are written only when present, so a missing one keeps the stored
            // value.
            if (jsonObj.has("userObj"))
                userDefaults.setUserObj(jsonObj.getString("userObj"));
            if (jsonObj.has("expiryDate"))
                userDefaults.setExpiryDate(jsonObj.getString("expiryDate"));
            if (jsonObj.has("isEligibleForTrial"))
                userDefaults.setEligibleForTrial(jsonObj.getBoolean("isEligibleForTrial"));
            // getInt throws on a missing or non-numeric value, which lands in the catch and shows
            // SERVER_ERROR.
            userDefaults.setIsFreeOrTrialOrPremium(jsonObj.getInt("isFreeOrTrialOrPremium"));
            userDefaults.save();

            // goToMainPage reads the tier just saved, so a stored 3 opens PremiumConnectActivity.
            activity.goToMainPage();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.showMessage(SERVER_ERROR);
        }
    }

    /**
     * Shows the answer's message, granted or refused, in the claim trial dialog.
     */
    static void onClaimTrialResponse(PremiumActivity activity, ApiResponse response) {
        // With these defaults a failed read still shows the dialog, with SERVER_ERROR and the
        // error image.
        boolean claimed = false;
        String message = SERVER_ERROR;
        try {
            JSONObject jsonObj = readAnswer(response);
            Log.wtf("-this", "Claim trial response : " + jsonObj);
            if (jsonObj != null) {
                claimed = "ok".equalsIgnoreCase(jsonObj.optString("status"));
                // Keeps SERVER_ERROR when the answer has no message.
                message = jsonObj.optString("message", message);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        activity.showClaimTrialDialog(claimed, message);
    }

    private void showClaimTrialDialog(boolean claimed, String message) {
        // Kept in a field for the OK handler, which runs after this method has returned.
        trialClaimed = claimed;
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ClaimTrialDialogLayoutBinding dialogBinding = ClaimTrialDialogLayoutBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.tvMessageDialog.setText(message);
        // The error image shows only for a refused claim.
        dialogBinding.imgTrialError.setVisibility(claimed ? View.GONE : View.VISIBLE);

        dialogBinding.okBtn.setOnClickListener(new PremiumDialogClickListener(this, dialog, 0));
        // a tap beside the card dismisses; taps on the card itself do nothing
        dialogBinding.llTopDialog.setClickable(true);
        dialogBinding.getRoot().setOnClickListener(new PremiumDialogClickListener(this, dialog, 1));

        dialog.show();
    }

    static void onClaimDialogOkClicked(PremiumActivity activity, Dialog dialog, View view) {
        dialog.dismiss();
        // After a refused claim OK only closes the dialog.
        if (activity.trialClaimed)
            activity.getDetailFromInitAPI();
    }

    static void onClaimDialogDismissed(PremiumActivity activity, Dialog dialog, View view) {
        // Closing this way never runs init, even after a granted trial, so the stored tier stays
        // as it was.
        dialog.dismiss();
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void goBack(View view) {
        goToRootPage();
    }

    @Override
    public void onBackPressed() {
        // The next screen is started first, and the default back handling then ends this one.
        goToRootPage();
        super.onBackPressed();
    }

    /**
     * Returns to the screen that opened this one; without a known RootPage, to the connect screen.
     */
    private void goToRootPage() {
        Intent intent;
        // Names must match exactly, case included: "AccountActivity" opens AccountActivity, while
        // null or any other text goes to goToMainPage.
        if ("PostSplashActivity".equals(rootPage))
            intent = new Intent(this, PostSplashActivity.class);
        else if ("AccountActivity".equals(rootPage))
            intent = new Intent(this, AccountActivity.class);
        else if ("FreeConnectActivity".equals(rootPage))
            intent = new Intent(this, FreeConnectActivity.class);
        else {
            goToMainPage();
            return;
        }
        // finish removes this screen, so back from the opened one does not return here.
        startActivity(intent);
        finish();
    }

    private void goToMainPage() {
        // Read from storage, so it reflects what onInitResponse last saved; any value other than 3
        // opens FreeConnectActivity.
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        Intent intent;
        // 3 marks a premium user
        if (userDefaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);
        else
            intent = new Intent(this, FreeConnectActivity.class);
        startActivity(intent);
        finish();
    }
}
