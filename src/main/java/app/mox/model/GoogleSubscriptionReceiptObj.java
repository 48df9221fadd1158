/*
 * Holds the fields of one subscription purchase, each written through its own setter. The class
 * has no getters and no checks, so any string, including null, is kept as given.
 */
package app.mox.model;

/**
 * The store's receipt of one subscription purchase, sent with the premium call.
 */
public class GoogleSubscriptionReceiptObj {
    private String packageName;
    private String sku;
    private String purchaseToken;
    private String orderId;
    /**
     * Kept as text like the other fields, so the time in milliseconds is neither parsed nor
     * checked here.
     */
    private String purchaseTimeMillis;
    private String purchaseState;
    private String consumptionState;
    private String acknowledgementState;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTimeMillis(String purchaseTimeMillis) {
        this.purchaseTimeMillis = purchaseTimeMillis;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setConsumptionState(String consumptionState) {
        this.consumptionState = consumptionState;
    }

    public void setAcknowledgementState(String acknowledgementState) {
        this.acknowledgementState = acknowledgementState;
    }
}
