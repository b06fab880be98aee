/* Stand-in for the old in-app billing library (outside service): the store's listing of a product. */
package com.doodlemobile.gamecenter.billing.util;

public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    /** The price as the store formats it, for example "$4.99". */
    public String getPrice() {
        return price;
    }
}
