/*
 * Holds the notification group's campaign name and response, read from the preferences when
 * getInstance first builds the singleton, which at once applies that response to GameConfig
 * through ABTestUtil.applyGameConfig.
 */
package com.caldetec.utils;

import com.caldetec.data.Prefs;

/**
 * The notification A/B test group, kept and applied like ABTestUtil's, in the same response format.
 * The analytics engagement of this group sets it.
 */
public class ABTestUtiNoti {
    private static ABTestUtiNoti instance;

    /**
     * Lazy creation with no locking.
     */
    public static ABTestUtiNoti getInstance() {
        if (instance == null) {
            instance = new ABTestUtiNoti();
        }
        return instance;
    }

    public String abTestCompaignName_noti;
    public String abTestResponse_noti;

    private ABTestUtiNoti() {
        // An empty string stands in when nothing is stored; it names no setting, so GameConfig
        // keeps its values.
        abTestCompaignName_noti = Prefs.getString("abTestCompaignName_noti", "");
        abTestResponse_noti = Prefs.getString("abTestResponse_noti", "");
        setGameConfig();
    }

    public void setAbTestCompaignName_noti(String abTestCompaignName_noti) {
        this.abTestCompaignName_noti = abTestCompaignName_noti;
        Prefs.putString("abTestCompaignName_noti", abTestCompaignName_noti);
        Prefs.flush();
    }

    /**
     * Only stores and flushes; the new response reaches GameConfig when setGameConfig is called.
     */
    public void setAbTestResponse_noti(String abTestResponse_noti) {
        this.abTestResponse_noti = abTestResponse_noti;
        Prefs.putString("abTestResponse_noti", abTestResponse_noti);
        Prefs.flush();
    }

    public void setGameConfig() {
        ABTestUtil.applyGameConfig(abTestResponse_noti);
    }
}
