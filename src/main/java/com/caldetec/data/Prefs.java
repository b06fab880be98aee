/*
 * Wraps a single libGDX Preferences store behind static get, put, remove and flush helpers, and
 * copies its values to and from GameData.instance during startup. Creating the singleton opens the
 * store, so Gdx.app must exist before Prefs is first used. The load methods fill GameData fields
 * from stored keys, write defaults for keys that are missing, and reset groups of keys when a
 * stored data-version string differs from the expected one. Values passed to the put helpers are
 * only staged until flush is called. load reads settings, then game data, then launch times, and
 * finally prunes old per-day keys.
 */
package com.caldetec.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.Position;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.StringUtils;

public class Prefs {

    /**
     * Built by a static initializer, so the first reference to Prefs runs the private constructor
     * and assigns preferences before any static helper can use it.
     */
    public static Prefs instance = new Prefs();
    /**
     * Shared by every static accessor and assigned only in the constructor.
     */
    public static Preferences preferences;
    /**
     * Set to false when load starts and to true once settings, data and launch times have been
     * read, just before old daily keys are pruned.
     */
    Boolean loadFinish = false;

    private Prefs() {
        preferences = Gdx.app.getPreferences("word");
    }

    /**
     * Deletes the per-day "unlocked" and "solved" keys for every year from the first-login year up
     * to the limit year, and for every month from the first-login month up to the limit month.
     * Does nothing when GameConfig.decorateNew is 0. It reads GameData.instance.firstLoginDay,
     * which is set by loadBasicData rather than by load.
     */
    private static void checkDailyData() {
        if (GameConfig.decorateNew == 0)
            return;
        int today = CalendarUtils.getToday();
        int thisMonth = CalendarUtils.getMonth(today);
        int year = CalendarUtils.getYear(today);
        int firstday = GameData.instance.firstLoginDay;

        int firstmonth = CalendarUtils.getMonth(firstday);
        int firstyear = CalendarUtils.getYear(firstday);

        //从首次登录开始删除三个月前的数据
        int limitMonth = thisMonth - 3;
        // The limit is three months before the current month. For example, month 5 gives
        // limitMonth 2 in the same year.
        int limitYear = year;
        // A negative result wraps into the previous year. For example, month 1 gives -2, which
        // becomes month 10 of year - 1.
        if (limitMonth < 0) {
            limitMonth += 12;
            limitYear -= 1;
        }

        for (int y = firstyear; y <= limitYear; y++) {
            for (int m = firstmonth; m <= limitMonth; m++) {
                // Every day number from 1 to 31 is tried for each month, whatever that month's
                // real length, and both keys are removed for each formatted day value.
                for (int d = 1; d <= 31; d++) {
                    int daily = CalendarUtils.getFormatDAY(y, m, d);
                    Prefs.remove(daily + "unlocked");
                    Prefs.remove(daily + "solved");
                }
            }
        }
        // Makes all the removals above persistent in a single write.
        Prefs.flush();
    }

    public static boolean containsKey(String key) {
        if (preferences.contains(key)) {
            return true;
        }
        return false;
    }

    public static void flush() {
        preferences.flush();
    }

    /**
     * Overloads without a default rely on libGDX's fallbacks: false, 0, 0f or an empty string when
     * the key is absent.
     */
    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key);

    }

    public static float getFloat(String key) {
        return preferences.getFloat(key);
    }

    public static int getInteger(String key) {
        return preferences.getInteger(key);
    }

    /**
     * Any exception thrown while reading the value is swallowed, and the caller's default is
     * returned in its place.
     */
    public static long getLong(String key, long defaultValue) {
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(String key, String defaultStr) {
        return preferences.getString(key, defaultStr);
    }

    /**
     * Defaults gameSolved to 0 and writes that value back if the key is missing, so later
     * containsKey checks succeed. The chapter progress is then recomputed from the loaded count.
     */
    private void loadGameSolved() {
        GameData.instance.gameSolved = getInteger("gameSolved", 0);
        if (!containsKey("gameSolved")) {
            putInteger("gameSolved", GameData.instance.gameSolved);
            flush();
        }
        ChapterUtil.updateChapterSolved();
    }

    /**
     * The put helpers only stage values in the store; callers must call flush to make them
     * persistent.
     */
    public static void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        preferences.putFloat(key, value);
    }

    public static void putInteger(String key, int value) {
        preferences.putInteger(key, value);
    }

    public static void putLong(String key, long value) {
        preferences.putLong(key, value);
    }

    public static void putString(String key, String value) {
        preferences.putString(key, value);
    }

    public static void remove(String key) {
        preferences.remove(key);
    }

    /**
     * Writes one key per array slot, "boxVideoTime_" followed by the index, and loadData reads
     * those same keys back. No flush is done here.
     */
    public static void saveVideoTime() {
        for (int i = 0; i < GameData.instance.boxVideoTime.length; i++) {
            putLong("boxVideoTime_" + i, GameData.instance.boxVideoTime[i]);
        }
    }

    /**
     * Reads the stored game version into GameData (an empty string if none is stored), then
     * updateVersion classifies it and writes it back.
     */
    public void initABTest() {
        GameData.instance.versionName = getString("gameVersion", "");
        updateVersion();
    }

    /**
     * Settings are read before data. loadData calls loadGameSolved, so chapter progress is ready
     * before the rest of the fields are filled.
     */
    public void load() {
        loadFinish = false;
        loadSetting();
        loadData();
        // On first launch the keys are absent, so both values fall back to the current time.
        RuntimeData.instance.lastLaunchTime = getLong("LaunchTime", System.currentTimeMillis());
        RuntimeData.instance.lastLaunchTimeServer = getLong("LaunchTime_Server", System.currentTimeMillis());

        loadFinish = true;
        // Runs only after loadFinish is set and uses firstLoginDay, which must already have been
        // loaded by loadBasicData.
        checkDailyData();
    }

    /**
     * The first-login day is stored only once: later calls find the key and keep the original
     * value.
     */
    public void loadBasicData() {
        if (!containsKey("firstLoginDay")) {
            putInteger("firstLoginDay", CalendarUtils.getToday());
        }

        loadGameSolved();

        flush();

        // Read back after flush. The default applies only if the key is still missing, which the
        // put above prevents.
        GameData.instance.firstLoginDay = getInteger("firstLoginDay", CalendarUtils.getToday());
    }

    /**
     * On first run this seeds the coin count with Constants.Prefs_CoinNum. A positive coin buffer
     * (default -1 when unset) is then added to the stored coins and cleared in memory. For
     * example, 100 coins plus a buffer of 30 stores 130 and flushes.
     */
    public void loadCoin() {
        if (!containsKey("coinNumber")) {
            putInteger("coinNumber", Constants.Prefs_CoinNum);
            GameData.instance.coinNumber = Constants.Prefs_CoinNum;
        }

        GameData.instance.setCoinBuffer(getInteger("coinBuffer", -1));
        GameData.instance.coinNumber = getInteger("coinNumber", Constants.Prefs_CoinNum);
        if (GameData.instance.getCoinBuffer() > 0){
            GameData.instance.coinNumber += GameData.instance.getCoinBuffer();
            putInteger("coinNumber", GameData.instance.coinNumber);
            GameData.instance.setCoinBuffer(-1);

            flush();
        }
    }

    /**
     * Copies the day-scoped counters into GameData, using 5 as the default for errorRemindNum and
     * 0 for the rest.
     */
    public void loadDailyData() {
        GameData.instance.lastDay = getInteger("lastDay", 0);
        GameData.instance.today = getInteger("today", 0);
        GameData.instance.errorRemindNum = getInteger("errorRemindNum", 5);
        GameData.instance.dailygoodCombosNum = getInteger("dailygoodCombosNum", 0);
        GameData.instance.dailygreatCombosNum = getInteger("dailygreatCombosNum", 0);
        GameData.instance.dailyexcellentCombosNum = getInteger("dailyexcellentCombosNum", 0);
        GameData.instance.dailyamazingCombosNum = getInteger("dailyamazingCombosNum", 0);
        GameData.instance.dailyunbelievableCombosNum = getInteger("dailyunbelievableCombosNum", 0);
        GameData.instance.dailyoutstandingCombosNum = getInteger("dailyoutstandingCombosNum", 0);
        GameData.instance.dailygameSolved = getInteger("dailygameSolved", 0);
        GameData.instance.dailyextraWordCount = getInteger("dailyextraWordCount", 0);
        GameData.instance.dailyquestWatchVideoNum = getInteger("dailyquestWatchVideoNum", 0);
        GameData.instance.dailyWordSpllingNum = getInteger("dailyWordSpllingNum", 0);
        // year * 10000 + month * 100 leaves the last two digits zero. The month's finish-day count
        // is stored under that number followed by "finishDay".
        GameData.instance.currentPrefixYearMonth = CalendarUtils.getYear() * 10000 + CalendarUtils.getMonth() * 100;
        GameData.instance.currentPrefixFinishDay = getInteger(GameData.instance.currentPrefixYearMonth + "finishDay", 0);
        GameData.instance.DDNADailyStartRecord = getInteger("DDNADailyStartRecord", 0);
        GameData.instance.DDNAQuestCount = getInteger("DDNAQuestCount", 0);
    }

    /**
     * Fills most of GameData from the store. When a stored version string is outdated, it also
     * resets the related keys and flushes.
     */
    public void loadData() {
        loadGameSolved();

        GameData.instance.ddnaID = getString("DDNAId", "");
        GameData.instance.launchTimes = getInteger("launchTimes", 1);

        // A missing id is fetched from the platform layer and stored, so later launches reuse the
        // same id.
        if ("".equals(GameData.instance.ddnaID)) {
            GameData.instance.ddnaID = PlatformManager.instance.getDDNAId();
            putString("DDNAId", GameData.instance.ddnaID);
        }

        GameData.instance.isNoAds = getBoolean("isNoAds", false);
        GameData.instance.hasPurchase = getBoolean("hasPurchase", false);

        GameData.instance.gameMode = MyEnum.GameMode.normalMode;
        // Depends on gameSolved having been loaded by loadGameSolved at the top of this method.
        GameData.instance.gameIs = GameData.instance.gameSolved;

        GameData.instance.curId = getString("curId", "");
        GameData.instance.DNADataVersion = getString("DNADataVersion", "local");
        GameData.instance.nowLevelDataVersion = getString("nowLevelDataVersion", "local");
        GameData.instance.dailyRewardCount = getInteger("dailyRewardCount", 0);
        GameData.instance.todayLevelCount = getInteger("todayLevelCount", 0);
        GameData.instance.brushLevel = getInteger("brushLevel", 0);

        // Reads 27 indexed flags, "isYindaoed0" to "isYindaoed26". The GameData array must have at
        // least 27 slots.
        for (int i = 0; i < 27; i++) {
            GameData.instance.isYindaoed[i] = getBoolean("isYindaoed" + i, false);
        }
        GameData.instance.hasFBSettingYindao = getBoolean("hasFBSettingYindao", false);

        GameData.instance.advertisingId = getString("advertisingId", "");
        GameData.instance.goodCombosNum = getInteger("goodCombosNum", 0);
        GameData.instance.greatCombosNum = getInteger("greatCombosNum", 0);
        GameData.instance.excellentCombosNum = getInteger("excellentCombosNum", 0);
        GameData.instance.amazingCombosNum = getInteger("amazingCombosNum", 0);
        GameData.instance.unbelievableCombosNum = getInteger("unbelievableCombosNum", 0);
        GameData.instance.outstandingCombosNum = getInteger("outstandingCombosNum", 0);
        GameData.instance.useHintNum = getInteger("useHintNum", 0);
        GameData.instance.useFingerNum = getInteger("useFingerNum", 0);
        GameData.instance.useFasthintNum = getInteger("useFasthintNum", 0);
        GameData.instance.spendCoinNum = getInteger("spendCoinNum", 0);
        GameData.instance.questWatchVideoNum = getInteger("questWatchVideoNum", 0);
        GameData.instance.questUnlockBgPicturesNum = getInteger("questUnlockBgPicturesNum", 0);
        GameData.instance.questWordSpllingNum = getInteger("questWordSpllingNum", 0);

        GameData.instance.videoWatchTimes = getInteger("videoWatchTimes", 0);
        GameData.instance.videoWatchDate = getInteger("videoWatchDate", 0);

        GameData.instance.payTimeCoin = getInteger("payTimeCoin", 0);
        GameData.instance.videoTimeCoin = getInteger("videoTimeCoin", 0);
        GameData.instance.feelHardCount = getInteger("feelHardCount", 0);
        GameData.instance.videoTimeBetweenPay = getInteger("videoTimeBetweenPay", 0);
        GameData.instance.billingCount = getInteger("billingCount", 0);
        GameData.instance.billingTime = getLong("billingTime", 0);

        GameData.instance.VideoGiftCount = getInteger("VideoGiftCount",0);
        GameData.instance.LoadGiftCount = getInteger("LoadGiftCount",0);

        // When the stored data version differs from Constants.DATA_VERSION (or is absent, which
        // reads as "0"), the new version is recorded, the state and hint keys are reset, and the
        // result is flushed.
        String version = getString("dataVersion", "0");
        if (!version.equals(Constants.DATA_VERSION)) {
            putString("dataVersion", Constants.DATA_VERSION);

            updateNewDataVersion();
            flush();

        }

        String dailyVersion = getString("dailyDataVersion", "dailyDataVersion0");

        // Any stored value other than the fixed target string triggers the reset. Afterwards the
        // target is stored, so the reset runs once per install. The dailyHintAppear loop clears 16
        // × 16 = 256 keys.
        if (!dailyVersion.equals("dailyDataVersion53")) {
            putBoolean("updateDailyData", true);
            putString("dailyDataVersion", "dailyDataVersion53");
            putInteger("dailyState", 0);
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    putBoolean("dailyHintAppear_" + i + "_" + j, false);
                }
            }
            putInteger("dailyJindu", 0);
            // The reset position is stored as pretty-printed JSON of a Position built from four -1
            // values.
            putString("dailyPosition", GameData.json.prettyPrint(new Position(-1, -1, -1, -1)));

            flush();
        }

        GameData.instance.brushNum = getInteger("brushNum", Constants.Prefs_BrushNum);
        GameData.instance.fasthintNum = getInteger("fasthintNum", 0);
        GameData.instance.hintNum = getInteger("hintNum", 0);
        GameData.instance.fingerNum = getInteger("fingerNum", 0);
        GameData.instance.starNum = getInteger("starNum", 0);
        GameData.instance.hasFBLogin = getBoolean("hasFBLogin", false);
        GameData.instance.DDNAStartRecord = getInteger("DDNAStartRecord", 0);
        GameData.instance.changeMayFeelHardSaveIndex = getInteger("changeMayFeelHardSaveIndex", 0);
        GameData.instance.popupUniqueId = getInteger("popupUniqueId", 0);
        GameData.instance.timeCostRfm = getInteger("timeCostRfm", 0);
        GameData.instance.itemUsedRfm = getInteger("itemUsedRfm", 0);
        GameData.instance.timeCostRfmCount = getInteger("timeCostRfmCount", 0);
        GameData.instance.itemUsedRfmCount = getInteger("itemUsedRfmCount", 0);
        GameData.instance.chapterCost = getInteger("chapterCost", 0);
        GameData.instance.eventCoinConsume = getInteger("eventCoinConsume", 0);

        // These reads have no explicit default, so a missing key yields 0 or false.
        GameData.instance.spellingBees = getInteger("spellingBees");
        GameData.instance.spellingBeesMeet = getInteger("spellingBeesMeet");
        GameData.instance.spellingBeeOpen = getBoolean("spellingBeeOpen");
        GameData.instance.spellingBeeUniqueId = getInteger("spellingBeeUniqueId");

        GameData.instance.videoCount = getInteger("videoCount", 0);
        GameData.instance.interstitialCount = getInteger("interstitialCount", 0);

        // The key count follows the length of the GameData array, which matches the keys that
        // saveVideoTime writes.
        for (int i = 0; i < GameData.instance.boxVideoTime.length; i++) {
            GameData.instance.boxVideoTime[i] = getLong("boxVideoTime_" + i, 0);
        }
        GameData.instance.boxVideoTimeCDStart = getLong("boxVideoTimeCDStart", 0);

        GameData.instance.showSpecialSale = getBoolean("showSpecialSale", false);

        GameData.instance.boxVideoCount = getInteger("boxVideoCount", 0);

        GameData.instance.activeDay =  getInteger("activeDay", 0);

        GameData.instance.scoreBuffer =  getInteger("scoreBuffer");

        GameData.instance.extraWordCnt =  getInteger("extraWordCnt");
        GameData.instance.extraWordRewards =  getInteger("extraWordRewards");
        GameData.instance.extraWordDisplayCnt =  getInteger("extraWordDisplayCnt");
    }

    public void loadSetting() {
        GameData.instance.music = getBoolean("music", true);
        GameData.instance.notification = getBoolean("notification", true);
        GameData.instance.sound = getBoolean("sound", true);
        GameData.instance.vibrate = getBoolean("vibrate", true);
    }

    /**
     * Sets state to 0 and clears all 256 "hintAppear_i_j" flags for i and j from 0 to 15. It does
     * not flush; loadData flushes after calling it.
     */
    public void updateNewDataVersion() {
        putInteger("state", 0);

        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                putBoolean("hintAppear_" + i + "_" + j, false);
            }
        }

    }

    /**
     * Classifies the install by its stored version name, records the start version and install
     * version code if they are missing, and saves the version name back under "gameVersion". It
     * skips everything on desktop.
     */
    public void updateVersion() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            return;

        // An empty stored name means no version was saved, and it is treated as the current
        // version V, so the install is not marked as old.
        if (GameData.instance.versionName.equals("")) {
            GameData.instance.versionName = GameConfig.versionName;
        }

        // A stored name older than the current V marks the install as old and saves it as V plus
        // "S". On a later launch the stored "VS" reaches the else branch, if the first comparison
        // does not already catch it, so the mark persists.
        if (StringUtils.compareVersion(GameData.instance.versionName, GameConfig.versionName) < 0) {
            GameData.instance.isOldVersion = true;
            GameData.instance.versionName = GameConfig.versionName + "S";
        } else if (GameData.instance.versionName.equals(GameConfig.versionName + "S")) {
            GameData.instance.isOldVersion = true;
        }

        // The start version is written only once: "unknown" for installs marked as old, otherwise
        // the current version name.
        GameData.instance.startVersion = getString("startVersion", "");
        if ("".equals(GameData.instance.startVersion)) {
            if (GameData.instance.isOldVersion) {
                GameData.instance.startVersion = "unknown";
            } else {
                GameData.instance.startVersion = GameConfig.versionName;
            }
            putString("startVersion", GameData.instance.startVersion);
        }

        GameData.instance.installVersionCode = getInteger("installVersionCode", 0);
        // A value of 0 means unset. Old installs keep 0, so this branch runs and writes 0 again on
        // every launch, while new installs store GameConfig.versionCode once.
        if (GameData.instance.installVersionCode == 0) {
            if (!GameData.instance.isOldVersion) {
                GameData.instance.installVersionCode = GameConfig.versionCode;
            }
            putInteger("installVersionCode", GameData.instance.installVersionCode);
        }


        // Saves either the current name or the name with the "S" suffix, then flushes along with
        // any start-version or version-code writes above.
        putString("gameVersion", GameData.instance.versionName);

        flush();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static int getInteger(String key, int defValue) {
        return preferences.getInteger(key, defValue);
    }

    public static String getString(String key) {
        return preferences.getString(key);
    }
}
