/*
 * Runs the main connect screen. A connect tap chooses either an OpenConnect tunnel, whose
 * credentials come from a backend call and which starts through GrantPermissionsActivity, or a
 * shadowsocks profile run by the V2Ray service manager. Requests go out through view models, and
 * LiveData observers hand the replies to handleStandardResponse, handleRewardedResponse or
 * handleSsNodeResponse, which store node data in UserDefaults and start the tunnel. State lives in
 * isConnected, isConnecting and static Application flags and is drawn by setupView. Interstitial
 * ads are preloaded and shown around connect and disconnect, each step logging analytics. onCreate
 * must build the binding and view models before onResume.
 */
package app.mox.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;

import app.mox.Application;
import app.mox.ang.api.repository.AppRepository;
import app.mox.ang.dto.EConfigType;
import app.mox.ang.dto.ServerConfig;
import app.mox.ang.dto.V2rayConfig;
import app.mox.task.service.V2RayServiceManager;
import app.mox.ang.util.AngConfigManager;
import app.mox.ang.util.MmkvManager;
import app.mox.ang.util.Utils;
import app.mox.ang.viewmodel.ConnectViewModel;
import app.mox.ang.viewmodel.ViewModelProviderFactory;
import app.mox.fragment.DrawerFragment;
import app.mox.model.CommonRequestModel;
import app.mox.model.Server;
import app.mox.networks.ApiResponse;
import app.mox.requestHandler.ApiUtils;
import app.mox.service.OpenVpnService;
import app.mox.viewModels.GetGSSNodeViewModel;
import app.mox.viewModels.RewardedVpnUserPassViewModel;
import app.mox.viewModels.StandardVpnUserPassViewModel;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityFreeConnectBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.RandomString;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives drawer item taps through DrawerFragment.DrawerListener, so the drawer fragment only
 * reports an id and all navigation stays in onDrawerListener.
 */
public class FreeConnectActivity extends AppCompatActivity implements DrawerFragment.DrawerListener {

  /**
   * Used both as the plain log tag and as a prefix for the ad log tags, such as TAG + " onConnect
   * ad", so changing it renames every related log channel at once.
   */
  public static final String TAG = "-this";

  /**
   * Standard, rewarded and shadowsocks node view models are assigned in setupViewModels; their
   * response LiveData is observed there and routed to the matching handle method, so these fields
   * are null until onCreate has run.
   */
  public StandardVpnUserPassViewModel standardVpnViewModel;
  public RewardedVpnUserPassViewModel rewardedVpnViewModel;
  public GetGSSNodeViewModel ssNodeViewModel;

  /**
   * Inflated in onCreate before setContentView; every UI method reads views through it, so none of
   * them may run before onCreate.
   */
  ActivityFreeConnectBinding binding;

  /**
   * Created in onResume only when Application.isOpenConnect is set, and unbound in onPause; it
   * stays null on the V2Ray path, which is why every use checks it and its service for null first.
   */
  private VPNConnector mConn;
  /**
   * Kept as one field instance so onResume can remove it and observe it again without stacking
   * duplicate observers on isRunning.
   */
  private final FreeConnectObserver resumeObserver = new FreeConnectObserver(this, 2);

  /**
   * Saved by getServerInfo because the LiveData callbacks do not receive the standard flag; both
   * response handlers read it back when they call connectWithVPNServer.
   */
  private boolean standard = false;
  /**
   * setupView tests isConnected before isConnecting, so when both are true the screen shows the
   * connected state.
   */
  boolean isConnected = false;
  private boolean isConnecting = false;

  FirebaseAnalytics mFirebaseAnalytics;
  public UserDefaults userDefaults;

  /**
   * Request timing pair: initResponseDelay is stamped when a credentials request is sent,
   * finResponseDelay when usable credentials arrive; for example 10,000 and 10,350 give a stored
   * and logged api_delay of 350 ms.
   */
  private long initResponseDelay = 0;
  private long finResponseDelay = 0;

  public InterstitialAd connectInterstitialAd;
  public InterstitialAd disconnectInterstitialAd;
  private boolean onResumed = false;
  /**
   * Gates the on-connect ad. Tracing showFullscreenAdsOnConnectVPN with successful loads: count 0
   * loads an ad and onAdLoaded sets it to 1; later taps raise it to 2, 3 and 4 with no ad; at 4
   * the test count > 3 passes and another ad loads, so ads appear on taps 1, 5, 9 and so on. A
   * failed load leaves the count unchanged, so the next tap tries again.
   */
  int onConnectTapCount = 0;
  /**
   * Set when the user disconnects after at least 150 s of connection and cleared once the
   * disconnect ad has shown; updateOpenConnectUI reads it on a disconnect to hold the screen
   * update back by 3 s.
   */
  boolean showDisConnectAd = false;
  private View view;
  /**
   * Starts as an empty Server and is replaced by getServerInfo; its display string feeds analytics
   * events, so events sent before any connect attempt use the empty default.
   */
  public Server selectedServer = new Server();
  public ConnectViewModel connectViewModel;

  /**
   * Disconnect ad bookkeeping: the request times give the load duration for analytics,
   * disconnectAdLoading stops parallel preloads, and disconnectAdReady marks that
   * disconnectInterstitialAd holds a preloaded ad that showFullscreenAdsOnDisconnect can show at
   * once.
   */
  public long disconnectAdRequestTime = 0;
  public long connectAdRequestTime = 0;
  public boolean disconnectAdLoading = false;
  public boolean disconnectAdReady = false;

  /**
   * Key under which saveServer stores the shadowsocks configuration through MmkvManager.
   */
  public final String editGuid = "SHADOWSOCKS";

  /**
   * MMKV store opened in multi-process mode so other processes that open the same ID see the same
   * values; startv2Ray reads the selected server key from it.
   */
  private MMKV mainStorage = MMKV.mmkvWithID(
    "MAIN",
    MMKV.MULTI_PROCESS_MODE
  );

  /**
   * Settings store, also multi-process; startV2RayVPN reads pref_mode from it and initV2Ray writes
   * pref_speed_enabled.
   */
  private MMKV settingsStorage = MMKV.mmkvWithID(
    "SETTING",
    MMKV.MULTI_PROCESS_MODE
  );

  /**
   * Registered while the activity is being constructed, because AndroidX requires result launchers
   * to be registered before the activity reaches STARTED; the VPN consent result is delivered to
   * onPermissionResult.
   */
  private ActivityResultLauncher<Intent> requestPermission =
    registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      this::onPermissionResult
    );

  /**
   * The location row is made unclickable first so a second tap cannot start another
   * LocationActivity before finish() removes this screen.
   */
  public void selectLocation(View view) {
    binding.llLocation.setClickable(false);
    goToLocationPage();
  }

  /**
   * Only RESULT_OK starts the V2Ray service; a denied or cancelled consent prompt only logs the
   * result.
   */
  void onPermissionResult(ActivityResult result) {
    Log.wtf(TAG, "Permission Result : " + result);
    if (result.getResultCode() == RESULT_OK) {
      Log.wtf(TAG, "Permission Granted");
      startv2Ray();
    }
  }

  public void startV2RayVPN() {
    //check if should start real connection or show disclaimer
    if (settingsStorage != null && settingsStorage.decodeString("pref_mode") == null) {
      // VpnService.prepare returns null when VPN consent is already granted, so the prompt is
      // launched only when the system still needs the user's approval; the launch returns early
      // and onPermissionResult continues the start.
      Intent intent = VpnService.prepare(this);
      Log.wtf(TAG, intent + "");
      if (intent != null) {
        requestPermission.launch(intent);
        return;
      }
    }
    startv2Ray();
  }

  /**
   * Starts the V2Ray service only when the main store holds a non-empty selected server; otherwise
   * it just logs, and the screen stays as it was.
   */
  private void startv2Ray() {
    if (
      mainStorage.decodeString("SELECTED_SERVER") != null &&
      !mainStorage.decodeString("SELECTED_SERVER").equals("")
    ) {
      Log.wtf(TAG, "startv2Ray IF");
      V2RayServiceManager.INSTANCE.startV2Ray(this);
    } else {
      Log.wtf(TAG, "startv2Ray Else");
    }
  }

  /**
   * Stops the service through Utils; the connected flags are cleared by the caller or by the
   * running-state observer, not here.
   */
  public void stopV2RayVPN() {
    Utils.INSTANCE.stopVService(this);
  }

  /**
   * Shadowsocks start: marks the screen connecting, fixes the server to request, clears the stored
   * node fields and asks for a node through ssNodeViewModel; the reply is handled in
   * handleSsNodeResponse.
   */
  public void startShadowSocks(boolean standard) {
    Application.isOpenConnect = false;
    isConnected = false;
    isConnecting = true;
    setupView();

    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    ApiUtils apiUtils = new ApiUtils();

    ArrayList<Server> serverList = userDefaults.getServerList();
    Server server;
    // A stored position past the end of the list falls back to the first server and saves it as
    // the default; with an empty list, get(0) throws IndexOutOfBoundsException.
    if (userDefaults.getSelectedServerPosition() < serverList.size()) {
      server = serverList.get(userDefaults.getSelectedServerPosition());
    } else {
      selectDefaultServer();
      server = serverList.get(0);
    }
    userDefaults.setServerListPosition(server.getListPlaceNumber());

    //Repository and View Model
    CommonRequestModel model = new CommonRequestModel();
    model.setAction("getSSNode");
    model.setRequestKey(userDefaults.getRequestKey());
    model.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
    model.setBrandName(getString(R.string.brandName).toLowerCase());
    model.setDeviceType(apiUtils.getDeviceType());
    model.setDevicePlatform(apiUtils.getDevicePlatform());
    model.setDeviceVersion(apiUtils.getDeviceVersion());
    model.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
    model.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
    model.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
    model.setBrandCode(apiUtils.getBrandCode());
    model.setUserSelectedPoolObj(server);

    // The rewarded flag is the inverse of standard: a standard request sends false and a rewarded
    // one sends true.
    if (standard) {
      model.setRewardButtonClicked(false);
    } else {
      model.setRewardButtonClicked(true);
    }

    initResponseDelay = System.currentTimeMillis();
    Log.wtf("-time", "2304 initResponseDelay : " + initResponseDelay);
    finResponseDelay = 0;

    // Node data is cleared before the request so a failed or partial reply cannot leave an earlier
    // session's IP, port or password in place; the user name and session ID match what
    // handleSsNodeResponse writes.
    userDefaults.setNodeIP("");
    userDefaults.setNodePort(0);
    userDefaults.setPassword("");
    userDefaults.setMaxSessionTime("");
    userDefaults.setUserName("v2Ray");
    userDefaults.setIntPkAppLegSessionID(1000);
    userDefaults.save();

    // The request goes out only when the base URL is non-empty and well formed; for analytics the
    // URL is cut to its first 20 characters, so a 35-character URL is recorded as its first 20.
    if (
      !StringChecker.isEmpty(userDefaults.getBase_url()) &&
      URLUtil.isValidUrl(userDefaults.getBase_url())
    ) {
      if (userDefaults.getBase_url().length() > 20) {
        mFirebaseAnalytics.setUserProperty(
          "OnConnect_URL",
          userDefaults.getBase_url().substring(0, 20)
        );
      } else {
        mFirebaseAnalytics.setUserProperty(
          "OnConnect_URL",
          userDefaults.getBase_url()
        );
      }

      ssNodeViewModel.getSSNode(model);
    } else {
      // On a bad URL the attempt ends at once: state back to ready and the property marked empty,
      // and selectProxyUrlForHour may pick a new URL for the next tap.
      showSnackbar(
        true,
        "(SS URL is empty) Restart App or contact support."
      );
      isConnecting = false;
      isConnected = false;
      setupView();
      mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");
      selectProxyUrlForHour();
    }
  }

  /**
   * Stops the V2Ray service and returns the screen to ready straight away, without waiting for the
   * running-state observer.
   */
  public void stopShadowSocks() {
    Log.wtf(TAG, "onFabClick : IF executed");
    Utils.INSTANCE.stopVService(this);
    isConnected = false;
    isConnecting = false;
    Application.isOpenConnect = false;
    setupView();
  }

  /**
   * Sets the connecting state and redraws before delegating; startShadowSocks sets the same flags
   * again, so either entry leaves the same state.
   */
  public void shadowShocksVPN(boolean standard) {
    isConnecting = true;
    setupView();
    Application.isOpenConnect = false;
    startShadowSocks(standard);
  }

  /**
   * Setting isOpenConnect here makes onResume attach a VPNConnector when the user comes back from
   * GrantPermissionsActivity, which is how this path gets its status updates.
   */
  public void OpenConnectVPN(boolean standard) {
    isConnecting = true;
    setupView();
    Application.isOpenConnect = true;
    connectVPNServer(standard);
  }

  /**
   * ViewModelProvider(this) scopes each model to this activity, so they outlive configuration
   * changes; the connect model needs a factory because it is built with the Application and an
   * AppRepository.
   */
  public void setupViewModels() {
    // shared View Models

    standardVpnViewModel =
      new ViewModelProvider(this).get(StandardVpnUserPassViewModel.class);
    getStandardVPNObserveViewModel(standardVpnViewModel);

    rewardedVpnViewModel =
      new ViewModelProvider(this).get(RewardedVpnUserPassViewModel.class);
    getRewardedVPNObserveViewModel(rewardedVpnViewModel);

    ssNodeViewModel =
      new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
    getSSNodeObserveViewModel(ssNodeViewModel);

    //Connect Activity View Models
    AppRepository mainAppRepository = new AppRepository();
    ViewModelProviderFactory connectViewModelFactory = new ViewModelProviderFactory(
      getApplication(),
      mainAppRepository
    );
    connectViewModel =
      new ViewModelProvider(this, connectViewModelFactory).get(
        ConnectViewModel.class
      );
    setupViewModelObserver(connectViewModel);
    connectViewModel.startListenBroadcast();
  }

  /**
   * Observing with this as lifecycle owner means replies are delivered only while the activity is
   * started and the observers are dropped on destroy.
   */
  private void getStandardVPNObserveViewModel(StandardVpnUserPassViewModel model) {
    model.getResponse().observe(this, this::handleStandardResponse);
  }

  private void getRewardedVPNObserveViewModel(RewardedVpnUserPassViewModel model) {
    model.getResponse().observe(this, this::handleRewardedResponse);
  }

  private void getSSNodeObserveViewModel(GetGSSNodeViewModel model) {
    model.getResponse().observe(this, this::handleSsNodeResponse);
  }

  /**
   * Binds three ConnectViewModel streams: running state drives the connected flags, connected time
   * is only logged, and stats text fills the speed labels.
   */
  private void setupViewModelObserver(ConnectViewModel model) {
    model.isRunning().observe(this, this::onRunningStateChanged);
    model.getConnectedTimeInSec().observe(this, time -> Log.wtf(TAG, "callstatsSpeed :" + time));
    model.getConnectedStatsData().observe(this, this::updateStatsText);
    model.startListenBroadcast();
  }

  /**
   * Any running-state emission ends the connecting phase: true shows connected, false shows ready.
   */
  void onRunningStateChanged(Boolean running) {
    Log.wtf(TAG, "2393 Connected : " + running);
    if (running) {
      isConnected = true;
    } else {
      isConnected = false;
    }
    isConnecting = false;
    setupView();
  }

  // stats arrive as "<up> - <down>"
  void updateStatsText(String stats) {
    Log.wtf(TAG, "callstatsSpeed :" + stats);
    String[] speeds = stats.split(" - ");
    String up = speeds[0];
    String down = speeds[1];
    binding.tvUpVol.setText(up + "");
    binding.tvDownVol.setText(down + "");
  }

  /**
   * Draws one of three states with precedence connected, connecting, ready; every branch hides the
   * wait animation, so calling it ends any "Checking VPN status..." phase. The connected branch
   * also starts a disconnect ad preload, which the guards in loadFullScreenAdsForDisconnect keep
   * to one load at a time.
   */
  private void setupView() {
    Log.wtf("-anit", "495 setupView isConnecting : " + isConnecting);
    new UserDefaults(getApplicationContext());
    if (isConnected) {
      Log.wtf("-anit", "492 isConnected");
      binding.textViewVPNStatus.setText("Connected");
      binding.ImageViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewConnect.setVisibility(View.GONE);
      binding.animationViewWait.setVisibility(View.GONE);
      binding.ImageViewConnect.setImageResource(R.drawable.ic_connected);
      loadFullScreenAdsForDisconnect();
    } else if (isConnecting) {
      binding.textViewVPNStatus.setText("Connecting");
      Log.wtf("-anit", "497 IF isConnecting");
      binding.ImageViewConnect.setVisibility(View.GONE);
      binding.animationViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewWait.setVisibility(View.GONE);
    } else {
      Log.wtf("-anit", "501 ELSE disconnected");
      binding.textViewVPNStatus.setText("Ready");
      binding.ImageViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewConnect.setVisibility(View.GONE);
      binding.animationViewWait.setVisibility(View.GONE);
      binding.ImageViewConnect.setImageResource(R.drawable.ic_disconnected);
    }
  }

  /**
   * The middle banner loads only when the app-wide ad request exists and the stored flag allows
   * banners; any exception is printed and the banner is left empty.
   */
  private void setupAdView() {
    try {
      UserDefaults userDefaults = new UserDefaults(getApplicationContext());
      if (
        Application.getInstance().adRequest != null &&
        userDefaults.getDisplayMainScreenBannerAdd()
      ) {
        binding.adViewMiddle.loadAd(Application.getInstance().adRequest);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike loadFullScreenAdsForConnect, this loads a fresh interstitial and shows it as soon as it
   * arrives, replacing any ad preloaded into connectInterstitialAd. All four settings must hold,
   * otherwise only the tap counter advances.
   */
  private void showFullscreenAdsOnConnectVPN() {
    Log.wtf(TAG + " onConnect ad", "onConnectTapCount : " + onConnectTapCount);

    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    if (
      Application.getInstance().onConnectAndroidInterstitialAdID != null &&
      Application.getInstance().adRequest != null &&
      userDefaults.getDisplayFullScreenAdd() &&
      userDefaults.getDisplayFullScreenAdOnConnect()
    ) {
      // show the ad on the first tap and then only after more than three taps
      if (onConnectTapCount == 0 || onConnectTapCount > 3) {
        InterstitialAd.load(
          this,
          Application.getInstance().onConnectAndroidInterstitialAdID,
          Application.getInstance().adRequest,
          new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
              Log.wtf(TAG, "OnConnect Ad Loading");
              // Resetting the counter to 1 starts the next gap of three taps without an ad.
              onConnectTapCount = 1;
              connectInterstitialAd = interstitialAd;
              // Each of the three outcomes (dismissed, failed to show, shown) clears
              // connectInterstitialAd so an ad instance is used once, and logs show_connect_ad
              // with its status.
              connectInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    Log.wtf(TAG + " onConnect ad", "Closed");
                    connectInterstitialAd = null;
                    Bundle logEvent = new Bundle();
                    logEvent.putString("screen_name", "FreeConnectActivity");
                    logEvent.putString(
                      "vpnSessionId",
                      Application.getInstance().vpnSessionId
                    );
                    logEvent.putBoolean("status", true);
                    logEvent.putString("error", "");
                    logEvent.putString(
                      "sessionId",
                      Application.getInstance().sessionId
                    );
                    logEvent.putString(
                      "userId",
                      userDefaults.getFirebaseAuthUId()
                    );
                    mFirebaseAnalytics.logEvent("show_connect_ad", logEvent);
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.wtf(TAG + " onConnect ad", "Failed");
                    connectInterstitialAd = null;
                    Bundle logEvent = new Bundle();
                    logEvent.putString("screen_name", "FreeConnectActivity");
                    logEvent.putString(
                      "vpnSessionId",
                      Application.getInstance().vpnSessionId
                    );
                    logEvent.putBoolean("status", false);
                    logEvent.putString("error", "Ad failed to show");
                    logEvent.putString(
                      "sessionId",
                      Application.getInstance().sessionId
                    );
                    logEvent.putString(
                      "userId",
                      userDefaults.getFirebaseAuthUId()
                    );
                    mFirebaseAnalytics.logEvent("show_connect_ad", logEvent);
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                    Log.wtf(TAG + " onConnect ad", "Opened");
                    connectInterstitialAd = null;
                    Bundle logEvent = new Bundle();
                    logEvent.putString("screen_name", "FreeConnectActivity");
                    logEvent.putString(
                      "vpnSessionId",
                      Application.getInstance().vpnSessionId
                    );
                    logEvent.putBoolean("status", true);
                    logEvent.putString("error", "");
                    logEvent.putString(
                      "sessionId",
                      Application.getInstance().sessionId
                    );
                    logEvent.putString(
                      "userId",
                      userDefaults.getFirebaseAuthUId()
                    );
                    mFirebaseAnalytics.logEvent("show_connect_ad", logEvent);
                  }
                }
              );
              if (connectInterstitialAd != null) {
                connectInterstitialAd.show(FreeConnectActivity.this);
              } else {
                Bundle logEvent = new Bundle();
                logEvent.putString("screen_name", "FreeConnectActivity");
                logEvent.putString(
                  "vpnSessionId",
                  Application.getInstance().vpnSessionId
                );
                logEvent.putBoolean("status", false);
                logEvent.putString("error", "Interstitial ad is null.");
                logEvent.putString(
                  "sessionId",
                  Application.getInstance().sessionId
                );
                logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
                mFirebaseAnalytics.logEvent("show_connect_ad", logEvent);
                Log.wtf(TAG + " onConnect ad", "The OnConnect ad wasn't ready yet.");
              }
            }

            // A load failure clears the held ad and logs the error; the counter is not touched, so
            // the next tap retries the load.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              Log.wtf(TAG + " onConnect ad", loadAdError.getMessage());
              connectInterstitialAd = null;
              Bundle logEvent = new Bundle();
              logEvent.putString("screen_name", "FreeConnectActivity");
              logEvent.putString(
                "vpnSessionId",
                Application.getInstance().vpnSessionId
              );
              logEvent.putBoolean("status", false);
              logEvent.putString("error", "Error :" + loadAdError.getMessage());
              logEvent.putString(
                "sessionId",
                Application.getInstance().sessionId
              );
              logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
              mFirebaseAnalytics.logEvent("show_connect_ad", logEvent);
            }
          }
        );
        // Returning here skips the increment below, so a tap that started a load keeps its count
        // until onAdLoaded sets it.
        return;
      }
    }
    // Reached when ads are disabled or the tap falls inside the gap; see onConnectTapCount for the
    // sequence.
    onConnectTapCount = onConnectTapCount + 1;
  }

  /**
   * Non-cancelable dialog: back and outside touches are ignored, and only the OK button dismisses
   * it.
   */
  private void showSplitConnectDialog() {
    Log.wtf("-thiss", "1897 showSplitConnectDialog ");
    new UserDefaults(getApplicationContext());
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.dialog_authenticate_layout);
    TextView tv = dialog.findViewById(R.id.tvMain);
    tv.setText("Please disconnect the VPN to change the setting.");
    AppCompatButton ok = dialog.findViewById(R.id.ok_btn);
    ok.setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  public void MainSplitClicked(View view) {}

  /**
   * The drawer is closed before any navigation; ids with no case only close it. About, account and
   * privacy targets finish this activity, while like and share keep it on the back stack.
   */
  @Override
  public void onDrawerListener(int id) {
    binding.drawerLayout.closeDrawers();
    //Firebase Drawer click Event
    switch (id) {
      case R.id.rl_about_us:
        goToAboutPage();
        break;
      case R.id.rl_like_us:
        goToLikePage();
        break;
      case R.id.rl_my_account:
        goToMyAccount();
        break;
      case R.id.rl_privacy_policy:
        goToPrivacyPolicy();
        break;
      case R.id.rl_share_with_frd:
        shareApp();
        break;
    }
  }

  /**
   * Setup order matters: the binding exists before any view use, userDefaults and
   * mFirebaseAnalytics before the methods that read them, and setupViewModels before initV2Ray and
   * onResume, which both use connectViewModel.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityFreeConnectBinding.inflate(getLayoutInflater());
    view = binding.getRoot();
    setContentView(view);

    Window window = getWindow();

    userDefaults = new UserDefaults(getApplicationContext());

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    //intialize Proxy Url
    selectProxyUrlForHour();
    //check for update
    checkUpdate();
    //View Model
    setupViewModels();
    //rating dialog
    ReviewManager manager = ReviewManagerFactory.create(this);
    // The in-app review flow is requested on every create; the reply arrives asynchronously in
    // onReviewFlowRequested.
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(
      task -> onReviewFlowRequested(manager, task)
    );

    //Drawer ClickListener
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
      this,
      binding.drawerLayout,
      R.string.open,
      R.string.close
    );
    // syncState aligns the toggle's indicator with the drawer's current open or closed state.
    binding.drawerLayout.addDrawerListener(toggle);
    toggle.syncState();

    binding.ivMenu.setOnClickListener(
      v -> binding.drawerLayout.openDrawer(GravityCompat.START)
    );

    // Middle Banner Ad
    setupAdView();

    initV2Ray();
  }

  /**
   * The review sheet launches only when the request task succeeded; a failed request is dropped
   * without a message.
   */
  void onReviewFlowRequested(ReviewManager manager, Task<ReviewInfo> task) {
    if (task.isSuccessful()) {
      manager
        .launchReviewFlow(this, task.getResult())
        .addOnCompleteListener(new ReviewCompleteListener());
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  /**
   * The OpenConnect connector's dialog is stopped and the service unbound while paused; onResume
   * builds a new connector, so one is never reused after pause.
   */
  @Override
  public final void onPause() {
    if (mConn != null) {
      mConn.stopActiveDialog();
      mConn.unbind();
    }

    super.onPause();
  }

  /**
   * Stores the speed preference and then starts the legacy config migration off the main thread.
   */
  public void initV2Ray() {
    settingsStorage.encode("pref_speed_enabled", true);
    migrateLegacy();
  }

  private void migrateLegacy() {
    new Thread(this::runLegacyMigration).start();
  }

  /**
   * The server list reloads only when migrateLegacyConfig reports true; the reload is started on
   * another new thread.
   */
  void runLegacyMigration() {
    AngConfigManager angConfigManager = AngConfigManager.INSTANCE;
    if (angConfigManager.migrateLegacyConfig(this) != null) {
      boolean result = angConfigManager.migrateLegacyConfig(this);
      new Thread(() -> onLegacyMigrated(result)).start();
    }
  }

  void onLegacyMigrated(boolean result) {
    if (result) {
      connectViewModel.reloadServerList();
    }
  }

  //is connected
  private boolean checkConnectionState() {
    if (
      mConn != null &&
      mConn.service != null &&
      mConn.service.getConnectionState() == 5
    ) {
      return true;
    }
    return false;
  }

  @Override
  public final void onResume() {
    super.onResume();
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());

    // The static isOpenConnect flag decides which source tracks the connection on resume. It is
    // set by the two start paths and cleared when shadowsocks starts or stops. The one resume
    // observer is added again in place of itself, so it sees the current state once.
    if (!Application.isOpenConnect) {
      connectViewModel.isRunning().removeObserver(resumeObserver);
      connectViewModel.isRunning().observe(this, resumeObserver);
    } else {
      // The anonymous subclass forwards each service update to updateOpenConnectUI, which is the
      // only route OpenConnect status takes to this screen.
      mConn = new VPNConnector(this, true) {
        @Override
        public void onUpdate(OpenVpnService service) {
          updateOpenConnectUI();
        }
      };
    }

    // The location icon is rebuilt from stored selection on each resume, so a choice made on
    // another screen shows here.
    setLocation();
  }

  /**
   * Shows the wait animation first. When connected, "Checking VPN status..." stays for 3000 ms
   * while a disconnect ad preloads and then setupView redraws; when not connected, a connect ad
   * preloads and the screen redraws at once. The handler uses the calling thread's looper, so this
   * must run on the main thread.
   */
  void onResumeConnectionChecked(Boolean isConnected) {
    Log.e(TAG, "resume Connected : " + isConnected);

    this.isConnected = isConnected;
    binding.ImageViewConnect.setVisibility(View.GONE);
    binding.animationViewConnect.setVisibility(View.GONE);
    binding.animationViewWait.setVisibility(View.VISIBLE);

    if (this.isConnected) {
      binding.textViewVPNStatus.setText("Checking VPN status...");
      loadFullScreenAdsForDisconnect();
      new Handler()
        .postDelayed(
          new Runnable() {
            @Override
            public void run() {
              setupView();
            }
          },
          3000
        );
    } else {
      loadFullScreenAdsForConnect();
      setupView();
    }
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    logEvent.putBoolean("connected_status", this.isConnected);
    mFirebaseAnalytics.logEvent("connect_screen", logEvent);
  }

  /**
   * Maps the service state to the screen. States 1 to 3 only log; state 4 sets the app flags and,
   * as the only case that breaks out of the switch, reaches the closing lines that mark connecting
   * and redraw; states 5 and 6 and unknown states return from inside the switch.
   */
  void updateOpenConnectUI() {
    if (mConn != null && mConn.service != null) {
      switch (mConn.service.getConnectionState()) {
        case 1:
          Log.wtf("-VPN Status : ", "Authenticating");
          break;
        case 2:
          Log.wtf("-VPN Status : ", "Authentication Failed");
          break;
        case 3:
          Log.wtf("-VPN Status : ", "Authenticated");
          break;
        case 4:
          Log.wtf("-VPN Status : ", "Connecting");
          Application.getInstance().isConnecting = true;
          Application.getInstance().isConnected = false;
          break;
        case 5:
          {
            Log.wtf("-VPN Status : ", "Connected");
            // The connect transition runs once per connection: later state-5 updates skip it
            // because isConnected is already true and only refresh the traffic labels.
            if (!isConnected) {
              isConnected = true;
              Application.getInstance().isConnecting = false;
              Application.getInstance().isConnected = true;
              // A tap-started attempt (isConnecting true) shows connected at once and raises the
              // service's foreground notification; an already-running tunnel found with no tap
              // goes to the branch below.
              if (isConnecting) {
                userDefaults.getConnectionDelay();
                isConnecting = false;
                mConn.service.displayForegroundNotification();
                setupView();
              } else {
                binding.ImageViewConnect.setVisibility(View.GONE);
                binding.animationViewConnect.setVisibility(View.GONE);
                binding.animationViewWait.setVisibility(View.VISIBLE);
                if (isConnected) {
                  // When disconnect ads are on, "Checking VPN status..." stays for 9000 ms while
                  // the disconnect ad preloads; otherwise the screen redraws now.
                  if (
                    userDefaults.getDisplayFullScreenAddOnDisconnect() &&
                    userDefaults.getDisplayFullScreenAdd()
                  ) {
                    binding.textViewVPNStatus.setText("Checking VPN status...");
                    loadFullScreenAdsForDisconnect();
                    new Handler()
                      .postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            setupView();
                          }
                        },
                        9000
                      );
                  } else {
                    setupView();
                  }
                } else {
                  loadFullScreenAdsForConnect();
                  setupView();
                }
              }
            }
            // Runs on every state-5 update: upload and download labels show the delta byte counts
            // in SI units; any formatting error is printed and the labels keep their text.
            try {
              String upload = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.txBytes);
              OpenVpnService.humanReadableByteCount(mConn.newStats.txBytes, false);
              String download = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.rxBytes);
              OpenVpnService.humanReadableByteCount(mConn.newStats.rxBytes, false);
              upload.split(" ");
              download.split(" ");
              binding.tvUpVol.setText(upload);
              binding.tvDownVol.setText(download);
            } catch (Exception e) {
              e.printStackTrace();
            }
            return;
          }
        case 6:
          {
            Log.wtf("-VPN Status : ", "Disconnected");
            // Trace for a tap-started attempt that drops: both flags are set, so this branch
            // clears local state; the app-wide connecting flag is still true, so the failure block
            // below also runs, logs a failed connection and shows the auth error.
            if (isConnecting && Application.getInstance().isConnecting) {
              isConnected = false;
              isConnecting = false;
              setupView();
            } else if (isConnected) {
              isConnected = false;
              isConnecting = false;
              // After a real session, a pending disconnect ad holds the redraw back 3000 ms so the
              // ad can appear over the old state.
              if (
                showDisConnectAd &&
                userDefaults.getDisplayFullScreenAddOnDisconnect() &&
                userDefaults.getDisplayFullScreenAdd()
              ) {
                new Handler()
                  .postDelayed(
                    new Runnable() {
                      @Override
                      public void run() {
                        setupView();
                      }
                    },
                    3000
                  );
              } else {
                setupView();
              }
            }
            // Whatever branch ran, a disconnect leaves both connected flags false and resets the
            // speed labels to their placeholder text.
            isConnected = false;
            Application.getInstance().isConnected = false;
            try {
              binding.tvUpVol.setText(getResources().getString(R.string.demo_up_data_text));
              binding.tvDownVol.setText(getResources().getString(R.string.demo_down_data_text));
            } catch (Exception e) {
              e.printStackTrace();
            }
            // a disconnect while still connecting means the connection attempt failed
            if (isConnecting || Application.getInstance().isConnecting) {
              Log.wtf("-VPN Status : ", "Disconnected : isConnecting");
              Bundle firebase = new Bundle();
              firebase.putString("screen_name", "FreeConnectActivity");
              firebase.putString("username", userDefaults.getUserName());
              firebase.putString("server", "" + selectedServer.getDisplayString());
              firebase.putLong("pdd", 0L);
              firebase.putBoolean("success", false);
              mFirebaseAnalytics.logEvent("vpn_connection_response", firebase);
              Application.getInstance().isConnecting = false;
              Application.getInstance().isConnected = false;
              isConnecting = false;
              binding.animationViewConnect.setVisibility(View.GONE);
              setupView();
              showSnackbar(
                true,
                "(VPN Server Auth) VPN Server Connection Failed, please try again later."
              );
            }
            return;
          }
        default:
          return;
      }
      isConnected = false;
      isConnecting = true;
      setupView();
    }
  }

  /**
   * Preload only: the ad is stored for a later show and nothing is displayed. It needs a request,
   * an ad ID, no held ad and the on-connect flag; the general full-screen flag is not checked
   * here. The load time, for example 1,200 ms, is logged under currentTimeMillis.
   */
  private void loadFullScreenAdsForConnect() {
    Log.wtf(TAG + " onConnect ad", "loadFullScreenAdsForConnect");
    if (
      Application.getInstance().adRequest != null &&
      Application.getInstance().onConnectAndroidInterstitialAdID != null &&
      connectInterstitialAd == null &&
      userDefaults.getDisplayFullScreenAdOnConnect()
    ) {
      connectAdRequestTime = System.currentTimeMillis();
      InterstitialAd.load(
        this,
        Application.getInstance().onConnectAndroidInterstitialAdID,
        Application.getInstance().adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            connectInterstitialAd = interstitialAd;
            Log.i(TAG + " onConnect ad", "onAdLoaded");
            long timeForAdLoadFinish =
              System.currentTimeMillis() - connectAdRequestTime;
            Bundle logEvent = new Bundle();
            logEvent.putString("screen_name", "FreeConnectActivity");
            logEvent.putString(
              "vpnSessionId",
              Application.getInstance().vpnSessionId
            );
            logEvent.putLong("currentTimeMillis", timeForAdLoadFinish);
            logEvent.putBoolean("status", true);
            logEvent.putString("error", "");
            logEvent.putString(
              "sessionId",
              Application.getInstance().sessionId
            );
            logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("load_connect_ad", logEvent);
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.i(TAG + " onConnect ad", loadAdError.getMessage());
            connectInterstitialAd = null;
            long timeForAdLoadFinish =
              System.currentTimeMillis() - connectAdRequestTime;
            Bundle logEvent = new Bundle();
            logEvent.putString("screen_name", "FreeConnectActivity");
            logEvent.putString(
              "vpnSessionId",
              Application.getInstance().vpnSessionId
            );
            logEvent.putLong("currentTimeMillis", timeForAdLoadFinish);
            logEvent.putBoolean("status", false);
            logEvent.putString("error", "Error :" + loadAdError.getMessage());
            logEvent.putString(
              "sessionId",
              Application.getInstance().sessionId
            );
            logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("load_connect_ad", logEvent);
          }
        }
      );
    }
  }

  /**
   * Tap handler for the main button: when not connected it shows connecting, runs the connect ad
   * gate and starts a connection; when connected it runs the disconnect sequence below.
   */
  public void connectVPN(View view) {
    if (!isConnected) {
      isConnecting = true;
      setupView();
      showFullscreenAdsOnConnectVPN();
      connectVPN();
    } else {
      binding.animationViewConnect.setVisibility(View.VISIBLE);
      binding.ImageViewConnect.setVisibility(View.INVISIBLE);

      // Session length in ms from the stored connection time; 150000 ms is 150 s, so a session of
      // 200,000 ms gets the disconnect ad and one of 60,000 ms does not.
      long onVpnConnectionTime =
        (System.currentTimeMillis() -
        Application.getInstance().defaults.getConnectionUnixTime());
      Log.wtf(TAG + " onDisconnect", "FreeConnectActivity : " + onVpnConnectionTime);
      binding.textViewVPNStatus.setText("Disconnecting");
      if (onVpnConnectionTime >= 150000) {
        showDisConnectAd = true;
        showFullscreenAdsOnDisconnect();
      }

      // The stop runs 1000 ms later on the main looper, after "Disconnecting" is drawn.
      // OpenConnect state is cleared later by updateOpenConnectUI on state 6, while the V2Ray path
      // clears its flags right here.
      new Handler()
        .postDelayed(
          new Runnable() {
            @Override
            public void run() {
              if (Application.isOpenConnect) {
                stopOpenConnectVpn();
              } else {
                stopV2RayVPN();
                isConnected = false;
                isConnecting = false;
              }
            }
          },
          1000
        );
    }
  }

  /**
   * Shows the disconnect interstitial when ID, request and both display flags allow it. A
   * preloaded ad (disconnectAdReady) is shown at once; otherwise one is loaded and shown on
   * arrival. When the settings forbid it, only a status event is logged.
   */
  private void showFullscreenAdsOnDisconnect() {
    Log.wtf(TAG + "OnDisconnect", "1006 showFullscreenAdsOnDisconnect called ");

    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    if (
      Application.getInstance().onDisconnectAndroidInterstitialAdID != null &&
      Application.getInstance().adRequest != null &&
      userDefaults.getDisplayFullScreenAdd() &&
      userDefaults.getDisplayFullScreenAddOnDisconnect()
    ) {
      Log.wtf(TAG + "OnDisconnect", "1013 showFullscreenAdsOnDisconnect called ");
      if (disconnectAdReady) {
        Log.wtf(TAG + "OnDisconnect", "1019 showFullscreenAdsOnDisconnect called ");
        // If the ready flag is set but the ad is gone, the callback call throws; the catch logs it
        // and clears disconnectAdReady so the next disconnect loads a new ad.
        try {
          disconnectInterstitialAd.setFullScreenContentCallback(
            new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                Log.wtf(TAG + "OnDisconnect", "Closed");
                disconnectInterstitialAd = null;
                disconnectAdReady = false;
              }

              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.wtf(TAG + "OnDisconnect", "Failed : " + adError);
                Bundle logEvent = new Bundle();
                logEvent.putString("screen_name", "FreeConnectActivity");
                logEvent.putString(
                  "vpnSessionId",
                  Application.getInstance().vpnSessionId
                );
                logEvent.putBoolean("status", false);
                logEvent.putString("error", "Failed to show");
                logEvent.putString(
                  "sessionId",
                  Application.getInstance().sessionId
                );
                logEvent.putString(
                  "userId",
                  userDefaults.getFirebaseAuthUId()
                );
                mFirebaseAnalytics.logEvent("show_disconnect_ad", logEvent);
                disconnectInterstitialAd = null;
                disconnectAdReady = false;
              }

              // Showing the ad clears the held instance and both flags, so the next connected
              // redraw can preload another one.
              @Override
              public void onAdShowedFullScreenContent() {
                disconnectInterstitialAd = null;
                disconnectAdReady = false;
                showDisConnectAd = false;
                Log.wtf(TAG + "OnDisconnect", "Opened");
                Bundle logEvent = new Bundle();
                logEvent.putString("screen_name", "FreeConnectActivity");
                logEvent.putString(
                  "vpnSessionId",
                  Application.getInstance().vpnSessionId
                );
                logEvent.putBoolean("status", true);
                logEvent.putString("error", "");
                logEvent.putString(
                  "sessionId",
                  Application.getInstance().sessionId
                );
                logEvent.putString(
                  "userId",
                  userDefaults.getFirebaseAuthUId()
                );
                mFirebaseAnalytics.logEvent("show_disconnect_ad", logEvent);
              }
            }
          );
          if (disconnectInterstitialAd != null) {
            disconnectInterstitialAd.show(this);
          } else {
            Log.wtf(
              TAG + "OnDisconnect",
              "The interstitial ad wasn't ready yet."
            );
            Bundle logEvent = new Bundle();
            logEvent.putString("screen_name", "FreeConnectActivity");
            logEvent.putString(
              "vpnSessionId",
              Application.getInstance().vpnSessionId
            );
            logEvent.putBoolean("status", false);
            logEvent.putString("error", "Ad not ready");
            logEvent.putString(
              "sessionId",
              Application.getInstance().sessionId
            );
            logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("show_disconnect_ad", logEvent);
          }
        } catch (Exception e) {
          e.printStackTrace();
          Bundle logEvent = new Bundle();
          logEvent.putString("screen_name", "FreeConnectActivity");
          logEvent.putString(
            "vpnSessionId",
            Application.getInstance().vpnSessionId
          );
          logEvent.putBoolean("status", false);
          logEvent.putString("error", "Exception : " + e.getMessage());
          logEvent.putString(
            "sessionId",
            Application.getInstance().sessionId
          );
          logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
          mFirebaseAnalytics.logEvent("show_disconnect_ad", logEvent);
          disconnectAdReady = false;
        }
      } else {
        Log.wtf(TAG + "OnDisconnect", "1057 showFullscreenAdsOnDisconnect called ");

        // This load-and-show path does not set disconnectAdLoading or disconnectAdReady; it holds
        // the ad only long enough to show it.
        InterstitialAd.load(
          this,
          Application.getInstance().onDisconnectAndroidInterstitialAdID,
          Application.getInstance().adRequest,
          new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
              Log.wtf(TAG + "OnDisconnect", "1064 onAdLoaded called");
              disconnectInterstitialAd = interstitialAd;
              disconnectInterstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    disconnectInterstitialAd = null;
                    Log.wtf(TAG + "OnDisconnect", "Closed");
                    // After the ad closes, the screen redraws 3000 ms later so the disconnected
                    // state appears once the ad is gone.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                          setupView();
                        }
                      }, 3000);
                    Bundle logEvent = new Bundle();
                    logEvent.putString("screen_name", "FreeConnectActivity");
                    logEvent.putString(
                      "vpnSessionId",
                      Application.getInstance().vpnSessionId
                    );
                    logEvent.putBoolean("status", true);
                    logEvent.putString("error", "");
                    logEvent.putString(
                      "sessionId",
                      Application.getInstance().sessionId
                    );
                    logEvent.putString(
                      "userId",
                      userDefaults.getFirebaseAuthUId()
                    );
                    mFirebaseAnalytics.logEvent(
                      "show_disconnect_ad_AdOnResumeOnLoad",
                      logEvent
                    );
                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(
                    AdError adError
                  ) {
                    disconnectInterstitialAd = null;
                    Bundle logEvent = new Bundle();
                    logEvent.putString("screen_name", "FreeConnectActivity");
                    logEvent.putString(
                      "vpnSessionId",
                      Application.getInstance().vpnSessionId
                    );
                    logEvent.putBoolean("status", false);
                    logEvent.putString("error", "Failed to show");
                    logEvent.putString(
                      "sessionId",
                      Application.getInstance().sessionId
                    );
                    logEvent.putString(
                      "userId",
                      userDefaults.getFirebaseAuthUId()
                    );
                    mFirebaseAnalytics.logEvent(
                      "show_disconnect_ad_AdOnResumeOnLoad",
                      logEvent
                    );
                  }
                }
              );
              if (disconnectInterstitialAd != null) {
                disconnectInterstitialAd.show(FreeConnectActivity.this);
              } else {
                Bundle logEvent = new Bundle();
                logEvent.putString("screen_name", "FreeConnectActivity");
                logEvent.putString(
                  "vpnSessionId",
                  Application.getInstance().vpnSessionId
                );
                logEvent.putBoolean("status", false);
                logEvent.putString(
                  "error",
                  "Disconnect Ad Not Ready OnAdLoadedOnResume"
                );
                logEvent.putString(
                  "sessionId",
                  Application.getInstance().sessionId
                );
                logEvent.putString(
                  "userId",
                  userDefaults.getFirebaseAuthUId()
                );
                mFirebaseAnalytics.logEvent(
                  "show_disconnect_ad_AdOnResumeOnLoad",
                  logEvent
                );
                Log.wtf(
                  TAG + "OnDisconnect",
                  "The Disconnect ad wasn't ready yet."
                );
              }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              Log.wtf(TAG + "OnDisconnect", loadAdError.getMessage());
              disconnectInterstitialAd = null;
              Bundle logEvent = new Bundle();
              logEvent.putString("screen_name", "FreeConnectActivity");
              logEvent.putString(
                "vpnSessionId",
                Application.getInstance().vpnSessionId
              );
              logEvent.putBoolean("status", false);
              logEvent.putString("error", "Error :" + loadAdError.getMessage());
              logEvent.putString(
                "sessionId",
                Application.getInstance().sessionId
              );
              logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
              mFirebaseAnalytics.logEvent(
                "load_disconnect_ad_AdOnResumeOnLoad",
                logEvent
              );
            }
          }
        );
      }
    } else {
      Bundle logEvent = new Bundle();
      logEvent.putString("screen_name", "FreeConnectActivity");
      logEvent.putString(
        "vpnSessionId",
        Application.getInstance().vpnSessionId
      );
      logEvent.putBoolean("status", false);
      logEvent.putString("error", "OuterElse");
      logEvent.putString("sessionId", Application.getInstance().sessionId);
      logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
      mFirebaseAnalytics.logEvent("show_disconnect_ad", logEvent);
    }
  }

  /**
   * Called on every connected redraw, so the guards matter: it loads only when nothing is held,
   * loading or ready and both display flags are on. disconnectAdLoading is set before the load,
   * and both callbacks clear it.
   */
  private void loadFullScreenAdsForDisconnect() {
    Log.wtf(TAG+"OnDisconnect", "loadFullScreenAdsForDisconnect");
    if (
      Application.getInstance().adRequest != null &&
      Application.getInstance().onDisconnectAndroidInterstitialAdID != null &&
      disconnectInterstitialAd == null &&
      userDefaults.getDisplayFullScreenAddOnDisconnect() &&
      userDefaults.getDisplayFullScreenAdd() &&
      !disconnectAdLoading &&
      !disconnectAdReady
    ) {
      Log.wtf(TAG+"OnDisconnect", "loadFullScreenAdsForDisconnect loading");

      disconnectAdLoading = true;
      disconnectAdRequestTime = System.currentTimeMillis();
      InterstitialAd.load(
        this,
        Application.getInstance().onDisconnectAndroidInterstitialAdID,
        Application.getInstance().adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // A successful preload marks the ad ready, letting showFullscreenAdsOnDisconnect show
            // it without waiting.
            disconnectInterstitialAd = interstitialAd;
            disconnectAdReady = true;
            disconnectAdLoading = false;
              Log.wtf(TAG+"OnDisconnect", "onAdLoaded");
            long timeForAdLoadFinish =
              System.currentTimeMillis() - disconnectAdRequestTime;
            Bundle logEvent = new Bundle();
            logEvent.putString("screen_name", "FreeConnectActivity");
            logEvent.putString(
              "vpnSessionId",
              Application.getInstance().vpnSessionId
            );
            logEvent.putLong("currentTimeMillis", timeForAdLoadFinish);
            logEvent.putBoolean("status", true);
            logEvent.putString("error", "");
            logEvent.putString(
              "sessionId",
              Application.getInstance().sessionId
            );
            logEvent.putString("userId", userDefaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("load_disconnect_ad", logEvent);
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
              Log.wtf(TAG+"OnDisconnect", loadAdError.getMessage());
            disconnectInterstitialAd = null;
            disconnectAdReady = false;
            disconnectAdLoading = false;
            long timeForAdLoadFinish =
              System.currentTimeMillis() - disconnectAdRequestTime;
            Bundle logEvent = new Bundle();
            logEvent.putString("screen_name", "FreeConnectActivity");
            logEvent.putString(
              "vpnSessionId",
              Application.getInstance().vpnSessionId
            );
            logEvent.putLong("currentTimeMillis", timeForAdLoadFinish);
            logEvent.putBoolean("status", false);
            logEvent.putString("error", "Error :" + loadAdError.getMessage());
            logEvent.putString(
              "sessionId",
              Application.getInstance().sessionId
            );
            logEvent.putString(
              "userId",
              userDefaults.getFirebaseAuthUId()
            );
            mFirebaseAnalytics.logEvent("load_disconnect_ad", logEvent);
          }
        }
      );
    }
  }

  /**
   * Starts a connection without the isConnected check or the connecting redraw that
   * connectVPN(View) does first.
   */
  public void connectVPNStandard(View view) {
    showFullscreenAdsOnConnectVPN();
    connectVPN();
  }

  /**
   * Each attempt gets a new 16-character alphanumeric session ID, which the ad analytics events
   * carry. Shadowsocks is used only when the SS-only flag is set and getIsFreeOrTrialOrPremium
   * returns 3; every other case goes to OpenConnect, both as a standard request.
   */
  public void connectVPN() {
    Application.getInstance().vpnSessionId = RandomString.getAlphaNumericString(16);
    UserDefaults userDefaults = new UserDefaults(this);
    if (
      userDefaults.isUseSsOnly() && userDefaults.getIsFreeOrTrialOrPremium() == 3
    ) {
      shadowShocksVPN(true);
    } else {
      OpenConnectVPN(true);
    }
  }

  // picks the proxy base url for the current hour of the day
  public final void selectProxyUrlForHour() {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    // HOUR_OF_DAY runs 0 to 23 and indexes the proxy list: at 14:xx with 24 entries, entry 14
    // becomes the base URL; with 10 entries nothing changes and the previous URL stays.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (
      Application.getInstance().defaults.getProxyArrayList().size() > 0 &&
      Application.getInstance().defaults.getProxyArrayList().size() > hour
    ) {
      userDefaults.setBase_url(
        Application.getInstance().defaults.getProxyArrayList().get(hour)
      );
      userDefaults.save();
    }
  }

  /**
   * The connect animation is shown first; a route prefix of "Auto" (any case) resets the selection
   * to the first server before the credentials request.
   */
  public void connectVPNServer(Boolean standard) {
    binding.animationViewConnect.setVisibility(View.VISIBLE);
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    if (userDefaults.getRoutePrefix().equalsIgnoreCase("Auto")) {
      selectDefaultServer();
    }
    getServerInfo(
      userDefaults.getRoutePrefix(),
      userDefaults.getRoutePrefix(),
      standard
    );
  }

  /**
   * Makes the first list entry the selection: its list place number, its display string as route
   * prefix, and position 0. An empty list throws IndexOutOfBoundsException at get(0).
   */
  private void selectDefaultServer() {
    Log.wtf(TAG, "568 selectDefaultServer");
    UserDefaults defaults = new UserDefaults(getApplicationContext());
    ArrayList<Server> serverList = defaults.getServerList();
    Server server = serverList.get(0);
    defaults.setServerListPosition(server.getListPlaceNumber());
    defaults.setRoutePrefix(server.getDisplayString());
    defaults.setSelectedServerPosition(0);
    defaults.save();
  }

  /**
   * Appends the current server list position to the stored removal list, creating the list when
   * none is stored; plain add keeps duplicates if the same server is marked twice.
   */
  private void setRemovalOfThisServerInfuture() {
    UserDefaults defaults = new UserDefaults(getApplicationContext());
    int serverListPosition = defaults.getServerListPosition();
    ArrayList<Integer> positions = new ArrayList<>();
    if (defaults.getSelectedServerPositionForRemove() != null) {
      positions = defaults.getSelectedServerPositionForRemove();
    }
    positions.add(serverListPosition);
    defaults.setSelectedServerPositionForRemove(positions);
    defaults.save();
  }

  // the selected server is under maintenance: skip it and fall back to the default one
  void onMaintenanceDialogConfirmed(Dialog dialog) {
    dialog.dismiss();
    setRemovalOfThisServerInfuture();
    selectDefaultServer();
    isConnecting = false;
    setupView();
    setLocation();
  }

  /**
   * RootPage tells the premium screen which screen opened it; finish() removes this one from the
   * back stack.
   */
  public void goToPremiumPage(View view) {
    Intent intent = new Intent(this, PremiumActivity.class);
    intent.putExtra("RootPage", "FreeConnectActivity");
    startActivity(intent);
    finish();
  }

  private void goToLocationPage() {
    Intent intent = new Intent(this, LocationActivity.class);
    startActivity(intent);
    finish();
  }

  private void goToAboutPage() {
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    mFirebaseAnalytics.logEvent("about_us_clicked", logEvent);
    Intent intent = new Intent(this, AboutActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * No finish here, so back from the store returns to this screen; an exception, such as no app
   * handling the link, is printed and ignored.
   */
  private void goToLikePage() {
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    mFirebaseAnalytics.logEvent("like_us_clicked", logEvent);
    try {
      Intent intent = new Intent(
        Intent.ACTION_VIEW,
        Uri.parse(getString(R.string.playstore_url))
      );
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void goToMyAccount() {
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    mFirebaseAnalytics.logEvent("my_account_clicked", logEvent);
    Intent intent = new Intent(this, AccountActivity.class);
    startActivity(intent);
    finish();
  }

  private void goToPrivacyPolicy() {
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    mFirebaseAnalytics.logEvent("privacy_policy_clicked", logEvent);
    Intent intent = new Intent(this, PrivacyPolicyActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Opens a chooser with the share text; any exception is dropped silently.
   */
  private void shareApp() {
    Bundle logEvent = new Bundle();
    logEvent.putString("screen_name", "FreeConnectActivity");
    mFirebaseAnalytics.logEvent("share_us_clicked", logEvent);
    try {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      String shareBody =
        "\nLet me recommend you this application\n\n" +
        "https://play.google.com/store/apps/details?id=app.mox.vpn";
      intent.putExtra(Intent.EXTRA_SUBJECT, "Mox VPN");
      intent.putExtra(Intent.EXTRA_TEXT, shareBody);
      startActivity(Intent.createChooser(intent, "Share via"));
    } catch (Exception e) {}
  }

  /**
   * Starts from the server at the selected position, then scans for the entry whose list place
   * number matches the stored one; the last match wins. An empty or "AUTO" name shows the grey
   * globe, any other loads the flag image circle-cropped with Glide, and any exception (such as an
   * out-of-range position) also falls back to the globe.
   */
  private void setLocation() {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    try {
      ArrayList<Server> serverList = userDefaults.getServerList();
      Server server = serverList.get(userDefaults.getSelectedServerPosition());
      for (int i = 0; i < serverList.size(); i++) {
        if (serverList.get(i).getListPlaceNumber() == userDefaults.getServerListPosition()) {
          server = serverList.get(i);
        }
      }

      if (StringChecker.isEmpty(server.getDisplayString())) {
        binding.ivLocation.setImageResource(R.drawable.logo_world_grey);
      } else {
        if (server.getDisplayString().equalsIgnoreCase("AUTO")) {
          binding.ivLocation.setImageResource(R.drawable.logo_world_grey);
        } else {
          Glide.with(this)
            .load(server.getFlagImageUrl())
            .apply(RequestOptions.circleCropTransform())
            .into(binding.ivLocation);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      binding.ivLocation.setImageResource(R.drawable.logo_world_grey);
    }
  }

  /**
   * Fixes the server for this request, clamping an out-of-range position to the first entry,
   * builds the request model and sends it; the reply arrives later in the standard or rewarded
   * handler.
   */
  private void getServerInfo(
    String nodeIP,
    String hub,
    Boolean standard
  ) {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    ApiUtils apiUtils = new ApiUtils();

    ArrayList<Server> serverList = userDefaults.getServerList();
    if (userDefaults.getSelectedServerPosition() < serverList.size()) {
      selectedServer = serverList.get(userDefaults.getSelectedServerPosition());
    } else {
      selectDefaultServer();
      selectedServer = serverList.get(0);
    }

    userDefaults.setServerListPosition(selectedServer.getListPlaceNumber());

    //Repository and View Model
    CommonRequestModel model = new CommonRequestModel();
    model.setRequestKey(userDefaults.getRequestKey());
    model.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
    model.setBrandName(getString(R.string.brandName).toLowerCase());
    model.setDeviceType(apiUtils.getDeviceType());
    model.setDevicePlatform(apiUtils.getDevicePlatform());
    model.setDeviceVersion(apiUtils.getDeviceVersion());
    model.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
    model.setIntPkBrandsStatusID(userDefaults.getIntPkBrandsStatusID());
    model.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
    model.setBrandCode(apiUtils.getBrandCode());
    model.setUserSelectedPoolObj(selectedServer);

    Log.wtf(TAG, "762 get Server Info called ");

    initResponseDelay = System.currentTimeMillis();
    Log.wtf("-time", "608 initResponseDelay : " + initResponseDelay);
    finResponseDelay = 0;

    // Saved for the response handlers, which run later and need to know which kind of request this
    // was.
    this.standard = standard;
    if (
      !StringChecker.isEmpty(userDefaults.getBase_url()) &&
      URLUtil.isValidUrl(userDefaults.getBase_url())
    ) {
      if (userDefaults.getBase_url().length() > 20) {
        mFirebaseAnalytics.setUserProperty(
          "OnConnect_URL",
          userDefaults.getBase_url().substring(0, 20)
        );
      } else {
        mFirebaseAnalytics.setUserProperty(
          "OnConnect_URL",
          userDefaults.getBase_url()
        );
      }

      // The action string chooses the endpoint: getStandardUserpass through the standard model,
      // getPremiumUserpass through the rewarded model.
      if (standard) {
        model.setAction("getStandardUserpass");
        standardVpnViewModel.getstandardVPNUserPass(model);
      } else {
        model.setAction("getPremiumUserpass");
        rewardedVpnViewModel.getRewardedVPNUserPass(model);
      }
    } else {
      showSnackbar(
        true,
        "(Proxy URL is empty) Internet Issue Restart App or contact support."
      );
      isConnecting = false;
      isConnected = false;
      setupView();
      mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");
      selectProxyUrlForHour();
    }
  }

  /**
   * Reads the body once as a string (OkHttp response bodies can be consumed only once) and parses
   * it as JSON. A session-reset reply ends the attempt; a reply with username and password stores
   * credentials and node, then connects unless the server is forced to the first route.
   */
  void handleStandardResponse(ApiResponse response) {
    if (response != null) {
      switch (response.status) {
        case SUCCESS:
          {
            Log.wtf(TAG, "Get StandardVPNPas Response : " + response.data);
            Response httpResponse = (Response) response.data;
            try {
              if (httpResponse.body() != null) {
                String responseBody = ((ResponseBody) httpResponse.body()).string();
                Log.wtf(
                  TAG,
                  "Get StandardVPNPas openConnect response body length: " +
                  responseBody.length()
                );
                JSONObject responseObject = new JSONObject(responseBody);
                UserDefaults userDefaults = new UserDefaults(
                  getApplicationContext()
                );
                // When the reset key is present, resetSessionMessage must be too, or getString
                // throws and the catch shows the (TC) error. A non-empty message is shown as is;
                // an empty one with the reset flag shows the fallback sentence.
                if (responseObject.has("resetSessionAndStartOver")) {
                  Boolean resetSessionAndStartOver = responseObject.getBoolean(
                    "resetSessionAndStartOver"
                  );
                  String resetSessionMessage = responseObject.getString(
                    "resetSessionMessage"
                  );
                  if (resetSessionAndStartOver || !resetSessionMessage.isEmpty()
                  ) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog
                      .getWindow()
                      .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)
                      );
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.incomplete_dialog_layout);
                    TextView tv = dialog.findViewById(R.id.tv_message_dialog);
                    tv.setText(
                      !resetSessionMessage.isEmpty() ? "" + resetSessionMessage : resetSessionMessage +
                      "session ended, tapping ok will renew your session."
                    );
                    AppCompatButton ok = dialog.findViewById(R.id.ok_btn);
                    ok.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                  }
                  isConnecting = false;
                  setupView();
                  return;
                }
                // username, password, maxSessionTimeMilliSeconds, nodeIP and nodePort are all
                // required once the first two exist; a missing one throws JSONException and lands
                // in the catch. intPkAppLegSessionID is optional here.
                if (
                  responseObject.has("username") &&
                  responseObject.has("password")
                ) {
                  finResponseDelay = System.currentTimeMillis();
                  Log.wtf(
                    "-time",
                    "654 initResponseDelay :  " + initResponseDelay
                  );
                  Log.wtf(
                    "-time",
                    "655 finResponseDelay :  " + finResponseDelay
                  );
                  long requestDelay = finResponseDelay - initResponseDelay;
                  Log.wtf(
                    "-time",
                    "598 finResponseDelay : " + requestDelay
                  );
                  userDefaults.setRequestDelay(requestDelay);

                  userDefaults.setUserName(responseObject.getString("username"));
                  userDefaults.setPassword(responseObject.getString("password"));
                  userDefaults.setMaxSessionTime(
                    "" + responseObject.getInt("maxSessionTimeMilliSeconds")
                  );
                  userDefaults.setNodeIP(responseObject.getString("nodeIP"));
                  userDefaults.setNodePort(responseObject.getInt("nodePort"));
                  Bundle firebase = new Bundle();
                  firebase.putString("screen_name", "FreeConnectActivity");
                  firebase.putString("url", userDefaults.getBase_url());
                  firebase.putBoolean("success", true);
                  firebase.putString(
                    "username",
                    responseObject.getString("username")
                  );
                  firebase.putString(
                    "server",
                    selectedServer.getDisplayString()
                  );
                  firebase.putFloat("api_delay", requestDelay);
                  firebase.putString("error", "");
                  mFirebaseAnalytics.logEvent(
                    "connect_api_response",
                    firebase
                  );

                  if (responseObject.has("intPkAppLegSessionID")) {
                    userDefaults.setIntPkAppLegSessionID(
                      responseObject.getInt("intPkAppLegSessionID")
                    );
                  }
                  userDefaults.save();
                  // forceSelectFirstRoute true shows the maintenance dialog instead of connecting;
                  // its OK marks the server for removal, selects the default and ends the attempt
                  // without reconnecting. In every other case a non-empty node IP starts the
                  // tunnel.
                  if (responseObject.has("forceSelectFirstRoute")) {
                    Boolean forceSelectFirstRoute = responseObject.getBoolean(
                      "forceSelectFirstRoute"
                    );
                    if (forceSelectFirstRoute) {
                      final Dialog dialog = new Dialog(this);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog
                        .getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)
                        );
                      dialog.setCancelable(false);
                      dialog.setCanceledOnTouchOutside(false);
                      dialog.setContentView(R.layout.incomplete_dialog_layout);
                      TextView tv = dialog.findViewById(R.id.tv_message_dialog);
                      tv.setText(
                        "Your selected server is under maintenance, routing you to a default server, or plz choose some other server"
                      );
                      AppCompatButton ok = dialog.findViewById(R.id.ok_btn);
                      ok.setOnClickListener(
                        v -> onMaintenanceDialogConfirmed(dialog)
                      );
                      dialog.show();
                    } else {
                      if (!userDefaults.getNodeIP().isEmpty()) {
                        connectWithVPNServer(standard);
                      }
                    }
                  } else {
                    if (!userDefaults.getNodeIP().isEmpty()) {
                      connectWithVPNServer(standard);
                    }
                  }
                } else {
                  showSnackbar(
                    true,
                    "(Creadientials Err)Server Error, Please Choose other server and try again!"
                  );
                  isConnecting = false;
                  setupView();

                  Bundle firebase = new Bundle();
                  firebase.putString("screen_name", "FreeConnectActivity");
                  firebase.putString("url", userDefaults.getBase_url());
                  firebase.putBoolean("success", false);
                  firebase.putString("username", "");
                  firebase.putString("password", "");
                  firebase.putString(
                    "server",
                    selectedServer.getDisplayString()
                  );
                  firebase.putFloat("api_delay", 0);
                  firebase.putString("error", "No username and password");
                  mFirebaseAnalytics.logEvent(
                    "connect_api_response",
                    firebase
                  );
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              showSnackbar(
                true,
                "(TC)Server Error, Please Choose other server and try again!"
              );
              isConnecting = false;
              setupView();
              Bundle firebase = new Bundle();
              firebase.putString("screen_name", "FreeConnectActivity");
              firebase.putString("url", userDefaults.getBase_url());
              firebase.putBoolean("success", false);
              firebase.putString("username", "");
              firebase.putString("password", "");
              firebase.putString(
                "server",
                selectedServer.getDisplayString()
              );
              firebase.putFloat("api_delay", 0);
              firebase.putString("error", "otherIssues");
              mFirebaseAnalytics.logEvent("connect_api_response", firebase);
            }
            break;
          }
        // Backend error: the attempt ends and a failed connect_api_response is logged with an
        // empty user name and zero delay.
        case ERROR:
          {
            Log.wtf(TAG, "Get StandardVPNPas Response : " + response.error.getMessage()
            );
            showSnackbar(
              true,
              "(BE)Server Error, Please Choose other server and try again!"
            );
            isConnecting = false;
            setupView();

            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putString("url", userDefaults.getBase_url());
            bundle.putBoolean("success", false);
            bundle.putString("username", "");
            bundle.putString("password", "");
            bundle.putString("server", selectedServer.getDisplayString());
            bundle.putFloat("api_delay", 0);
            bundle.putString("error", "BE Server Error");
            mFirebaseAnalytics.logEvent("connect_api_response", bundle);
            break;
          }
      }
      // Both status cases return here; a null response reaches the else only, which logs an event
      // and leaves the screen state untouched.
      return;
    } else {
      Bundle bundle = new Bundle();
      bundle.putString("screen_name", "FreeConnectActivity");
      bundle.putString("url", userDefaults.getBase_url());
      bundle.putBoolean("success", false);
      bundle.putString("username", "");
      bundle.putString("password", "");
      bundle.putString("server", selectedServer.getDisplayString());
      bundle.putFloat("api_delay", 0);
      bundle.putString("error", "BE Api Response is null");
      mFirebaseAnalytics.logEvent("connect_api_response", bundle);
    }
  }

  /**
   * Clamps a stored position past the list end back to 0 and saves it, refreshes the location
   * icon, then connects to the stored node. An empty node IP shows a message and opens the
   * location page; exceptions, such as an empty server list, are only printed.
   */
  private void connectWithVPNServer(Boolean standard) {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    try {
      ArrayList<Server> serverList = userDefaults.getServerList();
      Server primeServer = serverList.get(0);
      Server server = primeServer;
      if (serverList.size() > userDefaults.getSelectedServerPosition()) {
        server = serverList.get(userDefaults.getSelectedServerPosition());
      } else {
        userDefaults.setSelectedServerPosition(0);
        userDefaults.save();
        server = primeServer;
      }

      setLocation();

      String nodeIP = userDefaults.getNodeIP();
      String nodePort = userDefaults.getNodePort() + "";
      if (!nodeIP.isEmpty()) {
        connectAnyConnect(nodeIP, nodePort);
      } else {
        showSnackbar(
          true,
          "Location Empty. Please select server location"
        );
        goToLocationPage();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void connectAnyConnect(String host, String port) {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());

    userDefaults.setAnyConnectServer(host + ":" + port);
    userDefaults.save();

    VpnProfile selectedProfile =
      ProfileManager.getProfiles().size() > 0
        ? ProfileManager.getProfiles().iterator().next()
        : ProfileManager.create(
          "1.1.1.1"
        );
    startOpenConnectVPN(selectedProfile);
  }

  /**
   * Records when the attempt began and logs it, then hands the profile's UUID to
   * GrantPermissionsActivity under the package name plus ".UUID"; further progress comes back
   * through the connector attached in onResume.
   */
  private void startOpenConnectVPN(VpnProfile profile) {
    long initTime = System.currentTimeMillis();
    userDefaults.setInitConnectionInMillis(initTime);
    userDefaults.save();

    Bundle firebase = new Bundle();
    firebase.putString("screen_name", "FreeConnectActivity");
    firebase.putString("username", userDefaults.getUserName());
    firebase.putString("server", selectedServer.getDisplayString() + "");
    firebase.putString("profile", profile.mName);
    mFirebaseAnalytics.logEvent("vpn_connection_initiated", firebase);

    Intent intent = new Intent(this, GrantPermissionsActivity.class);
    intent.putExtra(
      getPackageName() + ".UUID",
      profile.getUUID().toString()
    );
    intent.setAction("android.intent.action.MAIN");
    startActivity(intent);
  }

  /**
   * Does nothing when no connector or bound service exists; otherwise the stop shows up later as
   * state 6 in updateOpenConnectUI.
   */
  public final void stopOpenConnectVpn() {
    if (mConn != null && mConn.service != null) {
      mConn.service.stopVPN();
    }
  }

  //check Update
  public void checkUpdate() {
    Log.wtf(TAG + "Update", "checkUpdate called");
    AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
    Task<AppUpdateInfo> appUpdateInfoTask =
      appUpdateManager.getAppUpdateInfo();

    appUpdateInfoTask.addOnCompleteListener(
      new OnCompleteListener<AppUpdateInfo>() {
        @Override
        public void onComplete(@NonNull Task<AppUpdateInfo> task) {
          String message;
          if (task.isSuccessful()) {
            AppUpdateInfo appUpdateInfo = task.getResult();
            if (
              appUpdateInfo.updateAvailability() ==
              UpdateAvailability.UPDATE_AVAILABLE &&
              appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
              Log.wtf(TAG + "Update", "Update Available");
              showUpdatePopup();
              return;
            }
            message = "Update Not Available";
          } else {
            message = "task failed";
          }
          Log.wtf(TAG + "Update", message);
        }
      }
    );
  }

  /**
   * Shown only when the stored flag allows it; when updating is enforced the "No thanks" button is
   * hidden, so the popup cannot be closed that way.
   */
  public void showUpdatePopup() {
    if (userDefaults.getShowUpdatePopupIfNewBuildAvailableAtPlayStore()) {
      binding.layoutUpdate.setVisibility(View.VISIBLE);
      if (userDefaults.getEnforceUserToUpdateLatestBuild()) {
        binding.buttonNoThanks.setVisibility(View.GONE);
      } else {
        binding.buttonNoThanks.setVisibility(View.VISIBLE);
      }
    }
  }

  public void closeUpdatePopup() {
    binding.layoutUpdate.setVisibility(View.GONE);
  }

  /**
   * Opens the store page; the popup stays visible.
   */
  public void UpdateClicked(View view) {
    try {
      Intent intent = new Intent(
        Intent.ACTION_VIEW,
        Uri.parse(getString(R.string.playstore_url))
      );
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void NoThanskClicked(View view) {
    closeUpdatePopup();
  }

  public void DummyClick(View view) {}

  public void ratingRateClicked(View view) {
    Intent intent = new Intent(
      Intent.ACTION_VIEW,
      Uri.parse(getString(R.string.playstore_url))
    );
    startActivity(intent);
  }

  /**
   * Posts to the main looper so it can be called from any thread. The snackbar is attached to the
   * root view from onCreate, moved down by a 100-pixel top margin, red for errors and green
   * otherwise, with yellow text.
   */
  public void showSnackbar(boolean isError, String message) {
    new Handler(Looper.getMainLooper()).post(
      new Runnable() {
        @Override
        public void run() {
          TSnackbar snackbar = TSnackbar.make(
            view,
            message,
            TSnackbar.LENGTH_LONG
          );
          snackbar.setActionTextColor(Color.WHITE);
          View snackbarView = snackbar.getView();
          ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
          lp.setMargins(0, 100, 0, 0);
          snackbarView.setLayoutParams(lp);
          snackbarView.setBackgroundColor(
            Color.parseColor(isError ? "#F44336" : "#4CAF50")
          );
          TextView textView = snackbarView.findViewById(
            R.id.snackbar_text
          );
          textView.setTextColor(Color.YELLOW);
          snackbar.show();
        }
      }
    );
  }

  /**
   * Same flow as handleStandardResponse with two differences: intPkAppLegSessionID is required
   * here, so a reply without it goes to the catch, and no connect_api_response events are logged;
   * a null response does nothing.
   */
  void handleRewardedResponse(ApiResponse response) {
    if (response != null) {
      switch (response.status) {
        case SUCCESS:
          {
            Log.wtf(TAG, "Get PremiumVPNPass Response : " + response.data);
            Response httpResponse = (Response) response.data;
            try {
              if (httpResponse.body() != null) {
                String responseBody = ((ResponseBody) httpResponse.body()).string();
                JSONObject responseObject = new JSONObject(responseBody);
                UserDefaults userDefaults = new UserDefaults(
                  getApplicationContext()
                );
                if (responseObject.has("resetSessionAndStartOver")) {
                  Boolean resetSessionAndStartOver = responseObject.getBoolean(
                    "resetSessionAndStartOver"
                  );
                  String resetSessionMessage = responseObject.getString(
                    "resetSessionMessage"
                  );
                  if (resetSessionAndStartOver || !resetSessionMessage.isEmpty()
                  ) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog
                      .getWindow()
                      .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)
                      );
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.incomplete_dialog_layout);
                    TextView tv = dialog.findViewById(R.id.tv_message_dialog);
                    tv.setText(
                      !resetSessionMessage.isEmpty() ? "" + resetSessionMessage : resetSessionMessage +
                      "session ended, tapping ok will renew your session."
                    );
                    AppCompatButton ok = dialog.findViewById(R.id.ok_btn);
                    ok.setOnClickListener(v -> dialog.dismiss());
                    dialog.show();
                  }
                  isConnecting = false;
                  setupView();
                  return;
                }
                if (
                  responseObject.has("username") &&
                  responseObject.has("password")
                ) {
                  finResponseDelay = System.currentTimeMillis();
                  Log.wtf(
                    "-time",
                    "654 initResponseDelay :  " + initResponseDelay
                  );
                  Log.wtf(
                    "-time",
                    "655 finResponseDelay :  " + finResponseDelay
                  );
                  long requestDelay = finResponseDelay - initResponseDelay;
                  Log.wtf(
                    "-time",
                    "598 finResponseDelay : " + requestDelay
                  );
                  userDefaults.setRequestDelay(requestDelay);

                  userDefaults.setUserName(responseObject.getString("username"));
                  userDefaults.setPassword(responseObject.getString("password"));
                  userDefaults.setMaxSessionTime(
                    "" + responseObject.getInt("maxSessionTimeMilliSeconds")
                  );
                  userDefaults.setNodeIP(responseObject.getString("nodeIP"));
                  userDefaults.setNodePort(responseObject.getInt("nodePort"));

                  userDefaults.setIntPkAppLegSessionID(
                    responseObject.getInt("intPkAppLegSessionID")
                  );
                  userDefaults.save();

                  if (responseObject.has("forceSelectFirstRoute")) {
                    Boolean forceSelectFirstRoute = responseObject.getBoolean(
                      "forceSelectFirstRoute"
                    );
                    if (forceSelectFirstRoute) {
                      final Dialog dialog = new Dialog(this);
                      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                      dialog
                        .getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)
                        );
                      dialog.setCancelable(false);
                      dialog.setCanceledOnTouchOutside(false);
                      dialog.setContentView(R.layout.incomplete_dialog_layout);
                      TextView tv = dialog.findViewById(R.id.tv_message_dialog);
                      tv.setText(
                        "Your selected server is under maintenance, routing you to a default server, or plz choose some other server"
                      );
                      AppCompatButton ok = dialog.findViewById(R.id.ok_btn);
                      ok.setOnClickListener(
                        v -> onMaintenanceDialogConfirmed(dialog)
                      );
                      dialog.show();
                    } else {
                      if (!userDefaults.getNodeIP().isEmpty()) {
                        // This uses the standard field saved in getServerInfo, as the standard
                        // handler does.
                        connectWithVPNServer(standard);
                      }
                    }
                  } else {
                    if (!userDefaults.getNodeIP().isEmpty()) {
                      connectWithVPNServer(standard);
                    }
                  }
                } else {
                  showSnackbar(
                    true,
                    "(Creadientials Err)Server Error, Please Choose other server and try again!"
                  );
                  isConnecting = false;
                  setupView();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              showSnackbar(
                true,
                "(Resp Err)Server Error, Please Choose other server and try again!"
              );
              isConnecting = false;
              setupView();
            }
            break;
          }
        case ERROR:
          {
            showSnackbar(
              true,
              "(BE)Server Error, Please Choose other server and try again!"
            );
            isConnecting = false;
            setupView();
            Log.wtf(
              TAG,
              "Get PremiumVPNPass Response : " + response.error.getMessage()
            );
            break;
          }
      }
    }
  }

  /**
   * Each node field is optional with an empty or zero default, with "security" giving the cipher.
   * On success the values are stored, the profile is saved and the V2Ray start begins, leaving the
   * screen connecting until the running-state observer reports.
   */
  void handleSsNodeResponse(final ApiResponse response) {
    if (response != null) {
      switch (response.status) {
        case SUCCESS:
          Response httpResponse = (Response) response.data;
          try {
            if (httpResponse.body() != null) {
              String responseBody = ((ResponseBody) httpResponse.body()).string();
              Log.wtf(
                TAG,
                "Get StandardVPNPas SSNode response body length: " + responseBody.length()
              );
              JSONObject rootJsonObject = new JSONObject(responseBody);
              String nodeIP = rootJsonObject.has("nodeIP")
                ? rootJsonObject.getString("nodeIP")
                : "";
              int nodePort = rootJsonObject.has("nodePort")
                ? rootJsonObject.getInt("nodePort")
                : 0;
              String cryptoPassword = rootJsonObject.has("password")
                ? rootJsonObject.getString("password")
                : "";
              String cryptoMethod = rootJsonObject.has("security")
                ? rootJsonObject.getString("security")
                : "";
              long maxSessionTimeMilliSeconds = rootJsonObject.has(
                  "maxSessionTimeMilliSeconds"
                )
                ? rootJsonObject.getLong("maxSessionTimeMilliSeconds")
                : 0;
              UserDefaults userDefaults = new UserDefaults(this);
              userDefaults.setNodeIP(nodeIP);
              userDefaults.setNodePort(nodePort);
              userDefaults.setPassword(cryptoPassword);
              userDefaults.setMaxSessionTime(
                maxSessionTimeMilliSeconds + ""
              );
              userDefaults.setUserName("v2Ray");
              userDefaults.setIntPkAppLegSessionID(1000);
              userDefaults.save();

              // saveServer returns true on every path that does not throw, so a stored profile
              // always leads on to startV2RayVPN.
              if (
                saveServer(
                  "shadow_socks",
                  nodeIP,
                  nodePort,
                  cryptoPassword,
                  cryptoMethod
                )
              ) {
                startV2RayVPN();
                return;
              }
            }
            // A success with an empty body also returns here, skipping the reset below; errors,
            // exceptions and a null response fall through to it and return the screen to ready.
            return;
          } catch (Exception e) {
            e.printStackTrace();
            showSnackbar(
              true,
              "(SS TC) Server Error, Please Choose other server and try again!"
            );
          }
          break;
        case ERROR:
          showSnackbar(
            true,
            "(SS BE) Server Error, Please Choose other server and try again!"
          );
          break;
        default:
          return;
      }
    }
    isConnecting = false;
    setupView();
  }

  /**
   * Builds a SHADOWSOCKS config from the node values and stores it under editGuid. The first
   * server entry gets the trimmed address, port, password and cipher, lowercased with Locale.US so
   * the result does not change with the device locale: "AES-256-GCM" becomes "aes-256-gcm".
   */
  public boolean saveServer(
    String remarks,
    String address,
    int port,
    String password,
    String encryption
  ) {
    ServerConfig config = ServerConfig.Companion.create(
      EConfigType.SHADOWSOCKS
    );
    config.setRemarks(remarks);

    V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean user = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean();
    user.setId(encryption.trim());
    ArrayList<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean> userList =
      new ArrayList<>();
    userList.add(user);

    V2rayConfig.OutboundBean.OutSettingsBean.VnextBean vnextBean = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(
      address,
      port,
      userList
    );
    // When the created config already carries vnext entries, its first one is taken; otherwise the
    // locally built entry is refilled with the trimmed values.
    if (
      config.getOutboundBean() != null &&
      config.getOutboundBean().getSettings() != null &&
      config.getOutboundBean().getSettings().getVnext() != null
    ) {
      vnextBean =
        config.getOutboundBean().getSettings().getVnext().get(0);
    } else {
      vnextBean.setAddress(address.trim());
      vnextBean.setPort(port);
      vnextBean.getUsers().get(0).setId(encryption.trim());
    }

    V2rayConfig.OutboundBean.OutSettingsBean settings = config.getOutboundBean().getSettings();
    // These checks throw NullPointerException right away if the created config has no settings or
    // servers list, before any field is written.
    Objects.requireNonNull(settings);
    List<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = settings.getServers();
    Objects.requireNonNull(servers);
    V2rayConfig.OutboundBean.OutSettingsBean.ServersBean server = servers.get(0);
    server.setAddress(address.trim());
    server.setPort(port);
    server.setPassword(password);
    server.setMethod(encryption.toLowerCase(Locale.US));

    V2rayConfig.OutboundBean.StreamSettingsBean streamSetting = config.getOutboundBean().getStreamSettings();
    // Transport is set to plain tcp with empty parameters, and the value it returns is passed as
    // SNI when TLS is configured with its flag false; with no stream settings the SNI is empty and
    // TLS is left alone.
    String sni = streamSetting != null
      ? streamSetting.populateTransportSettings(
        "tcp",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
      )
      : "";
    if (streamSetting != null) {
      streamSetting.populateTlsSettings(
        "",
        false,
        sni
      );
    }

    MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid, config);

    return true;
  }
}
