/*
 * Answers two yes/no questions from shared singletons: whether any regular or daily quest has a
 * reward ready to claim, and whether today's daily challenge is unlocked but not yet finished.
 * Both methods are static, and the quest check refreshes each quest with update before asking it.
 */
package com.caldetec.data;

import com.caldetec.RuntimeData;
import com.caldetec.struct.Quest;

public class StateManager {

    public static boolean judgeCanGetQuestReward() {
        if (GameData.instance == null || QuestManager.getInstance() == null) {
            return false;
        }
        // Each quest is updated before canGetReward is asked, so the answer reflects current
        // progress, and the first claimable quest ends the search.
        for (int i = 0; i < QuestManager.QUEST_KEY.length; i++) {
            Quest quest = QuestManager.getInstance().getQuest(i);
            quest.update();
            if (quest.canGetReward()) {
                return true;
            }
        }
        if (GameData.instance.dailyQuestId != null) {
            // Exactly three ids are read, so dailyQuestId must hold at least three entries or the
            // indexing throws.
            for (int i = 0; i < 3; i++) {
                Quest quest = QuestManager.getInstance().getDailyQuest(GameData.instance.dailyQuestId[i]);
                quest.update();
                if (i < 2) {
                    if (quest.canGetReward()) {
                        return true;
                    }
                } else {
                    // the last daily quest only counts after enough solved games
                    if (GameData.instance.gameSolved >= 85 &&
                            quest.canGetReward()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean judgeDailyHasNotFinish() {
        // No null check guards RuntimeData.instance or GameData.instance here, so both must be set
        // before this is called.
        if (RuntimeData.instance.isDailyUnlock() && !GameData.instance.isDailyComplete(GameData.instance.today)) {
            return true;
        }
        return false;
    }

}
