package com.caldetec.wordcross;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowInsets;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.caldetec.SubscriptionManager;
import com.caldetec.data.Constants;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Inventory;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import support.SupportHelper;

/**
 * The Android start: runs CrossWordGame with the Android platform helpers, and does the platform
 * jobs those helpers hand to it through the store, Facebook, download, support and review helpers.
 */
public class MainActivity extends AndroidApplication {
    private static final String TAG = "MainActivity";
    /** Key the store checks purchase signatures with; the real key is not part of this tree. */
    private static final String STORE_PUBLIC_KEY = "";
    static final String SUBSCRIPTION_SKU = "subscription1";
    private static final int REQUEST_NOTIFICATION_PERMISSION = 1001;

    /**
     * Set in onCreate and replaced by each new activity; null before the first onCreate.
     */
    private static MainActivity instance;

    public ReviewManager manager;
    public DDNAStore store;
    private HintGoods[] goods;
    private FacebookUtil facebookUtil;
    private FirebaseAnalytics firebaseAnalytics;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any helper or the game is built, so getInstance already answers while they
        // are created.
        instance = this;
        manager = ReviewManagerFactory.create(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new DownloadUtil(this);
        facebookUtil = new FacebookUtil(this);
        SupportHelper.setSupportEventListener(new HelpshiftDelegate());
        SupportHelper.requestUnreadMessageCount(false);

        // The game comes first, so that purchases the store finds at its start reach a PlatformManager.
        CrossWordGame game = new CrossWordGame(new AndroidDoodleHelper(this), new AndroidDdnaHelper(this));
        goods = createGoods();
        store = new DDNAStore(STORE_PUBLIC_KEY, goods);
        // The consume listener is in place before store.onCreate runs, so everything the store
        // does at its start goes through startConsume.
        DDNAStore.setInAppBillingStartConsumeListener(this::startConsume);
        store.onCreate(this);

        initialize(game, new AndroidApplicationConfiguration());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees a result only when the store's onActivityResult returns false.
        if (!store.onActivityResult(requestCode, resultCode, data)) {
            facebookUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        store.onDestroy();
        super.onDestroy();
    }

    /**
     * The products of the store. Super and normal packs take their prices and contents from the
     * shop tables, in the order of the tables.
     */
    private static HintGoods[] createGoods() {
        List<HintGoods> list = new ArrayList<>();
        // Each superBundleValue row needs at least five values. Row i is sold as "super" + (i +
        // 1), so row 0 is super1.
        for (int i = 0; i < Constants.superBundleValue.length; i++) {
            int[] value = Constants.superBundleValue[i];
            list.add(new HintGoods("super" + (i + 1), value[0], value[1], value[2], value[3], value[4], false));
        }
        for (int i = 0; i < Constants.normalShopValue.length; i++) {
            int[] value = Constants.normalShopValue[i];
            // Rows need three values. Row i is sold as "normal" + (i + 2), so row 0 is normal2. A
            // third value of 1 sets the last flag.
            list.add(new HintGoods("normal" + (i + 2), value[0], value[1], 0, 0, 0, value[2] == 1));
        }
        list.add(new HintGoods("noadsshop999", 999, 0, 0, 0, 0, true));
        // The piggy bank panel pays out its coins itself once the purchase succeeds; till then they
        // wait in the buffer that LoadScreen pays out if the app stops first.
        list.add(new HintGoods("piggybank299", 299, 0, 0, 0, 0, false) {
            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                // This write is posted to the game thread, so it may land after
                // super.onPurchaseSuccess has returned.
                Gdx.app.postRunnable(() -> Prefs.putInteger("billing_piggy_coin_buffer", Prefs.getInteger("piggy_billing_coin", 0)));
                super.onPurchaseSuccess(purchase);
            }
        });
        list.add(new HintGoods(SUBSCRIPTION_SKU, 699, 0, 0, 0, 0, false));
        return list.toArray(new HintGoods[0]);
    }

    /**
     * What the store does with a product the user bought or owns: a subscription is kept, makes the
     * player VIP and is reported to the game, anything else is consumed, which grants it.
     */
    private void startConsume(IabHelper helper, Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        // A null purchase is dropped without calling the listener.
        if (purchase == null) {
            return;
        }
        // A subscription is never consumed, so it stays owned and refreshSubscription finds it
        // again.
        if (SUBSCRIPTION_SKU.equals(purchase.getSku())) {
            // An owned subscription makes the player VIP: SubscriptionManager starts from "vip".
            Gdx.app.postRunnable(() -> {
                SubscriptionManager.getInstance().vip = true;
                Prefs.putBoolean("vip", true);
                Prefs.flush();
            });
            // This runs at once on the calling thread, while the VIP flags are set later on the
            // game thread. subscribeSuccess can therefore run before vip is true.
            PlatformManager.instance.subscribeSuccess();
            return;
        }
        helper.consumeAsync(purchase, listener);
    }

    public void showToast(final String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void download(String platform, String url) {
        DownloadUtil.download(platform, url);
    }

    public void downloadSmall(String name, String version, String folder, String targetPath) {
        DownloadUtil.downloadSmall(name, version, folder, targetPath);
    }

    public void downloadWordAudio(String word, String url) {
        DownloadUtil.downloadWordAudio(word, url);
    }

    /** Counts a finished normal level in the analytics. */
    public void levelComplete() {
        firebaseAnalytics.logEvent("level_complete", null);
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, "exception in the game", throwable);
    }

    public void firebaseSetUserProperty(String name, String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }

    /** Asks the store again what the user owns; an owned subscription reaches the game. */
    public void refreshSubscription() {
        store.billingHelper.queryInventoryAsync(store.queryInventoryListener);
    }

    /** Buys a subscription. The store's billing API has no offers, so plan picks none. */
    public void subscribe(String sku, String plan) {
        internalBilling(sku);
    }

    /** Buys a product: the store's handler starts the purchase flow on the main thread. */
    public void internalBilling(String sku) {
        // The message code is the product's index in goods, the array the store was built with.
        // The two must keep the same order.
        for (int i = 0; i < goods.length; i++) {
            if (goods[i].getSku().equals(sku)) {
                store.getBillingHandler().sendEmptyMessage(i);
                return;
            }
        }
        // An unknown SKU starts no purchase; only an error is reported.
        runOnUiThread(() -> store.reportError("Unknown product: " + sku));
    }

    /** A purchase the game's server has verified: its revenue goes to the analytics. */
    public void purchaseVerifySuccess(String purchaseId, float price, String currency, String receipt) {
        Bundle params = new Bundle();
        params.putString("purchase_id", purchaseId);
        params.putFloat("price", price);
        params.putString("currency", currency);
        firebaseAnalytics.logEvent("purchase_verified", params);
    }

    /**
     * The store's formatted price of a product, or null while the store has not listed it. The
     * store's billing API has no offers, so offerId picks none.
     */
    public List<String> getFormattedPrice(String productId, String offerId) {
        Inventory inventory = store.inventory;
        // Null both before the store has an inventory and for a product it has no details of.
        // Otherwise the list holds exactly one price.
        if (inventory == null || !inventory.hasDetails(productId)) {
            return null;
        }
        return Collections.singletonList(inventory.getSkuDetails(productId).getPrice());
    }

    public HintGoods getHintGood(String productId) {
        // First product with the SKU, or null when there is none.
        for (HintGoods good : goods) {
            if (good.getSku().equals(productId)) {
                return good;
            }
        }
        return null;
    }

    /** The two-letter country code of the device's locale. */
    public static String getCountry() {
        // Empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    /** Contact with support: opens the support conversation. */
    public void email() {
        runOnUiThread(() -> SupportHelper.showConversation(this, new HashMap<>()));
    }

    /** From Android 13 on, an app asks the user before it posts notifications. */
    public void requestNotificationPermission() {
        // Below API 33 the permission comes with the install, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        runOnUiThread(() -> {
            // The user is asked only while the permission is not granted.
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
            }
        });
    }

    /** The height in pixels that a display cutout takes at the top of the screen, 0 without one. */
    public int getSafeAreaTop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // Root insets are null while the decor view is not attached; that counts as no cutout.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return 0;
        }
        return insets.getDisplayCutout().getSafeInsetTop();
    }

    public boolean checkFacebookTokenValid() {
        return facebookUtil.isLoggedIn();
    }

    public void facebookLogin() {
        // Login runs on the UI thread; logout runs on the caller's thread.
        runOnUiThread(facebookUtil::login);
    }

    public void facebookLogout() {
        facebookUtil.logout();
    }
}
