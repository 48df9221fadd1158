/*
 * Holds one secret string. It starts as an empty string, so the getter returns non-null unless a
 * caller passes null to the setter.
 */
package app.mox.model;

public class SecretStringModel {
    private String appSecretStringForFunctionCalls = "";

    public String getAppSecretStringForFunctionCalls() {
        return this.appSecretStringForFunctionCalls;
    }

    public void setAppSecretStringForFunctionCalls(String appSecretStringForFunctionCalls) {
        this.appSecretStringForFunctionCalls = appSecretStringForFunctionCalls;
    }
}
