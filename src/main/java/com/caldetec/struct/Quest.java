/*
 * Parses one quest from a comma-separated line and keeps its progress value and claim count in
 * Prefs under the given key. Type 1 quests repeat, with a target that grows by needNum per claim.
 * Type 2 quests can be claimed once. update must run to reread the stored progress.
 */
package com.caldetec.struct;

import com.caldetec.data.Prefs;
import com.caldetec.utils.ConvertUtil;

//任务
public class Quest {
    private String questId;//任务ID
    private int questType;//任务类型：1，系列；2，单个
    public String questDescribe;//任务描述
    public int index = -1;//已领取次数的索引
    private int needNum;//需要数量
    private int levelLimit = 1;//等级限制，默认为1
    private int coinNum;//奖励金币数
    private String key;//本地key
    private int value;//当前进度值
    int count;

    public Quest(String questString, String key) {
        // Fields are id, type, description, an ignored field, needed number, coin reward and an
        // optional level limit; fewer than six fields, or a non-numeric fifth or sixth field, make
        // construction throw.
        String[] splits = questString.split(",");
        questId = splits[0];
        questType = ConvertUtil.convertToInt(splits[1], 1);
        questDescribe = splits[2];
        //splits[3] 不读取，key 由构造函数参数指定
        needNum = Integer.parseInt(splits[4]);
        coinNum = Integer.parseInt(splits[5]);
        if (splits.length > 6) {
            levelLimit = ConvertUtil.convertToInt(splits[6], 1);
        }
        this.key = key;
        update();

    }


    public void update() {
        index = Prefs.getInteger(key + "Index", 0);
        value = Prefs.getInteger(key, 0);
    }

    public boolean hasShown() {
        if (questType == 1) {
            // On the first check the current level is saved as shown and counts as unseen only
            // when it is 1; after that, the quest counts as shown until the level rises above the
            // saved one.
            int shownIndex = Prefs.getInteger(key + "shown_level", -1);
            if (shownIndex == -1) {
                shownIndex = getLevel();
                Prefs.putInteger(key + "shown_level", getLevel());
                Prefs.flush();

                if(getLevel() == 1){
                    return false;
                }
            }
            return shownIndex >= getLevel();
        } else {
            return Prefs.getBoolean(key + "HasShown", false);
        }

    }

    public boolean canContinue() {
        if (questType != 2) {
            return true;
        } else {
            return index <= 0;
        }
    }

    public boolean canGetReward() {
        if (value >= getNeedNum()) {
            if (questType == 2) {
                return canContinue();
            }
            return true;
        }
        return false;
    }

    public void shown() {
        if (questType == 1) {
            Prefs.putInteger(key + "shown_level", getLevel());
        } else {
            Prefs.putBoolean(key + "HasShown", true);
        }
        Prefs.flush();
    }

    public void setIndex(int index, int count) {
        // Only index is written to Prefs, and it is not flushed; value stays in memory and is
        // replaced by the stored progress on the next update.
        this.index = index;
        this.value = count;
        Prefs.putInteger(key + "Index", index);
    }

    public void claim() {
        index++;
        Prefs.putInteger(key + "Index", index);
        Prefs.flush();
    }

    public String getKey() {

        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLevel() {
        // Integer division: a value of 25 with needNum 10 gives level 2.
        return value / needNum;
    }

    public String getQuestId() {
        return questId;
    }

    public int getQuestType() {
        return questType;
    }

    public int getNeedNum() {
        // For series quests, needNum 10 and index 2 give a target of 30; single quests always need
        // needNum.
        int targetNum = 1;
        if (questType != 2) {
            targetNum = index + 1;
        }
        return needNum * (targetNum);
    }

    public int getLevelLimit() {
        return levelLimit;
    }

    public String getQuestDescribe() {
        int targetNum = 1;
        if (questType != 2) {
            targetNum = index + 1;
        }

        // For example, "Collect [0]" on a series quest with needNum 10 and index 1 becomes
        // "Collect 20".
        String describe = questDescribe.replace("[0]", "" + needNum * (targetNum));

        return describe;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getValue() {
        return value;
    }
}
