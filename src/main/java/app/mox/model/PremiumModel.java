/*
 * Mutable request bean for a subscription call. It repeats the action, app, brand and device
 * fields of a request and adds the call secret string, a Google subscription receipt object and a
 * User with location details. Callers fill it through setters with no checks, and unset fields
 * stay null. The nested receipt and User objects are held by reference, so changes made to them
 * after they are set show up through this model.
 */
package app.mox.model;

public class PremiumModel {
    private String action;
    /**
     * Same name and type as the single field of SecretStringModel, so a value read there can be
     * passed straight to this setter.
     */
    private String appSecretStringForFunctionCalls;
    private String appVersion;
    private String brandCode;
    private String brandName;
    private String deviceID;
    private String devicePlatform;
    private String deviceType;
    private String deviceVersion;
    /**
     * The receipt object is held by reference, not copied.
     */
    private GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj;
    private String requestKey;
    /**
     * A User gives city, country code, IP and region, all as Strings.
     */
    private User userObj;
    /**
     * versionCode and appVersion are separate Strings, and nothing here keeps them consistent with
     * each other.
     */
    private String versionCode;

    public String getAction() {
        return action;
    }

    public String getAppSecretStringForFunctionCalls() {
        return appSecretStringForFunctionCalls;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public GoogleSubscriptionReceiptObj getGoogleSubscriptionReceiptObj() {
        return googleSubscriptionReceiptObj;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public User getUserObj() {
        return userObj;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppSecretStringForFunctionCalls(String appSecretStringForFunctionCalls) {
        this.appSecretStringForFunctionCalls = appSecretStringForFunctionCalls;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setGoogleSubscriptionReceiptObj(GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj) {
        this.googleSubscriptionReceiptObj = googleSubscriptionReceiptObj;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setUserObj(User userObj) {
        this.userObj = userObj;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
