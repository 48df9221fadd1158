/*
 * Runs the premium connect screen over two tunnel paths and keeps the backend told of each
 * session. connectVPN(View) leads either to startShadowSocks, whose node answer becomes a stored
 * shadowsocks config that startV2RayVPN starts after consent, or to connectVPNServer, whose
 * credentials answer goes through connectAnyConnect to GrantPermissionsActivity and
 * OpenVpnService. Outcomes return through the connect view model's running state or, for
 * OpenConnect, through the VPNConnector made in onResume and runUpdateOpenConnectUI. The screen's
 * flags, the same flags on Application and Application.isOpenConnect show where an attempt stands,
 * while UserDefaults holds the node, credentials and session id between request and session calls.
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
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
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
import app.mox.networks.Status;
import app.mox.requestHandler.ApiUtils;
import app.mox.service.OpenVpnService;
import app.mox.viewModels.DisconnectCallViewModel;
import app.mox.viewModels.FailedConnectCallViewModel;
import app.mox.viewModels.GetGSSNodeViewModel;
import app.mox.viewModels.SuccessConnectCallViewModel;
import app.mox.viewModels.VpnUserPassViewModel;
import app.mox.vpn.R;
import app.mox.vpn.databinding.ActivityFreeConnectBinding;
import app.mox.vpn.databinding.ConfirmDialogLayout2Binding;
import app.mox.vpn.databinding.DialogExpiredLayoutBinding;
import app.mox.vpn.databinding.IncompleteDialogLayoutBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.RandomString;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * The connect screen for premium users (tier 3), on the free screen's layout and drawer but without
 * ads, upgrade button, rating row, update or review prompts. It connects as FreeConnectActivity does,
 * with the premium credentials call (OpenConnect) or a shadowsocks node (useSsOnly), asks before
 * disconnecting, and reports each session to the backend: successConnectCall when the tunnel comes
 * up, failedConnectCall when an attempt fails, disconnectCall when the user disconnects. The
 * handlers the dispatcher classes call are static and take the activity first.
 */
public class PremiumConnectActivity extends AppCompatActivity implements DrawerFragment.DrawerListener {

  public static final String TAG = "-this";

  /**
   * The credentials and node view models, the three session-call view models and the connect view
   * model are all created in setupViewModels.
   */
  public VpnUserPassViewModel vpnUserPassViewModel;
  public GetGSSNodeViewModel ssNodeViewModel;
  public SuccessConnectCallViewModel successConnectCallViewModel;
  public FailedConnectCallViewModel failedConnectCallViewModel;
  public DisconnectCallViewModel disconnectCallViewModel;
  public ConnectViewModel connectViewModel;

  private ActivityFreeConnectBinding binding;
  private View view;

  /**
   * Null until a resume finds isOpenConnect set; each later resume on that path replaces it with a
   * new binding.
   */
  private VPNConnector mConn;

  /**
   * Screen-local flags; the same-named fields on Application are kept alongside them on the
   * OpenConnect path.
   */
  private boolean isConnected = false;
  private boolean isConnecting = false;

  public UserDefaults userDefaults;

  /**
   * The field starts as an empty Server, so a request can carry it before any server is chosen.
   */
  public Server selectedServer = new Server();

  /**
   * Every shadowsocks config is stored under this one key.
   */
  public final String editGuid = "SHADOWSOCKS";

  /**
   * Opened in multi-process mode, so every process that opens the same ID sees one store;
   * startv2Ray reads SELECTED_SERVER from it.
   */
  private MMKV mainStorage = MMKV.mmkvWithID(
    "MAIN",
    MMKV.MULTI_PROCESS_MODE
  );

  /**
   * Holds pref_speed_enabled, written in initV2Ray, and pref_mode, read in startV2RayVPN.
   */
  private MMKV settingsStorage = MMKV.mmkvWithID(
    "SETTING",
    MMKV.MULTI_PROCESS_MODE
  );

  /**
   * Registered in a field initializer because launchers must exist before the activity starts.
   */
  private ActivityResultLauncher<Intent> requestPermission =
    registerForActivityResult(
      new ActivityResultContracts.StartActivityForResult(),
      new ActivityResultDispatcher(this, 1)
    );

  /**
   * One observer object for the resume check, so observing it again on each resume adds nothing.
   */
  private final PremiumConnectObserver resumeObserver = new PremiumConnectObserver(this, 1);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityFreeConnectBinding.inflate(getLayoutInflater());
    view = binding.getRoot();
    setContentView(view);

    // Created before the steps below because setLocation, chooseServer and the request builders
    // all use this instance.
    userDefaults = new UserDefaults(getApplicationContext());

    // no ads, no upgrade button and no rating row on the premium screen
    binding.layoutAd.setVisibility(View.GONE);
    binding.buttonUpgrade.setVisibility(View.GONE);
    binding.layoutRateUs.setVisibility(View.GONE);

    // Runs before any request, so the connect paths find a base url for the current hour.
    selectProxyUrlForHour();
    setupViewModels();

    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
      this,
      binding.drawerLayout,
      R.string.open,
      R.string.close
    );
    binding.drawerLayout.addDrawerListener(toggle);
    // syncState aligns the toggle with the drawer's current open or closed state.
    toggle.syncState();

    binding.ivMenu.setOnClickListener(new ActivityClickListener(this, 1));

    // Comes after setupViewModels, because a successful migration calls
    // connectViewModel.reloadServerList.
    initV2Ray();

    // Checked once on create as well as on every connect tap, so an expired user sees the dialog
    // before tapping.
    if (isSubscriptionExpired()) {
      showExpiredDialog();
    }
  }

  /**
   * All view models are scoped to this activity and observed with it as the lifecycle owner.
   */
  public void setupViewModels() {
    vpnUserPassViewModel = new ViewModelProvider(this).get(VpnUserPassViewModel.class);
    vpnUserPassViewModel.getResponse().observe(this, new PremiumConnectObserver(this, 0));

    ssNodeViewModel = new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
    ssNodeViewModel.getResponse().observe(this, new PremiumConnectObserver(this, 2));

    successConnectCallViewModel = new ViewModelProvider(this).get(SuccessConnectCallViewModel.class);
    // The session-call answers go to ObserverDispatcher objects that hold no activity; their
    // handlers only log.
    successConnectCallViewModel.getResponse().observe(this, new ObserverDispatcher(2));

    failedConnectCallViewModel = new ViewModelProvider(this).get(FailedConnectCallViewModel.class);
    failedConnectCallViewModel.getResponse().observe(this, new ObserverDispatcher(3));

    disconnectCallViewModel = new ViewModelProvider(this).get(DisconnectCallViewModel.class);
    disconnectCallViewModel.getResponse().observe(this, new ObserverDispatcher(1));

    AppRepository mainAppRepository = new AppRepository();
    ViewModelProviderFactory connectViewModelFactory = new ViewModelProviderFactory(
      getApplication(),
      mainAppRepository
    );
    connectViewModel =
      new ViewModelProvider(this, connectViewModelFactory).get(
        ConnectViewModel.class
      );
    // The tag 3 observer follows every running-state change; the tag 1 observer used on resume is
    // the separate resumeObserver field.
    connectViewModel.isRunning().observe(this, new PremiumConnectObserver(this, 3));
    connectViewModel.getConnectedStatsData().observe(this, new PremiumConnectObserver(this, 4));
    connectViewModel.startListenBroadcast();
  }

  @Override
  public final void onResume() {
    super.onResume();

    // isOpenConnect, set when a connection starts, picks the source that tracks the connection.
    if (!Application.isOpenConnect) {
      // Without OpenConnect, the V2Ray running state is the source, observed through the single
      // resumeObserver field.
      connectViewModel.isRunning().observe(this, resumeObserver);
    } else {
      // Recreated on every resume and unbound in onPause; each service update redraws the screen
      // on the main thread.
      mConn = new VPNConnector(this, true) {
        @Override
        public void onUpdate(OpenVpnService service) {
          PremiumConnectActivity.this.runOnUiThread(new RunnableDispatcher(PremiumConnectActivity.this, 1));
        }
      };
    }

    // Runs on every resume, so coming back after picking a new server redraws the flag.
    setLocation();
  }

  @Override
  public final void onPause() {
    // Only the OpenConnect path creates mConn; its binding is released so it is not held while
    // paused.
    if (mConn != null) {
      mConn.stopActiveDialog();
      mConn.unbind();
    }

    super.onPause();
  }

  static void onMenuClick(PremiumConnectActivity activity, View view) {
    // Opens the drawer from the start edge; onDrawerListener closes it again when an item is
    // chosen.
    activity.binding.drawerLayout.openDrawer(GravityCompat.START);
  }

  @Override
  public void onDrawerListener(int id) {
    // Closed first so the drawer is not left open behind the next screen or chooser.
    binding.drawerLayout.closeDrawers();
    // An id not listed here only closes the drawer.
    switch (id) {
      case R.id.rl_about_us:
        openPage(AboutActivity.class);
        break;
      case R.id.rl_like_us:
        goToLikePage();
        break;
      case R.id.rl_my_account:
        openPage(AccountActivity.class);
        break;
      case R.id.rl_privacy_policy:
        openPage(PrivacyPolicyActivity.class);
        break;
      case R.id.rl_share_with_frd:
        shareApp();
        break;
    }
  }

  private void openPage(Class<?> page) {
    // This screen is finished, so back from the opened page does not come back to it.
    startActivity(new Intent(this, page));
    finish();
  }

  private void goToLikePage() {
    // Without an app that can open the store link the start throws, and the exception is only
    // logged.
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

  private void shareApp() {
    // Any failure to share is dropped without a message.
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
   * Clicking is turned off right away so a second tap cannot open the location page twice.
   */
  public void selectLocation(View view) {
    binding.llLocation.setClickable(false);
    openPage(LocationActivity.class);
  }

  private void setLocation() {
    try {
      // Starts with the server at the stored selected index, then any server whose place number
      // matches the stored list position replaces it, the last match winning. With selected index
      // 0 and list position 7, the server numbered 7 is shown.
      ArrayList<Server> serverList = userDefaults.getServerList();
      Server server = serverList.get(userDefaults.getSelectedServerPosition());
      for (int i = 0; i < serverList.size(); i++) {
        if (serverList.get(i).getListPlaceNumber() == userDefaults.getServerListPosition()) {
          server = serverList.get(i);
        }
      }

      // A blank display string, or "AUTO" in any case, shows the grey globe instead of a flag.
      if (
        StringChecker.isEmpty(server.getDisplayString()) ||
        server.getDisplayString().equalsIgnoreCase("AUTO")
      ) {
        binding.ivLocation.setImageResource(R.drawable.logo_world_grey);
      } else {
        Glide.with(this)
          .load(server.getFlagImageUrl())
          .apply(RequestOptions.circleCropTransform())
          .into(binding.ivLocation);
      }
    } catch (Exception e) {
      // An empty list or an index past its end throws above, and the grey globe is shown.
      e.printStackTrace();
      binding.ivLocation.setImageResource(R.drawable.logo_world_grey);
    }
  }

  /**
   * Connected wins over connecting, and ready is the fallback.
   */
  private void setupView() {
    if (isConnected) {
      binding.textViewVPNStatus.setText("Connected");
      binding.ImageViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewConnect.setVisibility(View.GONE);
      binding.animationViewWait.setVisibility(View.GONE);
      binding.ImageViewConnect.setImageResource(R.drawable.ic_connected);
    } else if (isConnecting) {
      binding.textViewVPNStatus.setText("Connecting");
      binding.ImageViewConnect.setVisibility(View.GONE);
      binding.animationViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewWait.setVisibility(View.GONE);
    } else {
      binding.textViewVPNStatus.setText("Ready");
      binding.ImageViewConnect.setVisibility(View.VISIBLE);
      binding.animationViewConnect.setVisibility(View.GONE);
      binding.animationViewWait.setVisibility(View.GONE);
      binding.ImageViewConnect.setImageResource(R.drawable.ic_disconnected);
    }
  }

  // a failed step of a connect attempt: the message, and the button back to ready
  private void connectFailed(String message) {
    showSnackbar(true, message);
    // Clearing isConnecting lets setupView fall back to Ready unless isConnected is set.
    isConnecting = false;
    setupView();
  }

  /**
   * The same control connects when disconnected and, after the confirmation, disconnects when
   * connected. An expired subscription shows the expired dialog instead of connecting.
   */
  public void connectVPN(View view) {
    if (!isConnected) {
      if (isSubscriptionExpired()) {
        showExpiredDialog();
        return;
      }
      // Set before any request goes out, so onConnectStateChanged and runUpdateOpenConnectUI treat
      // the next state change as the end of this attempt.
      isConnecting = true;
      setupView();
      connectVPN();
    } else {
      showDisconnectDialog();
    }
  }

  /**
   * The shadowsocks path is taken only when SS-only is set and the tier value is exactly 3, as on
   * the free screen. Otherwise OpenConnect with the premium credentials.
   */
  public void connectVPN() {
    // Each attempt gets a new 16-character session id, shared through Application.
    Application.getInstance().vpnSessionId = RandomString.getAlphaNumericString(16);
    if (userDefaults.isUseSsOnly() && userDefaults.getIsFreeOrTrialOrPremium() == 3) {
      // isOpenConnect decides what onResume tracks and which tunnel onDisconnectConfirmClick
      // stops.
      Application.isOpenConnect = false;
      startShadowSocks();
    } else {
      Application.isOpenConnect = true;
      connectVPNServer();
    }
  }

  // picks the proxy base url for the current hour of the day
  public final void selectProxyUrlForHour() {
    UserDefaults userDefaults = new UserDefaults(getApplicationContext());
    // The hour runs from 0 to 23 and indexes the proxy list. At 14 o'clock with 24 proxies entry
    // 14 is used, but with 10 proxies the size check fails and the stored base url is left
    // unchanged.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    if (
      Application.getInstance().defaults.getProxyArrayList().size() > 0 &&
      Application.getInstance().defaults.getProxyArrayList().size() > hour
    ) {
      // Written through its own UserDefaults instance and saved at once.
      userDefaults.setBase_url(
        Application.getInstance().defaults.getProxyArrayList().get(hour)
      );
      userDefaults.save();
    }
  }

  /**
   * This assumes a non-empty server list. A stored index past its end falls back to the first
   * server. The chosen server's place number is stored as the list position.
   */
  private void chooseServer() {
    ArrayList<Server> serverList = userDefaults.getServerList();
    // A stored index of 5 with three servers resets the stored selection to the first server and
    // uses that one.
    if (userDefaults.getSelectedServerPosition() < serverList.size()) {
      selectedServer = serverList.get(userDefaults.getSelectedServerPosition());
    } else {
      selectDefaultServer();
      selectedServer = serverList.get(0);
    }
    // The place number, not the index, is what setLocation and setRemovalOfThisServerInfuture look
    // up later.
    userDefaults.setServerListPosition(selectedServer.getListPlaceNumber());
    userDefaults.save();
  }

  /**
   * Makes the first server the stored selection: its place number, its display string as route
   * prefix, and index 0. An empty list throws here.
   */
  private void selectDefaultServer() {
    UserDefaults defaults = new UserDefaults(getApplicationContext());
    ArrayList<Server> serverList = defaults.getServerList();
    Server server = serverList.get(0);
    defaults.setServerListPosition(server.getListPlaceNumber());
    defaults.setRoutePrefix(server.getDisplayString());
    defaults.setSelectedServerPosition(0);
    defaults.save();
  }

  /**
   * This appends the current list place number to the stored removal list.
   */
  private void setRemovalOfThisServerInfuture() {
    UserDefaults defaults = new UserDefaults(getApplicationContext());
    // Read before any reset, so it is the place number of the server that was selected.
    int serverListPosition = defaults.getServerListPosition();
    ArrayList<Integer> positions = new ArrayList<>();
    // A missing list starts empty, and nothing checks for duplicates, so the same number can be
    // added twice.
    if (defaults.getSelectedServerPositionForRemove() != null) {
      positions = defaults.getSelectedServerPositionForRemove();
    }
    positions.add(serverListPosition);
    defaults.setSelectedServerPositionForRemove(positions);
    defaults.save();
  }

  // the request fields every call of this screen carries, filled as the free screen fills them
  private CommonRequestModel newRequestModel(String action) {
    ApiUtils apiUtils = new ApiUtils();
    CommonRequestModel model = new CommonRequestModel();
    model.setAction(action);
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
    // This is the empty Server until chooseServer has run.
    model.setUserSelectedPoolObj(selectedServer);
    return model;
  }

  // successConnectCall, failedConnectCall or disconnectCall: the request fields and the session
  private CommonRequestModel sessionRequestModel(String action) {
    // The session fields come from storage, as the last credentials or node answer left them.
    CommonRequestModel model = newRequestModel(action);
    model.setIntPkAppLegSessionID(userDefaults.getIntPkAppLegSessionID());
    model.setNodeIP(userDefaults.getNodeIP());
    model.setUsername(userDefaults.getUserName());
    model.setUserRequestSourceIPv4(userDefaults.getUserRequestSourceIPv4());
    return model;
  }

  // the tunnel is up after a connect attempt: its start time is kept for the disconnect call
  private void onSessionConnected() {
    // Kept in milliseconds; onDisconnectConfirmClick turns the difference into seconds.
    userDefaults.setConnectionUnixTime(System.currentTimeMillis());
    userDefaults.save();
    successConnectCallViewModel.getSuccessConnectCall(sessionRequestModel("successConnectCall"));
  }

  private void onSessionFailed() {
    // Carries the same stored session fields as the success call, so the backend can match the
    // attempt.
    failedConnectCallViewModel.getFailedConnectCall(sessionRequestModel("failedConnectCall"));
    showSnackbar(
      true,
      "(VPN Server Auth) VPN Server Connection Failed, please try again later."
    );
  }

  public void connectVPNServer() {
    // Shown at once, before the credentials request goes out.
    binding.animationViewConnect.setVisibility(View.VISIBLE);
    // "Auto", in any case, resets the selection to the first server before credentials are
    // requested.
    if (userDefaults.getRoutePrefix().equalsIgnoreCase("Auto")) {
      selectDefaultServer();
    }
    // Runs after the possible reset, so Auto connects through the first server.
    chooseServer();

    CommonRequestModel model = newRequestModel("getPremiumUserpass");
    // A blank or malformed base url fails the attempt before any request is sent.
    if (
      !StringChecker.isEmpty(userDefaults.getBase_url()) &&
      URLUtil.isValidUrl(userDefaults.getBase_url())
    ) {
      vpnUserPassViewModel.getVpnUserPass(model);
    } else {
      connectFailed("(Proxy URL is empty) Internet Issue Restart App or contact support.");
      // Picks the proxy again, so a later tap may find a usable url.
      selectProxyUrlForHour();
    }
  }

  /**
   * The premium credentials reply. resetSessionAndStartOver ends the flow with its dialog;
   * forceSelectFirstRoute ends it with the maintenance dialog; otherwise the credentials and node
   * are saved and OpenConnect starts.
   */
  static void handleVpnUserPassResponse(PremiumConnectActivity activity, ApiResponse response) {
    // A null value leaves the screen as it is.
    if (response == null) {
      return;
    }
    if (response.status != Status.SUCCESS) {
      Log.wtf(TAG, "Get PremiumVPNPass Response : " + response.error.getMessage());
      activity.connectFailed("(BE)Server Error, Please Choose other server and try again!");
      return;
    }
    try {
      Response httpResponse = (Response) response.data;
      if (httpResponse.body() == null) {
        activity.connectFailed("(BE)Server Error, Please Choose other server and try again!");
        return;
      }
      // string() reads the body to the end and closes it.
      JSONObject responseObject = new JSONObject(((ResponseBody) httpResponse.body()).string());
      UserDefaults userDefaults = activity.userDefaults;

      if (responseObject.has("resetSessionAndStartOver")) {
        boolean resetSessionAndStartOver = responseObject.getBoolean("resetSessionAndStartOver");
        String resetSessionMessage = responseObject.getString("resetSessionMessage");
        activity.isConnecting = false;
        activity.setupView();
        // The dialog shows when the flag is true or a message is given; false with an empty
        // message returns the button to ready without a dialog. A missing resetSessionMessage
        // throws and lands in the final catch.
        if (resetSessionAndStartOver || !resetSessionMessage.isEmpty()) {
          activity.showResetDialog(
            !resetSessionMessage.isEmpty() ? resetSessionMessage :
            "session ended, tapping ok will renew your session."
          );
        }
        return;
      }

      if (!responseObject.has("username") || !responseObject.has("password")) {
        // the server's message, when it gives one, says why there are no credentials
        String message = responseObject.optString("message", "");
        activity.isConnecting = false;
        activity.setupView();
        activity.showIncompleteDialog(
          !message.isEmpty() ? message :
          "(Creadientials Err)Server Error, Please Choose other server and try again!"
        );
        return;
      }

      // username, password, maxSessionTimeMilliSeconds, nodeIP and nodePort must all be present
      // and well typed; any missing one throws before save and ends in the (TC) message.
      userDefaults.setUserName(responseObject.getString("username"));
      userDefaults.setPassword(responseObject.getString("password"));
      userDefaults.setMaxSessionTime("" + responseObject.getInt("maxSessionTimeMilliSeconds"));
      userDefaults.setNodeIP(responseObject.getString("nodeIP"));
      userDefaults.setNodePort(responseObject.getInt("nodePort"));
      // Without this field the previously stored session id stays in place.
      if (responseObject.has("intPkAppLegSessionID")) {
        userDefaults.setIntPkAppLegSessionID(responseObject.getInt("intPkAppLegSessionID"));
      }
      // Saved before connecting, because connectAnyConnect and the session calls read these values
      // back from storage.
      userDefaults.save();

      // A true forceSelectFirstRoute makes no connection: the dialog switches to the default
      // server, and the user taps connect again.
      if (responseObject.optBoolean("forceSelectFirstRoute", false)) {
        activity.isConnecting = false;
        activity.setupView();
        activity.showMaintenanceDialog();
      } else if (!userDefaults.getNodeIP().isEmpty()) {
        activity.connectAnyConnect(userDefaults.getNodeIP(), userDefaults.getNodePort() + "");
      }
    } catch (Exception e) {
      e.printStackTrace();
      activity.connectFailed("(TC)Server Error, Please Choose other server and try again!");
    }
  }

  public final void connectAnyConnect(String host, String port) {
    // For node "n1" and port 443 the stored value is "n1:443".
    userDefaults.setAnyConnectServer(host + ":" + port);
    userDefaults.save();

    // The first stored profile is reused; a new one is created only when the store is empty. The
    // target is the "host:port" saved just above.
    VpnProfile selectedProfile =
      ProfileManager.getProfiles().size() > 0
        ? ProfileManager.getProfiles().iterator().next()
        : ProfileManager.create(
          "1.1.1.1"
        );
    startOpenConnectVPN(selectedProfile);
  }

  private void startOpenConnectVPN(VpnProfile profile) {
    // Stored before the consent step, so it marks when the attempt was handed to OpenConnect.
    userDefaults.setInitConnectionInMillis(System.currentTimeMillis());
    userDefaults.save();

    // GrantPermissionsActivity receives the profile UUID, asks for consent when needed and starts
    // OpenVpnService with it; progress then returns through mConn.
    Intent intent = new Intent(this, GrantPermissionsActivity.class);
    intent.putExtra(
      getPackageName() + ".UUID",
      profile.getUUID().toString()
    );
    intent.setAction(Intent.ACTION_MAIN);
    startActivity(intent);
  }

  public final void stopOpenConnectVpn() {
    // Without a bound service nothing is stopped.
    if (mConn != null && mConn.service != null) {
      mConn.service.stopVPN();
    }
  }

  /**
   * The screen from the OpenConnect service state: 1 Authenticating, 2 Authentication Failed, 3
   * Authenticated, 4 Connecting (states 1 to 4 show connecting), 5 Connected, 6 Disconnected. A
   * first 5 after a connect attempt sends successConnectCall; a 6 while the screen or the application
   * is still connecting is a failed attempt and sends failedConnectCall.
   */
  static void runUpdateOpenConnectUI(PremiumConnectActivity activity) {
    // Ignored when no service is bound, as happens before the connector has connected.
    if (activity.mConn == null || activity.mConn.service == null) {
      return;
    }
    switch (activity.mConn.service.getConnectionState()) {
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
        // The application-wide flags let a screen created during the attempt still count the
        // coming 5 or 6 as its end.
        Application.getInstance().isConnecting = true;
        Application.getInstance().isConnected = false;
        break;
      case 5:
        {
          Log.wtf("-VPN Status : ", "Connected");
          // Only the first state-5 report after not being connected changes the screen; later
          // reports just refresh the traffic figures.
          if (!activity.isConnected) {
            boolean attempt = activity.isConnecting || Application.getInstance().isConnecting;
            activity.isConnected = true;
            activity.isConnecting = false;
            Application.getInstance().isConnecting = false;
            Application.getInstance().isConnected = true;
            // A screen that finds the tunnel already up only redraws; the notification and the
            // success call belong to an attempt.
            if (attempt) {
              activity.mConn.service.displayForegroundNotification();
              activity.onSessionConnected();
            }
            activity.setupView();
          }
          try {
            // tx is shown as upload and rx as download; a failure reading the figures is only
            // logged.
            activity.binding.tvUpVol.setText(
              OpenVpnService.humanReadableByteCountSI(activity.mConn.deltaStats.txBytes)
            );
            activity.binding.tvDownVol.setText(
              OpenVpnService.humanReadableByteCountSI(activity.mConn.deltaStats.rxBytes)
            );
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Returns so the connecting tail below does not undo the connected state.
          return;
        }
      case 6:
        {
          Log.wtf("-VPN Status : ", "Disconnected");
          // a disconnect while this screen or the application is still connecting means the attempt failed
          boolean failed = activity.isConnecting || Application.getInstance().isConnecting;
          // Redrawn only after an attempt or a connection, so a repeated 6 changes nothing on
          // screen.
          if (failed || activity.isConnected) {
            activity.isConnected = false;
            activity.isConnecting = false;
            activity.setupView();
          }
          Application.getInstance().isConnected = false;
          Application.getInstance().isConnecting = false;
          try {
            // The traffic figures go back to the layout's placeholder texts.
            activity.binding.tvUpVol.setText(activity.getString(R.string.demo_up_data_text));
            activity.binding.tvDownVol.setText(activity.getString(R.string.demo_down_data_text));
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (failed) {
            activity.onSessionFailed();
          }
          return;
        }
      default:
        return;
    }
    // reached only from states 1 to 4
    activity.isConnected = false;
    activity.isConnecting = true;
    activity.setupView();
  }

  public void initV2Ray() {
    // Speed reporting is switched on every time the screen is created.
    settingsStorage.encode("pref_speed_enabled", true);
    // Migration runs on its own thread so onCreate does not wait for it.
    new Thread(new RunnableDispatcher(this, 3)).start();
  }

  static void runMigrateLegacy(PremiumConnectActivity activity) {
    // Runs on the thread started by initV2Ray; a null result does nothing.
    Boolean result = AngConfigManager.INSTANCE.migrateLegacyConfig(activity);
    if (result != null) {
      new Thread(new FlaggedRunnable(activity, result, 1)).start();
    }
  }

  static void onMigrationResult(PremiumConnectActivity activity, boolean result) {
    if (result) {
      // Only a true result reloads the server list; false leaves it as it is.
      activity.connectViewModel.reloadServerList();
    }
  }

  public void startShadowSocks() {
    // Chosen first, so the request carries the selected server.
    chooseServer();
    CommonRequestModel model = newRequestModel("getSSNode");

    // The node fields are cleared before the request goes out, so a failed request cannot reuse
    // the previous node. The shadowsocks path writes the fixed name "v2Ray" and session id 1000.
    userDefaults.setNodeIP("");
    userDefaults.setNodePort(0);
    userDefaults.setPassword("");
    userDefaults.setMaxSessionTime("");
    userDefaults.setUserName("v2Ray");
    userDefaults.setIntPkAppLegSessionID(1000);
    userDefaults.save();

    if (
      !StringChecker.isEmpty(userDefaults.getBase_url()) &&
      URLUtil.isValidUrl(userDefaults.getBase_url())
    ) {
      // The answer is handled by onServerNodeResponse.
      ssNodeViewModel.getSSNode(model);
    } else {
      // Same fallback as the OpenConnect path: the attempt fails and the proxy is picked again.
      connectFailed("(SS URL is empty) Restart App or contact support.");
      selectProxyUrlForHour();
    }
  }

  /**
   * Each missing field falls back to "" or 0. The node is saved as the shadowsocks config and the
   * tunnel started.
   */
  static void onServerNodeResponse(PremiumConnectActivity activity, ApiResponse response) {
    if (response == null) {
      return;
    }
    if (response.status != Status.SUCCESS) {
      activity.connectFailed("(SS BE) Server Error, Please Choose other server and try again!");
      return;
    }
    try {
      Response httpResponse = (Response) response.data;
      if (httpResponse.body() == null) {
        activity.connectFailed("(SS BE) Server Error, Please Choose other server and try again!");
        return;
      }
      JSONObject rootJsonObject = new JSONObject(((ResponseBody) httpResponse.body()).string());
      String nodeIP = rootJsonObject.has("nodeIP") ? rootJsonObject.getString("nodeIP") : "";
      // A present but non-numeric port or session time throws and ends in the (SS TC) message.
      int nodePort = rootJsonObject.has("nodePort") ? rootJsonObject.getInt("nodePort") : 0;
      String cryptoPassword = rootJsonObject.has("password") ? rootJsonObject.getString("password") : "";
      String cryptoMethod = rootJsonObject.has("security") ? rootJsonObject.getString("security") : "";
      long maxSessionTimeMilliSeconds = rootJsonObject.has("maxSessionTimeMilliSeconds")
        ? rootJsonObject.getLong("maxSessionTimeMilliSeconds")
        : 0;

      UserDefaults userDefaults = activity.userDefaults;
      userDefaults.setNodeIP(nodeIP);
      userDefaults.setNodePort(nodePort);
      userDefaults.setPassword(cryptoPassword);
      userDefaults.setMaxSessionTime(maxSessionTimeMilliSeconds + "");
      // The same fixed name and session id that startShadowSocks writes before the request.
      userDefaults.setUserName("v2Ray");
      userDefaults.setIntPkAppLegSessionID(1000);
      userDefaults.save();

      // Stored under the fixed remarks "shadow_socks"; startV2RayVPN then starts whatever
      // saveServer left selected.
      activity.saveServer("shadow_socks", nodeIP, nodePort, cryptoPassword, cryptoMethod);
      activity.startV2RayVPN();
    } catch (Exception e) {
      e.printStackTrace();
      activity.connectFailed("(SS TC) Server Error, Please Choose other server and try again!");
    }
  }

  /**
   * Builds a shadowsocks config from the node and stores it under editGuid, which also makes it the
   * selected server. Every call replaces the config stored before it.
   */
  public void saveServer(
    String remarks,
    String address,
    int port,
    String password,
    String encryption
  ) {
    // A fresh template on each call, so no setting of an earlier node carries over.
    ServerConfig config = ServerConfig.Companion.create(
      EConfigType.SHADOWSOCKS
    );
    config.setRemarks(remarks);

    V2rayConfig.OutboundBean.OutSettingsBean settings = config.getOutboundBean().getSettings();
    // A template without settings or servers throws here, and the caller's catch turns that into
    // the (SS TC) message.
    Objects.requireNonNull(settings);
    List<V2rayConfig.OutboundBean.OutSettingsBean.ServersBean> servers = settings.getServers();
    Objects.requireNonNull(servers);
    // Only the first server entry of the template is filled.
    V2rayConfig.OutboundBean.OutSettingsBean.ServersBean server = servers.get(0);
    server.setAddress(address.trim());
    server.setPort(port);
    server.setPassword(password);
    // The method name is lowercased in a fixed locale, so "AES-256-GCM" becomes "aes-256-gcm".
    server.setMethod(encryption.toLowerCase(Locale.US));

    V2rayConfig.OutboundBean.StreamSettingsBean streamSetting = config.getOutboundBean().getStreamSettings();
    if (streamSetting != null) {
      // Plain tcp with every transport option empty; the returned sni is passed on to the TLS
      // settings.
      String sni = streamSetting.populateTransportSettings("tcp", "", "", "", "", "", "", "", "");
      streamSetting.populateTlsSettings("", false, sni);
    }

    MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid, config);
  }

  public void startV2RayVPN() {
    // The VPN consent is asked unless the "pref_mode" setting is set.
    if (settingsStorage != null && settingsStorage.decodeString("pref_mode") == null) {
      Intent intent = VpnService.prepare(this);
      if (intent != null) {
        // The consent answer comes back through onPermissionResult.
        requestPermission.launch(intent);
        return;
      }
    }
    // Reached when consent is already held or pref_mode is set.
    startv2Ray();
  }

  /**
   * Only a granted consent starts the tunnel; a refused one returns the button to ready.
   */
  static void onPermissionResult(PremiumConnectActivity activity, ActivityResult result) {
    Log.wtf(TAG, "Permission Result : " + result);
    if (result.getResultCode() == RESULT_OK) {
      activity.startv2Ray();
    } else {
      activity.isConnecting = false;
      activity.setupView();
    }
  }

  private void startv2Ray() {
    // The tunnel starts only when MAIN storage holds a non-empty SELECTED_SERVER.
    if (
      mainStorage.decodeString("SELECTED_SERVER") != null &&
      !mainStorage.decodeString("SELECTED_SERVER").equals("")
    ) {
      // The running state that follows arrives through the connect view model.
      V2RayServiceManager.INSTANCE.startV2Ray(this);
    } else {
      // Nothing starts, and isConnecting stays set.
      Log.wtf(TAG, "startv2Ray: no selected server");
    }
  }

  public void stopV2RayVPN() {
    Utils.INSTANCE.stopVService(this);
  }

  /**
   * The V2Ray service's running state. A change while connecting ends the attempt: up sends
   * successConnectCall, down is a failed attempt and sends failedConnectCall.
   */
  static void onConnectStateChanged(PremiumConnectActivity activity, Boolean running) {
    Log.wtf(TAG, "Connected : " + running);
    // Read before the flags change; read afterwards it would always be false.
    boolean attempt = activity.isConnecting;
    activity.isConnected = running;
    activity.isConnecting = false;
    activity.setupView();
    if (attempt) {
      if (running) {
        activity.onSessionConnected();
      } else {
        activity.onSessionFailed();
      }
    }
  }

  /**
   * On resume, the screen shows whether the V2Ray service runs.
   */
  static void onResumeConnectedState(PremiumConnectActivity activity, Boolean isConnected) {
    Log.e(TAG, "resume Connected : " + isConnected);
    // isConnecting is left as it is; only the connected state is refreshed.
    activity.isConnected = isConnected;
    activity.setupView();
  }

  // stats arrive as "<up> - <down>"
  static void updateTrafficText(PremiumConnectActivity activity, String stats) {
    // For "1 kB/s - 2 kB/s", up is "1 kB/s" and down "2 kB/s"; text without the separator gives
    // one part, and speeds[1] throws.
    String[] speeds = stats.split(" - ");
    activity.binding.tvUpVol.setText(speeds[0]);
    activity.binding.tvDownVol.setText(speeds[1]);
  }

  // a dialog without title or frame that only its own buttons close
  private Dialog newDialog(View content) {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(content);
    return dialog;
  }

  private void showDisconnectDialog() {
    // Yes disconnects through onDisconnectConfirmClick; No only closes the dialog.
    ConfirmDialogLayout2Binding dialogBinding = ConfirmDialogLayout2Binding.inflate(getLayoutInflater());
    Dialog dialog = newDialog(dialogBinding.getRoot());
    dialogBinding.yesBtn.setOnClickListener(new PremiumConnectDialogClickListener(this, dialog, 1));
    dialogBinding.noBtn.setOnClickListener(new DialogClickListener(dialog, 4));
    dialog.show();
  }

  static void dismissDisconnectAlert(Dialog dialog, View view) {
    // Closing leaves the tunnel running.
    dialog.dismiss();
  }

  /**
   * Yes on the disconnect question: the session's figures are read for disconnectCall, the tunnel
   * stops, and the call goes out. The screen shows "Ready" when the service reports it stopped.
   */
  static void onDisconnectConfirmClick(PremiumConnectActivity activity, Dialog dialog, View view) {
    dialog.dismiss();
    activity.binding.animationViewConnect.setVisibility(View.VISIBLE);
    activity.binding.ImageViewConnect.setVisibility(View.INVISIBLE);
    activity.binding.textViewVPNStatus.setText("Disconnecting");

    // Built before the tunnel stops, so it carries the current session's fields.
    CommonRequestModel model = activity.sessionRequestModel("disconnectCall");
    long connectedAt = activity.userDefaults.getConnectionUnixTime();
    // A stored time of 0 leaves the field unset; otherwise the milliseconds are divided down, so
    // 90,500 ms gives 90 seconds.
    if (connectedAt > 0) {
      model.setTotalConnectedTimeInSeconds((System.currentTimeMillis() - connectedAt) / 1000);
    }
    if (activity.mConn != null && activity.mConn.newStats != null) {
      // Received plus sent bytes from the connector's newStats, which exists only on the
      // OpenConnect path where mConn is set.
      model.setTotalDataTransferInBytes(activity.mConn.newStats.rxBytes + activity.mConn.newStats.txBytes);
    }

    if (Application.isOpenConnect) {
      // the flags are cleared when the service reports state 6
      activity.stopOpenConnectVpn();
    } else {
      // The V2Ray flags are cleared here at once, and the redraw comes with the next running-state
      // change.
      activity.stopV2RayVPN();
      activity.isConnected = false;
      activity.isConnecting = false;
    }
    // Sent on both paths, whether or not the stop has finished.
    activity.disconnectCallViewModel.getDisconnectCall(model);
  }

  private void showResetDialog(String message) {
    IncompleteDialogLayoutBinding dialogBinding = IncompleteDialogLayoutBinding.inflate(getLayoutInflater());
    Dialog dialog = newDialog(dialogBinding.getRoot());
    dialogBinding.tvMessageDialog.setText(message);
    // OK only closes the dialog; the user connects again by tapping.
    dialogBinding.okBtn.setOnClickListener(new DialogClickListener(dialog, 5));
    dialog.show();
  }

  static void dismissResetDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private void showIncompleteDialog(String message) {
    IncompleteDialogLayoutBinding dialogBinding = IncompleteDialogLayoutBinding.inflate(getLayoutInflater());
    Dialog dialog = newDialog(dialogBinding.getRoot());
    dialogBinding.tvMessageDialog.setText(message);
    dialogBinding.okBtn.setOnClickListener(new DialogClickListener(dialog, 6));
    dialog.show();
  }

  static void dismissIncompleteDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private void showMaintenanceDialog() {
    IncompleteDialogLayoutBinding dialogBinding = IncompleteDialogLayoutBinding.inflate(getLayoutInflater());
    Dialog dialog = newDialog(dialogBinding.getRoot());
    dialogBinding.tvMessageDialog.setText(
      "Your selected server is under maintenance, routing you to a default server, or plz choose some other server"
    );
    // OK leads to onServerMaintenanceDismiss.
    dialogBinding.okBtn.setOnClickListener(new PremiumConnectDialogClickListener(this, dialog, 2));
    dialog.show();
  }

  // the selected server is under maintenance: skip it from now on and fall back to the default one
  static void onServerMaintenanceDismiss(PremiumConnectActivity activity, Dialog dialog, View view) {
    dialog.dismiss();
    // Must come before selectDefaultServer, which overwrites the stored list position with the
    // first server's number.
    activity.setRemovalOfThisServerInfuture();
    activity.selectDefaultServer();
    // Redraws the location flag for the default server.
    activity.setLocation();
  }

  /**
   * Expired when the stored flag says so, or when the stored expiry date has passed. The date is
   * read as UTC "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (anything after
   * that, such as milliseconds or a zone, is ignored); an empty date never expires, and an
   * unreadable one counts as expired.
   */
  private boolean isSubscriptionExpired() {
    if (userDefaults.isExpired()) {
      return true;
    }
    String expiryDate = userDefaults.getExpiryDate();
    if (StringChecker.isEmpty(expiryDate)) {
      return false;
    }
    // A day-only value fails the first two patterns and is read by the third as midnight UTC.
    for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
      // A fixed US locale keeps the digits and separators the parser expects, whatever the device
      // language.
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
        // Expired only when strictly before now; the first pattern that parses decides.
        return format.parse(expiryDate.trim()).before(new Date());
      } catch (ParseException e) {
        // try the next pattern
      }
    }
    // Reached only when no pattern matched.
    return true;
  }

  private void showExpiredDialog() {
    DialogExpiredLayoutBinding dialogBinding = DialogExpiredLayoutBinding.inflate(getLayoutInflater());
    Dialog dialog = newDialog(dialogBinding.getRoot());
    dialogBinding.btnOk.setOnClickListener(new PremiumConnectDialogClickListener(this, dialog, 0));
    dialog.show();
  }

  // OK on the expired dialog: the user is free from now on and goes to the free screen
  static void onExpiredDialogOk(PremiumConnectActivity activity, Dialog dialog, View view) {
    dialog.dismiss();
    UserDefaults userDefaults = new UserDefaults(activity.getApplicationContext());
    // Saved before the free screen opens, so that screen reads the new tier.
    userDefaults.setIsFreeOrTrialOrPremium(1);
    userDefaults.save();
    activity.startActivity(new Intent(activity, FreeConnectActivity.class));
    activity.finish();
  }

  // session call replies are logged only
  static void onSuccessConnectResponse(ApiResponse response) {
    logSessionResponse("successConnectCall", response);
  }

  static void onFailedConnectResponse(ApiResponse response) {
    logSessionResponse("failedConnectCall", response);
  }

  static void onDisconnectResponse(ApiResponse response) {
    logSessionResponse("disconnectCall", response);
  }

  static void ignoreEmptyMessage(String message) {
    if (!StringChecker.isEmpty(message)) {
      Log.wtf(TAG, "message : " + message);
    }
  }

  // Reading the body also closes it.
  private static void logSessionResponse(String action, ApiResponse response) {
    if (response == null) {
      return;
    }
    if (response.status != Status.SUCCESS) {
      // A failed call logs the error's message and stops there.
      Log.wtf(TAG, action + " Response : " + response.error.getMessage());
      return;
    }
    Response httpResponse = (Response) response.data;
    try {
      // A missing body is logged as an empty string.
      String body = httpResponse.body() != null ? ((ResponseBody) httpResponse.body()).string() : "";
      Log.wtf(TAG, action + " Response : " + httpResponse.code() + " " + body);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The snackbar is posted to the main looper, so this can be called from any thread.
   */
  public void showSnackbar(boolean isError, String message) {
    new Handler(Looper.getMainLooper()).post(
      new Runnable() {
        @Override
        public void run() {
          // view is the root content view set in onCreate.
          TSnackbar snackbar = TSnackbar.make(
            view,
            message,
            TSnackbar.LENGTH_LONG
          );
          snackbar.setActionTextColor(Color.WHITE);
          View snackbarView = snackbar.getView();
          // The cast expects FrameLayout parameters; a top margin of 100 pixels moves the bar down
          // from the top edge.
          ViewGroup.MarginLayoutParams lp = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
          lp.setMargins(0, 100, 0, 0);
          snackbarView.setLayoutParams(lp);
          // Error and non-error messages get different backgrounds.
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
}
