package com.caldetec;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.caldetec.aws.PlayerInfo;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.WordCollect;

import java.util.UUID;

/**
 * State of the running game that is not saved as such: screen flow flags, ad timing, rank lists
 * and the erudition shown on the start screen. init() must run after the preferences are loaded,
 * since erudition and the score-bubble flag start from their stored values.
 */
public class RuntimeData {
    /**
     * Null until init() runs.
     */
    public static RuntimeData instance;

    public static void init() {
        instance = new RuntimeData();
    }

    /** Banner height in world units for the current screen; 0 when no banner is shown. */
    public float bannerHeight;

    /** Name of the screen shown before the current one. */
    public String prevScreen = "";
    public boolean levelEnd;
    public int levelStartCount;
    /** Seconds spent on the current level. */
    public float gameTime;

    public boolean checkCallBack;
    public boolean checkPopupAfterLoading;
    public boolean checkPopupPanelAfterLoading;
    public boolean hasShowPopupPanel;
    public int popupUniqueId;
    public String purchaseChanel = "";

    /** Where the next interstitial is shown, for the ad reports. */
    public String adPoints = "";
    /** Play time since the last interstitial, in seconds. */
    public float interstitialAdTimeGaming;
    public long lastInterstitialAdTime;

    /** LaunchTime and LaunchTime_Server of the previous start, read by Prefs.load. */
    public long lastLaunchTime;
    public long lastLaunchTimeServer;

    public boolean collectPaopao;
    public int erudition;
    public int eruditionDisplay;

    public Array<PlayerInfo> playerInfos = new Array<>();
    public Array<String> realName = new Array<>();
    public WordCollect wordCollect = new WordCollect();

    /** Extra-help group of the player, matched against cross_user.csv; see updateExhelpNum. */
    public int exhelpNum;
    public int dailyRewardCoin;
    /**
     * Drawn again on each init, so each start has even odds.
     */
    public boolean randomShowGiftCode = MathUtils.randomBoolean();
    public boolean skinBlack;
    public boolean soundCanChange = true;
    public boolean loadBgTried;
    public String debugInfo = "";

    private String uuid;

    private RuntimeData() {
        // Both start at the stored value, so they match until erudition changes.
        erudition = eruditionDisplay = Prefs.getInteger("questEruditionValue", 0);
        collectPaopao = Prefs.getBoolean("collectPaopao", false);
    }

    /**
     * The player's id, made once and kept in the preferences.
     */
    public String getUUID() {
        // Read from the preferences once, then served from the field.
        if (uuid == null) {
            uuid = Prefs.getString(Constants.UUID, "");
            // An empty stored value means no id exists yet. The new one is flushed at once so a
            // later crash cannot lose it and make a second id.
            if (uuid.equals("")) {
                uuid = UUID.randomUUID().toString();
                Prefs.putString(Constants.UUID, uuid);
                Prefs.flush();
            }
        }
        return uuid;
    }

    public boolean isDailyUnlock() {
        return GameData.instance.gameSolved >= Constants.dailyStart;
    }

    public boolean isDecorateUnlock() {
        return GameData.instance.gameSolved >= Constants.decorateStartLevel;
    }

    /**
     * Groups the player by the share of finished chapters in which item spending went over the
     * chapter limit: 0 below a third (and before any chapter is counted), 1 below two thirds,
     * 2 above.
     */
    public void updateExhelpNum() {
        GameData data = GameData.instance;
        // This also guards the division below.
        if (data.itemUsedRfmCount == 0) {
            exhelpNum = 0;
        } else {
            // Integer division. For example, 2 of 5 chapters gives 6 / 5 = 1; 5 of 5 gives 3,
            // which is capped to 2.
            exhelpNum = Math.min(2, data.itemUsedRfm * 3 / data.itemUsedRfmCount);
        }
    }
}
