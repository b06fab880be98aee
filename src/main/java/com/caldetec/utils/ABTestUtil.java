package com.caldetec.utils;

import com.caldetec.GameConfig;
import com.caldetec.data.Prefs;

/**
 * The main A/B test group, as the analytics engagement last answered it; kept in the
 * preferences and applied to GameConfig at start. A response is a comma separated list of
 * GameConfig settings, e.g. "questB=1,rankB=0,decorateNew=1"; settings it does not name keep
 * their values.
 */
public class ABTestUtil {
    private static ABTestUtil instance;

    public static ABTestUtil getInstance() {
        if (instance == null) {
            instance = new ABTestUtil();
        }
        return instance;
    }

    public String abTestCompaignName;
    public String abTestResponse;

    private ABTestUtil() {
        abTestCompaignName = Prefs.getString("abTestCompaignName", "");
        abTestResponse = Prefs.getString("abTestResponse", "");
        // The stored response is applied at construction, so the first getInstance call sets
        // GameConfig; an empty stored response changes nothing.
        setGameConfig();
    }

    public void setAbTestCompaignName(String abTestCompaignName) {
        this.abTestCompaignName = abTestCompaignName;
        Prefs.putString("abTestCompaignName", abTestCompaignName);
        Prefs.flush();
    }

    public void setAbTestResponse(String abTestResponse) {
        this.abTestResponse = abTestResponse;
        Prefs.putString("abTestResponse", abTestResponse);
        // The response is only stored here; GameConfig changes when setGameConfig runs or at the
        // next start.
        Prefs.flush();
    }

    public void setGameConfig() {
        applyGameConfig(abTestResponse);
    }

    /** Applies the settings a response names; unknown names and bad values are skipped. */
    static void applyGameConfig(String response) {
        // An empty response splits into one empty setting, which the pair check skips.
        for (String setting : response.split(",")) {
            String[] pair = setting.split("=");
            // "rankB", "rankB=" and "a=1=2" are all skipped, as none splits into exactly two
            // parts.
            if (pair.length != 2) continue;
            int value = ConvertUtil.convertToInt(pair[1], -1);
            // Unreadable and negative values both read as below 0 and are skipped, so no setting
            // is ever set below 0.
            if (value < 0) continue;
            // Names are trimmed, so "questB=1, rankB=0" also works.
            switch (pair[0].trim()) {
                case "questB":
                    // The flags take any positive value as on; decorateNew keeps the number
                    // itself.
                    GameConfig.questB = value != 0;
                    break;
                case "rankB":
                    GameConfig.rankB = value != 0;
                    break;
                case "videoB":
                    GameConfig.videoB = value != 0;
                    break;
                case "lightningHint":
                    GameConfig.lightningHint = value != 0;
                    break;
                case "decorateNew":
                    GameConfig.decorateNew = value;
                    break;
            }
        }
    }
}
