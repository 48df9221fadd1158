/*
 * Stores the app's settings, account, purchase, server and ad-display values in one private
 * SharedPreferences file named "PREFS_PRIVATE", with one key per value. Each getter reads its key,
 * caches the result in a field of the same name, and uses that field as the default on the next
 * read. Each setter only stages its value in the single editor created in the constructor. Nothing
 * reaches storage until save() commits that editor, so callers must run their setters and then
 * save(), and getters do not see staged values before that commit. A few getters turn stored JSON
 * into string lists, a sorted and filtered Server list, or a User, using org.json and Gson.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.mox.model.Server;
import app.mox.model.User;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDefaults {

    /**
     * Starts as true, so isFirstTime returns true while the "firstTime" key has never been
     * committed. When _prefs is null, isFirstTime returns false instead.
     */
    private boolean firstTime = true;
    private long versionCode = 0;
    private long installUnixTime = 0;
    private long firebaseDeviceID = 0;
    /**
     * These three defaults (7, 3 and 7) serve as read defaults while their keys are absent. Their
     * getters also return the field unchanged when _prefs is null.
     */
    private long adsAfterDays = 7;
    private long inAppRatePopup = 3;
    private long popupPeriod = 7;
    private boolean popupOpened = false;
    private String secretString = "";
    private String requestKey = "";
    private String base_url = "";
    private String base_sock = "";
    private String userObj = "";
    private String server = "";
    private String anyConnectServer = "";
    private int selectedServerPosition = 0;
    private int serverListPosition = 0;
    private String selectedServerPositionForRemove = "";
    private boolean removalOfServer = false;
    private String maxSessionTime = "";
    private String serverList = "";
    /**
     * "1" is returned by getUserType only while the "userType" key is absent. A null _prefs makes
     * that getter return "" instead.
     */
    private String userType = "1";
    private String userName = "";
    private String password = "";
    private String expiryDate = "";
    private String expiryDateObject = "";
    private String serverCurrentDate = "";
    /**
     * Has no initializer, so getUserRequestSourceIPv4 returns null, not "", when the key was never
     * stored.
     */
    private String userRequestSourceIPv4;
    private boolean isExpired = false;
    private boolean isEligibleForTrial = false;
    private boolean isEligibleForLinkPurchase = false;
    private String emailID = "";
    private String intPkDeviceID = "";
    /**
     * Both session and status IDs start at 0 and are read as a long and an int respectively.
     */
    private long intPkAppLegSessionID;
    private int intPkBrandsStatusID;
    private String userCountry = "";
    private boolean showAd = false;
    /**
     * "1" is the read default for getAdType, but that getter returns "" when _prefs is null.
     */
    private String adType = "1";
    private String firebaseToken = "";
    private String firebaseAuthUId = "";
    private String purchaseToken = "";
    private String purchaseTimeMillis = "";
    private String purchaseState = "";
    private String consumptionState = "";
    private String orderId = "";
    private String acknowledgementState = "";
    private String packageName = "";
    private String sku = "";
    private String nodeIP = "";
    /**
     * 443 is both the read default and the null-_prefs fallback of getNodePort.
     */
    private int nodePort = 443;
    private String infoScreenMessage = "";
    private String udid = "";
    /**
     * 1 is both the read default and the null-_prefs fallback, so an unset account and a missing
     * preferences object read the same.
     */
    private int isFreeOrTrialOrPremium = 1;

    /**
     * These five strings have no initializer, so their plain getters return null when the key was
     * never stored. The list getters read the same keys with "" as default and give an empty list
     * instead.
     */
    private String allowAllAppsInSplitTunnelExcept;
    private String disallowAllAppsInSplitTunnelExcept;
    private String blackListedApps;
    private String sockArray;
    private String proxyArray;

    /**
     * The counters and lastPopupShown start at 0, which is also what their getters return when
     * _prefs is null.
     */
    private int intLastSessionUpVolume;
    private int intLastSessionDownVolume;
    private int intLastSessionTime;
    private long lastPopupShown;


    /**
     * The boxed Boolean fields below are read through PreferenceBooleans.getBoolean and written
     * with putBoolean, which auto-unboxes. Passing null to any of their setters therefore throws
     * NullPointerException.
     */
    private Boolean isFullScreenAdShouldShow = false;
    private Boolean displayFullScreenAdd = false;
    private int startupFullScreenAdType = 1;
    /**
     * Has no initializer, so it reads as 0, unlike the startup and disconnect ad types, whose
     * fields start at 1.
     */
    private int connectFullScreenAdType;
    private int disconnectFullScreenAdType = 1;
    private Boolean disconnectVpnSessionOnIncompleteAdd = false;
    private Boolean displayFullScreenAddOnDisconnect = false;
    private Boolean displayFullScreenAddOnStartup = false;
    private Boolean displayedOnReOpen = false;
    private Boolean showAdOnReOpen = false;

    private Boolean displayBuyPremiumScreenBannerAdd = false;
    private Boolean displayInfoScreenBannerAdd = false;
    private Boolean displayMainScreenBannerAdd = false;

    /**
     * These flags start as true, but most of their getters return false when _prefs is null.
     * getStartedFirstLunch is the exception and returns true.
     */
    private Boolean startedFirstLunch = true;
    private Boolean displayPinScreen = true;
    private Boolean displayShareScreen = true;
    private Boolean displaySpeedtestScreen = true;
    private Boolean displayPinScreenBannerAd = true;
    private Boolean displayShareScreenBannerAd = true;
    private Boolean displaySpeedtestScreenBannerAd = true;
    private Boolean displaySplitTunnelButton = true;
    private Boolean allowToChangeSplitTunnelSettings = true;
    private Boolean enforceSplitTunnelPolicy = false;
    private int tapDelayOfPinScreenButtonMillis = 0;
    private int tapDelayOfShareScreenButtonMillis = 0;
    private int tapDelayOfSpeedtestScreenButtonMillis = 0;
    private long initConnectionInMillis = 0;
    /**
     * The capital E is part of the stored key "EndConnectionInMillis", so renaming the key would
     * orphan values already saved on devices.
     */
    private long EndConnectionInMillis = 0;
    private long requestDelay = 0;
    private long connectionDelay = 0;
    private long connectionUnixTime = 0;
    /**
     * 4000 ms is both the read default and the null-_prefs fallback of getKeepAliveApiCallDelayMS.
     */
    private int keepAliveApiCallDelayMS = 4000;
    private String speedTestScreenBrowserUrl = "";
    private Boolean showUpdatePopupIfNewBuildAvailableAtPlayStore = false;
    private Boolean enforceUserToUpdateLatestBuild = false;

    private String ispDomain = "";
    private String ASN = "";
    private String countryName = "";
    private int addType = 0;
    /**
     * "Auto" is the read default, while getRoutePrefix returns "default" when _prefs is null.
     */
    private String routePrefix = "Auto";
    private boolean useSsOnly = false;


    private boolean isAgreedOnTerms = false;
    private Boolean displayRewardAdScreen = false;
    private Boolean enforceToCompleteRewardAd = false;

    private Boolean displayMenuScreenBannerAd = false;
    private Boolean displayOnTapMyAccountInterstitialAd = false;
    private Boolean displayFaqsScreenBannerAd = false;
    private Boolean displayOnTapFaqsInterstitialAd = false;
    private Boolean displayOnTapSpeedtestInterstitialAd = false;
    private Boolean displayOnTapShareWithFriendsInterstitialAd = false;
    private Boolean displayOnTapSplitTunnelInterstitialAd = false;

    private Boolean displayFullScreenAdOnCountrySelect = false;
    private Boolean displayFullScreenAdOnConnect = false;
    private Boolean displayFullScreenAdOnReOpen = false;
    private Boolean isFullScreenFirstTimeAd = false;


    /**
     * Every getter reads from this; each checks it for null first and returns a fallback rather
     * than reading.
     */
    private SharedPreferences _prefs;
    /**
     * This single editor is shared by all setters, so staged edits from many setter calls pile up
     * until one save() commits them together.
     */
    private SharedPreferences.Editor _editor;


    /**
     * getSharedPreferences is called with MODE_PRIVATE, and edit() is called once. Each
     * UserDefaults instance therefore holds its own editor, and a save() on one instance does not
     * commit values staged through another instance.
     */
    public UserDefaults(Context context) {

        _prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        _editor = _prefs.edit();

    }

    /**
     * Unlike most string getters, this returns the cached field, not "", when _prefs is null. That
     * is the last value read, or "" if none was read.
     */
    public String getASN() {
        if (_prefs == null) return ASN;
        ASN = _prefs.getString("ASN", ASN);
        return ASN;
    }

    /**
     * The value is only staged in _editor; it becomes readable through getASN after save().
     */
    public void setASN(String ASN) {
        if (_editor == null) return;
        _editor.putString("ASN", ASN);
    }

    /**
     * Returns "" when _prefs is null. Otherwise it falls back to the cached field, which starts as
     * "", while the key is absent.
     */
    public String getAcknowledgementState() {
        if (_prefs == null) return "";
        acknowledgementState = _prefs.getString("acknowledgementState", acknowledgementState);
        return acknowledgementState;
    }

    public void setAcknowledgementState(String acknowledgementState) {
        if (_editor == null) return;
        _editor.putString("acknowledgementState", acknowledgementState);
    }

    /**
     * Example: with no stored key, the first read returns the field default "1"; after
     * setAdType("2") and save(), reads return "2".
     */
    public String getAdType() {
        if (_prefs == null) return "";
        adType = _prefs.getString("adType", adType);
        return adType;
    }

    public void setAdType(String adType) {
        if (_editor == null) return;
        _editor.putString("adType", adType);
    }

    /**
     * Stored with putInt and read with getInt. SharedPreferences throws ClassCastException when a
     * key holds another type, so this key must stay an int in both methods.
     */
    public int getAddType() {
        if (_prefs == null) return 0;
        addType = _prefs.getInt("addType", addType);
        return addType;
    }

    public void setAddType(int addType) {
        if (_editor == null) return;
        _editor.putInt("addType", addType);
    }

    /**
     * Stored as a long; changing it to getInt would throw ClassCastException for values already
     * saved with putLong.
     */
    public long getAdsAfterDays() {
        if (_prefs == null) return adsAfterDays;
        adsAfterDays = _prefs.getLong("adsAfterDays", adsAfterDays);
        return adsAfterDays;
    }

    public void setAdsAfterDays(long adsAfterDays) {
        if (_editor == null) return;
        _editor.putLong("adsAfterDays", adsAfterDays);
    }

    /**
     * Returns the raw JSON text exactly as stored. Use getAllowAllAppsInSplitTunnelExceptList for
     * the parsed names.
     */
    public String getAllowAllAppsInSplitTunnelExcept() {
        if (_prefs == null) return "";
        allowAllAppsInSplitTunnelExcept = _prefs.getString("allowAllAppsInSplitTunnelExcept", allowAllAppsInSplitTunnelExcept);
        return allowAllAppsInSplitTunnelExcept;
    }

    /**
     * Expects a JSON array of strings, because getAllowAllAppsInSplitTunnelExceptList parses the
     * stored text with JSONArray.
     */
    public void
    setAllowAllAppsInSplitTunnelExcept(String allowAllAppsInSplitTunnelExcept) {
        if (_editor == null) return;
        _editor.putString("allowAllAppsInSplitTunnelExcept", allowAllAppsInSplitTunnelExcept);
    }

    /**
     * Reads the same key as getAllowAllAppsInSplitTunnelExcept, but with "" as default, and parses
     * it as a JSON array. Example: ["a.b","c.d"] yields a two-element list. Absent or empty text
     * yields an empty list. A parse error is printed, and whatever names were added before it are
     * returned.
     */
    public ArrayList<String> getAllowAllAppsInSplitTunnelExceptList() {
        ArrayList<String> packageNames = new ArrayList<>();
        if (_prefs == null) return packageNames;


        try {

            // This reads with "" rather than the cached field, so a never-stored key skips parsing
            // instead of passing null to StringChecker.
            String exceptApps = _prefs.getString("allowAllAppsInSplitTunnelExcept", "");

            if (!StringChecker.isEmpty(exceptApps)) {

                Log.wtf("-this", "983 Allowed Apps String : " + exceptApps);
                packageNames.clear();
                // The JSONArray constructor throws JSONException when the text is not a JSON
                // array; the catch below turns that into an empty result.
                JSONArray arr = new JSONArray(exceptApps);
                Log.wtf("-this", "1265 Json List Size : " + arr.length());


                // Elements are read in stored order; no sorting or deduplication is done, so
                // duplicates in the JSON stay duplicated in the list.
                for (int i = 0; i < arr.length(); i++) {

                    packageNames.add(arr.getString(i));

                }

            }

            Log.wtf("-this", "992 Allowed Apps List Size : " + packageNames.size());


        } catch (Exception e) {

            e.printStackTrace();

        }


        return packageNames;

    }

    /**
     * Returns "" when _prefs is null; otherwise it returns the stored text or the cached field.
     */
    public String getAnyConnectServer() {
        if (_prefs == null) return "";
        anyConnectServer = _prefs.getString("anyConnectServer", anyConnectServer);
        return anyConnectServer;
    }

    public void setAnyConnectServer(String anyConnectServer) {
        if (_editor == null) return;
        _editor.putString("anyConnectServer", anyConnectServer);
    }

    public String getBase_sock() {
        if (_prefs == null) return base_url;
        base_sock = _prefs.getString("base_sock", base_sock);
        return base_sock;
    }

    public void setBase_sock(String base_sock) {
        if (_editor == null) return;
        _editor.putString("base_sock", base_sock);
    }

    /**
     * When _prefs is null this returns the cached field, the last value read or "".
     */
    public String getBase_url() {
        if (_prefs == null) return base_url;
        base_url = _prefs.getString("base_url", base_url);
        return base_url;
    }

    public void setBase_url(String base_url) {
        if (_editor == null) return;
        _editor.putString("base_url", base_url);
    }

    /**
     * The field starts as null, so this returns null until a value has been committed under
     * "blackListedApps".
     */
    public String getBlackListedApps() {
        if (_prefs == null) return "";
        blackListedApps = _prefs.getString("blackListedApps", blackListedApps);
        return blackListedApps;
    }

    public void setBlackListedApps(String blackListedApps) {
        if (_editor == null) return;
        _editor.putString("blackListedApps", blackListedApps);
    }

    /**
     * Same parsing as getAllowAllAppsInSplitTunnelExceptList, but for the "blackListedApps" key.
     * An absent, empty or unparsable value yields an empty or partly filled list, never null.
     */
    public ArrayList<String> getBlackListedAppsList() {
        ArrayList<String> packageNames = new ArrayList<>();
        if (_prefs == null) return packageNames;
        try {

            String blackListedApps = _prefs.getString("blackListedApps", "");

            if (!StringChecker.isEmpty(blackListedApps)) {

                Log.wtf("-this", "973 blackListedApps String : " + blackListedApps);
                packageNames.clear();
                JSONArray arr = new JSONArray(blackListedApps);
                Log.wtf("-this", "977 Json List Size : " + arr.length());


                // Each index must hold a value that JSONArray.getString accepts. An exception here
                // leaves the names collected so far in packageNames.
                for (int i = 0; i < arr.length(); i++) {

                    packageNames.add(arr.getString(i));

                }

                Log.wtf("-this", "982 blackListedApps List Size : " + packageNames.size());


            }


        } catch (Exception e) {

            e.printStackTrace();

        }


        return packageNames;

    }

    /**
     * The field has no initializer, so an absent key reads as 0. A null _prefs also gives 0.
     */
    public int getConnectFullScreenAdType() {
        if (_prefs == null) return 0;
        connectFullScreenAdType = _prefs.getInt("connectFullScreenAdType", connectFullScreenAdType);
        return connectFullScreenAdType;
    }

    public void setConnectFullScreenAdType(int connectFullScreenAdType) {
        if (_editor == null) return;
        _editor.putInt("connectFullScreenAdType", connectFullScreenAdType);
    }

    /**
     * Stored as a long with 0 as read default and null-_prefs fallback; the same holds for the
     * other delay and time values here.
     */
    public long getConnectionDelay() {
        if (_prefs == null) return 0;
        connectionDelay = _prefs.getLong("connectionDelay", connectionDelay);
        return connectionDelay;
    }

    public void setConnectionDelay(long connectionDelay) {
        if (_editor == null) return;
        _editor.putLong("connectionDelay", connectionDelay);
    }

    /**
     * Stored as a long; any unit conversion is up to the callers, since this method only returns
     * what was saved.
     */
    public long getConnectionUnixTime() {
        if (_prefs == null) return 0;
        connectionUnixTime = _prefs.getLong("connectionUnixTime", connectionUnixTime);
        return connectionUnixTime;
    }

    public void setConnectionUnixTime(long connectionUnixTime) {
        if (_editor == null) return;
        _editor.putLong("connectionUnixTime", connectionUnixTime);
    }

    /**
     * Like the other purchase fields, this is kept as a string, so numeric purchase data must be
     * converted by the caller.
     */
    public String getConsumptionState() {
        if (_prefs == null) return "";
        consumptionState = _prefs.getString("consumptionState", consumptionState);
        return consumptionState;
    }

    public void setConsumptionState(String consumptionState) {
        if (_editor == null) return;
        _editor.putString("consumptionState", consumptionState);
    }

    /**
     * Returns the cached field rather than "" when _prefs is null.
     */
    public String getCountryName() {
        if (_prefs == null) return countryName;
        countryName = _prefs.getString("countryName", countryName);
        return countryName;
    }

    public void setCountryName(String countryName) {
        if (_editor == null) return;
        _editor.putString("countryName", countryName);
    }

    /**
     * Raw JSON counterpart of getDisallowAllAppsInSplitTunnelExceptList. The field starts as null,
     * so an absent key reads as null.
     */
    public String getDisallowAllAppsInSplitTunnelExcept() {
        if (_prefs == null) return "";
        disallowAllAppsInSplitTunnelExcept = _prefs.getString("disallowAllAppsInSplitTunnelExcept", disallowAllAppsInSplitTunnelExcept);
        return disallowAllAppsInSplitTunnelExcept;
    }

    public void setDisallowAllAppsInSplitTunnelExcept(String disallowAllAppsInSplitTunnelExcept) {
        if (_editor == null) return;
        _editor.putString("disallowAllAppsInSplitTunnelExcept", disallowAllAppsInSplitTunnelExcept);
    }

    /**
     * Parses the "disallowAllAppsInSplitTunnelExcept" key as a JSON array of strings. It returns
     * an empty list when _prefs is null, the key is absent or empty, or parsing fails before the
     * first element.
     */
    public ArrayList<String> getDisallowAllAppsInSplitTunnelExceptList() {

        ArrayList<String> packageNames = new ArrayList<>();
        if (_prefs == null) return packageNames;

        try {

            String disallowedApps = _prefs.getString("disallowAllAppsInSplitTunnelExcept", "");

            if (!StringChecker.isEmpty(disallowedApps)) {

                Log.wtf("-this", "883 DisAllowed Apps String : " + disallowedApps);
                packageNames.clear();
                JSONArray arr = new JSONArray(disallowedApps);
                Log.wtf("-this", "887 Json List Size : " + arr.length());


                for (int i = 0; i < arr.length(); i++) {

                    packageNames.add(arr.getString(i));

                }

                // Logged only when the stored text was non-empty; an empty key produces no log
                // line here.
                Log.wtf("-this", "892 DisAllowed Apps List Size : " + packageNames.size());


            }


        } catch (Exception e) {

            e.printStackTrace();

        }


        return packageNames;
    }

    /**
     * The field starts as 1, so an absent key reads as 1, but a null _prefs returns 0.
     */
    public int getDisconnectFullScreenAdType() {
        if (_prefs == null) return 0;
        disconnectFullScreenAdType = _prefs.getInt("disconnectFullScreenAdType", disconnectFullScreenAdType);
        return disconnectFullScreenAdType;
    }

    public void setDisconnectFullScreenAdType(int disconnectFullScreenAdType) {
        if (_editor == null) return;
        _editor.putInt("disconnectFullScreenAdType", disconnectFullScreenAdType);
    }

    /**
     * Returns "" when _prefs is null, otherwise the stored address or the cached field.
     */
    public String getEmailID() {
        if (_prefs == null) return "";
        emailID = _prefs.getString("emailID", emailID);
        return emailID;
    }

    public void setEmailID(String emailID) {
        if (_editor == null) return;
        _editor.putString("emailID", emailID);
    }

    /**
     * Reads the capitalised key "EndConnectionInMillis"; the setter writes the same spelling, and
     * both must change together.
     */
    public long getEndConnectionInMillis() {
        if (_prefs == null) return 0;
        EndConnectionInMillis = _prefs.getLong("EndConnectionInMillis", EndConnectionInMillis);
        return EndConnectionInMillis;
    }

    public void setEndConnectionInMillis(long EndConnectionInMillis) {
        if (_editor == null) return;
        _editor.putLong("EndConnectionInMillis", EndConnectionInMillis);
    }

    /**
     * The expiry date is kept as opaque text; this class does no date parsing.
     */
    public String getExpiryDate() {
        if (_prefs == null) return "";
        expiryDate = _prefs.getString("expiryDate", expiryDate);
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        if (_editor == null) return;
        _editor.putString("expiryDate", expiryDate);
    }

    /**
     * Separate key from getExpiryDate; the two are stored and read independently and are not kept
     * in sync here.
     */
    public String getExpiryDateObject() {
        if (_prefs == null) return "";
        expiryDateObject = _prefs.getString("expiryDateObject", expiryDateObject);
        return expiryDateObject;
    }

    public void setExpiryDateObject(String expiryDateObject) {
        if (_editor == null) return;
        _editor.putString("expiryDateObject", expiryDateObject);
    }

    public String getFirebaseAuthUId() {
        if (_prefs == null) return "";
        firebaseAuthUId = _prefs.getString("firebaseAuthUId", firebaseAuthUId);
        return firebaseAuthUId;
    }

    public void setFirebaseAuthUId(String firebaseAuthUId) {
        if (_editor == null) return;
        _editor.putString("firebaseAuthUId", firebaseAuthUId);
    }

    /**
     * Returns the cached field when _prefs is null. Note that the setter's parameter is named
     * deviceID but is written under "firebaseDeviceID".
     */
    public long getFirebaseDeviceID() {
        if (_prefs == null) return firebaseDeviceID;
        firebaseDeviceID = _prefs.getLong("firebaseDeviceID", firebaseDeviceID);
        return firebaseDeviceID;
    }

    /**
     * Staged under "firebaseDeviceID" as a long, matching the getLong in getFirebaseDeviceID.
     */
    public void setFirebaseDeviceID(long deviceID) {
        if (_editor == null) return;
        _editor.putLong("firebaseDeviceID", deviceID);
    }

    public String getFirebaseToken() {
        if (_prefs == null) return "";
        firebaseToken = _prefs.getString("firebaseToken", firebaseToken);
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        if (_editor == null) return;
        _editor.putString("firebaseToken", firebaseToken);
    }

    /**
     * Read as a long with 3 as default, and the field is returned as-is when _prefs is null.
     */
    public long getInAppRatePopup() {
        if (_prefs == null) return inAppRatePopup;
        inAppRatePopup = _prefs.getLong("inAppRatePopup", inAppRatePopup);
        return inAppRatePopup;
    }

    public void setInAppRatePopup(long inAppRatePopup) {
        if (_editor == null) return;
        _editor.putLong("inAppRatePopup", inAppRatePopup);
    }

    /**
     * Returns "" when _prefs is null; otherwise the stored message or the cached field.
     */
    public String getInfoScreenMessage() {
        if (_prefs == null) return "";
        infoScreenMessage = _prefs.getString("infoScreenMessage", infoScreenMessage);
        return infoScreenMessage;
    }

    public void setInfoScreenMessage(String infoScreenMessage) {
        if (_editor == null) return;
        _editor.putString("infoScreenMessage", infoScreenMessage);
    }

    /**
     * Stored as a long; paired with getEndConnectionInMillis under the key
     * "EndConnectionInMillis".
     */
    public long getInitConnectionInMillis() {
        if (_prefs == null) return 0;
        initConnectionInMillis = _prefs.getLong("initConnectionInMillis", initConnectionInMillis);
        return initConnectionInMillis;
    }

    public void setInitConnectionInMillis(long initConnectionInMillis) {
        if (_editor == null) return;
        _editor.putLong("initConnectionInMillis", initConnectionInMillis);
    }

    /**
     * Long value with 0 as default, and the field is returned unchanged when _prefs is null.
     */
    public long getInstallUnixTime() {
        if (_prefs == null) return installUnixTime;
        installUnixTime = _prefs.getLong("installUnixTime", installUnixTime);
        return installUnixTime;
    }

    public void setInstallUnixTime(long installUnixTime) {
        if (_editor == null) return;
        _editor.putLong("installUnixTime", installUnixTime);
    }

    /**
     * The last-session values are ints, so anything above Integer.MAX_VALUE cannot be stored
     * through their setters.
     */
    public int getIntLastSessionDownVolume() {
        if (_prefs == null) return 0;
        intLastSessionDownVolume = _prefs.getInt("intLastSessionDownVolume", intLastSessionDownVolume);
        return intLastSessionDownVolume;
    }

    public void setIntLastSessionDownVolume(int intLastSessionDownVolume) {
        if (_editor == null) return;
        _editor.putInt("intLastSessionDownVolume", intLastSessionDownVolume);
    }

    public int getIntLastSessionTime() {
        if (_prefs == null) return 0;
        intLastSessionTime = _prefs.getInt("intLastSessionTime", intLastSessionTime);
        return intLastSessionTime;
    }

    public void setIntLastSessionTime(int intLastSessionTime) {
        if (_editor == null) return;
        _editor.putInt("intLastSessionTime", intLastSessionTime);
    }

    public int getIntLastSessionUpVolume() {
        if (_prefs == null) return 0;
        intLastSessionUpVolume = _prefs.getInt("intLastSessionUpVolume", intLastSessionUpVolume);
        return intLastSessionUpVolume;
    }

    public void setIntLastSessionUpVolume(int intLastSessionUpVolume) {
        if (_editor == null) return;
        _editor.putInt("intLastSessionUpVolume", intLastSessionUpVolume);
    }

    /**
     * This key is a long, while intPkBrandsStatusID is an int and intPkDeviceID is a String. Each
     * key must keep its own type across getter and setter.
     */
    public long getIntPkAppLegSessionID() {
        if (_prefs == null) return 0;
        intPkAppLegSessionID = _prefs.getLong("intPkAppLegSessionID", intPkAppLegSessionID);
        return intPkAppLegSessionID;
    }

    public void setIntPkAppLegSessionID(long intPkAppLegSessionID) {
        if (_editor == null) return;
        _editor.putLong("intPkAppLegSessionID", intPkAppLegSessionID);
    }

    public int getIntPkBrandsStatusID() {
        if (_prefs == null) return 0;
        intPkBrandsStatusID = _prefs.getInt("intPkBrandsStatusID", intPkBrandsStatusID);
        return intPkBrandsStatusID;
    }

    public void setIntPkBrandsStatusID(int intPkBrandsStatusID) {
        if (_editor == null) return;
        _editor.putInt("intPkBrandsStatusID", intPkBrandsStatusID);
    }

    public String getIntPkDeviceID() {
        if (_prefs == null) return "";
        intPkDeviceID = _prefs.getString("intPkDeviceID", intPkDeviceID);
        return intPkDeviceID;
    }

    public void setIntPkDeviceID(String intPkDeviceID) {
        if (_editor == null) return;
        _editor.putString("intPkDeviceID", intPkDeviceID);
    }

    /**
     * Falls back to 1 both when _prefs is null and when the key is absent, because the field also
     * starts at 1.
     */
    public int getIsFreeOrTrialOrPremium() {
        if (_prefs == null) return 1;
        isFreeOrTrialOrPremium = _prefs.getInt("isFreeOrTrialOrPremium", isFreeOrTrialOrPremium);
        return isFreeOrTrialOrPremium;
    }

    /**
     * The log line runs before the editor check, so it appears even when nothing gets staged.
     */
    public void setIsFreeOrTrialOrPremium(int isFreeOrTrialOrPremium) {
        Log.wtf("-this", " 1004 isFreeorTrail : " + isFreeOrTrialOrPremium);
        if (_editor == null) return;
        _editor.putInt("isFreeOrTrialOrPremium", isFreeOrTrialOrPremium);
    }

    public String getIspDomain() {
        if (_prefs == null) return ispDomain;
        ispDomain = _prefs.getString("ispDomain", ispDomain);
        return ispDomain;
    }

    public void setIspDomain(String ispDomain) {
        if (_editor == null) return;
        _editor.putString("ispDomain", ispDomain);
    }

    /**
     * Returns 4000 when _prefs is null; otherwise it returns the stored int or the cached field,
     * which also starts at 4000.
     */
    public int getKeepAliveApiCallDelayMS() {
        if (_prefs == null) return 4000;
        keepAliveApiCallDelayMS = _prefs.getInt("keepAliveApiCallDelayMS", keepAliveApiCallDelayMS);
        return keepAliveApiCallDelayMS;

    }

    public void setKeepAliveApiCallDelayMS(int keepAliveApiCallDelayMS) {
        if (_editor == null) return;
        _editor.putInt("keepAliveApiCallDelayMS", keepAliveApiCallDelayMS);
    }

    /**
     * Long value, 0 when _prefs is null or nothing was saved yet.
     */
    public long getLastPopupShown() {
        if (_prefs == null) return 0;
        lastPopupShown = _prefs.getLong("lastPopupShown", lastPopupShown);
        return lastPopupShown;
    }

    public void setLastPopupShown(long lastPopupShown) {
        if (_editor == null) return;
        _editor.putLong("lastPopupShown", lastPopupShown);
    }

    /**
     * Returns the raw text; getMaxSessionTimeLong gives the parsed and divided value.
     */
    public String getMaxSessionTime() {
        if (_prefs == null) return "";
        maxSessionTime = _prefs.getString("maxSessionTime", maxSessionTime);
        return maxSessionTime;
    }

    public void setMaxSessionTime(String maxSessionTime) {
        if (_editor == null) return;
        _editor.putString("maxSessionTime", maxSessionTime);
    }

    /**
     * Reads the same key and divides by 1000 with integer division. Example: "7200000" gives 7200,
     * and "1500" gives 1. It returns 3600 when _prefs is null or when StringChecker reports the
     * text empty or non-numeric. The read also refreshes the maxSessionTime field.
     */
    public long getMaxSessionTimeLong() {
        if (_prefs == null) return 3600;
        maxSessionTime = _prefs.getString("maxSessionTime", maxSessionTime);
        if (!StringChecker.isEmpty(maxSessionTime) && StringChecker.checkNumeric(maxSessionTime)) {
            return (Long.parseLong(maxSessionTime) / 1000);
        } else {
            return 3600;
        }
    }

    public String getNodeIP() {
        if (_prefs == null) return "";
        nodeIP = _prefs.getString("nodeIP", nodeIP);
        return nodeIP;
    }

    public void setNodeIP(String nodeIP) {
        if (_editor == null) return;
        _editor.putString("nodeIP", nodeIP);
    }

    /**
     * 443 is returned both for a null _prefs and for an absent key.
     */
    public int getNodePort() {
        if (_prefs == null) return 443;
        nodePort = _prefs.getInt("nodePort", nodePort);
        return nodePort;
    }

    public void setNodePort(int nodePort) {
        if (_editor == null) return;
        _editor.putInt("nodePort", nodePort);
    }

    /**
     * Returns "" when _prefs is null, otherwise the stored order id or the cached field.
     */
    public String getOrderId() {
        if (_prefs == null) return "";
        orderId = _prefs.getString("orderId", orderId);
        return orderId;
    }

    public void setOrderId(String orderId) {
        if (_editor == null) return;
        _editor.putString("orderId", orderId);
    }

    public String getPackageName() {
        if (_prefs == null) return "";
        packageName = _prefs.getString("packageName", packageName);
        return packageName;
    }

    public void setPackageName(String packageName) {
        if (_editor == null) return;
        _editor.putString("packageName", packageName);
    }

    public String getPassword() {
        if (_prefs == null) return "";
        password = _prefs.getString("password", password);
        return password;
    }

    public void setPassword(String password) {
        if (_editor == null) return;
        _editor.putString("password", password);
    }

    /**
     * Long value defaulting to 7; the field is returned unchanged when _prefs is null.
     */
    public long getPopupPeriod() {
        if (_prefs == null) return popupPeriod;
        popupPeriod = _prefs.getLong("popupPeriod", popupPeriod);
        return popupPeriod;
    }

    public void setPopupPeriod(long popupPeriod) {
        if (_editor == null) return;
        _editor.putLong("popupPeriod", popupPeriod);
    }

    /**
     * Raw JSON counterpart of getProxyArrayList; the field starts as null, so an absent key reads
     * as null.
     */
    public String getProxyArray() {
        if (_prefs == null) return "";
        proxyArray = _prefs.getString("proxyArray", proxyArray);
        return proxyArray;
    }

    public void setProxyArray(String proxyArray) {
        if (_editor == null) return;
        _editor.putString("proxyArray", proxyArray);
    }

    /**
     * Parses the "proxyArray" key as a JSON array of strings into a new list. It gives an empty
     * list when _prefs is null, the text is absent or empty, or the JSONArray constructor throws.
     */
    public ArrayList<String> getProxyArrayList() {

        ArrayList<String> list = new ArrayList<>();
        if (_prefs == null) return list;

        try {
            String stringList = _prefs.getString("proxyArray", "");

            list.clear();

            boolean isStringEmpty = StringChecker.isEmpty(stringList);

            if (!isStringEmpty) {

                    JSONArray arr = new JSONArray(stringList);

                    for (int i = 0; i < arr.length(); i++) {

                        list.add(arr.getString(i));

                    }

            }


        } catch (Exception e) {

            e.printStackTrace();

        }

        return list;

    }

    public String getPurchaseState() {
        if (_prefs == null) return "";
        purchaseState = _prefs.getString("purchaseState", purchaseState);
        return purchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        if (_editor == null) return;
        _editor.putString("purchaseState", purchaseState);
    }

    public String getPurchaseTimeMillis() {
        if (_prefs == null) return "";
        purchaseTimeMillis = _prefs.getString("purchaseTimeMillis", purchaseTimeMillis);
        return purchaseTimeMillis;
    }

    public void setPurchaseTimeMillis(String purchaseTimeMillis) {
        if (_editor == null) return;
        _editor.putString("purchaseTimeMillis", purchaseTimeMillis);
    }

    public String getPurchaseToken() {
        if (_prefs == null) return "";
        purchaseToken = _prefs.getString("purchaseToken", purchaseToken);
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        if (_editor == null) return;
        _editor.putString("purchaseToken", purchaseToken);
    }

    /**
     * Gate read by getServerList: a stored removal list is applied only while this is true.
     */
    public boolean getRemovalOfServer() {
        if (_prefs == null) return false;
        removalOfServer = _prefs.getBoolean("removalOfServer", removalOfServer);
        return removalOfServer;
    }

    public void setRemovalOfServer(boolean removalOfServer) {
        if (_editor == null) return;
        _editor.putBoolean("removalOfServer", removalOfServer);
    }

    public long getRequestDelay() {
        if (_prefs == null) return 0;
        requestDelay = _prefs.getLong("requestDelay", requestDelay);
        return requestDelay;
    }

    public void setRequestDelay(long requestDelay) {
        if (_editor == null) return;
        _editor.putLong("requestDelay", requestDelay);
    }

    /**
     * Returns the cached field when _prefs is null, otherwise the stored value or the cached
     * field.
     */
    public String getRequestKey() {
        if (_prefs == null) return requestKey;
        requestKey = _prefs.getString("requestKey", requestKey);
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        if (_editor == null) return;
        _editor.putString("requestKey", requestKey);
    }

    /**
     * Returns "default" when _prefs is null, but "Auto" when the key is merely absent.
     */
    public String getRoutePrefix() {
        if (_prefs == null) return "default";
        routePrefix = _prefs.getString("routePrefix", routePrefix);
        return routePrefix;
    }

    public void setRoutePrefix(String routePrefix) {
        if (_editor == null) return;
        _editor.putString("routePrefix", routePrefix);
    }

    /**
     * Returns the cached field rather than "" when _prefs is null.
     */
    public String getSecretString() {
        if (_prefs == null) return secretString;
        secretString = _prefs.getString("secretString", secretString);
        return secretString;
    }

    public void setSecretString(String secretString) {
        if (_editor == null) return;
        _editor.putString("secretString", secretString);
    }

    /**
     * Plain int index with 0 as both default and null-_prefs fallback; no range check against the
     * server list is done here.
     */
    public int getSelectedServerPosition() {
        if (_prefs == null) return 0;
        selectedServerPosition = _prefs.getInt("selectedServerPosition", selectedServerPosition);
        return selectedServerPosition;

    }

    public void setSelectedServerPosition(int selectedServerPosition) {
        if (_editor == null) return;
        _editor.putInt("selectedServerPosition", selectedServerPosition);
    }

    /**
     * Parses the stored JSON with Gson into an ArrayList<Integer>. It returns null when _prefs is
     * null or Gson throws. getServerList treats a null result as nothing to remove.
     */
    public ArrayList<Integer> getSelectedServerPositionForRemove() {

        if (_prefs == null) return null;

        try {

            Gson gson = new Gson();
            String positionsJson = _prefs.getString("selectedServerPositionForRemove", selectedServerPositionForRemove);

            // The anonymous TypeToken subclass keeps the generic type, so Gson builds Integer
            // elements instead of the Double values it gives for an untyped list.
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            return gson.fromJson(positionsJson, type);

        } catch (Exception e) {

            return null;
        }


    }

    /**
     * Copies the argument and stages it as JSON. Example: [3, 5] is stored as "[3,5]". A null
     * argument makes addAll throw NullPointerException, which is caught, and "" is staged instead.
     */
    public void setSelectedServerPositionForRemove(ArrayList<Integer> selectedServerPositionForRemove) {

        // Logs the size only for a non-null list, so a null argument does not fail here.
        if (selectedServerPositionForRemove != null)
            Log.wtf("-this", "1203 selectedServerPositionForRemove : " + selectedServerPositionForRemove.size());


        if (_editor == null) return;


        try {
            Gson gson = new Gson();
            ArrayList<Integer> list = new ArrayList<>();
            list.addAll(selectedServerPositionForRemove);
            _editor.putString("selectedServerPositionForRemove", gson.toJson(list));

        } catch (Exception e) {
            // Reached for a null list or a Gson failure; staging "" replaces any earlier removal
            // list once save() runs.
            _editor.putString("selectedServerPositionForRemove", "");
        }


    }

    /**
     * Returns "" when _prefs is null, otherwise the stored text or the cached field.
     */
    public String getServer() {
        if (_prefs == null) return "";
        server = _prefs.getString("server", server);
        return server;
    }

    public void setServer(String server) {
        if (_editor == null) return;
        _editor.putString("server", server);
    }

    public String getServerCurrentDate() {
        if (_prefs == null) return "";
        serverCurrentDate = _prefs.getString("serverCurrentDate", serverCurrentDate);
        return serverCurrentDate;
    }

    public void setServerCurrentDate(String serverCurrentDate) {
        if (_editor == null) return;
        _editor.putString("serverCurrentDate", serverCurrentDate);
    }

    /**
     * Builds Server objects from the JSON array under "serverList" and sorts them with
     * Server.serverNodeListComparator. When removalOfServer is true, it then drops every server
     * whose listPlaceNumber appears in the stored removal list. It returns an empty list when
     * _prefs is null, the text is empty, or parsing fails.
     */
    public ArrayList<Server> getServerList() {

        Log.wtf("-this", "1251 Get Serverlist userdefaults called");

        // serverArrayList is the normal result, while collection stays empty and is returned only
        // from the outer catch.
        ArrayList<Server> serverArrayList = new ArrayList<>();
        ArrayList<Server> collection = new ArrayList<>();

        if (_prefs == null) return serverArrayList;


        try {
            // Overwrites the serverList field with the stored text; getServerListForCheck then
            // uses that field as its default.
            serverList = _prefs.getString("serverList", "");

            if (!StringChecker.isEmpty(serverList)) {

                // Fetched before parsing; null when nothing valid is stored or Gson fails, which
                // disables removal below.
                ArrayList<Integer> removalPositions = getSelectedServerPositionForRemove();
                JSONArray arr = new JSONArray(serverList);
                Log.wtf("-this", "1265 Json List Size : " + arr.length());


                for (int i = 0; i < arr.length(); i++) {

                    // Each element must be a JSON object. Any other element type throws
                    // ClassCastException, which the outer catch turns into an empty result.
                    JSONObject obj = (JSONObject) arr.get(i);

                    // Every object needs all five keys with matching types. One missing key raises
                    // JSONException, and the outer catch then discards the whole list, not just
                    // that entry.
                    serverArrayList.add(new Server(
                            obj.getInt("listPlaceNumber"),
                            obj.getInt("isFreeOrTrialOrPremium"),
                            obj.getString("displayString"),
                            obj.getString("poolImageURL"),
                            obj.getString("intPkPoolID")
                    ));
                }


                // Sorting happens before removal, and removal matches on listPlaceNumber rather
                // than list index, so sort order does not affect which servers are dropped.
                Collections.sort(serverArrayList, Server.serverNodeListComparator);

                Log.wtf("-this", "1277 collection List Size : " + serverArrayList.size());


                try {                         //remove the server from serverList at particular position..
                    Log.wtf("-this", " 1279 default removalPositions : " + removalPositions);
                    Log.wtf("-this", " 1280 default getRemovalOfServer : " + getRemovalOfServer());

                    // Both conditions are needed: a saved removal list has no effect while
                    // getRemovalOfServer() is false. getRemovalOfServer() also re-reads the flag
                    // from storage.
                    if (removalPositions != null && getRemovalOfServer()) {

                        for (int i = 0; i < serverArrayList.size(); i++) {

                            for (int j = 0; j < removalPositions.size(); j++) {
                                if (serverArrayList.get(i).getListPlaceNumber() == (removalPositions.get(j))) {
                                    // Example with place numbers [1,2,3,4] and removal list [2,3].
                                    // At i=1 the 2 is removed and i steps back, so the 3 that
                                    // shifted into index 1 is checked next and removed too,
                                    // leaving [1,4].
                                    serverArrayList.remove(i);
                                    // recheck the element that moved into this index
                                    i--;
                                    // Leaves the inner loop once a match is removed, since the
                                    // server at index i is gone and the next one is checked on the
                                    // next outer pass.
                                    break;
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    // A failure during removal is printed and the sorted list is still returned,
                    // including any removals already made.
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {

            e.printStackTrace();
            // Returns the separate empty list, so servers parsed before the failure are not
            // returned.
            return collection;

        }


        return serverArrayList;

    }

    /**
     * Returns the raw stored JSON without parsing. When the key is absent it falls back to the
     * serverList field, which holds the text from the last getServerList call or "".
     */
    public String getServerListForCheck() {
        if (_prefs == null) return "";
        try {
            return _prefs.getString("serverList", serverList);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The text should be a JSON array of objects with the five keys read in getServerList;
     * otherwise getServerList returns an empty list.
     */
    public void setServerList(String serverList) {
        if (_editor == null) return;
        _editor.putString("serverList", serverList);
    }

    /**
     * Separate from selectedServerPosition; both are plain ints with 0 as default, and nothing
     * here ties one to the other.
     */
    public int getServerListPosition() {
        if (_prefs == null) return 0;
        serverListPosition = _prefs.getInt("serverListPosition", serverListPosition);
        return serverListPosition;
    }

    public void setServerListPosition(int serverListPosition) {
        if (_editor == null) return;
        _editor.putInt("serverListPosition", serverListPosition);
    }

    /**
     * Returns "" when _prefs is null, otherwise the stored SKU or the cached field.
     */
    public String getSku() {
        if (_prefs == null) return "";
        sku = _prefs.getString("sku", sku);
        return sku;
    }

    public void setSku(String sku) {
        if (_editor == null) return;
        _editor.putString("sku", sku);
    }

    /**
     * Parses the "sockArray" key as a JSON array of strings. It returns an empty list when _prefs
     * is null, the text is absent or empty, or parsing fails at the start.
     */
    public ArrayList<String> getSockArrayList() {
        ArrayList<String> list = new ArrayList<>();
        if (_prefs == null) return list;
        try {
            String sockArrayJson = _prefs.getString("sockArray", "");

            Log.wtf("-this", "946 sockArray String : " + sockArrayJson);

            list.clear();

            boolean isStringEmpty = StringChecker.isEmpty(sockArrayJson);

            if (!isStringEmpty) {

                JSONArray arr = new JSONArray(sockArrayJson);
                for (int i = 0; i < arr.length(); i++) {

                    list.add(arr.getString(i));

                }

            }

            Log.wtf("-this", "954 sockArray List Size : " + list.size());


        } catch (Exception e) {

            e.printStackTrace();

        }

        return list;
    }

    /**
     * The method name says "Socks", but it reads the "sockArray" key, the same one written by
     * setSockArray and parsed by getSockArrayList.
     */
    public String getSocksArray() {
        if (_prefs == null) return "";
        sockArray = _prefs.getString("sockArray", sockArray);
        return sockArray;
    }

    public void setSockArray(String sockArray) {
        if (_editor == null) return;
        _editor.putString("sockArray", sockArray);
    }

    /**
     * Returns "default" when _prefs is null, but "" when the key is merely absent.
     */
    public String getSpeedTestScreenBrowserUrl() {
        if (_prefs == null) return "default";
        speedTestScreenBrowserUrl = _prefs.getString("speedTestScreenBrowserUrl", speedTestScreenBrowserUrl);
        return speedTestScreenBrowserUrl;
    }

    public void setSpeedTestScreenBrowserUrl(String speedTestScreenBrowserUrl) {
        if (_editor == null) return;
        _editor.putString("speedTestScreenBrowserUrl", speedTestScreenBrowserUrl);
    }

    /**
     * The field starts as 1, so an absent key reads as 1, but a null _prefs returns 0.
     */
    public int getStartupFullScreenAdType() {
        if (_prefs == null) return 0;
        startupFullScreenAdType = _prefs.getInt("startupFullScreenAdType", startupFullScreenAdType);
        return startupFullScreenAdType;
    }

    public void setStartupFullScreenAdType(int startupFullScreenAdType) {
        if (_editor == null) return;
        _editor.putInt("startupFullScreenAdType", startupFullScreenAdType);
    }

    /**
     * The three tap delays are int milliseconds, with 0 as default and null-_prefs fallback.
     */
    public int getTapDelayOfPinScreenButtonMillis() {
        if (_prefs == null) return 0;
        tapDelayOfPinScreenButtonMillis = _prefs.getInt("tapDelayOfPinScreenButtonMillis", tapDelayOfPinScreenButtonMillis);
        return tapDelayOfPinScreenButtonMillis;
    }

    public void setTapDelayOfPinScreenButtonMillis(int tapDelayOfPinScreenButtonMillis) {
        if (_editor == null) return;
        _editor.putInt("tapDelayOfPinScreenButtonMillis", tapDelayOfPinScreenButtonMillis);
    }

    public int getTapDelayOfShareScreenButtonMillis() {
        if (_prefs == null) return 0;
        tapDelayOfShareScreenButtonMillis = _prefs.getInt("tapDelayOfShareScreenButtonMillis", tapDelayOfShareScreenButtonMillis);
        return tapDelayOfShareScreenButtonMillis;
    }

    public void setTapDelayOfShareScreenButtonMillis(int tapDelayOfShareScreenButtonMillis) {
        if (_editor == null) return;
        _editor.putInt("tapDelayOfShareScreenButtonMillis", tapDelayOfShareScreenButtonMillis);
    }

    public int getTapDelayOfSpeedtestScreenButtonMillis() {
        if (_prefs == null) return 0;
        tapDelayOfSpeedtestScreenButtonMillis = _prefs.getInt("tapDelayOfSpeedtestScreenButtonMillis", tapDelayOfSpeedtestScreenButtonMillis);
        return tapDelayOfSpeedtestScreenButtonMillis;
    }

    public void setTapDelayOfSpeedtestScreenButtonMillis(int tapDelayOfSpeedtestScreenButtonMillis) {
        if (_editor == null) return;
        _editor.putInt("tapDelayOfSpeedtestScreenButtonMillis", tapDelayOfSpeedtestScreenButtonMillis);
    }

    /**
     * Returns "" when _prefs is null, otherwise the stored identifier or the cached field.
     */
    public String getUdid() {
        if (_prefs == null) return "";
        udid = _prefs.getString("udid", udid);
        return udid;
    }

    public void setUdid(String udid) {
        if (_editor == null) return;
        _editor.putString("udid", udid);
    }

    /**
     * Returns the cached field when _prefs is null. Because setUseSsOnly updates that field, a new
     * value is visible before save() only while no "useSsOnly" key exists yet.
     */
    public boolean isUseSsOnly() {
        if (_prefs == null) return useSsOnly;
        useSsOnly = _prefs.getBoolean("useSsOnly", useSsOnly);
        return useSsOnly;
    }

    /**
     * This is the only setter here that also updates its in-memory field. The field is set before
     * the editor check, so it changes even when nothing is staged.
     */
    public void setUseSsOnly(boolean useSsOnly) {
        this.useSsOnly = useSsOnly;
        if (_editor == null) return;
        _editor.putBoolean("useSsOnly", useSsOnly);
    }

    public String getUserCountry() {
        if (_prefs == null) return "";
        userCountry = _prefs.getString("userCountry", userCountry);
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        if (_editor == null) return;
        _editor.putString("userCountry", userCountry);
    }

    /**
     * Returns "" when _prefs is null, otherwise the stored name or the cached field.
     */
    public String getUserName() {
        if (_prefs == null) return "";
        userName = _prefs.getString("userName", userName);
        return userName;
    }

    public void setUserName(String userName) {
        if (_editor == null) return;
        _editor.putString("userName", userName);
    }

    /**
     * Returns null when _prefs is null or the stored text is empty. Otherwise Gson maps the JSON
     * onto a User, and Gson parse errors are not caught here, so they reach the caller.
     */
    public User getUserObj() {
        Log.wtf("-user", "1521 getUserObj called ");
        if (_prefs == null) return null;
        new User();
        // Falls back to the userObj field, which this class never changes from its initial value.
        String userDataFromPrefs = _prefs.getString("userObj", userObj);
        Log.wtf("-user", "1521 getUserObj called " + userDataFromPrefs);
        if (StringChecker.isEmpty(userDataFromPrefs)) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.fromJson(userDataFromPrefs, User.class);
        }

    }

    /**
     * Takes JSON text, not a User. The text must be in a form Gson can map onto User for
     * getUserObj to rebuild it.
     */
    public void setUserObj(String userObj) {
        Log.wtf("-user", "1512 set userObj called " + userObj);
        if (_editor == null) return;
        _editor.putString("userObj", userObj);
    }

    public String getUserRequestSourceIPv4() {
        if (_prefs == null) return "";
        userRequestSourceIPv4 = _prefs.getString("userRequestSourceIPv4", userRequestSourceIPv4);
        return userRequestSourceIPv4;
    }

    public void setUserRequestSourceIPv4(String userRequestSourceIPv4) {
        if (_editor == null) return;
        _editor.putString("userRequestSourceIPv4", userRequestSourceIPv4);
    }

    /**
     * Returns "" when _prefs is null, but "1" when the key is merely absent.
     */
    public String getUserType() {
        if (_prefs == null) return "";
        userType = _prefs.getString("userType", userType);
        return userType;
    }

    public void setUserType(String userType) {
        if (_editor == null) return;
        _editor.putString("userType", userType);
    }

    /**
     * Long value with 0 as default; the field is returned unchanged when _prefs is null.
     */
    public long getVersionCode() {
        if (_prefs == null) return versionCode;
        versionCode = _prefs.getLong("versionCode", versionCode);
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        if (_editor == null) return;
        _editor.putLong("versionCode", versionCode);
    }

    public boolean isAgreedOnTerms() {
        if (_prefs == null) return isAgreedOnTerms;
        isAgreedOnTerms = _prefs.getBoolean("isAgreedOnTerms", isAgreedOnTerms);
        return isAgreedOnTerms;
    }

    /**
     * The setter names here drop the "is" prefix, but the keys keep it, for example
     * "isAgreedOnTerms".
     */
    public void setAgreedOnTerms(boolean isAgreedOnTerms) {
        if (_editor == null) return;
        _editor.putBoolean("isAgreedOnTerms", isAgreedOnTerms);
    }

    public boolean isEligibleForLinkPurchase() {
        if (_prefs == null) return false;
        isEligibleForLinkPurchase = _prefs.getBoolean("isEligibleForLinkPurchase", isEligibleForLinkPurchase);
        return isEligibleForLinkPurchase;
    }

    public void setEligibleForLinkPurchase(boolean isEligibleForLinkPurchase) {
        if (_editor == null) return;
        _editor.putBoolean("isEligibleForLinkPurchase", isEligibleForLinkPurchase);
    }

    public boolean isEligibleForTrial() {
        if (_prefs == null) return false;
        isEligibleForTrial = _prefs.getBoolean("isEligibleForTrial", isEligibleForTrial);
        return isEligibleForTrial;
    }

    public void setEligibleForTrial(boolean isEligibleForTrial) {
        if (_editor == null) return;
        _editor.putBoolean("isEligibleForTrial", isEligibleForTrial);
    }

    /**
     * Returns false when _prefs is null, otherwise the stored flag or the cached field.
     */
    public boolean isExpired() {
        if (_prefs == null) return false;
        isExpired = _prefs.getBoolean("isExpired", isExpired);
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        if (_editor == null) return;
        _editor.putBoolean("isExpired", isExpired);
    }

    /**
     * Returns false when _prefs is null, even though the field starts as true and an absent key
     * reads as true.
     */
    public boolean isFirstTime() {
        if (_prefs == null) return false;
        firstTime = _prefs.getBoolean("firstTime", firstTime);
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        if (_editor == null) return;
        _editor.putBoolean("firstTime", firstTime);
    }

    public boolean isPopupOpened() {
        if (_prefs == null) return popupOpened;
        popupOpened = _prefs.getBoolean("popupOpened", popupOpened);
        return popupOpened;
    }

    public void setPopupOpened(boolean popupOpened) {
        if (_editor == null) return;
        _editor.putBoolean("popupOpened", popupOpened);
    }

    /**
     * Returns false both for a null _prefs and for a never-stored key, since the field starts as
     * false.
     */
    public boolean isShowAd() {
        if (_prefs == null) return false;
        showAd = _prefs.getBoolean("showAd", showAd);
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        if (_editor == null) return;
        _editor.putBoolean("showAd", showAd);
    }

    /**
     * Commits every value staged by earlier setter calls in one synchronous write. commit returns
     * a success boolean, which is discarded here. Until this runs, getters still return the old
     * stored values.
     */
    public void save() {
        if (_editor == null) return;
        _editor.commit();

    }


    /**
     * Passes the cached field, the preferences and the key to PreferenceBooleans.getBoolean and
     * caches what it returns. The boxed Boolean getters below all follow this pattern.
     */
    public Boolean getAllowToChangeSplitTunnelSettings() {
        if (_prefs == null) return false;
        allowToChangeSplitTunnelSettings = PreferenceBooleans.getBoolean(allowToChangeSplitTunnelSettings, _prefs, "allowToChangeSplitTunnelSettings");
        return allowToChangeSplitTunnelSettings;

    }

    /**
     * putBoolean auto-unboxes the argument, so null throws NullPointerException. The same holds
     * for every Boolean setter below.
     */
    public void setAllowToChangeSplitTunnelSettings(Boolean allowToChangeSplitTunnelSettings) {
        if (_editor == null) return;
        _editor.putBoolean("allowToChangeSplitTunnelSettings", allowToChangeSplitTunnelSettings);
    }


    /**
     * Returns false when _prefs is null; otherwise it returns what PreferenceBooleans.getBoolean
     * yields with the cached field as first argument.
     */
    public Boolean getDisconnectVpnSessionOnIncompleteAdd() {
        if (_prefs == null) return false;
        disconnectVpnSessionOnIncompleteAdd = PreferenceBooleans.getBoolean(disconnectVpnSessionOnIncompleteAdd, _prefs, "disconnectVpnSessionOnIncompleteAdd");
        return disconnectVpnSessionOnIncompleteAdd;

    }

    public void setDisconnectVpnSessionOnIncompleteAdd(Boolean disconnectVpnSessionOnIncompleteAdd) {
        if (_editor == null) return;
        _editor.putBoolean("disconnectVpnSessionOnIncompleteAdd", disconnectVpnSessionOnIncompleteAdd);
    }


    /**
     * Follows the same pattern as the other Boolean getters: false for a null _prefs, otherwise
     * cached from PreferenceBooleans.getBoolean.
     */
    public Boolean getDisplayBuyPremiumScreenBannerAdd() {
        if (_prefs == null) return false;
        displayBuyPremiumScreenBannerAdd = PreferenceBooleans.getBoolean(displayBuyPremiumScreenBannerAdd, _prefs, "displayBuyPremiumScreenBannerAdd");
        return displayBuyPremiumScreenBannerAdd;

    }

    public void setDisplayBuyPremiumScreenBannerAdd(Boolean displayBuyPremiumScreenBannerAdd) {
        if (_editor == null) return;
        _editor.putBoolean("displayBuyPremiumScreenBannerAdd", displayBuyPremiumScreenBannerAdd);
    }

    public Boolean getDisplayFullScreenAddOnDisconnect() {
        if (_prefs == null) return false;
        displayFullScreenAddOnDisconnect = PreferenceBooleans.getBoolean(displayFullScreenAddOnDisconnect, _prefs, "displayFullScreenAddOnDisconnect");
        return displayFullScreenAddOnDisconnect;

    }

    public void setDisplayFullScreenAddOnDisconnect(Boolean displayFullScreenAddOnDisconnect) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAddOnDisconnect", displayFullScreenAddOnDisconnect);
    }


    public Boolean getDisplayFullScreenAddOnStartup() {
        if (_prefs == null) return false;
        displayFullScreenAddOnStartup = PreferenceBooleans.getBoolean(displayFullScreenAddOnStartup, _prefs, "displayFullScreenAddOnStartup");
        return displayFullScreenAddOnStartup;

    }

    public void setDisplayFullScreenAddOnStartup(Boolean displayFullScreenAddOnStartup) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAddOnStartup", displayFullScreenAddOnStartup);
    }

    /**
     * Key "displayFullScreenAdd" is separate from the on-startup, on-connect and on-disconnect
     * flags; each is read and written on its own key.
     */
    public Boolean getDisplayFullScreenAdd() {
        if (_prefs == null) return false;
        displayFullScreenAdd = PreferenceBooleans.getBoolean(displayFullScreenAdd, _prefs, "displayFullScreenAdd");
        return displayFullScreenAdd;

    }

    public void setDisplayFullScreenAdd(Boolean displayFullScreenAdd) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAdd", displayFullScreenAdd);
    }


    public Boolean getDisplayInfoScreenBannerAdd() {
        if (_prefs == null) return false;
        displayInfoScreenBannerAdd = PreferenceBooleans.getBoolean(displayInfoScreenBannerAdd, _prefs, "displayInfoScreenBannerAdd");
        return displayInfoScreenBannerAdd;
    }

    public void setDisplayInfoScreenBannerAdd(Boolean displayInfoScreenBannerAdd) {
        if (_editor == null) return;
        _editor.putBoolean("displayInfoScreenBannerAdd", displayInfoScreenBannerAdd);

    }


    public Boolean getDisplayMainScreenBannerAdd() {
        if (_prefs == null) return false;
        displayMainScreenBannerAdd = PreferenceBooleans.getBoolean(displayMainScreenBannerAdd, _prefs, "displayMainScreenBannerAdd");
        return displayMainScreenBannerAdd;

    }

    public void setDisplayMainScreenBannerAdd(Boolean displayMainScreenBannerAdd) {
        if (_editor == null) return;
        _editor.putBoolean("displayMainScreenBannerAdd", displayMainScreenBannerAdd);
    }


    /**
     * The field starts as true, but a null _prefs returns false.
     */
    public Boolean getDisplayPinScreen() {
        if (_prefs == null) return false;
        displayPinScreen = PreferenceBooleans.getBoolean(displayPinScreen, _prefs, "displayPinScreen");
        return displayPinScreen;

    }

    public void setDisplayPinScreen(Boolean displayPinScreen) {
        if (_editor == null) return;
        _editor.putBoolean("displayPinScreen", displayPinScreen);
    }


    public Boolean getDisplayPinScreenBannerAd() {
        if (_prefs == null) return false;
        displayPinScreenBannerAd = PreferenceBooleans.getBoolean(displayPinScreenBannerAd, _prefs, "displayPinScreenBannerAd");
        return displayPinScreenBannerAd;

    }

    public void setDisplayPinScreenBannerAd(Boolean displayPinScreenBannerAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayPinScreenBannerAd", displayPinScreenBannerAd);
    }


    public Boolean getDisplayShareScreen() {
        if (_prefs == null) return false;
        displayShareScreen = PreferenceBooleans.getBoolean(displayShareScreen, _prefs, "displayShareScreen");
        return displayShareScreen;

    }

    public void setDisplayShareScreen(Boolean displayShareScreen) {
        if (_editor == null) return;
        _editor.putBoolean("displayShareScreen", displayShareScreen);
    }


    public Boolean getDisplayShareScreenBannerAd() {
        if (_prefs == null) return false;
        displayShareScreenBannerAd = PreferenceBooleans.getBoolean(displayShareScreenBannerAd, _prefs, "displayShareScreenBannerAd");
        return displayShareScreenBannerAd;

    }

    public void setDisplayShareScreenBannerAd(Boolean displayShareScreenBannerAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayShareScreenBannerAd", displayShareScreenBannerAd);
    }


    /**
     * The field starts as true, like displayPinScreen, and the getter returns false only when
     * _prefs is null.
     */
    public Boolean getDisplaySpeedtestScreen() {
        if (_prefs == null) return false;
        displaySpeedtestScreen = PreferenceBooleans.getBoolean(displaySpeedtestScreen, _prefs, "displaySpeedtestScreen");
        return displaySpeedtestScreen;

    }

    public void setDisplaySpeedtestScreen(Boolean displaySpeedtestScreen) {
        if (_editor == null) return;
        _editor.putBoolean("displaySpeedtestScreen", displaySpeedtestScreen);
    }


    public Boolean getDisplaySpeedtestScreenBannerAd() {
        if (_prefs == null) return false;
        displaySpeedtestScreenBannerAd = PreferenceBooleans.getBoolean(displaySpeedtestScreenBannerAd, _prefs, "displaySpeedtestScreenBannerAd");
        return displaySpeedtestScreenBannerAd;

    }

    public void setDisplaySpeedtestScreenBannerAd(Boolean displaySpeedtestScreenBannerAd) {
        if (_editor == null) return;
        _editor.putBoolean("displaySpeedtestScreenBannerAd", displaySpeedtestScreenBannerAd);
    }


    /**
     * The field starts as true; the getter gives false only when _prefs is null.
     */
    public Boolean getDisplaySplitTunnelButton() {
        if (_prefs == null) return false;
        displaySplitTunnelButton = PreferenceBooleans.getBoolean(displaySplitTunnelButton, _prefs, "displaySplitTunnelButton");
        return displaySplitTunnelButton;

    }

    public void setDisplaySplitTunnelButton(Boolean displaySplitTunnelButton) {
        if (_editor == null) return;
        _editor.putBoolean("displaySplitTunnelButton", displaySplitTunnelButton);
    }


    public Boolean getEnforceSplitTunnelPolicy() {
        if (_prefs == null) return false;
        enforceSplitTunnelPolicy = PreferenceBooleans.getBoolean(enforceSplitTunnelPolicy, _prefs, "enforceSplitTunnelPolicy");
        return enforceSplitTunnelPolicy;
    }

    public void setEnforceSplitTunnelPolicy(Boolean enforceSplitTunnelPolicy) {
        if (_editor == null) return;
        _editor.putBoolean("enforceSplitTunnelPolicy", enforceSplitTunnelPolicy);
    }

    /**
     * Unlike the other ad and screen flags, this falls back to true when _prefs is null, matching
     * its field's initial value.
     */
    public Boolean getStartedFirstLunch() {
        if (_prefs == null) return true;
        startedFirstLunch = PreferenceBooleans.getBoolean(startedFirstLunch, _prefs, "startedFirstLunch");
        return startedFirstLunch;

    }

    public void setStartedFirstLunch(Boolean startedFirstLunch) {
        if (_editor == null) return;
        _editor.putBoolean("startedFirstLunch", startedFirstLunch);
    }

    public Boolean getDisplayMenuScreenBannerAd() {
        if (_prefs == null) return false;
        displayMenuScreenBannerAd = PreferenceBooleans.getBoolean(displayMenuScreenBannerAd, _prefs, "displayMenuScreenBannerAd");
        return displayMenuScreenBannerAd;

    }

    public void setDisplayMenuScreenBannerAd(Boolean displayMenuScreenBannerAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayMenuScreenBannerAd", displayMenuScreenBannerAd);
    }

    public Boolean getDisplayOnTapMyAccountInterstitialAd() {
        if (_prefs == null) return false;
        displayOnTapMyAccountInterstitialAd = PreferenceBooleans.getBoolean(displayOnTapMyAccountInterstitialAd, _prefs, "displayOnTapMyAccountInterstitialAd");
        return displayOnTapMyAccountInterstitialAd;

    }

    public void setDisplayOnTapMyAccountInterstitialAd(Boolean displayOnTapMyAccountInterstitialAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayOnTapMyAccountInterstitialAd", displayOnTapMyAccountInterstitialAd);
    }

    public Boolean getDisplayFaqsScreenBannerAd() {
        if (_prefs == null) return false;
        displayFaqsScreenBannerAd = PreferenceBooleans.getBoolean(displayFaqsScreenBannerAd, _prefs, "displayFaqsScreenBannerAd");
        return displayFaqsScreenBannerAd;

    }

    public void setDisplayFaqsScreenBannerAd(Boolean displayFaqsScreenBannerAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayFaqsScreenBannerAd", displayFaqsScreenBannerAd);
    }

    public Boolean getDisplayOnTapFaqsInterstitialAd() {
        if (_prefs == null) return false;
        displayOnTapFaqsInterstitialAd = PreferenceBooleans.getBoolean(displayOnTapFaqsInterstitialAd, _prefs, "displayOnTapFaqsInterstitialAd");
        return displayOnTapFaqsInterstitialAd;

    }

    public void setDisplayOnTapFaqsInterstitialAd(Boolean displayOnTapFaqsInterstitialAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayOnTapFaqsInterstitialAd", displayOnTapFaqsInterstitialAd);
    }

    public Boolean getDisplayOnTapSpeedtestInterstitialAd() {
        if (_prefs == null) return false;
        displayOnTapSpeedtestInterstitialAd = PreferenceBooleans.getBoolean(displayOnTapSpeedtestInterstitialAd, _prefs, "displayOnTapSpeedtestInterstitialAd");
        return displayOnTapSpeedtestInterstitialAd;

    }

    public void setDisplayOnTapSpeedtestInterstitialAd(Boolean displayOnTapSpeedtestInterstitialAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayOnTapSpeedtestInterstitialAd", displayOnTapSpeedtestInterstitialAd);
    }

    public Boolean getDisplayOnTapShareWithFriendsInterstitialAd() {
        if (_prefs == null) return false;
        displayOnTapShareWithFriendsInterstitialAd = PreferenceBooleans.getBoolean(displayOnTapShareWithFriendsInterstitialAd, _prefs, "displayOnTapShareWithFriendsInterstitialAd");
        return displayOnTapShareWithFriendsInterstitialAd;

    }

    public void setDisplayOnTapShareWithFriendsInterstitialAd(Boolean displayOnTapShareWithFriendsInterstitialAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayOnTapShareWithFriendsInterstitialAd", displayOnTapShareWithFriendsInterstitialAd);
    }

    public Boolean getDisplayOnTapSplitTunnelInterstitialAd() {
        if (_prefs == null) return false;
        displayOnTapSplitTunnelInterstitialAd = PreferenceBooleans.getBoolean(displayOnTapSplitTunnelInterstitialAd, _prefs, "displayOnTapSplitTunnelInterstitialAd");
        return displayOnTapSplitTunnelInterstitialAd;

    }

    public void setDisplayOnTapSplitTunnelInterstitialAd(Boolean displayOnTapSplitTunnelInterstitialAd) {
        if (_editor == null) return;
        _editor.putBoolean("displayOnTapSplitTunnelInterstitialAd", displayOnTapSplitTunnelInterstitialAd);
    }

    /**
     * Key "isFullScreenFirstTimeAd" is distinct from "isFullScreenAdShouldShow", which
     * getIsFullScreenFirstTimeShouldShow reads.
     */
    public Boolean getIsFullScreenFirstTimeAd() {
        if (_prefs == null) return false;
        isFullScreenFirstTimeAd = PreferenceBooleans.getBoolean(isFullScreenFirstTimeAd, _prefs, "isFullScreenFirstTimeAd");
        return isFullScreenFirstTimeAd;

    }

    public void setIsFullScreenFirstTimeAd(Boolean isFullScreenFirstTimeAd) {
        if (_editor == null) return;
        _editor.putBoolean("isFullScreenFirstTimeAd", isFullScreenFirstTimeAd);
    }

    /**
     * The method name differs from its key: this reads and caches "isFullScreenAdShouldShow" in
     * the isFullScreenAdShouldShow field.
     */
    public Boolean getIsFullScreenFirstTimeShouldShow() {
        if (_prefs == null) return false;
        isFullScreenAdShouldShow = PreferenceBooleans.getBoolean(isFullScreenAdShouldShow, _prefs, "isFullScreenAdShouldShow");
        return isFullScreenAdShouldShow;

    }

    /**
     * Stages the value under "isFullScreenAdShouldShow", the same key the matching getter reads.
     */
    public void setIsFullScreenFirstTimeShouldShow(Boolean isFullScreenAdShouldShow) {
        if (_editor == null) return;
        _editor.putBoolean("isFullScreenAdShouldShow", isFullScreenAdShouldShow);
    }

    public Boolean getDisplayRewardAdScreen() {
        if (_prefs == null) return false;
        displayRewardAdScreen = PreferenceBooleans.getBoolean(displayRewardAdScreen, _prefs, "displayRewardAdScreen");
        return displayRewardAdScreen;

    }

    public void setDisplayRewardAdScreen(Boolean displayRewardAdScreen) {
        if (_editor == null) return;
        _editor.putBoolean("displayRewardAdScreen", displayRewardAdScreen);
    }

    public Boolean getEnforceToCompleteRewardAd() {
        if (_prefs == null) return false;
        enforceToCompleteRewardAd = PreferenceBooleans.getBoolean(enforceToCompleteRewardAd, _prefs, "enforceToCompleteRewardAd");
        return enforceToCompleteRewardAd;

    }

    public void setEnforceToCompleteRewardAd(Boolean enforceToCompleteRewardAd) {
        if (_editor == null) return;
        _editor.putBoolean("enforceToCompleteRewardAd", enforceToCompleteRewardAd);
    }

    public Boolean getDisplayFullScreenAdOnCountrySelect() {
        if (_prefs == null) return false;
        displayFullScreenAdOnCountrySelect = PreferenceBooleans.getBoolean(displayFullScreenAdOnCountrySelect, _prefs, "displayFullScreenAdOnCountrySelect");
        return displayFullScreenAdOnCountrySelect;
    }

    public void setDisplayFullScreenAdOnCountrySelect(Boolean displayFullScreenAdOnCountrySelect) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAdOnCountrySelect", displayFullScreenAdOnCountrySelect);
    }


    public Boolean getDisplayFullScreenAdOnConnect() {
        if (_prefs == null) return false;
        displayFullScreenAdOnConnect = PreferenceBooleans.getBoolean(displayFullScreenAdOnConnect, _prefs, "displayFullScreenAdOnConnect");
        return displayFullScreenAdOnConnect;
    }

    public void setDisplayFullScreenAdOnConnect(Boolean displayFullScreenAdOnConnect) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAdOnConnect", displayFullScreenAdOnConnect);
    }

    public Boolean getDisplayFullScreenAdOnReOpen() {
        if (_prefs == null) return false;
        displayFullScreenAdOnReOpen = PreferenceBooleans.getBoolean(displayFullScreenAdOnReOpen, _prefs, "displayFullScreenAdOnReOpen");
        return displayFullScreenAdOnReOpen;
    }

    public void setDisplayFullScreenAdOnReOpen(Boolean displayFullScreenAdOnReOpen) {
        if (_editor == null) return;
        _editor.putBoolean("displayFullScreenAdOnReOpen", displayFullScreenAdOnReOpen);
    }


    /**
     * The "displayedOnReOpen" key is separate from "showAdOnReOpen" and
     * "displayFullScreenAdOnReOpen"; no method here links the three.
     */
    public Boolean getDisplayedOnReOpen() {
        if (_prefs == null) return false;
        displayedOnReOpen = PreferenceBooleans.getBoolean(displayedOnReOpen, _prefs, "displayedOnReOpen");
        return displayedOnReOpen;
    }

    public void setDisplayedOnReOpen(Boolean displayedOnReOpen) {
        if (_editor == null) return;
        _editor.putBoolean("displayedOnReOpen", displayedOnReOpen);
    }

    public Boolean getShowAdOnReOpen() {
        if (_prefs == null) return false;
        showAdOnReOpen = PreferenceBooleans.getBoolean(showAdOnReOpen, _prefs, "showAdOnReOpen");
        return showAdOnReOpen;
    }

    public void setShowAdOnReOpen(Boolean showAdOnReOpen) {
        if (_editor == null) return;
        _editor.putBoolean("showAdOnReOpen", showAdOnReOpen);
    }

    /**
     * Returns the cached field, not false, when _prefs is null; that field starts as false.
     */
    public Boolean getShowUpdatePopupIfNewBuildAvailableAtPlayStore() {
        if (_prefs == null) return showUpdatePopupIfNewBuildAvailableAtPlayStore;
        showUpdatePopupIfNewBuildAvailableAtPlayStore = PreferenceBooleans.getBoolean(showUpdatePopupIfNewBuildAvailableAtPlayStore, _prefs, "showUpdatePopupIfNewBuildAvailableAtPlayStore");
        return showUpdatePopupIfNewBuildAvailableAtPlayStore;
    }

    public void setShowUpdatePopupIfNewBuildAvailableAtPlayStore(Boolean showUpdatePopupIfNewBuildAvailableAtPlayStore) {
        if (_editor == null) return;
        _editor.putBoolean("showUpdatePopupIfNewBuildAvailableAtPlayStore", showUpdatePopupIfNewBuildAvailableAtPlayStore);
    }

    /**
     * Like the update-popup flag, this returns its cached field when _prefs is null and otherwise
     * re-reads through PreferenceBooleans.getBoolean.
     */
    public Boolean getEnforceUserToUpdateLatestBuild() {
        if (_prefs == null) return enforceUserToUpdateLatestBuild;
        enforceUserToUpdateLatestBuild = PreferenceBooleans.getBoolean(enforceUserToUpdateLatestBuild, _prefs, "enforceUserToUpdateLatestBuild");
        return enforceUserToUpdateLatestBuild;
    }

    public void setEnforceUserToUpdateLatestBuild(Boolean enforceUserToUpdateLatestBuild) {
        if (_editor == null) return;
        _editor.putBoolean("enforceUserToUpdateLatestBuild", enforceUserToUpdateLatestBuild);
    }


}
