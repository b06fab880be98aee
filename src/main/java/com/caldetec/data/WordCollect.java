/*
 * Tracks the words a player has found in one level or daily puzzle and saves them through Prefs
 * under a tag. load must run first, since it sets the tag and id that addWord and reset write to.
 * The saved value is the id followed by colon-separated word_extra pairs, where extra 0 marks an
 * answer word and 1 a bonus word. check compares the loaded list with the puzzle's real answers
 * and rebuilds it on any mismatch.
 */
package com.caldetec.data;

import com.badlogic.gdx.utils.Array;
import com.caldetec.utils.ConvertUtil;

public class WordCollect {
    public final static String LEVEL_WORD_TAG = "level_word_collect";
    /**
     * Under this tag, addWord keeps words in memory but never saves them.
     */
    public final static String LEVEL_WORD_TAR_OLD = "level_word_collect_old";
    public final static String DAILY_WORD_TAG = "daily_word_collect";
    private int curId;
    private String curTag;
    public Array<Word> words = new Array<Word>();

    public class Word {
        public String word;
        /**
         * This is 0 for an answer word and 1 for an extra word. load rejects an entry whose value
         * converts to -1.
         */
        public int extra;
    }

    /**
     * reset blanks the saved string. The new answers all get extra 0 and are not written to Prefs
     * until the next addWord.
     */
    private void reload(Array<String> words) {
        reset();
        for (int i = 0; i < words.size; i++) {
            Word word = new Word();
            word.word = words.get(i);
            this.words.add(word);
        }
    }

    public void addWord(String word, int extra) {
        // Duplicates are ignored, so a word is stored once with the extra value it was first added
        // with.
        for (int i = 0; i < words.size; i++) {
            if (words.get(i).word.equals(word)) {
                return;
            }
        }
        Word newWord = new Word();
        newWord.word = word;
        newWord.extra = extra;
        words.add(newWord);
        if (LEVEL_WORD_TAR_OLD.equals(curTag)) {
            return;
        }
        // The whole list is rewritten each time. For example, id 7 with CAT(0) and ACT(1) gives
        // "7:CAT_0:ACT_1".
        StringBuilder wordStr = new StringBuilder();
        wordStr.append(curId);
        for (int i = 0; i < words.size; i++) {
            Word w = words.get(i);
            wordStr.append(":" + w.word + "_" + w.extra);
        }
        Prefs.putString(curTag, wordStr.toString());
        Prefs.flush();
    }

    /**
     * Saved progress stays only if its extra-0 words match theWords in count and membership, and
     * each extra-1 word appears in extraWord. Otherwise the list is rebuilt from theWords.
     */
    public void check(Array<String> theWords, String[] extraWord) {
        Array<String> curRightWords = new Array<String>();
        for (int i = 0; i < words.size; i++) {
            Word w = words.get(i);
            if (w.extra == 0) {
                curRightWords.add(w.word);
            }
        }
        if (curRightWords.size != theWords.size) {
            reload(theWords);
            return;
        }
        for (int i = 0; i < theWords.size; i++) {
            if (!curRightWords.contains(theWords.get(i), false)) {
                reload(theWords);
                return;
            }
        }
        Array<String> extraWords = new Array<String>();
        for (int i = 0; i < extraWord.length; i++) {
            extraWords.add(extraWord[i]);
        }
        for (int i = 0; i < words.size; i++) {
            Word w = words.get(i);
            if (w.extra == 1) {
                if (!extraWords.contains(w.word, false)) {
                    reload(theWords);
                    return;
                }
            }
        }
    }

    public int getExtraWordCount() {
        int count = 0;
        for (int i = 0; i < words.size; i++) {
            Word w = words.get(i);
            if (w.extra == 1) {
                count++;
            }
        }
        return count;
    }

    public int getWordCount() {
        return words.size;
    }

    public int getWordIndex(String word) {
        for (int i = 0; i < words.size; i++) {
            if (words.get(i).word.equals(word)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the word's extra flag, or -1 when the word is not in the list.
     */
    public int getWordState(String word) {
        for (int i = 0; i < words.size; i++) {
            Word w = words.get(i);
            if (w.word.equals(word)) {
                return w.extra;
            }
        }
        return -1;
    }

    /**
     * Reads Prefs without touching the in-memory list unless parsing throws. It returns true only
     * when the saved id equals levelID and at least one word follows it.
     */
    public boolean levelWordFound(String tag, int levelID) {
        String collect = Prefs.getString(tag, "");
        if (!collect.equals("")) {
            try {
                String[] strs = collect.split(":");
                int id = ConvertUtil.convertToInt(strs[0], -1);
                if (id != levelID) {
                    return false;
                }
                if (strs.length > 1) {
                    return true;
                }
            } catch (Exception e) {
                reset();
            }
        }
        return false;
    }

    public void load(String tag, int levelID) {
        // The list is cleared and curTag/curId are set before reading, so even an empty or
        // mismatched save leaves this object bound to the given tag and id.
        words.clear();
        curTag = tag;
        curId = levelID;
        String collect = Prefs.getString(tag, "");
        if (!collect.equals("")) {
            try {
                String[] strs = collect.split(":");
                int id = ConvertUtil.convertToInt(strs[0], -1);
                // A save from another level is discarded, and reset also blanks the stored string.
                if (id != levelID) {
                    reset();
                    return;
                }
                for (int i = 1; i < strs.length; i++) {
                    // An entry without '_' throws on wstr[1]; the exception is caught below and
                    // handled by reset.
                    String[] wstr = strs[i].split("_");
                    Word word = new Word();
                    word.word = wstr[0];
                    word.extra = ConvertUtil.convertToInt(wstr[1], -1);
                    if (word.extra == -1) {
                        reset();
                        return;
                    }
                    words.add(word);
                }
            } catch (Exception e) {
                reset();
            }
        }
    }

    /**
     * Clears memory and writes an empty string under curTag, so load must already have set the
     * tag.
     */
    public void reset() {
        words.clear();
        Prefs.putString(curTag, "");
        Prefs.flush();
    }
}
