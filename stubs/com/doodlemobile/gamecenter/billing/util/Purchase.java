/* Stand-in for the old in-app billing library (outside service): a purchase; none is made here. */
package com.doodlemobile.gamecenter.billing.util;

/**
 * Holds the five strings given to its constructor and returns them unchanged. Nothing is parsed or
 * checked.
 */
public class Purchase {
    private final String sku;
    private final String orderId;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String orderId, String developerPayload, String originalJson, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
