package com.caldetec.utils;

import com.caldetec.data.Prefs;

/**
 * The purchase A/B test group, kept and applied like ABTestUtil's, in the same response format.
 * At start it is applied after the main group, so there its settings win.
 */
public class ABTestUtilPurchase {
    private static ABTestUtilPurchase instance;

    public static ABTestUtilPurchase getInstance() {
        if (instance == null) {
            instance = new ABTestUtilPurchase();
        }
        return instance;
    }

    public String abTestCompaignName_purchase;
    public String abTestResponse_purchase;

    private ABTestUtilPurchase() {
        abTestCompaignName_purchase = Prefs.getString("abTestCompaignName_purchase", "");
        abTestResponse_purchase = Prefs.getString("abTestResponse_purchase", "");
        // Each apply overwrites only the settings it names, so this response wins over those of
        // any group constructed before it.
        setGameConfig();
    }

    public void setAbTestCompaignName_purchase(String abTestCompaignName_purchase) {
        this.abTestCompaignName_purchase = abTestCompaignName_purchase;
        Prefs.putString("abTestCompaignName_purchase", abTestCompaignName_purchase);
        Prefs.flush();
    }

    public void setAbTestResponse_purchase(String abTestResponse_purchase) {
        this.abTestResponse_purchase = abTestResponse_purchase;
        Prefs.putString("abTestResponse_purchase", abTestResponse_purchase);
        // The response is only stored here; GameConfig changes when setGameConfig runs or at the
        // next start.
        Prefs.flush();
    }

    public void setGameConfig() {
        ABTestUtil.applyGameConfig(abTestResponse_purchase);
    }
}
