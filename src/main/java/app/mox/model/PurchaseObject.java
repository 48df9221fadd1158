/*
 * Bean that pairs one purchase's package name, sku and token with a nested PurchaseStatusModel
 * holding its order id and states. All four fields start null and are set independently, so check
 * purchaseStatus for null before reading its parts.
 */
package app.mox.model;

public class PurchaseObject {
    private String packageName;
    private PurchaseStatusModel purchaseStatus;
    private String purchaseToken;
    private String sku;

    public String getPackageName() {
        return packageName;
    }

    public PurchaseStatusModel getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPurchaseStatus(PurchaseStatusModel purchaseStatusModel) {
        purchaseStatus = purchaseStatusModel;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
