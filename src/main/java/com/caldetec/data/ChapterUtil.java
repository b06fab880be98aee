/*
 * Maps level ids to chapters and back using a static table of ChapterData keyed 1..n, and derives
 * the player's current chapter and chapter group into GameData. Call init() first, then fill
 * chapters with consecutive keys from 1, then call loadEnd(). loadEnd() lays out each chapter's
 * level range end to end and sets the loaded flag; updateChapterSolved() does nothing until then.
 * Public chapter indexes are 0-based, so they are the key minus one. Past the loaded table, each
 * chapter is taken to hold 15 levels, so lookups still return a value for any id.
 */
package com.caldetec.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class ChapterUtil {

    /**
     * One row of the chapter table; levelStart and levelEnd hold no computed value until loadEnd
     * runs.
     */
    public static class ChapterData {

        /** 章节id */
        public int chapterID;

        /** 背景类型 */
        public String bgPath;

        /** 包含关卡数 */
        public int levelNum;

        /** 标题 */
        private String title;

        /** 大关卡编号 */
        public int bigChapterId;

        /** 该章节包含的第一个关卡id */
        public int levelStart;

        /** 该章节包含的最后一个关卡id */
        public int levelEnd;

        public String getTitle() {
            return title;
        }

        /**
         * Throws NullPointerException if title was never set, and upper-cases with the default
         * locale.
         */
        public String getTitleUpperCase() {
            return title.toUpperCase();
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /** 标准章节的关卡总数 */
    private static int chapterLevelCount = 0;
    /** 标准章节总数 */
    public static int chapterCount = 0;

    /**
     * Keyed by 1-based chapter number; loops read get(i) for every i from 1 to size and
     * dereference the result without a null check, so no key may be skipped.
     */
    public static IntMap<ChapterData> chapters;

    /**
     * Cleared by init() and set only as loadEnd's last step, it gates updateChapterSolved.
     */
    private static boolean loadEnd = false;

    /**
     * id is 0-based; e.g. with 5 loaded chapters holding 100 levels, id 7 gives 100 + (7 - 5) * 15
     * = 130.
     */
    public static int getChapterFirstLevel(int id) {
        if (id < chapters.size) {
            ChapterData chapter = chapters.get(id + 1);
            return chapter.levelStart;
        } else {
            return chapterLevelCount + (id - chapters.size) * 15;
        }
    }

    /**
     * Same 0-based split: a loaded chapter reports its own levelNum, and any later one counts 15.
     */
    public static int getChapterLevelCount(int id) {
        if (id < chapters.size) {
            ChapterData chapter = chapters.get(id + 1);
            return chapter.levelNum;
        } else {
            return 15;
        }
    }

    /**
     * Takes a 0-based group index while stored bigChapterId values start at 1. The result is in
     * chapter order (IntMap itself does not iterate in key order).
     */
    public static Array<ChapterData> getChapters(int bigChapterFrom0){
        Array<ChapterData> chapterDataList = new Array<ChapterData>();
        for (int i = 1; i <= chapters.size; i++) {
            ChapterData chapterData = chapters.get(i);
            // Rows whose bigChapterId never equals group + 1 are left out, so an unknown group
            // yields an empty array.
            if (chapterData.bigChapterId == bigChapterFrom0 + 1) {
                chapterDataList.add(chapterData);
            }
        }
        return chapterDataList;
    }

    /** 根据关卡id求出所属的章节id */
    public static int getLevelChapterId(int levelId) {
        // Levels past the loaded table are mapped arithmetically, e.g. with 100 loaded levels,
        // level 131 gives chapters.size + 2.
        // Below that a level outside every range falls back to chapter 0.
        if (levelId < chapterLevelCount) {
            // loadEnd lays the ranges end to end without overlap when every levelNum is
            // non-negative, so map iteration order does not change the answer.
            for (IntMap.Entry<ChapterData> entry : chapters) {
                ChapterData value = entry.value;
                if (levelId >= value.levelStart && levelId <= value.levelEnd) {
                    // Converts the 1-based key back to a 0-based chapter index.
                    return entry.key - 1;
                }
            }
            return 0;
        } else {
            return chapters.size + (levelId - chapterLevelCount) / 15;
        }
    }

    /** 根据关卡id求出该关卡在当前章节的序号 */
    public static int getLevelIndex(int levelId) {
        // Combines both lookups; e.g. with 5 chapters and 100 levels, level 131 falls in chapter
        // 7, whose first level is 130, so its index is 1.
        return levelId - getChapterFirstLevel(getLevelChapterId(levelId));
    }

    /**
     * Must run before any lookup, because chapters is null until then.
     */
    public static void init() {
        chapterLevelCount = 0;
        chapterCount = 0;
        loadEnd = false;
        chapters = new IntMap<ChapterData>();
    }

    /** 计算章节最小最大关卡id */
    public static void loadEnd() {
        // Lays chapters end to end from level 0; e.g. levelNum 10 then 12 gives ranges 0-9 and
        // 10-21, and chapterLevelCount becomes 22.
        int levelStart = 0;
        for (int i = 1; i <= chapters.size; ++i) {
            ChapterData chapter = chapters.get(i);
            int levelNum = chapter.levelNum;
            chapter.levelStart = levelStart;
            levelStart += levelNum;
            chapter.levelEnd = levelStart - 1;
        }
        chapterLevelCount = levelStart;
        // Has to come after chapterLevelCount is set: while it is 0, getLevelChapterId treats
        // every level as past the table.
        GameData.instance.chapterSolved = getLevelChapterId(GameData.instance.gameSolved);
        chapterCount = chapters.size;
        // Runs after chapterSolved is set, because it reads that value.
        updateBigChapterId();
        Prefs.flush();
        loadEnd = true;
    }

    /**
     * Picks the first of groups 0-3 whose cumulative chapter count exceeds chapterSolved, and
     * gives 4 when none does. E.g. group sizes 10 and 8 with chapterSolved 12 give group 1, since
     * 10 <= 12 < 18.
     */
    public static void updateBigChapterId() {
        int lastChapterCount = 0;
        for (int i = 0; i < 4; i++) {
            lastChapterCount += getChapters(i).size;
            if (GameData.instance.chapterSolved < lastChapterCount) {
                GameData.instance.bigChapterIs = i;
                return;
            }
            if (i == 3) {
                GameData.instance.bigChapterIs = 4;
            }
        }
    }

    public static void updateChapterSolved() {
        // Skipped before loadEnd, because level ranges and chapterLevelCount are not yet computed.
        if (!loadEnd) {
            return;
        }
        GameData.instance.chapterSolved = getLevelChapterId(GameData.instance.gameSolved);
        updateBigChapterId();
        for (int i = 1; i <= chapters.size; i++) {
            ChapterData preChapter = chapters.get(i);
            // Compares the 1-based chapterID with the 0-based chapterSolved, so the current
            // chapter counts as solved: chapterSolved 2 marks chapterIDs 1 to 3.
            boolean chapterSolved = GameData.instance.chapterSolved >= preChapter.chapterID - 1;
            if (chapterSolved) {
                // Writes only true, so a background once recorded in Prefs stays recorded even if
                // chapterSolved later drops.
                Prefs.putBoolean("Bg" + preChapter.bgPath, true);
            }
            // levelBgMap needs an entry for every bgPath in the table or this throws; unlike the
            // Prefs flag, this flag is also cleared for unsolved chapters.
            GameData.instance.levelBgMap.get(preChapter.bgPath).setGet(chapterSolved);
        }


    }

}
