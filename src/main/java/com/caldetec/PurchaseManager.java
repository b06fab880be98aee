/*
 * Runs the in-game offer popups: it loads a condition table and a panel table from bundled CSV
 * files, picks a popup for each trigger, and saves each shown offer as JSON in Prefs so it
 * outlives restarts. loadData must run first. checkConditions either takes the early-game fixed
 * path or, when no offer is pending and no cooldown runs, refreshes the flags and builds a popup
 * for the first condition row that matches. conditionPopupEnd closes an offer, counting purchases
 * for resolvePopupId and starting a one-hour cooldown. restorePopupState and updatePopup drop
 * offers whose time has run out.
 */
package com.caldetec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.PopupPanelNew;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.FestivalUtil;
import com.csvreader.CsvReader;
import com.json.PythonDict;

import java.io.IOException;

public class PurchaseManager {

    // static

    public static PurchaseManager instance;

    /**
     * Creates the shared instance lazily on first use; later calls return that same object unless
     * the public field is reassigned.
     */
    public static PurchaseManager getInstance() {
        if (instance == null)
            instance = new PurchaseManager();
        return instance;
    }

    // non-static

    /**
     * The player's purchase group, reported as puType; condition rows match it by their rfmNum.
     */
    public int userType = 9;
    /**
     * Each flag is compared for equality with a condition column in checkConditions;
     * refreshGameFlags recomputes festivalFlag, payFlag, videoFlag and hardLevelFlag on every
     * check, while the others keep their last assigned value, starting at 0.
     */
    public int festivalFlag = 0;
    public int payFlag = 0;
    public int videoFlag = 0;
    public int videoAds = 0;
    public int insertAds = 0;
    public int hardLevelFlag = 0;
    public int unlockPicFlag = 0;
    public int gapLoad = 0;
    /** Hints of any kind used in this run. */
    public int useHint = 0;

    /**
     * Ids that resolvePopupId can advance past after repeated purchases; the two runs end by
     * returning 6 (after 3 to 5) and 16 (after 11 to 15).
     */
    public IntArray limitedPopupIds = new IntArray(new int[]{3, 4, 5, 11, 12, 13, 14, 15});
    /**
     * Condition rows keyed by their Trigger column, each list kept in file order, which is the
     * priority order checkConditions scans.
     */
    public ArrayMap<String, Array<ConditionData>> conditionsByTrigger;
    /**
     * Panel rows by ID; a later row with an ID already present replaces the earlier one.
     */
    public ArrayMap<Integer, PanelData> panelDataById;

    /**
     * Settles offers at load time. An expired condition offer with makeSure 1 is parked under
     * PopupInfo_MakeSure, with its stored key rewritten to match, instead of being ended; any
     * other expired condition offer ends unpaid, which starts the cooldown; expired fixed offers
     * are simply deleted.
     */
    public final void restorePopupState() {
        PythonDict condition = getPopupInfoCondition();
        if (condition != null) {
            if (!isPopupActive(condition)) {
                int makeSure = ConvertUtil.convertToInt(condition.get("makeSure"), 0);
                if (makeSure == 1) {
                    condition.put("key", "PopupInfo_MakeSure");
                    Prefs.putString("PopupInfo_MakeSure", GameData.json.prettyPrint(condition));
                    Prefs.remove("PopupInfo_condition");
                    Prefs.flush();
                } else {
                    conditionPopupEnd(condition, false, false);
                }
            }
        }

        PythonDict fixed0 = getPopupInfoFixed(0);
        if (fixed0 != null) {
            if (!isPopupActive(fixed0)) {
                Prefs.remove("PopupInfo_fixed0");
            }
        }

        PythonDict fixed1 = getPopupInfoFixed(1);
        if (fixed1 != null) {
            if (!isPopupActive(fixed1)) {
                Prefs.remove("PopupInfo_fixed1");
            }
        }
    }

    /**
     * Rebuilds the trigger map: the first record is skipped, the second gives the column names and
     * the third is skipped too, so data starts at the fourth record. Unreadable numeric cells fall
     * back to -1, which checkConditions treats as a wildcard in every filter column except rfmNum.
     */
    public final void loadConditions() {
        conditionsByTrigger = new ArrayMap<String, Array<ConditionData>>();
        CsvReader reader = null;
        try {
            reader = new CsvReader(Gdx.files.internal("gameplay/PopupLogicNew.csv").reader());

            reader.skipRecord();
            reader.readHeaders();
            reader.skipRecord();

            while (reader.readRecord()) {
                ConditionData data = new ConditionData();
                data.id = ConvertUtil.convertToInt(reader.get("ID"), -1);
                data.rfmNum = ConvertUtil.convertToInt(reader.get("rfmNum"), -1);
                data.SpecialDate = ConvertUtil.convertToInt(reader.get("SpecialDate"), -1);
                data.lastPay = ConvertUtil.convertToInt(reader.get("LastPay"), -1);
                data.lastVideo = ConvertUtil.convertToInt(reader.get("LastVideo"), -1);
                data.lowTry = ConvertUtil.convertToInt(reader.get("LowTry"), -1);
                data.unlockPic = ConvertUtil.convertToInt(reader.get("UnlockPic"), -1);
                data.gapLoad = ConvertUtil.convertToInt(reader.get("GapLoad"), -1);
                data.insertAds = ConvertUtil.convertToInt(reader.get("InsertAds"), -1);
                data.videoAds = ConvertUtil.convertToInt(reader.get("VideoAds"), -1);
                data.trigger = reader.get("Trigger");
                data.popupId = ConvertUtil.convertToInt(reader.get("PopupID"), -1);
                data.keepTime = ConvertUtil.convertToInt(reader.get("KeepTime"), -1);
                data.makeSure = ConvertUtil.convertToInt(reader.get("MakeSure"), -1);

                // Rows whose ID did not parse are logged and left out of the map.
                if (data.id == -1) {
                    Gdx.app.log("PurchaseManager", "load data error");
                    continue;
                }

                Array<ConditionData> conditions = conditionsByTrigger.get(data.trigger);
                if (conditions == null) {
                    conditions = new Array<ConditionData>();
                    conditionsByTrigger.put(data.trigger, conditions);
                }
                conditions.add(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as loadConditions except that one more leading record is skipped, so panel data
     * starts at the fifth record; unreadable item and time cells default to 0 rather than -1.
     */
    public final void loadPanels() {
        panelDataById = new ArrayMap<Integer, PanelData>();
        CsvReader reader = null;
        try {
            reader = new CsvReader(Gdx.files.internal("gameplay/PopupList.csv").reader());

            reader.skipRecord();
            reader.readHeaders();
            reader.skipRecord();
            reader.skipRecord();

            while (reader.readRecord()) {
                PanelData data = new PanelData();
                data.id = ConvertUtil.convertToInt(reader.get("ID"), -1);
                data.type = reader.get("Type");
                data.animation = reader.get("Animation");
                data.name = reader.get("Name");
                data.item1 = ConvertUtil.convertToInt(reader.get("Item1"), 0);
                data.item2 = ConvertUtil.convertToInt(reader.get("Item2"), 0);
                data.item3 = ConvertUtil.convertToInt(reader.get("Item3"), 0);
                data.item4 = ConvertUtil.convertToInt(reader.get("Item4"), 0);
                data.item5 = ConvertUtil.convertToInt(reader.get("Item5"), 0);
                data.productId = reader.get("ProductId");
                data.price = reader.get("Price");
                data.limitTime = ConvertUtil.convertToInt(reader.get("LimitTime"), 0);

                if (data.id == -1) {
                    Gdx.app.log("PurchaseManager", "load data error");
                    continue;
                }

                panelDataById.put(data.id, data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a popup for the trigger or null. Below 49 solved, or while a fixed offer is stored,
     * only the start-level fixed popups can appear. Otherwise nothing shows while a condition or
     * make-sure offer is pending or the cooldown runs.
     */
    public PopupPanelNew checkConditions(String trigger) {
        if (GameData.instance.gameSolved < 49 ||
                Prefs.containsKey("PopupInfo_fixed0") ||
                Prefs.containsKey("PopupInfo_fixed1")) {
            return checkStartLevelPopup(trigger);
        }
        if (Prefs.containsKey("PopupInfo_MakeSure") ||
                Prefs.containsKey("PopupInfo_condition")) {
            return null;
        }

        PythonDict cdInfo = getCDInfo();
        if (cdInfo != null) {
            long cdStartTime = ConvertUtil.convertToLong(cdInfo.get("CDStartTime"), 0);
            long cdTime = ConvertUtil.convertToLong(cdInfo.get("CDTime"), 0);

            // CDTime is in hours: with the CDTime of 1 that conditionPopupEnd writes, end is
            // CDStartTime plus 3,600,000 ms, so popups resume one hour later.
            long end = cdStartTime + cdTime * 60L * 60L * 1000L;
            if (System.currentTimeMillis() < end) {
                return null;
            }
        }

        Array<ConditionData> conditions = conditionsByTrigger.get(trigger);
        if (conditions == null) {
            return null;
        }

        // Flags are refreshed only after the cheaper early exits, just before rows are compared.
        refreshGameFlags();

        // rfmNum must match userType exactly; -1 in the other columns means "any"
        ConditionData selectedData = null;
        // The first match wins, so CSV order sets priority: with userType 9 and payFlag 1, a row
        // with rfmNum 9, LastPay 1 and -1 elsewhere is picked unless an earlier row for this
        // trigger also matches.
        for (ConditionData data : conditions) {
            if (userType != data.rfmNum)
                continue;
            if (festivalFlag != data.SpecialDate && data.SpecialDate != -1)
                continue;
            if (payFlag != data.lastPay && data.lastPay != -1)
                continue;
            if (videoFlag != data.lastVideo && data.lastVideo != -1)
                continue;
            if (hardLevelFlag != data.lowTry && data.lowTry != -1)
                continue;
            if (gapLoad != data.gapLoad && data.gapLoad != -1)
                continue;
            if (insertAds != data.insertAds && data.insertAds != -1)
                continue;
            if (videoAds != data.videoAds && data.videoAds != -1)
                continue;
            if (unlockPicFlag != data.unlockPic && data.unlockPic != -1)
                continue;
            selectedData = data;
            break;
        }

        if (selectedData != null) {
            // Condition offers are stored under Constants.PopupInfo_condition; if the row's
            // PopupID has no panel, null is returned.
            return buildPopup(selectedData, -1, trigger, Constants.PopupInfo_condition);
        }
        return null;
    }

    public void conditionPopupEnd(PythonDict info, boolean pay) {
        conditionPopupEnd(info, pay, false);
    }

    /**
     * With pay, the panel's bought count goes up, and resolvePopupId reads that count. An offer
     * carrying conditionId starts the cooldown and clears the condition key; any other offer only
     * has its own stored key removed.
     */
    public void conditionPopupEnd(PythonDict info, boolean pay, boolean useCurrentTime) {
        if (info == null)
            return;

        if (pay) {
            int panelId = ConvertUtil.convertToInt(info.get("panelId"), -1);
            if (panelId != -1) {
                int count = Prefs.getInteger("Popup_Bought_Count_" + panelId, 0);
                count++;
                Prefs.putInteger("Popup_Bought_Count_" + panelId, count);
            }
        }

        int conditionId = ConvertUtil.convertToInt(info.get("conditionId"), -1);
        if (conditionId != -1) {
            PythonDict dict = new PythonDict();

            long currentTime = System.currentTimeMillis();
            long endTime;
            // Unpaid, the cooldown starts when the offer ran out, capped at now: shown at T with
            // keepTime 2 and closed at T+1h gives T+2h, capped to T+1h. Paid, it starts now.
            if (!pay) {
                long popupTime = (Long) info.get("popupTime");
                endTime = popupTime + ConvertUtil.convertToInt(info.get("keepTime"), 0) * 60 * 60 * 1000;
                endTime = Math.min(endTime, currentTime);
            } else {
                endTime = currentTime;
            }
            // useCurrentTime replaces the computed start with now; every call in this class passes
            // false.
            dict.put("CDStartTime", useCurrentTime ? System.currentTimeMillis() : endTime);
            dict.put("CDTime", 1);
            Prefs.putString("PopupInfo_CD", GameData.json.prettyPrint(dict));
            Prefs.remove("PopupInfo_condition");
            Prefs.flush();
        } else {
            // Fixed offers are removed by the key they were saved under, so info must hold key
            // here.
            Prefs.remove(info.get("key").toString());
            Prefs.flush();
        }
    }

    /**
     * festivalFlag is 1 on a festival day; payFlag and videoFlag are 1 when coins plus buffer are
     * at or below payTimeCoin or videoTimeCoin.
     */
    public final void refreshGameFlags() {
        festivalFlag = (FestivalUtil.getFestival(CalendarUtils.getToday()) == null) ? 0 : 1;
        GameData data = GameData.instance;
        payFlag = (data.coinNumber + data.getCoinBuffer() <= data.payTimeCoin) ? 1 : 0;
        data = GameData.instance;
        videoFlag = (data.coinNumber + data.getCoinBuffer() <= data.videoTimeCoin) ? 1 : 0;
        data = GameData.instance;
        // Either count being zero sets the flag to 0 and avoids dividing by zero below.
        if (data.levelFeelHarCount == 0 || data.feelHardCount == 0) {
            hardLevelFlag = 0;
        } else {
            float avgCost = (float) data.levelCost / data.levelFeelHarCount;
            // Aid is weighted 60, 120 and 180 by kind: 2 hints and 1 finger give 240, and with
            // feelHardCount 3 avgAid is 80; levelCost 500 over levelFeelHarCount 5 gives avgCost
            // 100, above 80, so the flag is 1.
            float hintPenalty = (data.useHintNum * 60 + data.useFingerNum * 120 + data.useFasthintNum * 180);
            float avgAid = hintPenalty / data.feelHardCount;
            hardLevelFlag = (avgCost > avgAid) ? 1 : 0;
        }
    }

    /**
     * Reads the cooldown record; a string that fails to parse is deleted and null returned, so a
     * corrupt record does not block popups. The three offer readers below follow the same pattern
     * for their keys.
     */
    public PythonDict getCDInfo() {
        String jsonString = Prefs.getString("PopupInfo_CD");
        if (jsonString != null && !jsonString.equals("")) {
            PythonDict obj = null;
            try {
                obj = GameData.json.fromJson(PythonDict.class, jsonString);
            } catch (Exception e) {
            }
            if (obj == null) {
                Prefs.remove("PopupInfo_CD");
                Prefs.flush();
            }
            return obj;
        }
        return null;
    }

    /**
     * The index-th stored offer, in the order condition, fixed0, fixed1; null past the last one.
     * The shop shows the first two as bundles.
     */
    public PythonDict getPopupInfoCondition(int index) {
        // Absent offers are skipped before counting, so with only fixed1 stored, index 0 returns
        // it and index 1 returns null.
        PythonDict[] offers = {getPopupInfoCondition(), getPopupInfoFixed(0), getPopupInfoFixed(1)};
        for (PythonDict offer : offers) {
            if (offer != null && index-- == 0) {
                return offer;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown id; loadPanels must have run first.
     */
    public PanelData getPanelData(int id) {
        return panelDataById.get(id);
    }

    public PythonDict getPopupInfoCondition() {
        String jsonString = Prefs.getString("PopupInfo_condition");
        if (jsonString != null && !jsonString.equals("")) {
            PythonDict obj = null;
            try {
                obj = GameData.json.fromJson(PythonDict.class, jsonString);
            } catch (Exception e) {
            }
            if (obj == null) {
                Prefs.remove("PopupInfo_condition");
                Prefs.flush();
            }
            return obj;
        }
        return null;
    }

    public PythonDict getPopupInfoFixed(int index) {
        String jsonString = Prefs.getString("PopupInfo_fixed" + index);
        if (jsonString != null && !jsonString.equals("")) {
            PythonDict obj = null;
            try {
                obj = GameData.json.fromJson(PythonDict.class, jsonString);
            } catch (Exception e) {
            }
            if (obj == null) {
                Prefs.remove("PopupInfo_fixed" + index);
                Prefs.flush();
            }
            return obj;
        }
        return null;
    }

    /**
     * Reads the offer that restorePopupState parked; while that key exists, checkConditions shows
     * no condition popup.
     */
    public PythonDict getPopupInfoMakeSure() {
        String jsonString = Prefs.getString("PopupInfo_MakeSure");
        if (jsonString != null && !jsonString.equals("")) {
            PythonDict obj = null;
            try {
                obj = GameData.json.fromJson(PythonDict.class, jsonString);
            } catch (Exception e) {
            }
            if (obj == null) {
                Prefs.remove("PopupInfo_MakeSure");
                Prefs.flush();
            }
            return obj;
        }
        return null;
    }

    public int getRfmNum() {
        return userType;
    }

    /**
     * Loads both tables before settling stored offers; checkConditions and buildPopup read the
     * tables without null checks, so this must run before them.
     */
    public void loadData() {
        loadConditions();
        loadPanels();
        restorePopupState();
    }

    /**
     * Expires offers whose time ran out while the app was in use.
     */
    public void onPause() {
        updatePopup();
    }

    public void setRfmNum(int rfmNum) {
        this.userType = rfmNum;
    }

    public void setUnlockPic(boolean set) {
        unlockPicFlag = set ? 1 : 0;
    }

    /**
     * Unlike restorePopupState, an expired condition offer is ended here even when makeSure is 1.
     */
    public void updatePopup() {
        PythonDict fixed = getPopupInfoFixed(0);
        if (fixed != null) {
            if (!isPopupActive(fixed)) {
                Prefs.remove("PopupInfo_fixed0");
            }
        }

        fixed = getPopupInfoFixed(1);
        if (fixed != null) {
            if (!isPopupActive(fixed)) {
                Prefs.remove("PopupInfo_fixed1");
            }
        }

        PythonDict condition = getPopupInfoCondition();
        if (condition != null && !isPopupActive(condition)) {
            conditionPopupEnd(condition, false, false);
        }
    }

    /**
     * Only START_LEVEL shows fixed popups: panel 2 once at exactly 9 solved and panel 1 once at
     * 22. Each one-time flag is set before the build, so a failed build is not retried.
     */
    public final PopupPanelNew checkStartLevelPopup(String trigger) {
        if (!trigger.equals("START_LEVEL"))
            return null;
        if (GameData.instance.gameSolved == 9 && !Prefs.getBoolean("firstEnter10", false)) {
            Prefs.putBoolean("firstEnter10", true);
            return buildPopup(null, 2, trigger, "PopupInfo_fixed0");
        } else if (GameData.instance.gameSolved == 22 && !Prefs.getBoolean("firstEnter23")) {
            Prefs.putBoolean("firstEnter23", true);
            return buildPopup(null, 1, trigger, "PopupInfo_fixed1");
        }
        return null;
    }

    /**
     * Builds the popup and stores its offer under key, so the offer stays on sale in the shop
     * while its time runs: the keep time of the condition row, or the panel's limit time for a
     * fixed popup, in hours.
     */
    public final PopupPanelNew buildPopup(PurchaseManager.ConditionData conditionData, int nonConditionPopupId, String trigger, String key) {
        int id = nonConditionPopupId;
        if (conditionData != null) {
            id = conditionData.popupId;
        }

        // After repeated purchases a limited id may give way to a later one; the panel lookup uses
        // the resolved id.
        id = resolvePopupId(id);

        PanelData data = panelDataById.get(id);
        if (data == null)
            return null;

        // The counter is increased in GameData, persisted to Prefs and stored in the offer dict.
        int uniqueId = ++GameData.instance.popupUniqueId;
        Prefs.putInteger("popupUniqueId", uniqueId);
        PythonDict dict = new PythonDict();
        dict.put("key", key);
        dict.put("panelId", id);
        dict.put("popupTime", System.currentTimeMillis());
        // In hours. A fixed popup uses the panel's LimitTime, which is 0 when blank, and then
        // isPopupActive keeps the offer live for only about one second.
        dict.put("keepTime", conditionData != null ? conditionData.keepTime : data.limitTime);
        dict.put("trigger", trigger);
        dict.put("popupUniqueId", uniqueId);
        // Only condition offers carry conditionId, which sends conditionPopupEnd to its cooldown
        // branch.
        if (conditionData != null) {
            dict.put("conditionId", conditionData.id);
            dict.put("makeSure", conditionData.makeSure);
        }
        // Saved before the panel is created, so the offer persists whether or not the popup is
        // shown.
        Prefs.putString(key, GameData.json.prettyPrint(dict));
        Prefs.flush();

        PopupPanelNew popup = new PopupPanelNew(PlatformManager.instance.game, PlatformManager.getBaseScreen());
        popup.setPopupDict(dict, data.name);
        return popup;
    }

    // After every 4th purchase of a limited popup, move on to the next popup id
    public final int resolvePopupId(int id) {
        // With bought counts of 4 for id 3 and 8 for id 4 and none for id 5, the ids go 3, 4, 5
        // and 5 is returned; had id 5 a count of 4, 6 would be returned without checking it.
        if (limitedPopupIds.contains(id)) {
            int count = Prefs.getInteger("Popup_Bought_Count_" + id);
            if (count > 0 && count % 4 == 0) {
                id++;
                if (id == 16 || id == 6)
                    return id;
                id = resolvePopupId(id);
            }
        }
        return id;
    }

    /**
     * Active from popupTime through keepTime hours later plus one second of grace: keepTime 2
     * means 0 ≤ now − popupTime ≤ 7,201,000 ms. A popupTime ahead of the clock reads as inactive.
     */
    public final boolean isPopupActive(PythonDict info) {
        long popupTime = (Long) (info.get("popupTime"));

        int keepTime = ConvertUtil.convertToInt(info.get("keepTime"), 0);
        long endTime = popupTime + keepTime * 60 * 60 * 1000;

        long start = popupTime;
        long end = endTime;
        if (System.currentTimeMillis() >= start && System.currentTimeMillis() - start <= end - start + 1000) {
            return true;
        }
        return false;
    }

    /**
     * One condition-table row; its nine filter fields, rfmNum through videoAds, are compared with
     * the manager's flags, and popupId, keepTime and makeSure shape the stored offer.
     */
    public class ConditionData {
        public int id;
        public int rfmNum;
        public int SpecialDate;
        public int lastPay;
        public int lastVideo;
        public int lowTry;
        public int unlockPic;
        public int gapLoad;
        public int insertAds;
        public int videoAds;
        public String trigger;
        public int popupId;
        public int keepTime;
        public int makeSure;

        @Override
        public String toString() {
            return "ConditionData{" +
                    "id=" + id +
                    ", rfmNum=" + rfmNum +
                    ", SpecialDate=" + SpecialDate +
                    ", lastPay=" + lastPay +
                    ", lastVideo=" + lastVideo +
                    ", lowTry=" + lowTry +
                    ", unlockPic=" + unlockPic +
                    ", gapLoad=" + gapLoad +
                    ", insertAds=" + insertAds +
                    ", videoAds=" + videoAds +
                    ", trigger='" + trigger + '\'' +
                    ", popupId=" + popupId +
                    ", keepTime=" + keepTime +
                    ", makeSure=" + makeSure +
                    '}';
        }
    }

    /**
     * One panel-table row; buildPopup uses id, name and limitTime, and getPanelData returns the
     * whole row.
     */
    public class PanelData {
        public int id;
        public String type;
        public String name;
        public String animation;
        public int item1;
        public int item2;
        public int item3;
        public int item4;
        public int item5;
        public String productId;
        public String price;
        public int limitTime;
    }

}
