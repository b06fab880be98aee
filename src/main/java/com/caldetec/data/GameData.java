/*
 * Holds the player's state (coins, items, settings, counters and background choices) in one shared
 * instance and copies most changes into Prefs as they happen. Some methods flush at once and
 * others leave the flush to the caller. Background pictures are looked up through three pairs of a
 * name-to-index map and an array, and the table is chosen by a substring of the name. Download
 * state lives in a DownloadHelper, so init() must run before getDownloadState, setDownloadState or
 * fixDownloadStateBug is called. A shared libGDX Json is set up once in the static block.
 */
package com.caldetec.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.FestivalPictureData;
import com.caldetec.struct.PictureData;
import com.caldetec.struct.TrieTree;
import com.caldetec.utils.CalendarUtils;

import java.util.HashMap;
import java.util.Random;
import java.util.TreeMap;

public class GameData
{
    public int coinNumber;
//    道具数量
    public int hintNum;
    public int fingerNum;
    public int fasthintNum;
    public int brushNum;
    public int brushLevel;
    public int useFasthintNum;
    public int useFingerNum;
    public int useHintNum;
    public boolean useKuaiB;
    public MyEnum.GameMode gameMode;
    public int today;
    public int lastDay;
    /**
     * The one shared instance, created when the class loads; the methods below read and write
     * their own fields through it.
     */
    public static GameData instance = new GameData();
    /**
     * Shared serializer whose settings are fixed by the static block below.
     */
    public static Json json = new Json();
    public TrieTree trieTree;
    public TreeMap<String, String> wordMap;
    public TreeMap<Integer, String> bVersionDataTreeMap;
    public int todayLevelCount;
    public int chapterSolved;
    public int extraWordCnt;
    public int extraWordDisplayCnt;
    public int extraWordRewards;
    /**
     * Kept private: setCoinBuffer changes it and also writes it to Prefs under "coinBuffer".
     */
    private int coinBuffer;
    public int scoreBuffer;
    public int changeMayFeelHardSaveIndex;
//    用于记录DDNA的数据信息
    public int DDNAQuestCount;
    public int DDNAErrorCount;
    public float DDNATimeCount;
    public int DDNAStartRecord;
    public int DDNAOperationInvalidWord;
    public float DDNAOperationIntervalTime;
    public int DDNADailyStartRecord;
    public int DDNABonusCount;
    public StringBuilder DDNAOperationInvalidSaveWord;
    public StringBuilder DDNAOperationIntervalSaveTime;
    public float DDNAerrorBeforeFindWord;
    public float DDNALianciTime;
    public int chapterCost;
    public int levelCost = 0;
    public int levelFeelHarCount = 0;
    public boolean isOldVersion;

    public String ddnaID;
    public String advertisingId;
    public boolean sound;
    public boolean music;
    public boolean vibrate;
    public boolean notification;
    public boolean vip;
    public boolean isNoAds;
    public boolean hasPurchase;
    public boolean hasFBLogin;
    public boolean hasFBSettingYindao;
    public boolean isFBTokenValid;
    /** Whether the analytics SDK is in use; its user id is read only then. */
    public boolean useDDNA = true;
    public boolean isNewLevel;
    public int starNum;
    public int dayStarNum;
    public boolean spellingBeeOpen;
    public int spendCoinNum;
    public int buyLessCoin = 0;
    public int spellingBeeUniqueId;
    public int spellingBees;
    public int spellingBeesMeet;
    public int gameSolved;
    public int dailygameSolved;
    public int gameIs;
    public int FBGameIs;
    public int eventCoinConsume;
    public int dailyWordSpllingNum;
    public int questWordSpllingNum;
    public int questWatchVideoNum;
    public int dailyquestWatchVideoNum;
    public int dailyextraWordCount;
    public int dailyRewardCount;
    public int[] dailyQuestId;
    public boolean canGetDailyPanelProgressReward;
    public int questUnlockBgPicturesNum;
    public int festivalUnlockBgPicturesNum;
    public int activeDay;
    public int firstLoginDay;
    public int launchTimes;
    public int installVersionCode;
    public int currentPrefixFinishDay;
    public int currentPrefixYearMonth;
    public boolean newBgshowChapterInfo = false;
    public boolean canClickVideo = true;
    public boolean useFormerHint = true;
    public float clickWatchVideoTime = 0.5f;
    public float readyToShowInterstitialAdTime = 0.0f;
    /**
     * Holds five timestamps, and 0 marks an empty slot; updateVideoTime fills it in order and then
     * shifts it.
     */
    public long[] boxVideoTime = new long[5];
    public long boxVideoTimeCDStart;
    public int boxVideoCount;
    public int videoCount;
    public int videoIndex = -1;
    public int videoWatchTimes = 0;
    public int videoWatchDate = 0;
    public int popupUniqueId = 0;
    public int LoadGiftCount = 0;
    public int VideoGiftCount = 0;
    public boolean showSpecialSale = false;
    public boolean showInterstitialAd = false;
    public MyEnum.RewardVideoState rewardVideoState;
    public int interstitialCount;
    public int errorRemindNum;
    public float errorGameTime;
    public int amazingCombosNum;
    public int dailyamazingCombosNum;
    public int unbelievableCombosNum;
    public int dailyunbelievableCombosNum;
    public int excellentCombosNum;
    public int dailyexcellentCombosNum;
    public int outstandingCombosNum;
    public int dailyoutstandingCombosNum;
    public int greatCombosNum;
    public int dailygreatCombosNum;
    public int goodCombosNum;
    public int dailygoodCombosNum;

    public String curId = "";
    public boolean isFBS3Request = false;
    public boolean checkFBData = false;
    public String levelVersion = "local";
    public String DNADataVersion = "local";
    public String nowLevelDataVersion = "LocalDataVersion";
    public int dnaNovicesRewardCoinValue = 770;
    public int performance = 2;
    public int lightningNum = 0;
    public int bigChapterIs = 0;
    public int chapterIs = -1;
    public int payTimeCoin = 0;
    public int videoTimeCoin = 0;
    public int feelHardCount = 0;
    public int videoTimeBetweenPay = 0;
    public long billingTime = 0;
    public int billingCount = 0;
    public String buyName = "";
    public String changeBgEntrance = "";
    public String nowBgName = Constants.Default_Bg;
    public String nextChapterBgName;
    public String skinName;
    public ArrayMap<String, PictureData> levelBgMap;
    /**
     * Has 27 flags, so setYindao accepts indexes 0 to 26; each flag is saved under "isYindaoed"
     * plus its index.
     */
    public boolean[] isYindaoed = new boolean[27];
    public String DDNALevelText = "";
    public String DDNALevelType = "";
    public boolean canOutputMayFeelHard = false;
    public String startVersion;
    public String versionName;

    /**
     * Has twelve names indexed by the value from CalendarUtils.getMonth(): index 0 gives "Winter2"
     * and index 11 gives "Winter1".
     */
    private String[] seasonNames = {"Winter2", "Winter3",
            "Spring1", "Spring2", "Spring3", "Summer1", "Summer2", "Summer3", "Autumn1", "Autumn2", "Autumn3",
            "Winter1"};
    public String downloadFileType = "yuantu";
    /**
     * Only the exact strings "Spring", "Summer", "Autumn" and "Winter" match seasonPath[0..3].
     * After that, a name containing "animal" or "festival" has that word removed and the rest
     * parsed as an index, so "animal3" gives animalPath[3]. Any other string must be a plain
     * number, such as "7" giving bgPath[7]. A non-numeric remainder throws NumberFormatException.
     */
    public static String getDownloadVersion(String stringType)
    {
        if (stringType.equals("Spring"))
        {
            return DownloadHelper.seasonPath[0];
        }
        else if (stringType.equals("Summer"))
        {
            return DownloadHelper.seasonPath[1];
        }
        else if (stringType.equals("Autumn"))
        {
            return DownloadHelper.seasonPath[2];
        }
        else if (stringType.equals("Winter"))
        {
            return DownloadHelper.seasonPath[3];
        }
        else if (stringType.contains("animal"))
        {
            int animalIndex = Integer.parseInt(stringType.replace("animal", ""));
            return DownloadHelper.animalPath[animalIndex];
        }
        else if (stringType.contains("festival"))
        {
            int festivalIndex = Integer.parseInt(stringType.replace("festival", ""));
            return DownloadHelper.festivalPath[festivalIndex];
        }
        else
        {
            int bgIndex = Integer.parseInt(stringType);
            return DownloadHelper.bgPath[bgIndex];
        }
    }

    /**
     * Writes standard JSON output, and while reading it skips deprecated and unknown fields
     * instead of failing on them.
     */
    static
    {
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
    }

    public void addScoreBuffer(int number)
    {
        // The compound assignment updates the field first, so the stored value is the new total.
        Prefs.putInteger("scoreBuffer", scoreBuffer += number);
        Prefs.flush();
    }

    public void addExtraWord()
    {
        extraWordCnt++;
        Prefs.putInteger("extraWordCnt", extraWordCnt);
        Prefs.flush();
    }

    /**
     * Zeroes the collected and displayed counts and raises extraWordRewards by one, which lifts
     * the next target from getExtraWordTarget.
     */
    public void claimExtraWordReward()
    {
        extraWordCnt = 0;
        extraWordRewards++;
        extraWordDisplayCnt = 0;
        Prefs.putInteger("extraWordRewards", extraWordRewards);
        Prefs.putInteger("extraWordDisplayCnt", extraWordDisplayCnt);
        Prefs.putInteger("extraWordCnt", extraWordCnt);
        Prefs.flush();
    }

    /**
     * Also clears the runtime collectPaopao flag, both in memory and in Prefs.
     */
    public void clearScoreBuffer()
    {
        scoreBuffer = 0;
        RuntimeData.instance.collectPaopao = false;
        Prefs.putInteger("scoreBuffer", 0);
        Prefs.putBoolean("collectPaopao", false);
        Prefs.flush();
    }

    /**
     * The target is 5 plus 5 per reward already claimed, capped at 25. With 0 rewards it is 5,
     * with 2 rewards it is 15, and from 4 rewards on it stays 25.
     */
    public boolean canGetExtraWordReward()
    {
        int target = Math.min(extraWordRewards * 5 + 5, 25);
        return extraWordCnt >= target;
    }

    /**
     * Must use the same formula as canGetExtraWordReward, or the shown target and the claim check
     * will disagree.
     */
    public int getExtraWordTarget()
    {
        return Math.min(extraWordRewards * 5 + 5, 25);
    }

    /**
     * Acts only when a "download" plus fileName key exists in Prefs; otherwise nothing changes.
     */
    public void fixDownloadStateBug(String fileName)
    {
        if (Prefs.containsKey("download" + fileName))
        {
            Prefs.remove("download" + fileName);
            Prefs.flush();
            PictureData downloadData = GameData.instance.getPictureData(fileName);
            if (downloadData != null)
            {
                // A picture that is not local is marked as having no assets; a local one keeps its
                // asset flag.
                if (!downloadData.getIsLocalFile())
                {
                    downloadData.setAssetsExist(false);
                }
                setDownloadState(fileName, false);
            }
        }
    }

    /**
     * A name with no entry in the helper's map counts as not downloaded.
     */
    public boolean getDownloadState(String fileName)
    {
        Boolean temp = downloadHelper.downloadState.get(fileName);
        if (temp == null)
        {
            return false;
        }
        return temp;
    }

    public void setDownloadState(String fileName, boolean isDownload)
    {
        downloadHelper.downloadState.put(fileName, isDownload);
    }

    /**
     * Gives each name its index into pictureDataArray; the animal and festival pairs below work
     * the same way.
     */
    public HashMap<String, Integer> pictureDataMap;
    public Array<PictureData> pictureDataArray;

    public HashMap<String, Integer> animalPictureDataMap;
    public Array<PictureData> animalPictureDataArray;

    public HashMap<String, Integer> festivalPictureDataMap;
    public Array<FestivalPictureData> festivalPictureDataArray;

    /**
     * Picks the animal, festival or normal table by substring of the name. A name missing from
     * its map returns null.
     */
    public PictureData getPictureData(String bgName)
    {
        if(bgName == null)
        {
            return null;
        }
        else if (bgName.contains("animal"))
        {
            // The "animal" test comes before the "festival" test, so a name that contains both is
            // looked up only in the animal table.
            if (animalPictureDataMap != null && animalPictureDataMap.containsKey(bgName))
            {
                Integer dataIndex = animalPictureDataMap.get(bgName);
                return animalPictureDataArray.get(dataIndex);
            }
        }
        else if (bgName.contains("festival"))
        {
            if (festivalPictureDataMap != null && festivalPictureDataMap.containsKey(bgName))
            {
                Integer dataIndex = festivalPictureDataMap.get(bgName);
                return festivalPictureDataArray.get(dataIndex);
            }
        }
        else
        {
            if (pictureDataMap != null && pictureDataMap.containsKey(bgName))
            {
                Integer dataIndex = pictureDataMap.get(bgName);
                return pictureDataArray.get(dataIndex);
            }
        }
        return null;
    }

    /**
     * Searches the festival array by name in a straight scan, without the map. bgName must not be
     * null, and festivalPictureDataArray must already be filled.
     */
    public PictureData getFestivalPicture(String bgName)
    {
        for (int i = 0; i < festivalPictureDataArray.size; i++)
        {
            if (bgName.equals(festivalPictureDataArray.get(i).getName()))
            {
                return festivalPictureDataArray.get(i);
            }
        }
        return null;
    }

    public DownloadHelper downloadHelper;
    public int itemUsedRfm;
    public int itemUsedRfmCount;
    public int timeCostRfm;
    public int timeCostRfmCount;

    // 初始化download类型
    public static void init()
    {
        // Must run before any download-state method, since those read downloadHelper.
        GameData.instance.downloadHelper = new DownloadHelper();
    }

//    提示词显示音效
    public boolean[] findWordShowAudio;

    public static void main(String[] args)
    {

    }

    /**
     * index starts at 0 while chapter keys start at 1, so index 0 reads chapter 1.
     */
    public String getGameplayBgPath(int index)
    {
        ChapterUtil.ChapterData chapterData = ChapterUtil.chapters.get(index+1);
        if (chapterData == null)
        {
            // Past the last chapter, one random chapter background is created on first use and
            // then reused from Prefs. A missing chapter inside the range falls back to Default_Bg
            // instead.
            if (index >= ChapterUtil.chapterCount) {
                if (!Prefs.containsKey("bg_path_random")) {
                    setRandomBg();
                }
                return Prefs.getString("bg_path_random");
            }
            return Constants.Default_Bg;
        } else
        {
            return chapterData.bgPath;
        }
    }

    public void setRandomBg()
    {
        Random rand = new Random();
        // nextInt gives 0 to chapterCount-1, so after adding 1 the key runs from 1 to
        // chapterCount. chapterCount must be above zero, and every key in that range needs a
        // chapter.
        int index = rand.nextInt(ChapterUtil.chapterCount)+1;
        ChapterUtil.ChapterData chapterData = ChapterUtil.chapters.get(index);
        Prefs.putString("bg_path_random", chapterData.bgPath);
        Prefs.putString("title_random",chapterData.getTitle());
        Prefs.flush();
    }

    /**
     * Returns the title that setRandomBg saved together with the random background.
     */
    public String getRandomTitle()
    {
        return Prefs.getString("title_random");
    }

    // 按当前月份取对应的季节背景名
    public String getLoadBgNameAccordingTime()
    {
        int month = CalendarUtils.getMonth();
        // A month outside 0 to 11 returns an empty string rather than throwing.
        if (month >= 0 && month < seasonNames.length)
        {
            return seasonNames[month];
        }
        return "";
    }

    public boolean isDailyComplete(int key)
    {
        try
        {
            // Keys are built as the number followed by "solved", so key 7 reads "7solved". Any
            // exception during the read is treated as not solved.
            return Prefs.getBoolean(key + "solved", false);
        } catch (Exception e)
        {
            return false;
        }
    }

    public void dailySolved(int key)
    {
        Prefs.putBoolean(key + "solved", true);
        Prefs.flush();
    }

    public boolean isDailyUnlock(int key)
    {
        return Prefs.getBoolean(key + "unlocked", false);
    }

    public void dailyUnlocked(int key)
    {
        // While decorateNew is 0, unlocking is not saved, so isDailyUnlock keeps returning false.
        if (GameConfig.decorateNew == 0)
        {
            return;
        }
        Prefs.putBoolean(key + "unlocked", true);
        Prefs.flush();
    }

    /**
     * Only "music", "sound", "vibrate" and "notification" are recognised. The music and sound
     * cases also call AudioManager.onSettingsUpdate so audio follows the new value.
     */
    public void set(String field, boolean value)
    {
        switch (field)
        {
            case "music":
                music = value;
                Prefs.putBoolean("music", value);
                AudioManager.onSettingsUpdate();
                break;
            case "sound":
                sound = value;
                Prefs.putBoolean("sound", value);
                AudioManager.onSettingsUpdate();
                break;
            case "vibrate":
                vibrate = value;
                Prefs.putBoolean("vibrate", value);
                break;
            case "notification":
                notification = value;
                Prefs.putBoolean("notification", value);
                break;
            default:
                System.out.println("GameData set not found");
                break;
        }
        // Runs for unknown field names as well.
        Prefs.flush();
    }

    public boolean get(String field)
    {
        switch (field)
        {
            case "music":
                return music;
            case "sound":
                return sound;
            case "vibrate":
                return vibrate;
            case "notification":
                return notification;
        }
        // An unknown field name reports true.
        System.out.println("GameData get not found");
        return true;
    }

    public int getCoinBuffer()
    {
        return coinBuffer;
    }

    /**
     * Returns the slot that received the time. While a slot with 0 exists, the first such slot is
     * filled. Once all five are full, each value moves one slot left and the new time goes last:
     * [t1..t5] plus t6 gives [t2..t6] and returns 4. A time of 0 would look like an empty slot on
     * the next call.
     */
    public int updateVideoTime(long time)
    {
        int beforeFilledIndex = -1;
        for (int i = 0; i < boxVideoTime.length; i++)
        {
            if (boxVideoTime[i] == 0)
            {
                boxVideoTime[i] = time;
                beforeFilledIndex = i;
                break;
            }
        }

        if (beforeFilledIndex == -1)
        {
            for (int i = 0; i < boxVideoTime.length - 1; i++)
            {
                boxVideoTime[i] = boxVideoTime[i + 1];
            }
            boxVideoTime[boxVideoTime.length - 1] = time;
            beforeFilledIndex = boxVideoTime.length - 1;
        }
        return beforeFilledIndex;
    }

    /** 提示词数量 */
    public void updateHintNum(int addNumber, boolean needFlush)
    {
        // addNumber may be negative to use up items. needFlush=false lets a caller batch several
        // updates and flush once.
        Prefs.putInteger("hintNum", hintNum += addNumber);

        if (needFlush)
        {
            Prefs.flush();
        }
    }

    /** 手指数量 */
    public void updateFingerNum(int addNumber, boolean needFlush)
    {
        Prefs.putInteger("fingerNum", fingerNum += addNumber);

        if (needFlush)
        {
            Prefs.flush();
        }
    }

    /** 直接提示数量 */
    public void updateFastHintNum(int addNumber, boolean needFlush)
    {
        Prefs.putInteger("fasthintNum", fasthintNum += addNumber);

        if (needFlush)
        {
            Prefs.flush();
        }
    }

    /** 刷子数量 */
    public void updateBrushNum(int addNumber, boolean needFlush)
    {
        Prefs.putInteger("brushNum", brushNum += addNumber);

        if (needFlush)
        {
            Prefs.flush();
        }
    }

    public boolean getKuaiB()
    {
        PictureData pd;
        // When decorateNew is nonzero, daily mode always answers true. Otherwise the answer comes
        // from the current background's PictureData, and false if none is found.
        if (GameConfig.decorateNew != 0 && gameMode == MyEnum.GameMode.dailyMode)
        {
            return true;
        }
        else {
            pd = getPictureData(GameData.instance.nowBgName);
            if(pd != null)
            {
                return pd.getUseKuaiB();
            }
        }
        return false;
    }

    public String getSkinName()
    {
        PictureData pd;
        // Uses the same branching as getKuaiB: a fixed "skin16" for daily mode, otherwise the skin
        // of the current background, with "skin1" as the fallback.
        if (GameConfig.decorateNew != 0 && gameMode == MyEnum.GameMode.dailyMode)
        {
            return "skin16";
        }
        else {
            pd = getPictureData(GameData.instance.nowBgName);
            if(pd != null)
            {
                return pd.getSkinName();
            }
        }
        return "skin1";
    }

    public void setYindao(int index)
    {
        // index must be 0 to 26, or the array write throws.
        isYindaoed[index] = true;
        Prefs.putBoolean("isYindaoed" + index, true);
        Prefs.flush();
    }

    /** 统计提示使用次数及对应花费 */
    public void useHint()
    {
        // The pre-increment stores the new count. The same counter-then-cost steps are repeated in
        // useFastHint and useFinger with their own costs.
        Prefs.putInteger("useHintNum", ++useHintNum);
        Prefs.flush();

        // levelCost is kept only in memory, while chapterCost and eventCoinConsume are also put
        // into Prefs.
        levelCost += Constants.hintCost;
        chapterCost += Constants.hintCost;
        Prefs.putInteger("chapterCost", instance.chapterCost);
        eventCoinConsume += Constants.hintCost;
        Prefs.putInteger("eventCoinConsume", instance.eventCoinConsume);
        // Hints, fast hints and fingers all raise this same PurchaseManager counter.
        PurchaseManager.getInstance().useHint++;
    }

    /** 统计直接提示使用次数及对应花费 */
    public void useFastHint()
    {
        Prefs.putInteger("useFasthintNum", ++useFasthintNum);
        Prefs.flush();

        levelCost += Constants.fasthintCost;
        chapterCost += Constants.fasthintCost;
        Prefs.putInteger("chapterCost", instance.chapterCost);
        eventCoinConsume += Constants.fasthintCost;
        Prefs.putInteger("eventCoinConsume", instance.eventCoinConsume);
        PurchaseManager.getInstance().useHint++;
    }

    /** 统计手指使用次数及对应花费 */
    public void useFinger()
    {
        Prefs.putInteger("useFingerNum", ++useFingerNum);
        Prefs.flush();
        levelCost += Constants.fingerCost;
        chapterCost += Constants.fingerCost;
        Prefs.putInteger("chapterCost", instance.chapterCost);
        eventCoinConsume += Constants.fingerCost;
        Prefs.putInteger("eventCoinConsume", instance.eventCoinConsume);

        PurchaseManager.getInstance().useHint++;
    }

    public int dailyErrorTime = 0;

    public int clickDlgId = -1;

    /**
     * Nothing checks the balance here, so callers must make sure enough coins remain. The same
     * amount is added to spendCoinNum, and both values are stored and flushed.
     */
    public void subCoinNumber(int subNumber)
    {
        coinNumber -= subNumber;
        Prefs.putInteger("spendCoinNum", GameData.instance.spendCoinNum += subNumber);
        Prefs.putInteger("coinNumber",  GameData.instance.coinNumber);
        Prefs.flush();

        // The quest warning is shown only after the values are saved.
        PlatformManager.getBaseScreen().showQuestWarningGroup("spendCoinNum", 1);
    }

    public void setCoinBuffer(int coinBuffer)
    {
        this.coinBuffer = coinBuffer;
        Prefs.putInteger("coinBuffer", coinBuffer);
    }

    public int selectDay = 0;
}
