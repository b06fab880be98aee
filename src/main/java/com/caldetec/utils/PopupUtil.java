/*
 * Decides which promotional popup panels to offer and when, using two CSV tables read from
 * internal assets. load keeps only the rule rows that fit the player's spend, solved level count,
 * coin count and start condition in data, and keys content rows by id in popupContents. Candidates
 * enter pendingPopups by a weighted random draw at load, or later through checkPopupPanel once the
 * consumeCoin, consumeItem or insertAds counters reach a row's threshold. getPopupPanel picks a
 * pending id for a trigger, addPopupPanel moves it into popupInfo with its show time,
 * createPopupPanel builds the panel, and panelEnd stores a cooldown in Prefs that
 * isCooldownExpired checks later.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.PopupContentData;
import com.caldetec.data.PopupData;
import com.caldetec.data.Prefs;
import com.csvreader.CsvReader;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.BestOfferPanel;
import com.caldetec.ui.panels.DoubleCoinPanel;
import com.caldetec.ui.panels.HintPackPanel;
import com.caldetec.ui.panels.PopupPanel;
import com.caldetec.ui.panels.RemoveAdSalePanel;
import com.caldetec.ui.panels.StartPackPanel;
import com.caldetec.wordcross.MyGame;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

import static com.caldetec.utils.ConvertUtil.convertToFloat;
import static com.caldetec.utils.ConvertUtil.convertToInt;

public class PopupUtil {
    /**
     * Rule rows that passed the load filters, keyed by their ID column, plus the entries 1000 and
     * 1001 that getPopupPanel adds; a later row with the same ID replaces the earlier one.
     */
    public static ArrayMap<Integer, PopupData> data;
    /**
     * Candidates chosen but not yet shown; addPopupPanel moves an id out of here into popupInfo.
     */
    private static ArrayMap<Integer, PopupData> pendingPopups;
    /**
     * Ids of panels now on screen, mapped to the System.currentTimeMillis value taken when they
     * were added; panelEnd removes them.
     */
    public static ArrayMap<Integer, Long> popupInfo;
    public static ArrayMap<Integer, PopupContentData> popupContents;
    /**
     * Usage counters compared with each row's ConsumeCoin, ConsumeItem and InsertAds thresholds in
     * checkPopupPanel; every run of loadPopupLogic resets them to zero.
     */
    public static int consumeCoin = 0;
    public static int insertAds = 0;
    public static int consumeItem = 0;

    /**
     * Must run before any other method, because the maps stay null until then and the other
     * methods read them without checks.
     */
    public static void load() {
        loadPopupLogic();
        loadPopupContents();
    }

    private static void loadPopupLogic() {
        consumeCoin = 0;
        insertAds = 0;
        consumeItem = 0;

        // Reloading replaces all three maps, so pending and showing state in memory is lost, while
        // cooldowns survive in Prefs.
        data = new ArrayMap<>();
        pendingPopups = new ArrayMap<>();
        popupInfo = new ArrayMap<>();

        try {
            Array<PopupData> dataNoCd = new Array<>();
            CsvReader reader = new CsvReader(Gdx.files.internal("gameplay/PopupLogic.csv").reader());
            // The sheet has one row above the header row and one below it, and neither is data.
            reader.skipRecord();
            reader.readHeaders();
            reader.skipRecord();
            float totalCost = Prefs.getFloat("TOTAL_COST");
            while (reader.readRecord()) {
                if (!matchesStartCondition(reader.get("StartCondition"))) {
                    continue;
                }
                float maxPay = convertToFloat(reader.get("MaxPay"), 0);
                // The pay range is half-open: with MinPay 0 and MaxPay 5, a totalCost of 4.9
                // passes and 5 is skipped.
                if (totalCost < convertToFloat(reader.get("MinPay"), 0)) {
                    continue;
                }
                if (totalCost >= maxPay) {
                    continue;
                }
                // Levels follow the same half-open rule on gameSolved (MinLevel 10, Maxlevel 20
                // accepts 10 to 19), while the coin range includes both ends, and a blank MaxCoin
                // becomes 9999999.
                int minLevel = convertToInt(reader.get("MinLevel"), 0);
                int maxLevel = convertToInt(reader.get("Maxlevel"), 0);
                if (GameData.instance.gameSolved < minLevel || GameData.instance.gameSolved >= maxLevel) {
                    continue;
                }
                int minCoin = convertToInt(reader.get("MinCoin"), 0);
                int maxCoin = convertToInt(reader.get("MaxCoin"), 9999999);
                if (GameData.instance.coinNumber < minCoin || GameData.instance.coinNumber > maxCoin) {
                    continue;
                }
                PopupData entry = new PopupData();
                entry.setId(convertToInt(reader.get("ID"), 1));
                entry.setGroupId(convertToInt(reader.get("GroupID"), 1));
                entry.setPopupId(convertToInt(reader.get("PopupID"), 100));
                entry.setPopupRate(convertToInt(reader.get("PopupRate"), -100));
                // A Trigger value not listed here leaves the trigger at whatever PopupData holds
                // by default.
                switch (reader.get("Trigger")) {
                    case "AFTER_ADSHOW":
                        entry.setTrigger(PopupData.Trigger.AFTER_ADSHOW);
                        break;
                    case "LEAVE_SHOP":
                        entry.setTrigger(PopupData.Trigger.LEAVE_SHOP);
                        break;
                    case "AFTER_LOADING":
                        entry.setTrigger(PopupData.Trigger.AFTER_LOADING);
                        break;
                    case "START_LEVEL":
                        entry.setTrigger(PopupData.Trigger.START_LEVEL);
                        break;
                    case "FIND_WORD":
                        entry.setTrigger(PopupData.Trigger.FIND_WORD);
                        break;
                }
                // Both cooldowns are in minutes, since isCooldownExpired multiplies the stored
                // value by 60,000 ms.
                entry.setBaseCD(convertToInt(reader.get("BasicCD"), 1000));
                entry.setKillCD(convertToInt(reader.get("KillCD"), 1000));
                entry.setConsumeCoin(convertToInt(reader.get("ConsumeCoin"), Integer.MAX_VALUE));
                entry.setConsumeItem(convertToInt(reader.get("ConsumeItem"), Integer.MAX_VALUE));
                entry.setInsertAds(convertToInt(reader.get("InsertAds"), Integer.MAX_VALUE));
                // With all three thresholds blank, a counter would have to reach Integer.MAX_VALUE
                // before checkPopupPanel picks the row, so such rows are offered to the random
                // draw instead.
                if (entry.getConsumeCoin() == Integer.MAX_VALUE && entry.getConsumeItem() == Integer.MAX_VALUE && entry.getInsertAds() == Integer.MAX_VALUE) {
                    dataNoCd.add(entry);
                }
                data.put(entry.getId(), entry);
            }
            choosePopupByRate(dataNoCd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void loadPopupContents() {
        popupContents = new ArrayMap<>();
        try {
            CsvReader reader = new CsvReader(Gdx.files.internal("gameplay/PopupList.csv").reader());
            reader.skipRecord();
            reader.readHeaders();
            // This sheet has two rows below the header to skip.
            reader.skipRecord();
            reader.skipRecord();
            while (reader.readRecord()) {
                int id = convertToInt(reader.get("ID"), 0);
                // A blank or zero ID marks a row with no content, which is skipped.
                if (id == 0) continue;
                PopupContentData entry = new PopupContentData();
                entry.setId(id);
                entry.setName(reader.get("Name"));
                entry.setItem1(convertToInt(reader.get("Item1"), 0));
                entry.setItem2(convertToInt(reader.get("Item2"), 0));
                entry.setItem3(convertToInt(reader.get("Item3"), 0));
                entry.setItem4(convertToInt(reader.get("Item4"), 0));
                entry.setSKU_ID(reader.get("ProductId").trim());
                entry.setPrice(convertToFloat(reader.get("Price"), 0));
                // LimitTime is in hours (dispose multiplies it by 3,600,000 ms), and a blank value
                // means 1.
                entry.setLimitTime(convertToFloat(reader.get("LimitTime"), 1));
                entry.setAnimation(reader.get("Animation"));
                popupContents.put(id, entry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a number from 1 to 100 and walks the cumulative PopupRate of the rows that share the
     * first row's GroupID; rows of other groups add nothing. With rates 30 and 50, a draw of 1 to
     * 29 picks the first row, 30 to 79 the second, and 80 to 100 picks none. The row picked is
     * queued only if its cooldown has expired, and either way the draw ends there.
     */
    private static void choosePopupByRate(Array<PopupData> dataNoCd) {
        if(!GameData.instance.dnaSetPopupLogic) return;
        if (dataNoCd.size <= 0) return;
        int rate = new Random(System.currentTimeMillis()).nextInt(100) + 1;
        int groupId = dataNoCd.get(0).getGroupId();
        int total = 0;
        for (int i = 0; i < dataNoCd.size; i++) {
            PopupData entry = dataNoCd.get(i);
            if(entry.getGroupId() != groupId) continue;
            if (rate < (total + entry.getPopupRate())) {
                if (isCooldownExpired(entry.getId())) {
                    pendingPopups.put(entry.getId(), entry);
                }
                return;
            } else {
                total += entry.getPopupRate();
            }
        }

    }

    /**
     * Any other value, blank included, lets the row through; these flags are checked only while
     * loading, so a change takes effect at the next load.
     */
    private static boolean matchesStartCondition(String id) {
        if(isCoinSupply() && "NO_COIN_SUPPLY".equals(id)) {
            return false;
        }
        if(!isCoinSupply() && "COIN_SUPPLY".equals(id)) {
            return false;
        }
        if(GameData.instance.isNoAds && "ADS".equals(id)) {
            return false;
        }
        if(!GameData.instance.isNoAds && "NOADS".equals(id)) {
            return false;
        }
        return true;
    }

    public static boolean isCoinSupply() {
        return Prefs.getBoolean("COIN_SUPPLY", false);
    }

    public static void coinSupply() {
        Prefs.putBoolean("COIN_SUPPLY", true);
    }

    public static void checkPopupPanel() {
        if(!GameData.instance.dnaSetPopupLogic) return;
        // Shown and pending popups together are capped at two.
        if (popupInfo.size + pendingPopups.size >= 2) return;
        for (ObjectMap.Entry<Integer, PopupData> entry : data) {
            PopupData popupData = entry.value;
            // isCooldownExpired also clears the stored cooldown keys once they have passed.
            if (isCooldownExpired(popupData.getId())) {
                // Check item, coin and ad thresholds
                if (consumeItem >= popupData.getConsumeItem() || consumeCoin >= popupData.getConsumeCoin() || insertAds >= popupData.getInsertAds()) {
                    boolean isContain = pendingPopups.containsKey(popupData.getId());
                    if(!isContain) isContain = popupInfo.containsKey(popupData.getId());
                    if (!isContain) {
                        pendingPopups.put(popupData.getId(), popupData);
                    }
                }
            }
        }
    }

    /**
     * Returns a pending id for the trigger, or -1, and leaves it in pendingPopups until
     * addPopupPanel is called. On the first START_LEVEL with gameIs 9 or 22 it adds a fixed entry
     * (id 1000 with popup type 2, or id 1001 with type 1) to both maps and returns it, ignoring
     * thresholds and cooldowns; a Prefs flag keeps each from happening again.
     */
    public static int getPopupPanel(PopupData.Trigger trigger) {
        if(!GameData.instance.dnaSetPopupLogic) return -1;
        if (popupInfo.size >= 2) return -1;
        if(trigger == PopupData.Trigger.START_LEVEL && GameData.instance.gameIs == 9 && !Prefs.getBoolean("firstEnter10", false)) {
            PopupData entry = new PopupData();
            entry.setId(1000);
            entry.setPopupId(2);
            pendingPopups.put(entry.getId(), entry);
            data.put(entry.getId(), entry);
            Prefs.putBoolean("firstEnter10", true);
            return entry.getId();
        }
        if(trigger == PopupData.Trigger.START_LEVEL && GameData.instance.gameIs == 22 && !Prefs.getBoolean("firstEnter23")) {
            PopupData entry = new PopupData();
            entry.setId(1001);
            entry.setPopupId(1);
            pendingPopups.put(entry.getId(), entry);
            data.put(entry.getId(), entry);
            Prefs.putBoolean("firstEnter23", true);
            return entry.getId();
        }
        // ArrayMap iterates in insertion order, and if the first match's popup type is already on
        // screen, the method returns -1 without trying later entries.
        for (ObjectMap.Entry<Integer, PopupData> entry : pendingPopups) {
            PopupData popupData = entry.value;
            if (popupData.getTrigger() == trigger && !popupInfo.containsKey(popupData.getId())) {
                // Only one panel of the same popup type may be shown at a time
                if (isPopupIdShowing(popupData.getPopupId())) {
                    return -1;
                }
                return popupData.getId();
            }
        }
        return -1;
    }

    /**
     * Compares popup types, not row ids, so two rows that share a PopupID count as the same panel.
     */
    private static boolean isPopupIdShowing(int popupId) {
        for (int id : popupInfo.keys()) {
            PopupData showing = PopupUtil.data.get(id);
            if (showing.getPopupId() == popupId) {
                return true;
            }
        }
        return false;
    }

    public static void addPopupPanel(int id){
        pendingPopups.removeKey(id);
        long currentTime = System.currentTimeMillis();
        // dispose reads this start time to measure how long the panel has been open.
        popupInfo.put(id, currentTime);
    }

    /**
     * Maps the row's PopupID to a panel class, and any type not listed gets DoubleCoinPanel. An id
     * missing from data makes data.get return null, and the exception that follows is caught, so
     * the result is null.
     */
    public static PopupPanel createPopupPanel(int id, MyGame game) {
        if(!GameData.instance.dnaSetPopupLogic) return null;
        try {
            int idPopup = data.get(id).getPopupId();
            PopupPanel panel;
            switch (idPopup) {
                case 2:
                    panel = new StartPackPanel(game);
                    break;
                case 1:
                    panel = new RemoveAdSalePanel(game);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    panel = new BestOfferPanel(game);
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    panel = new HintPackPanel(game);
                    break;
                default:
                    panel = new DoubleCoinPanel(game);
                    break;
            }
            panel.setPopupID(id, idPopup);
            return panel;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The cooldown is in minutes, and a purchase adds KillCD: with BasicCD 60 and KillCD 1440 it
     * becomes 1500. The end time and cooldown are written to Prefs and flushed at once so they
     * persist.
     */
    public static void panelEnd(int id, boolean isPurchase) {
        long now = System.currentTimeMillis();
        int cd;
        if (isPurchase)
            cd = data.get(id).getBaseCD() + data.get(id).getKillCD();
        else
            cd = data.get(id).getBaseCD();

        Prefs.putLong("Popup" + id + "_EndTime", now);
        Prefs.putInteger("Popup" + id + "_CD", cd);
        if (Constants.ISDEBUG)
            PlatformManager.instance.showLog("Popup panel end, gameEnd: " + isPurchase + "Id: " + id + "  endTime: " + Calendar.getInstance().toString() + "  cd: " + cd);

        popupInfo.removeKey(id);
        Prefs.flush();
    }

    /**
     * With no record stored, both values read as 0, so the check passes at once. Example: ended at
     * T with a cooldown of 30, it passes once now is later than T + 1,800,000 ms, and then both
     * keys are removed.
     */
    private static boolean isCooldownExpired(int id) {
        long lastEndTime = Prefs.getLong("Popup" + id + "_EndTime", 0);
        int cooldownMinutes = Prefs.getInteger("Popup" + id + "_CD", 0);
        long now = System.currentTimeMillis();

        // The 60L factor widens the product to long before the multiplication.
        if (now > lastEndTime + (cooldownMinutes * 60L * 1000L)) {
            Prefs.remove("Popup" + id + "_EndTime");
            Prefs.remove("Popup" + id + "_CD");
            return true;
        }

        return false;
    }

    /**
     * Walks backwards because panelEnd removes entries from popupInfo, and lower indices stay
     * valid when a higher one goes. A panel open longer than its LimitTime minus 10 seconds
     * (LimitTime 1 gives 3,590,000 ms) is skipped without a cooldown; any other is ended as a
     * purchase, so KillCD is applied.
     */
    public static void dispose() {
        for (int i = popupInfo.size - 1; i >= 0; i--) {
            int id = popupInfo.getKeyAt(i);
            PopupData data = PopupUtil.data.get(id);
            // Content is looked up by the row's popup type, not by its row id.
            PopupContentData content = popupContents.get(data.getPopupId());
            long showTime = popupInfo.getValueAt(i);
            if ((System.currentTimeMillis() - showTime) > (content.getLimitTime() * 60 * 60 * 1000) - 10000) {
                continue;
            }
            panelEnd(id, true);
        }
    }
}
