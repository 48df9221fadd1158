/*
 * Holds a user's city, country code, IP address and region as Strings, and is nested in
 * PremiumModel as userObj. The empty constructor leaves all four fields null for filling through
 * setters. The four-argument constructor takes city, country code, IP and region in that order,
 * which differs from the alphabetical order of the getters.
 */
package app.mox.model;

public class User {
    private String city;
    private String countryCode;
    private String userIP;
    private String region;

    public User() {
    }

    public User(String city, String countryCode, String userIP, String region) {
        this.city = city;
        this.countryCode = countryCode;
        this.userIP = userIP;
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }
}
