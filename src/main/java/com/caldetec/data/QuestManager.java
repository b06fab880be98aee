/*
 * Builds the achievement and daily quest lists from a CSV config, choosing between two config
 * files and key orders according to GameConfig.questB. QUEST_KEY and DAILY_QUEST_KEY are set
 * before parsing, and each list position i is paired with key i, so lookups by key index straight
 * into the matching list. init must run before getInstance returns anything, and loadQuestData
 * must fill the lists before the getters, newDay or getAchieveQuest use them. newDay picks three
 * daily quest indexes into GameData.instance.dailyQuestId and the store, then resets each daily
 * counter key.
 */
package com.caldetec.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.assets.Assets;
import com.caldetec.loader.Text;
import com.caldetec.struct.Quest;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.CalendarUtils;

public class QuestManager {
    /**
     * Stays null until init is called.
     */
    private static QuestManager instance;

    /**
     * Shared key order for the active variant, assigned by loadQuestData; getQuest(String, int)
     * relies on it matching the list order.
     */
    public static String[] QUEST_KEY;
    public static String[] DAILY_QUEST_KEY;

    /**
     * Type selectors accepted by getQuest(String, int).
     */
    public static final int QUEST = 1;
    public static final int DAILY_QUEST = 2;

    private Array<Quest> quests = new Array<>();
    private Array<Quest> dailyQuests = new Array<>();

    /**
     * Variant A has 16 quest keys and 10 daily keys; variant B has 17 and 10. Changing either
     * order changes which CSV row each key gets.
     */
    private static final String[] QUEST_KEY_A = {"goodCombosNum", "greatCombosNum", "excellentCombosNum", "amazingCombosNum", "unbelievableCombosNum", "outstandingCombosNum", "useHintNum", "useFingerNum", "useFasthintNum", "gameSolved", "spendCoinNum", "extraWordCount", "questWatchVideoNum", "questUnlockBgPicturesNum", "questEruditionValue", "questWordSpllingNum"};
    private static final String[] QUEST_KEY_B = {"goodCombosNum", "greatCombosNum", "excellentCombosNum", "amazingCombosNum", "unbelievableCombosNum", "outstandingCombosNum", "gameSolved","extraWordCount", "questWatchVideoNum", "questWordSpllingNum","useHintNum", "useFingerNum", "useFasthintNum", "spendCoinNum", "questUnlockBgPicturesNum","questEruditionValue","gemNum"};
    private static final String[] DAILY_QUEST_KEY_A = {"dailygoodCombosNum", "dailygreatCombosNum", "dailyexcellentCombosNum", "dailyamazingCombosNum", "dailyunbelievableCombosNum", "dailyoutstandingCombosNum", "dailygameSolved", "dailyextraWordCount", "dailyquestWatchVideoNum", "dailyWordSpllingNum"};
    private static       String[] DAILY_QUEST_KEY_B = {"dailygoodCombosNum", "dailygreatCombosNum", "dailyexcellentCombosNum", "dailyamazingCombosNum", "dailyunbelievableCombosNum", "dailyoutstandingCombosNum", "dailygameSolved", "dailyextraWordCount", "dailyquestWatchVideoNum", "dailyWordSpllingNum"};

    public static QuestManager getInstance() {
        return instance;
    }

    public static void init() {
        instance = new QuestManager();
    }

    /**
     * Reads the variant B file directly from internal files rather than through the asset manager.
     * It assumes QUEST_KEY and DAILY_QUEST_KEY are already set to the B arrays.
     */
    private void loadQuestDataB() {
        FileHandle fh = Gdx.files.internal("gameplay/QuestConfigB.csv");
        String[] lines = fh.readString().split("\\n");
        int questCount = QUEST_KEY.length;
        int dailyCount = DAILY_QUEST_KEY.length;
        for (int i = 0; i < questCount; i++) {
            // Rows before index 3 are skipped. With 17 quest keys, quest rows are 3 to 19 and
            // daily rows follow from 20 to 29, so the file needs at least 30 lines.
            Quest quest = new Quest(lines[i + 3], QUEST_KEY[i]);
            quests.add(quest);
        }
        Prefs.flush();

        for (int i = 0; i < dailyCount; i++) {
            Quest quest = new Quest(lines[questCount + 3 + i], DAILY_QUEST_KEY[i]);
            dailyQuests.add(quest);
        }
    }

    /**
     * Refreshes and scans every achievement quest, then only the three daily quests chosen in
     * dailyQuestId, returning the first whose reward is available but not yet shown. It returns
     * null when none qualify, and needs dailyQuestId to be set, as newDay does.
     */
    public Quest getAchieveQuest() {
        for (int i = 0; i < quests.size; i++) {
            Quest quest = quests.get(i);
            quest.update();
            if (quest.canGetReward() && !quest.hasShown()) {
                return quest;
            }
        }
        for (int i = 0; i < GameData.instance.dailyQuestId.length; i++) {
            Quest quest = dailyQuests.get(GameData.instance.dailyQuestId[i]);
            quest.update();
            if (quest.canGetReward() && !quest.hasShown()) {
                return quest;
            }
        }

        return null;
    }

    public Quest getDailyQuest(int index) {
        return dailyQuests.get(index);
    }

    public Quest getQuest(int index) {
        return quests.get(index);
    }

    /**
     * Linear search over the active key order. It returns null for an unknown key or a type other
     * than QUEST and DAILY_QUEST.
     */
    public Quest getQuest(String key, int type) {
        if (type == QUEST) {
            for (int i = 0; i < QUEST_KEY.length; i++) {
                if (QUEST_KEY[i].equals(key)) {
                    return getQuest(i);
                }
            }
        } else if (type == DAILY_QUEST) {
            for (int i = 0; i < DAILY_QUEST_KEY.length; i++) {
                if (DAILY_QUEST_KEY[i].equals(key)) {
                    return dailyQuests.get(i);
                }
            }
        }

        return null;
    }

    /**
     * Variant B returns early after parsing its own file. Variant A reads an already-loaded asset
     * instead, so that asset must be in the asset manager first.
     */
    public void loadQuestData() {
        if (GameConfig.questB) {
            QUEST_KEY = QUEST_KEY_B;
            DAILY_QUEST_KEY = DAILY_QUEST_KEY_B;
            loadQuestDataB();
            return;
        }

        QUEST_KEY = QUEST_KEY_A;
        DAILY_QUEST_KEY = DAILY_QUEST_KEY_A;

        String[] lines = Assets.getInstance().assetManager.get("gameplay/QuestConfig.csv", Text.class).getString().split("\\n");
        int questCount = QUEST_KEY.length;
        int dailyCount = DAILY_QUEST_KEY.length;
        // With 16 quest keys, quest rows are 3 to 18 and the 10 daily rows are 19 to 28.
        for (int i = 0; i < questCount; i++) {
            Quest quest = new Quest(lines[i + 3], QUEST_KEY[i]);
            quests.add(quest);
        }

        for (int i = 0; i < dailyCount; i++) {
            Quest quest = new Quest(lines[questCount + 3 + i], DAILY_QUEST_KEY[i]);
            dailyQuests.add(quest);
        }

        // Position 14 in variant A's order. Its level is copied into
        // "questUnlockBgPicturesNumIndex" only while that stored value is still 0 and the level is
        // above 1.
        Quest quest = getQuest(14);
        if (Prefs.getInteger("questUnlockBgPicturesNumIndex", 0) == 0 && quest.getLevel() > 1) {
            Prefs.putInteger("questUnlockBgPicturesNumIndex", quest.getLevel());
        }
    }

    /**
     * Chooses the day's three daily quests and resets the daily counters. If anything throws, the
     * exception is printed, and dailyQuestId stays a fresh array of three zeros because it is
     * replaced before any ids are picked.
     */
    public void newDay() {
        try {
            GameData.instance.dailyQuestId = new int[3];
            BoxUtils<Integer> box = new BoxUtils<>();
            int cnt = DAILY_QUEST_KEY.length;

            int[] randomIds = new int[3];
            if (GameConfig.questB) {
                // A quest enters a pool when its level limit is at most gameSolved + 1. For
                // example, 4 solved levels admit limits up to 5.
                int level = GameData.instance.gameSolved;
                for (int j = 0; j < 6; j++) {
                    Quest quest = dailyQuests.get(j);
                    if (level + 1 >= quest.getLevelLimit()) {
                        box.add(j);
                    }
                }
                box.reset();

                // Slot 0 draws from daily quests 0 to 5, except on the first-login day, when it is
                // fixed to index 0.
                if (CalendarUtils.getToday() == GameData.instance.firstLoginDay) {
                    randomIds[0] = 0;
                } else {
                    randomIds[0] = box.randomGet();
                }

                BoxUtils<Integer> new_box = new BoxUtils<>();
                // Slots 1 and 2 both draw from daily quests 6 to 9 that pass the same level check.
                for (int j = 6; j < 10; j++) {
                    Quest quest = dailyQuests.get(j);
                    if (level + 1 >= quest.getLevelLimit()) {
                        new_box.add(j);
                    }
                }
                new_box.reset();

                randomIds[1] = new_box.randomGet();
                randomIds[2] = new_box.randomGet();
            } else {
                // Without variant B, every daily quest index joins one pool and all three slots
                // draw from it.
                for (int i = 0; i < cnt; i++) {
                    box.add(i);
                }
                box.reset();

                randomIds[0] = box.randomGet();
                randomIds[1] = box.randomGet();
                randomIds[2] = box.randomGet();
            }

            for (int i = 0; i < 3; i++) {
                GameData.instance.dailyQuestId[i] = randomIds[i];
            }
            Prefs.putInteger("dailyQuestId0", GameData.instance.dailyQuestId[0]);
            Prefs.putInteger("dailyQuestId1", GameData.instance.dailyQuestId[1]);
            Prefs.putInteger("dailyQuestId2", GameData.instance.dailyQuestId[2]);

            // Each daily key gets its counter, its "Index" key and its "HasShown" flag reset.
            // Nothing here flushes, so persistence depends on a later flush.
            for (int i = 0; i < DAILY_QUEST_KEY.length; i++) {
                Prefs.putInteger(DAILY_QUEST_KEY[i], 0);
                Prefs.putInteger(DAILY_QUEST_KEY[i] + "Index", 0);
                Prefs.putBoolean(DAILY_QUEST_KEY[i] + "HasShown", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes all daily quests, not only the three chosen for the day.
     */
    public void updateDailyQuest() {
        for (int i = 0; i < dailyQuests.size; i++) {
            Quest quest = dailyQuests.get(i);
            quest.update();
        }
    }

    public void updateQuest() {
        for (int i = 0; i < quests.size; i++) {
            Quest quest = quests.get(i);
            quest.update();
        }
    }
}
