/*
 * Bean holding a purchase's status: its acknowledgement, consumption and purchase states, order id
 * and purchase time. Every field is a String, including purchaseTimeMillis, so parse before
 * comparing numbers. For example, Long.parseLong("1500") gives 1500, while comparing the strings
 * puts "900" after "1500".
 */
package app.mox.model;

public class PurchaseStatusModel {
    private String acknowledgementState;
    private String consumptionState;
    private String orderId;
    private String purchaseState;
    private String purchaseTimeMillis;

    public String getAcknowledgementState() {
        return acknowledgementState;
    }

    public String getConsumptionState() {
        return consumptionState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseTimeMillis() {
        return purchaseTimeMillis;
    }

    public void setAcknowledgementState(String acknowledgementState) {
        this.acknowledgementState = acknowledgementState;
    }

    public void setConsumptionState(String consumptionState) {
        this.consumptionState = consumptionState;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTimeMillis(String purchaseTimeMillis) {
        this.purchaseTimeMillis = purchaseTimeMillis;
    }
}
