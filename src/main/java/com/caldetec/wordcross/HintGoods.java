package com.caldetec.wordcross;

import com.badlogic.gdx.Gdx;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

/**
 * A product of the store and what it grants: coins, hints, fingers, fast hints, and whether it
 * turns ads off. The price is in US cents, as in the shop tables of Constants.
 */
public class HintGoods extends Goods {
    private final int price;
    private final int coinIncrement;
    private final int hintIncrement;
    private final int fingerIncrement;
    private final int fasthintIncrement;
    private final boolean adFree;

    public HintGoods(String sku, int price, int coinIncrement, int hintIncrement, int fingerIncrement, int fasthintIncrement, boolean adFree) {
        super(sku);
        this.price = price;
        this.coinIncrement = coinIncrement;
        this.hintIncrement = hintIncrement;
        this.fingerIncrement = fingerIncrement;
        this.fasthintIncrement = fasthintIncrement;
        this.adFree = adFree;
    }

    public int getPrice() {
        // In US cents: 199 is 1.99 dollars.
        return price;
    }

    public int getCoinIncrement() {
        return coinIncrement;
    }

    public int getHintIncrement() {
        return hintIncrement;
    }

    public int getFingerIncrement() {
        return fingerIncrement;
    }

    public int getFasthintIncrement() {
        return fasthintIncrement;
    }

    public boolean isAdFree() {
        return adFree;
    }

    /**
     * Grants the product on the render thread, as the desktop shop does, then tells the game which
     * product was bought so the buying panel can finish.
     */
    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        // The grant runs on the render thread at the next frame, so GameData and the UI are
        // changed only there, whatever thread the store answers on.
        Gdx.app.postRunnable(() -> {
            GameData.instance.hasPurchase = true;
            // Set before any count changes, so this flag goes into the same flush as the grant.
            Prefs.putBoolean("hasPurchase", true);
            // A zero increment is skipped, so a product only touches what it grants.
            if (coinIncrement != 0) {
                GameData.instance.setCoinBuffer(GameData.instance.getCoinBuffer() + coinIncrement);
            }
            if (hintIncrement != 0) {
                GameData.instance.updateHintNum(hintIncrement, false);
            }
            if (fingerIncrement != 0) {
                GameData.instance.updateFingerNum(fingerIncrement, false);
            }
            if (fasthintIncrement != 0) {
                GameData.instance.updateFastHintNum(fasthintIncrement, false);
            }
            if (adFree) {
                GameData.instance.isNoAds = true;
                Prefs.putBoolean("isNoAds", true);
                // The banner is closed at once, not at the next start.
                PlatformManager.instance.closeBannerAds();
            }
            // One flush after all writes, so the whole grant is stored before the game hears of
            // it.
            Prefs.flush();
            // Called last, so the buying panel finishes with the new counts already in place.
            PlatformManager.instance.billingSuccess(getSku());
        });
    }
}
