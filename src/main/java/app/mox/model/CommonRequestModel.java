/*
 * Plain mutable bean that carries one request: the action, app and brand identity, device
 * description, session and status ids, node address, usage totals, reward flag and selected pool.
 * There are no constructor arguments and no checks, so callers fill it through setters. Any field
 * left unset stays null for Strings and the Server, 0 for the numbers and false for
 * rewardButtonClicked.
 */
package app.mox.model;

public class CommonRequestModel {
    private String action;
    private String appVersion;
    private String brandCode;
    private String brandName;
    private String deviceID;
    private String devicePlatform;
    private String deviceType;
    private String deviceVersion;
    /**
     * A long rather than an int, so ids above 2,147,483,647 still fit; it is 0 until set.
     */
    private long intPkAppLegSessionID;
    private int intPkBrandsStatusID;
    private String nodeIP;
    private String requestKey;
    private boolean rewardButtonClicked;
    /**
     * Seconds as a long; 0 until set.
     */
    private long totalConnectedTimeInSeconds;
    /**
     * A byte count as a long: 5 GiB is 5,368,709,120 bytes, more than the int maximum of
     * 2,147,483,647, so the wider type keeps large totals from wrapping.
     */
    private long totalDataTransferInBytes;
    /**
     * Held as free text; nothing here checks that it is a valid IPv4 address.
     */
    private String userRequestSourceIPv4;
    /**
     * The whole Server object travels with the request, with its place, tier, label, flag URL and
     * pool id, not just an id.
     */
    private Server userSelectedPoolObj;
    private String username;
    private String versionCode;

    public String getAction() {
        return this.action;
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

    public long getIntPkAppLegSessionID() {
        return this.intPkAppLegSessionID;
    }

    public int getIntPkBrandsStatusID() {
        return intPkBrandsStatusID;
    }

    public String getNodeIP() {
        return this.nodeIP;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public long getTotalConnectedTimeInSeconds() {
        return totalConnectedTimeInSeconds;
    }

    public long getTotalDataTransferInBytes() {
        return totalDataTransferInBytes;
    }

    public String getUserRequestSourceIPv4() {
        return userRequestSourceIPv4;
    }

    public Server getUserSelectedPoolObj() {
        return userSelectedPoolObj;
    }

    public String getUsername() {
        return username;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * The boolean getter uses the is prefix, so its bean property name is rewardButtonClicked,
     * matching the field and the setter.
     */
    public boolean isRewardButtonClicked() {
        return rewardButtonClicked;
    }

    public void setAction(String action) {
        this.action = action;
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

    public void setIntPkAppLegSessionID(long intPkAppLegSessionID) {
        this.intPkAppLegSessionID = intPkAppLegSessionID;
    }

    public void setIntPkBrandsStatusID(int intPkBrandsStatusID) {
        this.intPkBrandsStatusID = intPkBrandsStatusID;
    }

    public void setNodeIP(String nodeIP) {
        this.nodeIP = nodeIP;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRewardButtonClicked(boolean rewardButtonClicked) {
        this.rewardButtonClicked = rewardButtonClicked;
    }

    public void setTotalConnectedTimeInSeconds(long totalConnectedTimeInSeconds) {
        this.totalConnectedTimeInSeconds = totalConnectedTimeInSeconds;
    }

    public void setTotalDataTransferInBytes(long totalDataTransferInBytes) {
        this.totalDataTransferInBytes = totalDataTransferInBytes;
    }

    public void setUserRequestSourceIPv4(String userRequestSourceIPv4) {
        this.userRequestSourceIPv4 = userRequestSourceIPv4;
    }

    /**
     * Keeps the reference as given, so later changes to that Server object show up through this
     * model.
     */
    public void setUserSelectedPoolObj(Server serverPoolNodeModel) {
        userSelectedPoolObj = serverPoolNodeModel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
