/* Stand-in for the old in-app billing library (outside service): a product the store sells. */
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public abstract class Goods {
    private final String sku;

    protected Goods(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** Called once a purchase of this product is paid and consumed. */
    public abstract void onPurchaseSuccess(Purchase purchase);
}
