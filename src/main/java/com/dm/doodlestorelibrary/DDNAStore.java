/*
 * Wraps a BillingDataSource for a fixed set of goods. The constructor records each item's SKU;
 * onCreate gets the data source for those SKUs and registers three listeners; buy checks readiness
 * before launching the billing flow. Results go to a static PurchaseFinishedListener. Before
 * consuming, a static start-consume listener can take over; without one the purchase is consumed
 * at once. After consumption, each item whose SKU the purchase lists is notified.
 */
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class DDNAStore {
    /**
     * Static, so every store instance shares these listeners, which the static setters assign.
     */
    public static InAppBillingStartConsumeListener startConsumeListener;
    public static PurchaseFinishedListener purchaseFinishedListener;
    public String publicKey;
    public String[] skuList;
    public Goods[] goodsList;
    public Activity activity;
    public BillingDataSource billingDataSource;

    public BillingDataSource.OnIabPurchaseFinishedListener iabPurchaseFinishedListener = new BillingDataSource.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult result, List<Purchase> purchases) {
            if (purchaseFinishedListener != null) {
                // Code 0 is the billing library's OK response; any other code reports its debug
                // message as a failure.
                if (result.getResponseCode() == 0)
                    purchaseFinishedListener.onPurchaseSuccess();
                else
                    purchaseFinishedListener.onPurchaseFail(result.getDebugMessage());
            }
        }
    };

    public BillingDataSource.OnConsumeStartListener consumeStartListener =
            new BillingDataSource.OnConsumeStartListener() {
                @Override
                public void onConsumeStart(Purchase purchase) {
                    if (startConsumeListener != null) {
                        startConsumeListener.onInAppBillingStartConsume(purchase);
                    } else {
                        // With no start-consume listener the purchase is consumed at once;
                        // otherwise consuming is left to that listener.
                        consumePurchase(purchase);
                    }
                }
            };

    public BillingDataSource.OnConsumeFinishedListener consumeFinishedListener =
            new BillingDataSource.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase) {
                    // A purchase that lists several SKUs notifies every matching item.
                    for (Goods g : goodsList) {
                        if (purchase.getSkus().contains(g.getSku())) {
                            g.onPurchaseSuccess(purchase);
                        }
                    }
                }
            };

    public DDNAStore(String key, Goods... goods) {
        publicKey = key;
        // The array is cloned so later changes to the caller's array leave the store's list alone;
        // skuList keeps the same order.
        goodsList = goods.clone();
        skuList = new String[goods.length];
        for (int i = 0; i < goods.length; i++) {
            skuList[i] = goods[i].sku;
        }
    }

    public static Goods[] getGoodsList(DDNAStore store) {
        return store.goodsList;
    }

    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener l) {
        startConsumeListener = l;
    }

    public static void setPurchaseFinishedListener(PurchaseFinishedListener l) {
        purchaseFinishedListener = l;
    }

    public void logError(final String error) {
        Log.e("DoodleStore", "****Error: " + error);
        showToast(error);
    }

    public void buy(Goods goods) {
        buy(goods, "", "");
    }

    public void consumePurchase(Purchase purchase) {
        billingDataSource.doConsumePurchase(purchase);
    }

    /**
     * Returns 0 when a purchase can start, otherwise the first failing check: 10004 before
     * onCreate or after onDestroy, the data source's code while setup is incomplete, 10003 without
     * details for the SKU, 10002 when canPurchase refuses.
     */
    public int getBillingReportCode(Goods goods) {
        if (billingDataSource == null) {
            return 10004;
        }
        if (!billingDataSource.IsBillingSetupComplete()) {
            return billingDataSource.BillingReportCode();
        }
        if (!billingDataSource.hasSkuDetails(goods.getSku())) {
            return 10003;
        }
        if (!billingDataSource.canPurchase(goods.getSku())) {
            return 10002;
        }
        return 0;
    }

    public String getPrice(Goods goods) {
        if (billingDataSource == null) {
            return "";
        }
        return billingDataSource.getSkuPrice(goods.getSku());
    }

    public void onCreate(Activity act) {
        activity = act;
        billingDataSource = BillingDataSource.getInstance(activity.getApplication(), skuList, null, skuList, publicKey);
        billingDataSource.setListener(iabPurchaseFinishedListener, consumeStartListener, consumeFinishedListener);
    }

    public void onDestroy() {
        Log.d("DoodleStore", "Destroying DoodleStore");
        if (billingDataSource != null) {
            billingDataSource.destory();
        }
        billingDataSource = null;
    }

    public void onResume() {
        if (billingDataSource != null) {
            billingDataSource.resume();
        }
    }

    public void showToast(String s) {
        try {
            if (activity != null) {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refuses with a log line and a toast unless the report code is 0; both extras are passed
     * through unchanged.
     */
    public void buy(Goods goods, String extra1, String extra2) {
        int code = getBillingReportCode(goods);
        if (code != 0) {
            logError("Not support, sorry! code=" + code);
            return;
        }
        Log.i("DoodleStore", "start purchase");
        billingDataSource.launchBillingFlow(activity, goods.getSku(), extra1, extra2);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseSuccess();

        void onPurchaseFail(String errorMsg);
    }

    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(Purchase purchase);
    }
}
