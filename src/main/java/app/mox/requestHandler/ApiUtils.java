/*
 * Holds endpoint URLs, a brand code and device descriptors that are used to fill request bodies.
 * Each endpoint getter joins the fixed host to a path by plain string concatenation, while the FAQ
 * URL is stored whole. The device helpers read Android build data and settings and fall back to
 * fixed values when a lookup fails.
 */
package app.mox.requestHandler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class ApiUtils {

    /**
     * Has no trailing slash, because each path below starts with "/", so getInitAPI yields this
     * value followed directly by "/mox/init".
     */
    private String baseUrl = "https://core2.example:35750";


    private String initAPI = "/mox/init";
    private String vpnuserpassAPI = "/mox/getvpnuserpass";
    private String claimtrialAPI = "/mox/claimtrial";
    private String standardVPNUserPassAPI = "/mox/getstandardvpnuserpass";
    private String rewardedVPNUserPassAPI = "/mox/getrewardedvpnuserpass";
    private String claimcouponAPI = "/mox/claimcoupon";
    private String markandroiddevicepremiumAPI = "/mox/markandroiddevicepremium";

    private String faqsURL = "https://faqs.example:9553/api/getfaqs";

    private String brandCode = "701";

    /**
     * If the package manager cannot find this package, the version name falls back to "1.00".
     */
    public String getAppVersion(Context context) {
        String currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentVersion = "1.00";
        }
        return currentVersion;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getClaimcouponAPI() {
        return baseUrl + claimcouponAPI;
    }

    public String getClaimtrialAPI() {
        return baseUrl + claimtrialAPI;
    }

    public String getDeviceID(Context mContext) {
        String device_id;
        try {
            device_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            ex.printStackTrace();
            // fallback id derived from build properties
            String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.PRODUCT.length() % 10;
            // m_szDevIDShort is built left to right as a String, so each "+" appends a digit
            // instead of adding: lengths 7, 6, 12, 8 and 15 give "3576285". Its hash fills the
            // high 64 bits and a fixed constant fills the low 64 bits. The same build properties
            // therefore always give the same UUID, and devices whose five lengths end in the same
            // digits share it.
            device_id = new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
        return device_id;
    }

    public String getDevicePlatform() {
        return "Android";
    }

    public String getDeviceType() {
        return "Mobile";
    }

    public String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getFaqsURL() {
        return faqsURL;
    }

    public String getInitAPI() {
        return baseUrl + initAPI;
    }

    public String getMarkandroiddevicepremiumAPI() {
        return baseUrl + markandroiddevicepremiumAPI;
    }

    public String getRewardedVPNUserPassAPI() {
        return baseUrl + rewardedVPNUserPassAPI;
    }

    public String getStandardVPNUserPassAPI() {
        return baseUrl + standardVPNUserPassAPI;
    }

    public String getVpnuserpassAPI() {
        return baseUrl + vpnuserpassAPI;
    }
}
