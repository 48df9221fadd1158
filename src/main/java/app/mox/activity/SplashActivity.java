/*
 * Runs the start-up screen. It signs in to Firebase anonymously when no user exists, then finds
 * the API base URL and request key, either from UserDefaults or from a Firestore document named by
 * the build flavour. It then asks the splash view model, or a bound VPNConnector, whether a VPN
 * session is already running, and calls the init API only when none is. The init response is
 * copied field by field into UserDefaults, and navigateToNextScreen opens PremiumConnectActivity
 * or PostSplashActivity after a fixed delay. setupViewModels must run in onCreate before onStart
 * starts this chain, and failures of sign-in or init end in emptyBaseURL, which shows Retry.
 */
package app.mox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.db.VPNDatabase;
import app.mox.Application;
import app.mox.ang.api.repository.AppRepository;
import app.mox.ang.viewmodel.SplashViewModel;
import app.mox.ang.viewmodel.ViewModelProviderFactory;
import app.mox.model.CommonRequestModel;
import app.mox.networks.ApiResponse;
import app.mox.networks.Status;
import app.mox.requestHandler.ApiUtils;
import app.mox.service.OpenVpnService;
import app.mox.viewModels.GetInitViewModel;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivitySplashBinding;
import app.openconnect.core.VPNConnector;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Wait in milliseconds between a navigateToNextScreen call and the next activity starting: a
     * call at t=0 opens the next screen at t=8000 unless onDestroy cancels the pending task first.
     */
    public  final int splashDelayMillis = 8000;
    private ActivitySplashBinding binding;
    /**
     * Root of the inflated binding; every error Snackbar in this class is anchored to it.
     */
    private View view;
    private Dialog dialogError;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    public SplashViewModel splashViewModel;
    private VPNConnector mConn;
    /**
     * One shared observer instance, so setConnector can remove it before adding it again and never
     * leaves duplicate observers on isRunning.
     */
    private final SplashObserver connectorObserver = new SplashObserver(this, 0);
    /**
     * Tied to the main looper so the delayed navigation runs on the UI thread, and kept in a field
     * so onDestroy can cancel what it holds.
     */
    private final Handler navigationHandler = new Handler(Looper.getMainLooper());
    public GetInitViewModel initViewModel;
    private String link;

    public SplashActivity() {
    }

    /**
     * Clears base_url and proxyArray so the next getConfigs falls through to the Firestore lookup,
     * then swaps the progress bar for the Retry text. It touches views, so callers run it on the
     * main thread.
     */
    private void emptyBaseURL(){
        UserDefaults defaults = new UserDefaults(this.getApplicationContext());
        defaults.setBase_url("");
        defaults.setProxyArray("");
        defaults.save();
        binding.pbar.setVisibility(View.GONE);
        binding.tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the document named by the flavour string resource from the vezcoreAPI collection. On
     * success it stores requestKey and base_url and continues with setConnector. A missing
     * document or a failed read is only logged: no Retry is shown, and nothing further runs from
     * here.
     */
    private void getBaseURLFromFirebase(){
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        final UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        DocumentReference docRef = db.collection("vezcoreAPI").document(getString(R.string.flavour));

        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Log.wtf("-this", "DocumentSnapshot base_url: " + document.getString("base_url"));
                        Log.wtf("-this", "DocumentSnapshot requestKey: " + document.getString("requestKey"));
                        // A field absent from the document comes back from getString as null, and
                        // that null is what gets stored.
                        String base_url = document.getString("base_url");
                        String requestKey = document.getString("requestKey");
                        userDefaults.setRequestKey(requestKey);
                        userDefaults.setBase_url(base_url);
                        // Saved before setConnector so the init request built later reads this
                        // requestKey from a fresh UserDefaults.
                        userDefaults.save();
                        setConnector();
                    } else {
                        Log.wtf("-this", "No such document");
                    }
                } else {
                    Log.wtf("-this", "get failed with ", task.getException());
                }
            }
        });
    }

    /**
     * Entry to the URL step. An empty stored base URL triggers the Firestore lookup; this happens
     * on first run, after a version change in onCreate, or after emptyBaseURL. Otherwise the
     * stored URL is reused and the connector check starts at once.
     */
    private void getConfigs() {
        Log.wtf("-this", "getConfigs called");
        FirebaseFirestore.getInstance();
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        if(StringChecker.isEmpty(defaults.getBase_url())) {
            getBaseURLFromFirebase();
        }else{
            setConnector();
        }
    }
    /**
     * Builds the init request from stored values and device data and hands it to initViewModel.
     * The answer does not come back here; it arrives through the observer registered in
     * setupViewModels, which passes it to handleInitResponse.
     */
    private void getDetailFromInitAPI(){
        Log.wtf("-this", "260 Splash getDetailFromInitAPI called");

        UserDefaults defaultsObj = new UserDefaults(getApplicationContext());
        ApiUtils api = new ApiUtils();
        CommonRequestModel initRequest = new CommonRequestModel();
        initRequest.setAction("init");
        // The requestKey is the one saved from the Firestore document by getBaseURLFromFirebase.
        initRequest.setRequestKey(defaultsObj.getRequestKey());
        initRequest.setDeviceID(api.getDeviceID(getApplicationContext()));
        initRequest.setBrandName(getString(R.string.brandName).toLowerCase());
        initRequest.setDeviceType(api.getDeviceType());
        initRequest.setDevicePlatform(api.getDevicePlatform());
        initRequest.setDeviceVersion(api.getDeviceVersion());
        initRequest.setAppVersion(api.getAppVersion(getApplicationContext()));
        // Sends back the intPkBrandsStatusID saved from an earlier init response;
        // handleInitResponse replaces it when the server returns a new one.
        initRequest.setIntPkBrandsStatusID(defaultsObj.getIntPkBrandsStatusID());
        // Both version fields of the request are filled from getAppVersion.
        initRequest.setVersionCode(api.getAppVersion(getApplicationContext()));
        initRequest.setBrandCode(api.getBrandCode());

        // The progress bar stays visible until navigation or emptyBaseURL hides it.
        binding.pbar.setVisibility(View.VISIBLE);
        initViewModel.getInit(initRequest);
    }

    /**
     * Fetches the FCM token and stores it only when none is saved yet, so a token kept from an
     * earlier launch is never replaced here. A failed task returns without logging anything.
     */
    private void getFirebaseToken(){
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                UserDefaults defaults = new UserDefaults(getApplicationContext());

                if(StringChecker.isEmpty(defaults.getFirebaseToken())){
                    defaults.setFirebaseToken(token);
                    defaults.save();
                }
            }
        });
    }
    /**
     * Observing with this activity as owner ties delivery to its lifecycle; each emitted
     * ApiResponse is handed to handleInitResponse.
     */
    private void getInitObserveViewModel(GetInitViewModel initViewModel) {
        initViewModel.getResponse().observe(this, (response) -> {
            handleInitResponse(response);
        });
    }

    /**
     * Handles one init result. On SUCCESS with HTTP 200 and a body, it parses the JSON, copies
     * known keys into UserDefaults, saves, and navigates. An I/O or JSON error, a non-200 code,
     * ERROR status or a null response each post emptyBaseURL plus an error Snackbar. Any other
     * status is ignored. A 200 with a null body stores nothing and does not navigate.
     */
    void handleInitResponse(ApiResponse response){
        if (response != null) {
            Status status = response.status;
            if (status == Status.SUCCESS) {
                    Log.wtf("-this", "Get Init Response : " + response.data);
                    Log.wtf("-this", "Get Init Response Code : " + ((Response) response.data).code());
                    Response getInitResponse = (Response) response.data;
                    if(getInitResponse.code() == 200) {
                        try {
                            String jsonResponse = "{}";
                            if (getInitResponse.body() != null) {
                                // string() reads the whole body and can throw IOException, which
                                // lands in the first catch below.
                                jsonResponse = ((ResponseBody) getInitResponse.body()).string();
                                if(getString(R.string.flavour).equalsIgnoreCase("development"))
                                    Log.wtf("-thisInit", "Get init response body: " + jsonResponse);

                                // Malformed JSON throws JSONException here, which lands in the
                                // second catch below.
                                JSONObject jsonObj = new JSONObject(jsonResponse);

                                UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                                // Reset to false on every successful init response.
                                userDefaults.setIsFullScreenFirstTimeShouldShow(false);

                                // Each optional key below is copied only when present, so an
                                // absent key leaves the value stored by an earlier launch in
                                // place. A key present with the wrong type makes getInt,
                                // getBoolean or getString throw JSONException, and that sends the
                                // whole response to the error branch.
                                if(jsonObj.has("intPkBrandsStatusID"))
                                    userDefaults.setIntPkBrandsStatusID(jsonObj.getInt("intPkBrandsStatusID"));

                                // Compares the stored check list with the new initPoolsArray as
                                // text, ignoring case. If they differ, the selected removal
                                // position is cleared and the removal flag set false. If they
                                // match, the flag is set true. If the stored list is empty,
                                // neither branch runs and both values stay. initPoolsArray is
                                // required: when it is missing, getJSONArray throws JSONException.
                                if(userDefaults.getServerListForCheck().isEmpty() == false && userDefaults.getServerListForCheck().equalsIgnoreCase(jsonObj.getJSONArray("initPoolsArray").toString()) == false){
                                    userDefaults.setSelectedServerPositionForRemove(null);
                                    userDefaults.setRemovalOfServer(false);
                                }
                                if(userDefaults.getServerListForCheck().isEmpty() == false && userDefaults.getServerListForCheck().equalsIgnoreCase(jsonObj.getJSONArray("initPoolsArray").toString())){
                                   userDefaults.setRemovalOfServer(true);
                                }

                                // The pool list is stored as the JSON array's text,
                                // unconditionally on every successful parse.
                                userDefaults.setServerList(jsonObj.getJSONArray("initPoolsArray").toString());

                                //UserObject
                                if(jsonObj.has("userObj"))
                                    userDefaults.setUserObj(jsonObj.getString("userObj"));

                                if(jsonObj.has("expiryDate"))
                                    userDefaults.setExpiryDate(jsonObj.getString("expiryDate"));

                                if(jsonObj.has("isEligibleForTrial"))
                                    userDefaults.setEligibleForTrial(jsonObj.getBoolean("isEligibleForTrial"));

                                if(jsonObj.has("displayMainScreenBannerAdd"))
                                    userDefaults.setDisplayMainScreenBannerAdd(jsonObj.getBoolean("displayMainScreenBannerAdd"));

                                if(jsonObj.has("displayFullScreenAddOnStartup"))
                                    userDefaults.setDisplayFullScreenAddOnStartup(jsonObj.getBoolean("displayFullScreenAddOnStartup"));

                                if(jsonObj.has("displayFullScreenAddOnDisconnect"))
                                    userDefaults.setDisplayFullScreenAddOnDisconnect(jsonObj.getBoolean("displayFullScreenAddOnDisconnect"));

                                if(jsonObj.has("startupFullScreenAdType"))
                                    userDefaults.setStartupFullScreenAdType(jsonObj.getInt("startupFullScreenAdType"));

                                if(jsonObj.has("disconnectFullScreenAdType"))
                                    userDefaults.setDisconnectFullScreenAdType(jsonObj.getInt("disconnectFullScreenAdType"));

                                // The value 3 is the only case that keeps a SKU, read from
                                // purchaseObj.productID when both exist. Every other path,
                                // including an absent key, stores an empty SKU.
                                // navigateToNextScreen checks the same value 3 to choose
                                // PremiumConnectActivity.
                                if(jsonObj.has("isFreeOrTrialOrPremium")) {
                                    int isPremium = jsonObj.getInt("isFreeOrTrialOrPremium");
                                    userDefaults.setIsFreeOrTrialOrPremium(isPremium);
                                    if(isPremium == 3){
                                        if(jsonObj.has("purchaseObj")) {
                                            JSONObject purchaseObj = (JSONObject) jsonObj.get("purchaseObj");
                                            if(purchaseObj.has("productID")){
                                                String sku = purchaseObj.getString("productID");
                                                userDefaults.setSku(sku);
                                                Log.wtf("-this", " init SKU : " + sku);
                                            }
                                            else{
                                                userDefaults.setSku("");
                                            }
                                        } else{
                                            userDefaults.setSku("");
                                        }
                                    }else{
                                        userDefaults.setSku("");
                                    }
                                }

                                else{
                                    userDefaults.setSku("");
                                }

                                // Display Ads on various tap events
                                if(jsonObj.has("displayMenuScreenBannerAd"))
                                    userDefaults.setDisplayMenuScreenBannerAd(jsonObj.getBoolean("displayMenuScreenBannerAd"));

                                if(jsonObj.has("displayOnTapMyAccountInterstitialAd"))
                                    userDefaults.setDisplayOnTapMyAccountInterstitialAd(jsonObj.getBoolean("displayOnTapMyAccountInterstitialAd"));

                                if(jsonObj.has("displayOnTapFaqsInterstitialAd"))
                                    userDefaults.setDisplayOnTapFaqsInterstitialAd(jsonObj.getBoolean("displayOnTapFaqsInterstitialAd"));

                                if(jsonObj.has("displayOnTapSpeedtestInterstitialAd"))
                                    userDefaults.setDisplayOnTapSpeedtestInterstitialAd(jsonObj.getBoolean("displayOnTapSpeedtestInterstitialAd"));

                                if(jsonObj.has("displayOnTapShareWithFriendsInterstitialAd"))
                                    userDefaults.setDisplayOnTapShareWithFriendsInterstitialAd(jsonObj.getBoolean("displayOnTapShareWithFriendsInterstitialAd"));

                                if(jsonObj.has("displayOnTapSplitTunnelInterstitialAd"))
                                    userDefaults.setDisplayOnTapSplitTunnelInterstitialAd(jsonObj.getBoolean("displayOnTapSplitTunnelInterstitialAd"));

                                if(jsonObj.has("displayInfoScreenBannerAdd"))
                                    userDefaults.setDisplayInfoScreenBannerAdd(jsonObj.getBoolean("displayInfoScreenBannerAdd"));

                                if(jsonObj.has("displayBuyPremiumScreenBannerAdd"))
                                    userDefaults.setDisplayBuyPremiumScreenBannerAdd(jsonObj.getBoolean("displayBuyPremiumScreenBannerAdd"));

                                if(jsonObj.has("displayFullScreenAdd")) {
                                    userDefaults.setDisplayFullScreenAdd(jsonObj.getBoolean("displayFullScreenAdd"));
                                }

                                if(jsonObj.has("disconnectVpnSessionOnIncompleteAdd")) {
                                    userDefaults.setDisconnectVpnSessionOnIncompleteAdd(jsonObj.getBoolean("disconnectVpnSessionOnIncompleteAdd"));
                                }

                                // Stored as text: an intPkDeviceID of 42 becomes "42".
                                if(jsonObj.has("intPkDeviceID"))
                                    userDefaults.setIntPkDeviceID(""+jsonObj.getInt("intPkDeviceID"));

                                if(jsonObj.has("displayPinScreen"))
                                    userDefaults.setDisplayPinScreen(jsonObj.getBoolean("displayPinScreen"));

                                if(jsonObj.has("displayShareScreen"))
                                    userDefaults.setDisplayShareScreen(jsonObj.getBoolean("displayShareScreen"));

                                if(jsonObj.has("displaySpeedtestScreen"))
                                    userDefaults.setDisplaySpeedtestScreen(jsonObj.getBoolean("displaySpeedtestScreen"));


                                if(jsonObj.has("displayPinScreenBannerAd"))
                                    userDefaults.setDisplayPinScreenBannerAd(jsonObj.getBoolean("displayPinScreenBannerAd"));

                                if(jsonObj.has("displayShareScreenBannerAd"))
                                    userDefaults.setDisplayShareScreenBannerAd(jsonObj.getBoolean("displayShareScreenBannerAd"));

                                if(jsonObj.has("displaySpeedtestScreenBannerAd"))
                                    userDefaults.setDisplaySpeedtestScreenBannerAd(jsonObj.getBoolean("displaySpeedtestScreenBannerAd"));

                                // Share With Friends Queries
                                if(jsonObj.has("tapDelayOfPinScreenButtonMillis"))
                                    userDefaults.setTapDelayOfPinScreenButtonMillis(jsonObj.getInt("tapDelayOfPinScreenButtonMillis"));

                                // These delays are stored as plain ints, in the same form as the
                                // server sends them.
                                if(jsonObj.has("tapDelayOfShareScreenButtonMillis"))
                                    userDefaults.setTapDelayOfShareScreenButtonMillis(jsonObj.getInt("tapDelayOfShareScreenButtonMillis"));

                                if(jsonObj.has("tapDelayOfSpeedtestScreenButtonMillis"))
                                    userDefaults.setTapDelayOfSpeedtestScreenButtonMillis(jsonObj.getInt("tapDelayOfSpeedtestScreenButtonMillis"));

                                // Share With Friends Queries End
                                if(jsonObj.has("speedTestScreenBrowserUrl"))
                                    userDefaults.setSpeedTestScreenBrowserUrl(jsonObj.getString("speedTestScreenBrowserUrl"));


                                // Reward Ads
                                if(jsonObj.has("displayRewardAdScreen"))
                                    userDefaults.setDisplayRewardAdScreen(jsonObj.getBoolean("displayRewardAdScreen"));

                                if(jsonObj.has("enforceToCompleteRewardAd"))
                                    userDefaults.setEnforceToCompleteRewardAd(jsonObj.getBoolean("enforceToCompleteRewardAd"));

                                // Country select Full Screen Ad
                                if(jsonObj.has("displayFullScreenAdOnCountrySelect"))
                                    userDefaults.setDisplayFullScreenAdOnCountrySelect(jsonObj.getBoolean("displayFullScreenAdOnCountrySelect"));

                                if(jsonObj.has("displayFullScreenAdOnConnect"))
                                    userDefaults.setDisplayFullScreenAdOnConnect(jsonObj.getBoolean("displayFullScreenAdOnConnect"));

                                if(jsonObj.has("displayFullScreenAdOnReOpen"))
                                    userDefaults.setDisplayFullScreenAdOnReOpen(jsonObj.getBoolean("displayFullScreenAdOnReOpen"));

                                if(jsonObj.has("connectFullScreenAdType"))
                                    userDefaults.setConnectFullScreenAdType(jsonObj.getInt("connectFullScreenAdType"));

                                if(jsonObj.has("displaySplitTunnelButton"))
                                    userDefaults.setDisplaySplitTunnelButton(jsonObj.getBoolean("displaySplitTunnelButton"));

                                if(jsonObj.has("displayFaqsScreenBannerAd"))
                                    userDefaults.setDisplayFaqsScreenBannerAd(jsonObj.getBoolean("displayFaqsScreenBannerAd"));

                                // Split Tunneling Policy
                                if(jsonObj.has("splitTunnelPolicy")) {
                                    // Nested keys are read only when splitTunnelPolicy is present;
                                    // the three app lists below are stored as JSON array text.
                                    JSONObject splitTunnelPolicy = (JSONObject) jsonObj.get("splitTunnelPolicy");

                                    if (splitTunnelPolicy.has("allowToChangeSplitTunnelSettings"))
                                        userDefaults.setAllowToChangeSplitTunnelSettings(splitTunnelPolicy.getBoolean("allowToChangeSplitTunnelSettings"));

                                    if (splitTunnelPolicy.has("enforceSplitTunnelPolicy"))
                                        userDefaults.setEnforceSplitTunnelPolicy(splitTunnelPolicy.getBoolean("enforceSplitTunnelPolicy"));

                                    if (splitTunnelPolicy.has("allowAllAppsInSplitTunnelExcept"))
                                        userDefaults.setAllowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("allowAllAppsInSplitTunnelExcept").toString());

                                    if (splitTunnelPolicy.has("disallowAllAppsInSplitTunnelExcept"))
                                        userDefaults.setDisallowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("disallowAllAppsInSplitTunnelExcept").toString());

                                    if (splitTunnelPolicy.has("blackListedApps"))
                                        userDefaults.setBlackListedApps(splitTunnelPolicy.getJSONArray("blackListedApps").toString());

                                    // Runs after the top-level displaySplitTunnelButton above, so
                                    // when both are present this nested value is the one kept.
                                    if (splitTunnelPolicy.has("displaySplitTunnelButton"))
                                        userDefaults.setDisplaySplitTunnelButton(splitTunnelPolicy.getBoolean("displaySplitTunnelButton"));


                                    // Whatever is set here is overwritten below, because
                                    // keepAliveApiCallDelayMS is always written again after this
                                    // block.
                                    if (splitTunnelPolicy.has("keepAliveApiCallDelayMS"))
                                        userDefaults.setKeepAliveApiCallDelayMS(splitTunnelPolicy.getInt("keepAliveApiCallDelayMS"));
                                }
                                // Stores the proxy list, then picks an entry by hour of day,
                                // reading the list from the application-wide defaults object
                                // rather than from userDefaults. At hour 14 with 24 entries, entry
                                // 14 becomes base_url. With 10 entries, or with an empty list,
                                // base_url is left as it is.
                                if(jsonObj.has("proxyArray")) {
                                    userDefaults.setProxyArray( jsonObj.getJSONArray("proxyArray").toString());
                                    // Pick the proxy for the current hour of the day
                                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    if(Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hour){
                                        userDefaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hour));
                                    }
                                }

                                // Always written: the top-level value when present, else 4500.
                                // Either one replaces any value from splitTunnelPolicy.
                                if(jsonObj.has("keepAliveApiCallDelayMS"))
                                    userDefaults.setKeepAliveApiCallDelayMS(jsonObj.getInt("keepAliveApiCallDelayMS"));
                                else
                                    userDefaults.setKeepAliveApiCallDelayMS(4500);



                                // Stored as the server sends it, only when present.
                                if(jsonObj.has("userRequestSourceIPv4"))
                                    userDefaults.setUserRequestSourceIPv4(jsonObj.getString("userRequestSourceIPv4"));


                                // Only a present key changes the stored flag; otherwise the
                                // earlier value stays.
                                if(jsonObj.has("useSsOnly")){
                                    userDefaults.setUseSsOnly(jsonObj.getBoolean("useSsOnly"));
                                }

                                // A single save after all setters. It comes before
                                // navigateToNextScreen, which reads the premium value from a fresh
                                // UserDefaults.
                                userDefaults.save();

                                // Of all the branches in this method, only this success path
                                // navigates.
                                navigateToNextScreen();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Posting to the main looper runs emptyBaseURL and the Snackbar on the
                            // UI thread after the current observer call returns.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.wtf("-this"," 636 Splash UI threadI am the UI thread");
                                    emptyBaseURL();
                                    Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error, including a missing initPoolsArray or a wrongly typed
                            // key, ends the same way as an I/O error.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.wtf("-this"," 636 Splash UI threadI am the UI thread");
                                    emptyBaseURL();
                                    Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }else{
                        // Any HTTP code other than 200 is treated the same as a transport error:
                        // stored URL cleared and Retry shown.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.wtf("-this"," 302 Splash UI threadI am the UI thread");
                                emptyBaseURL();
                                Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }
            } else if (status == Status.ERROR) {
                    // An ERROR status from the view model takes the same path as a bad HTTP code.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.wtf("-this"," 649 Splash UI threadI am the UI thread");
                            emptyBaseURL();
                            Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                        }
                    });
            }
        } else{
            // A null response takes the same path as an ERROR status.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.wtf("-this"," 660 Splash UI threadI am the UI thread");
                    emptyBaseURL();
                    Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Calls getDatabase once during onCreate and discards the returned instance.
     */
    private void initDB(){
        VPNDatabase.getDatabase(getApplicationContext());
    }

    /**
     * Acts on the running state reported for the VPN session. When it is true, this marks the
     * session connected with isOpenConnect false, stops the broadcast listener and navigates
     * without calling init. When it is false, this marks the session not connected and requests
     * init.
     */
    void handleConnectorResult(Boolean isRunning) {
        Log.wtf("-this",  "Splash resume Connected : " + isRunning + "   "+System.currentTimeMillis());
        if(isRunning){
            Application.isOpenConnect = false;
            Application.getInstance().isConnected = true;
            splashViewModel.stopListenBroadcast();

            navigateToNextScreen();
        }
        else{
            Application.getInstance().isConnected = false;
            getDetailFromInitAPI();
        }
    }

    /**
     * Chooses how to learn whether a VPN is up from the static Application.isOpenConnect flag.
     * When the flag is false, the splash view model's isRunning data is observed. When it is true,
     * a VPNConnector is created and its onUpdate callback decides. Either way the outcome is
     * navigation or getDetailFromInitAPI.
     */
    private void setConnector(){
        Log.wtf("-this",  "Splash !Application.isOpenConnect : " + !Application.isOpenConnect);
        if(!Application.isOpenConnect){
            // One observer, added again in place of itself, so each call sees the state once.
            splashViewModel.isRunning().removeObserver(connectorObserver);
            splashViewModel.isRunning().observe(this, connectorObserver);
        }else{
            // Kept in mConn so onPause can stop its dialog and unbind it.
            mConn = new VPNConnector(this, true) {
                @Override
                public void onUpdate(final OpenVpnService service) {
                        // The state is checked 500 ms after each update, not at the moment the
                        // update arrives.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // State 5 means the VPN is connected
                                if(service.getConnectionState() == 5) {
                                    // Only this branch sets isOpenConnect true; it navigates
                                    // without calling init.
                                    Application.isOpenConnect = true;
                                    Application.getInstance().isConnected = true;
                                    navigateToNextScreen();
                                }
                                else {
                                    // Any state other than 5 leads on to the init call.
                                    Application.getInstance().isConnected = false;
                                    Log.wtf("-this", "204 Splash setConnector getDetailFromInitAPI called");
                                    getDetailFromInitAPI();
                                }
                            }

                        }, 500);
                }
            };
        }
    }

    /**
     * The listener is tied to this activity, so it is dropped once the activity stops. A failure
     * ends as the other start-up failures do: the base URL is emptied and Retry is shown.
     */
    private void signInAnonymously() {

        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                            // Stores the uid and clears the first-time flag. By now the first-time
                            // block in onCreate has already run, because onCreate precedes
                            // onStart, which starts this sign-in.
                            if(StringChecker.isEmpty(user.getUid()) == false){
                                userDefaults.setFirebaseAuthUId(user.getUid());
                                userDefaults.save();

                                if(userDefaults.isFirstTime()){
                                    userDefaults.setFirstTime(false);
                                    userDefaults.save();
                                }
                            }
                            // getConfigs runs after any successful sign-in, whether or not a uid
                            // was stored.
                            getConfigs();

                        } else {
                            emptyBaseURL();
                            Snackbar.make(view, "Error connecting to servers. Try again later.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Public and takes a View, which it does not use; it simply re-runs setConnector.
     */
    public void buttonTempClicked(View v){
        setConnector();
    }

    /**
     * Dismisses the held error dialog and forgets it, so a second call does nothing. Any exception
     * from dismiss is printed, not thrown.
     */
    public void hideErrorDialog() {
        try {
            if(dialogError != null) {
                dialogError.dismiss();
                dialogError = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the target from the stored premium value: 3 opens PremiumConnectActivity, any other
     * value opens PostSplashActivity. It stops the broadcast listener at once, then after
     * splashDelayMillis hides the progress bar, starts the target and finishes the splash. Each
     * call posts its own delayed task on navigationHandler.
     */
    public final void navigateToNextScreen(){
        Intent mainIntent;
        UserDefaults defaults = new UserDefaults(this.getApplicationContext());
        if(defaults.getIsFreeOrTrialOrPremium() == 3) {
            mainIntent = new Intent(this, PremiumConnectActivity.class);
        } else {
            mainIntent = new Intent(this, PostSplashActivity.class);
        }
        // REORDER_TO_FRONT brings an existing instance of the target activity to the front instead
        // of creating a second one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        splashViewModel.stopListenBroadcast();
        /* Delay the post-splash screen */
        navigationHandler.postDelayed(()->{
            binding.pbar.setVisibility(View.INVISIBLE);
            startActivity(mainIntent);
            finish();
        }, splashDelayMillis);
    }

    /**
     * A splash closed during the wait opens no next screen.
     */
    @Override
    protected void onDestroy() {
        // Passing null removes every pending task and message on this handler, including any
        // navigation posted by navigateToNextScreen.
        navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // onStart runs on every start, including returns from the background, so this sign-in and
        // config flow repeats each time. Without a user, sign-in leads on to getConfigs. With a
        // user, getConfigs starts at once and the uid is stored just after the call.
        if (currentUser == null) {
            Log.wtf("-this", "Null User");
            // Means there is no any signed in user
            signInAnonymously();
        } else {
            getConfigs();
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            if(StringChecker.isEmpty(currentUser.getUid()) == false){
                userDefaults.setFirebaseAuthUId(currentUser.getUid());
                userDefaults.save();

                if(userDefaults.isFirstTime()){
                    userDefaults.setFirstTime(false);
                    userDefaults.save();
                }
            }
        }
    }

    /**
     * Has to run before onStart, since setConnector uses splashViewModel and getDetailFromInitAPI
     * uses initViewModel. The init observer is attached here, before any request can be sent.
     */
    public void setupViewModels() {
        initViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        getInitObserveViewModel(initViewModel);


        AppRepository appRepository = new AppRepository();
        ViewModelProviderFactory providerFactory = new ViewModelProviderFactory
                (getApplication(), appRepository);
        // Built through ViewModelProviderFactory so the view model receives the Application and an
        // AppRepository.
        splashViewModel = new ViewModelProvider(this, providerFactory).get(SplashViewModel.class);

        // Paired with the stopListenBroadcast calls in handleConnectorResult and
        // navigateToNextScreen.
        splashViewModel.startListenBroadcast();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here: layout binding, Firebase instances, view models and database come
        // first, then upkeep of stored values, then the first-launch data and the token request.
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        Window window = getWindow();
        // Initialise Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseDatabase.getInstance().getReference("Urls");

        FirebaseFirestore.getInstance();

        setupViewModels();
        initDB();

        final UserDefaults defaults = new UserDefaults(getApplicationContext());
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),0);

            String code=packageInfo.versionName;
            long versionCode = packageInfo.versionCode;
            // A changed versionCode clears base_url and proxyArray, so the next getConfigs fetches
            // them again from Firestore. Recording the new code makes this happen once per
            // version.
            if (versionCode != defaults.getVersionCode()){
                defaults.setBase_url("");
                defaults.setProxyArray("");
                defaults.setVersionCode(versionCode);
                defaults.save();
            }
             Log.wtf("-this", "121 Version code  : "+ versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.wtf("-this", "121 Version code Exception  : "+ e.getMessage());
        }
        // Pick the proxy for the current hour of the day
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The same hour-of-day pick as in handleInitResponse. It runs after the version check and
        // reads the application-wide defaults object, so it can set base_url again right after the
        // check cleared it.
        if(Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hour){
            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hour));
            defaults.save();
        }

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Retry goes straight to the Firestore lookup, skipping sign-in and the stored-URL check
        // in getConfigs.
        binding.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.error.setText("");
                binding.error.setVisibility(View.VISIBLE);
                binding.pbar.setVisibility(View.VISIBLE);
                binding.tvRetry.setVisibility(View.GONE);
                getBaseURLFromFirebase();

            }
        });

        try {
            // The version name is shown in the footer as "Version: " followed by versionName.
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "Version: "+packageInfo.versionName;
            binding.tvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Store Install unix time
        if(defaults.isFirstTime()) {
            // First launch only; this runs in onCreate, before the flag is cleared after sign-in.
            // The prefix from nextInt(31) is 0 to 30 and the suffix is 40 to 70. Prefix 7, time
            // 1234567890123 and suffix 45 give 7123456789012345. A prefix of 0 vanishes when the
            // text is parsed as a long.
            long installUnixTimes = System.currentTimeMillis();
            long tempUnixTime = installUnixTimes/1000;
            // Device ID is the digits of a random prefix, the install time and a random suffix joined together
            defaults.setFirebaseDeviceID(Long.valueOf("" + (new Random()).nextInt(31) + installUnixTimes + ((new Random()).nextInt(31) + 40)));
            // Install time is stored in seconds: 1234567890123 ms becomes 1234567890.
            defaults.setInstallUnixTime(tempUnixTime);
            defaults.save();
        }
        // Runs on every create, but getFirebaseToken only stores a token when none is saved.
        getFirebaseToken();
    }

    @Override
    public final void onPause() {
        // mConn is set only by the VPNConnector branch of setConnector, so it may be null here.
        if(mConn != null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();
    }

}
