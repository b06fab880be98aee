/*
 * Wraps a BillingDataSource so an app can sell a fixed set of Goods. The constructor records the
 * goods and their SKUs. onCreate builds the data source and registers three listeners, so it must
 * run before buy, consumePurchase or getPrice can reach billing. Purchase results go to the static
 * PurchaseFinishedListener. Consumption is either handed to the static
 * InAppBillingStartConsumeListener or done here. When consumption finishes, every Goods whose SKU
 * is in the purchase is notified.
 */
package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class DoodleStore {
    public String publicKey;
    /**
     * Parallel to goods: skus[i] is the SKU of goods[i], built in the constructor.
     */
    public String[] skus;
    public Goods[] goods;
    public BillingDataSource billingDataSource;
    public Activity activity;

    public interface PurchaseFinishedListener {

        void onPurchaseSuccess();

        void onPurchaseFail(String extra);
    }

    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(Purchase purchase);
    }

    /**
     * Maps response code OK to onPurchaseSuccess and any other code to onPurchaseFail with the
     * debug message. When no static listener is set, the result is dropped.
     */
    public BillingDataSource.OnIabPurchaseFinishedListener iabPurchaseFinishedListener = new BillingDataSource.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult billingResult, List<Purchase> purchases) {

            if(purchaseFinishedListener != null){
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    purchaseFinishedListener.onPurchaseSuccess();
                } else {
                    purchaseFinishedListener.onPurchaseFail(billingResult.getDebugMessage());
                }

            }
        }
    };

    /**
     * If the app registered a consume listener, the purchase is handed to it and this class does
     * not consume it. That listener must then call consumePurchase itself.
     */
    public BillingDataSource.OnConsumeStartListener consumeStartListener = new BillingDataSource.OnConsumeStartListener() {
        @Override
        public void onConsumeStart(Purchase purchase) {
            if(inAppBillingStartConsumeListener != null){
                inAppBillingStartConsumeListener.onInAppBillingStartConsume(purchase);
            }else{
                consumePurchase(purchase);
            }
        }
    };

    /**
     * Notifies each Goods whose SKU is among the purchase's SKUs. A purchase with several SKUs, or
     * duplicate entries in goods, triggers several onPurchaseSuccess calls.
     */
    public BillingDataSource.OnConsumeFinishedListener consumeFinishedListener = new BillingDataSource.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase) {
            Goods[] goods = DoodleStore.getGoods(DoodleStore.this);

            for (Goods g : goods){

                if(purchase.getSkus().contains(g.getSku())){

                    g.onPurchaseSuccess(purchase);
                }
            }
        }
    };

    /**
     * Static, so these listeners are shared by every DoodleStore instance and remain set after
     * onDestroy.
     */
    public static PurchaseFinishedListener purchaseFinishedListener;
    public static InAppBillingStartConsumeListener inAppBillingStartConsumeListener;

    public static void setPurchaseFinishedListener(PurchaseFinishedListener l){
        purchaseFinishedListener = l;
    }

    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener inAppBillingStartConsumeListener) {
        DoodleStore.inAppBillingStartConsumeListener = inAppBillingStartConsumeListener;
    }

    /**
     * The goods array is cloned, so later changes to the caller's array do not reach this store.
     * With no goods, both arrays are empty.
     */
    public DoodleStore(String publicKey,  Goods... goodsParam) {
        this.publicKey = publicKey;
        goods = goodsParam.clone();
        skus = new String[goodsParam.length];
        for(int i=0;i<goodsParam.length;i++){
            skus[i] = goodsParam[i].sku;
        }
    }

    /**
     * Passes the Application rather than the Activity to getInstance. The Activity is kept
     * separately for launching billing flows and showing toasts.
     */
    public void onCreate(Activity activity) {
        this.activity = activity;
        billingDataSource = BillingDataSource.getInstance(activity.getApplication(), skus, null, skus, publicKey);
        billingDataSource.setListener(iabPurchaseFinishedListener, consumeStartListener, consumeFinishedListener);
    }

    public void onResume() {
        if(billingDataSource != null){
            billingDataSource.resume();
        }
    }

    public void onDestroy(){
        Log.d("DoodleStore", "Destroying DoodleStore");
        if(billingDataSource != null){
            billingDataSource.destory();
        }
        // With the reference cleared, onResume does nothing, and getBillingReportCode returns
        // 10004 and getPrice returns "" until onCreate runs again.
        billingDataSource = null;
    }

    public static Goods[] getGoods(DoodleStore store) {
        return store.goods;
    }

    public void showToast(String message){
        // A failure while showing a toast is printed and swallowed, so error reporting never
        // throws.
        try{
            if (activity != null){
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void buy(Goods goods, String accountId, String accountData){

        // BillingResponseCode.OK is 0, so any other code aborts the purchase with a logged and
        // toasted message.
        int err = getBillingReportCode(goods);
        if (err != 0) {
            logError("Not support, sorry! code="+err);
            return;
        }

        Log.i("DoodleStore", "start purchase");
        billingDataSource.launchBillingFlow(activity, goods.getSku(), accountId, accountData);
    }

    public void buy(Goods goods){
        buy(goods, "", "");
    }

    public void logError(String msg) {
        Log.e("DoodleStore", "****Error: " + msg);
        showToast(msg);
    }

    public void consumePurchase(Purchase purchase){
        billingDataSource.doConsumePurchase(purchase);
    }

    /**
     * The checks run in order: setup complete, SKU details present, then canPurchase. The first
     * failing check decides the code, so an incomplete setup reports the data source's own code
     * even when the SKU is also unknown.
     */
    public int getBillingReportCode(Goods goods) {
        int err;
        if(billingDataSource == null){
            return 10004;
        }

        if (!billingDataSource.IsBillingSetupComplete()) {
            err = billingDataSource.BillingReportCode();
        } else if (!billingDataSource.hasSkuDetails(goods.getSku())){
            err = 10003;
        } else if (!billingDataSource.canPurchase(goods.getSku())){
            err = 10002;
        } else {
            err = BillingClient.BillingResponseCode.OK;
        }

        return err;

    }

    public String getPrice(Goods goods){
        // Returns an empty string before onCreate or after onDestroy instead of querying billing.
        if(billingDataSource == null){
            return "";
        }
        return billingDataSource.getSkuPrice(goods.getSku());
    }
}
