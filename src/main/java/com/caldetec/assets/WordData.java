/*
 * Loads and checks the word-puzzle data. load builds the shared dictionary trie and level count at
 * startup, while the check and test methods read level text files through the asset manager and
 * print problems to standard output. Each level line is comma-separated, with its letter pool in
 * field 1 and its answer words in field 4 and every fifth field after it. Both check methods run
 * the same word checks and call canFormUseLetter, which builds on getUseLetter. Several methods
 * replace GameData.instance.trieTree and set count, so the last one run decides what other code
 * sees.
 */
package com.caldetec.assets;

import com.badlogic.gdx.Gdx;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.loader.Text;
import com.caldetec.struct.TrieTree;
import com.caldetec.utils.StringUtils;
import com.json.PythonDict;

import java.util.TreeMap;
import java.util.TreeSet;

public class WordData {
    /**
     * Level total, shared with other code; checkDailyData sets it to 540, checkData to 5000, and
     * loadGameData to ten per level file found.
     */
    public static int count;
    /**
     * Number of daily levels, the same 540 that checkDailyData reads from its 54 files.
     */
    public static int dailyCount = 540;
    ///是否已经加载过了
    static boolean isLoad;
    //检查数据的合理性
    public static void checkDailyData(){
        // Queues dailydata0 to dailydata53 and then blocks in finishLoading, so every get call
        // below finds its file already loaded.
        int i;
        for (i = 0; i <= 53; i++) {
            String textPath = "gameplay/dailydata/dailydata" + i + ".txt";
            Assets.getInstance().assetManager.load(textPath, Text.class);
        }
        Assets.getInstance().assetManager.finishLoading();
        int t = 0;
        // The 54 daily files together must hold no more than 540 lines, since each line fills one
        // slot of tempmapDatas.
        count = 540;
        String[] tempmapDatas = new String[count];
        for (i = 0; i <= 53; i++) {
            String[] datas = Assets.getInstance().assetManager.get("gameplay/dailydata/dailydata" + i + ".txt", Text.class).getString().split("\\n");
            for (int j = 0; j < datas.length; j++) {
                tempmapDatas[t++] = datas[j];
            }
        }

        String[] words = new String[count];
        String[] useLetters = new String[count];

        // Daily lines have no ';' gold-word part, so each whole line is used as level data.
        for (i = 0; i < count; i++) {
            words[i] = tempmapDatas[i];
        }

        TreeSet<String> set = new TreeSet<String>();
        String[][] fullWords = new String[count][];
        for(i=0;i<count;i++){
            String str = words[i];
            String[] data = str.split(",");
            // Words sit at field 4 and every fifth field after it; a line of 14 fields gives
            // (14-4)/5 = 2 words, at data[4] and data[9], and any extra fields past a full group
            // of five are ignored.
            int wordCount = (data.length - 4) / 5;
            fullWords[i] = new String[wordCount];
            String[] tempWords = new String[wordCount];
            for (int j = 0; j < wordCount; j++) {
                tempWords[j] = data[j * 5 + 4];
                fullWords[i][j] = data[j * 5 + 4];
                set.add(data[j*5+4]);
                // Only words of 3 to 7 letters pass; the message is printed once for each
                // offending word, so one level can print it several times.
                if (tempWords[j].length() <= 2 || tempWords[j].length() >= 8) {
                    System.out.println("单词长度不对:" + words[i]);
                }
            }
            //检查是否有重复的单词
            boolean isRepeat = false;
            // The break leaves the inner loop and the !isRepeat tests stop the outer one, so a
            // level reports at most one duplicate however many it has.
            for (int j=0;j<wordCount && !isRepeat;j++){
                for (int k=j+1;k<wordCount && !isRepeat;k++){
                    if (tempWords[j].equals(tempWords[k])){
                        System.out.println("单词重复:" + words[i]);
                        isRepeat = true;
                        break;
                    }
                }
            }
        }
        // The TreeSet keeps each word once, so this is the number of distinct words across all
        // levels.
        System.out.println("总共有" + set.size() + "个单词");
        //检查单词是否都在词库里
        Assets.getInstance().assetManager.load("data/all.txt", Text.class);
        Assets.getInstance().assetManager.finishLoading();
        // Rebuilds the shared trie from data/all.txt so that every level word can be looked up in
        // the dictionary.
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get("data/all.txt",Text.class).getString());
        for (i=0;i<count;i++){
            String str = words[i];
            String[] data = str.split(",");
            int wordCount = (data.length - 4) / 5;
            String[] tempWords = new String[wordCount];
            int goldCount = 0;
            for (int j = 0; j < wordCount; j++) {
                tempWords[j] = data[j * 5 + 4];
                if (!GameData.instance.trieTree.wordInTree(tempWords[j])){
                    System.out.println(tempWords[j]);
                    System.out.println("单词不在all里:" + words[i]);
                }
                if (tempWords[j].equals(useLetters[i])){
                    goldCount++;
                }
            }
            // Fails when the level's words need a letter more often than the pool in field 1
            // supplies it, or when they use fewer than 3 or more than 7 letters.
            if (!canFormUseLetter(data[1],tempWords)){
                System.out.println("字母组合不对:" + words[i]);
            }
        }
    }
    public static void checkData(boolean isSelf){
        int i;
        // With count 5000 the loops below read data0 to data499, (5000-1)/10 + 1 = 500 files,
        // which together must hold no more than 5000 lines.
        count = 5000;
        String[] mapDatas = new String[count];
        int maxPosX = 0,maxPosY = 0;
        if(isSelf){
            for (i = 0; i <= (WordData.count - 1) / 10; i++) {
                String textPath = "gameplay/data/data" + i + ".txt";
                Assets.getInstance().assetManager.load(textPath, Text.class);
            }
            Assets.getInstance().assetManager.finishLoading();
            int t = 0;
            for (i = 0; i <= (WordData.count - 1) / 10; i++) {
                String[] datas = Assets.getInstance().assetManager.get("gameplay/data/data" + i + ".txt",Text.class).getString().split("\\n");
                for (int j = 0; j < datas.length; j++) {
                    mapDatas[t++] = datas[j];
                    // Fields 2 and 3 of the level part are parsed as integers, and their largest
                    // values are printed at the end as the maximum row and column.
                    String[] temp = datas[j].split(";")[0].split(",");
                    maxPosX = Math.max(maxPosX,Integer.parseInt(temp[2]));
                    maxPosY = Math.max(maxPosY,Integer.parseInt(temp[3]));
                }
            }
        }
        else{
            // The test file must have at least 5000 lines, because the copy loop reads exactly
            // count lines.
            Assets.getInstance().assetManager.load("test/data/data.txt", Text.class);
            Assets.getInstance().assetManager.finishLoading();
            String[] datas = Assets.getInstance().assetManager.get("test/data/data.txt",Text.class).getString().split("\\n");
            for(i=0;i<count;i++){
                mapDatas[i] = datas[i];
            }
        }
        String[] words = new String[count];
        String[] useLetters = new String[count];

        //每行分号前为关卡数据,分号后为金币单词
        for (i = 0; i < count; i++) {
            // Each line needs text after a ';', otherwise temp[1] is out of range.
            String[] temp = mapDatas[i].split(";");
            words[i] = temp[0];
            useLetters[i] = temp[1];
        }

        TreeSet<String> set = new TreeSet<String>();
        String[][] fullWords = new String[count][];
        for(i=0;i<count;i++){
            String str = words[i];
            String[] data = str.split(",");
            int wordCount = (data.length - 4) / 5;
            fullWords[i] = new String[wordCount];
            String[] tempWords = new String[wordCount];
            for (int j = 0; j < wordCount; j++) {
                tempWords[j] = data[j * 5 + 4];
                fullWords[i][j] = data[j * 5 + 4];
                set.add(data[j*5+4]);
                if (tempWords[j].length() <= 2 || tempWords[j].length() >= 8) {
                    System.out.println("单词长度不对:" + words[i]);
                }
            }
            //检查是否有重复的单词
            boolean isRepeat = false;
            for (int j=0;j<wordCount && !isRepeat;j++){
                for (int k=j+1;k<wordCount && !isRepeat;k++){
                    if (tempWords[j].equals(tempWords[k])){
                        System.out.println("单词重复:" + words[i]);
                        isRepeat = true;
                        break;
                    }
                }
            }
        }
        System.out.println("总共有" + set.size() + "个单词");
        //检查单词是否都在词库里
        Assets.getInstance().assetManager.load("data/all.txt", Text.class);
        Assets.getInstance().assetManager.finishLoading();
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get("data/all.txt",Text.class).getString());
        for (i=0;i<count;i++){
            String str = words[i];
            String[] data = str.split(",");
            int wordCount = (data.length - 4) / 5;
            String[] tempWords = new String[wordCount];
            int goldCount = 0;
            for (int j = 0; j < wordCount; j++) {
                tempWords[j] = data[j * 5 + 4];
                if (!GameData.instance.trieTree.wordInTree(tempWords[j])){
                    System.out.println(tempWords[j]);
                    System.out.println("单词不在all里:" + words[i]);
                }
                if (tempWords[j].equals(useLetters[i])){
                    goldCount++;
                }
            }
            if (!canFormUseLetter(data[1],tempWords)){
                System.out.println("字母组合不对:" + words[i]);
            }
            // "NULL" means the level has no gold word; otherwise exactly one of its words must
            // equal the gold word, so zero or two matches both print.
            if(!useLetters[i].equals("NULL") && goldCount != 1){
                System.out.println("金币单词不对:" + words[i]);
            }
        }
        System.out.println("最大行列为:" + maxPosX + "," + maxPosY);
    }
    ///单词用到的字母能否由letter组成,且字母数在3到7之间
    public static boolean canFormUseLetter(String letter,String[] words){
        // letters holds every letter the words need, in A-to-Z order, each as many times as the
        // word that needs it most.
        String letters = getUseLetter(words);
        boolean flag = true;
        // The loop walks str once from left to right, so every character of letters must be found
        // at a later position than the one before it.
        String str = StringUtils.sortString(letter);
        int strPos = 0;
        for(int i=0;i<letters.length();i++){
            flag = false;
            // The update strPos=++j runs after a match as well, so the next search starts just
            // past the matched character; for str ACSTT and letters ACTT the matches land at
            // positions 0, 1, 3 and 4 and the result is true.
            for(int j=strPos;j<str.length() && !flag;strPos=++j){
                if(letters.charAt(i) == str.charAt(j)) flag = true;
            }
            if(!flag) return flag;
        }
        // Reached only when every letter was matched, so the result then depends only on the
        // 3-to-7 letter count.
        return letters.length() >= 3 && letters.length() <= 7;
    }
    public static String getUseLetter(String[] words) {
        // s keeps the highest count of each letter in any single word, not the total over all
        // words.
        int[] s = new int[26];
        int[] temp = new int[26];
        for (int i = 0; i < 26; i++) {
            s[i] = 0;
        }
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 26; j++) {
                temp[j] = 0;
            }
            for (int j = 0; j < words[i].length(); j++) {
                // Words must use only the capital letters A to Z, since any other character gives
                // an index outside the 26 counters.
                temp[words[i].charAt(j) - 'A']++;
            }
            for (int j = 0; j < 26; j++) {
                // For CAT and TACT the maxima are A1, C1 and T2, so the result is ACTT; an empty
                // words array gives an empty string.
                s[j] = Math.max(s[j], temp[j]);
            }
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < 26; i++) {
            for (int j = 0; j < s[i]; j++) {
                str.append((char) (i + 'A'));
            }
        }
        return str.toString();
    }
    ///加载游戏用到的数据
    public static void load(){
        // The flag is set before loading, so any later call returns at once.
        if (isLoad) return;
        isLoad = true;
        loadBVersionData();
        loadGameData();
    }
    public static void loadBVersionData(){
        // A map left from an earlier call is kept as it is.
        if (GameData.instance.bVersionDataTreeMap != null) return;
        // Without the file in local storage the map stays null, and a later call checks the file
        // again.
        if (!Gdx.files.local("gameplay/data/BVersionData1_4_6.txt").exists()) return;
        GameData.instance.bVersionDataTreeMap = new TreeMap<>();
        // The isLoaded check avoids queueing the same file twice in localAssetManager.
        if (!Assets.getInstance().localAssetManager.isLoaded("gameplay/data/BVersionData1_4_6.txt")){
            Assets.getInstance().localAssetManager.load("gameplay/data/BVersionData1_4_6.txt",Text.class);
            Assets.getInstance().localAssetManager.finishLoading();
        }
        PythonDict<String, String> data = new PythonDict<String, String>();
        // The empty dict serves only to pass its class to the JSON parser, which returns a new
        // dict filled from the file text.
        data = GameData.json.fromJson(data.getClass(),Assets.getInstance().localAssetManager.get("gameplay/data/BVersionData1_4_6.txt",Text.class).getString());
        // Every key must be an integer in text form, otherwise parseInt throws and stops the loop
        // partway.
        for(String key : data.keys()){
            GameData
                    .instance
                    .bVersionDataTreeMap
                    .put(Integer.parseInt(key),data.get(key));
        }
    }
    /**
     * Builds the dictionary trie from data/all.txt and counts the shipped levels, ten a file from
     * data0.txt on; level files themselves are read per level by the gameplay screen.
     */
    public static void loadGameData(){
        Assets.getInstance().assetManager.load(Constants.allDataPath, Text.class);
        Assets.getInstance().assetManager.finishLoading();
        // The trie takes its words from the text; the next line then unloads the asset, and only
        // the trie keeps the data.
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get(Constants.allDataPath, Text.class).getString());
        Assets.getInstance().assetManager.unload(Constants.allDataPath);
        int files = 0;
        // Counting stops at the first missing index, so a gap leaves out the files after it; with
        // data0 to data499 present count becomes 5000, and with no data0 it becomes 0.
        while (Gdx.files.internal("gameplay/data/data" + files + ".txt").exists()) {
            files++;
        }
        count = files * 10;
    }
    public static void testGetNotSameWordLevel(){
        // The arrays hold 5010 levels, so the 500 files must hold no more than 5010 lines in all.
        int allWordCount = 5010;
        int[] wordCount =  new int[allWordCount];
        String[] allWords = new String[allWordCount];
        Assets.getInstance().assetManager.load("data/all.txt", Text.class);
        Assets.getInstance().assetManager.finishLoading();
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get("data/all.txt",Text.class).getString());
        Assets.getInstance().assetManager.unload("data/all.txt");
        int k = 0;
        // The first pass stores, for each level, its letter pool and the number of words
        // getAllword returns for that pool.
        for(int i=0;i<=499;i++){
            String textPath = "gameplay/data/data" + i + ".txt";
            Assets.getInstance().assetManager.load(textPath, Text.class);
            Assets.getInstance().assetManager.finishLoading();
            String[] strs = Assets.getInstance().assetManager.get(textPath,Text.class).getString().split("\\n");
            for(int j=0;j<strs.length;j++){
                String[] words = strs[j].split(";");
                String[] data = words[0].split(",");
                allWords[k] = data[1];
                // Only the part before ';' is read, and field 1 of it is the level's letter pool.
                wordCount[k] = GameData.instance.trieTree.getAllword(data[1]).length;
                k++;
            }
        }
        k = 0;
        // The second pass goes through the same files in the same order, so k points to the same
        // level as in the first pass.
        for(int i=0;i<=499;i++){
            String textPath = "gameplay/data/data" + i + ".txt";
            Assets.getInstance().assetManager.load(textPath, Text.class);
            Assets.getInstance().assetManager.finishLoading();
            String[] strs = Assets.getInstance().assetManager.get(textPath,Text.class).getString().split("\\n");
            for(int j=0;j<strs.length;j++){
                String[] words = strs[j].split(";");
                String[] data = words[0].split(",");
                String useWord  = data[1];
                int size = GameData.instance.trieTree.getAllword(useWord).length;
                // Prints the pool, the level index and both sizes whenever the two passes give
                // different word counts.
                if(size != wordCount[k]){
                    System.out.println(data[1] + "   " + "关卡为" + k + "  prevSize:" + wordCount[k] + "  nowSize:" + size);
                }
                k++;
            }
        }
    }
    public static void testTrieTreeWordSize(){
        Assets.getInstance().assetManager.load("data/all.txt", Text.class);
        Assets.getInstance().assetManager.finishLoading();
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get("data/all.txt",Text.class).getString());
        Assets.getInstance().assetManager.unload("data/all.txt");
        // Prints the word count that getAllword returns for each normal level's pool, and prints
        // "error" after any count of 250 or more.
        for(int i=0;i<=499;i++){
            String textPath = "gameplay/data/data" + i + ".txt";
            Assets.getInstance().assetManager.load(textPath, Text.class);
            Assets.getInstance().assetManager.finishLoading();
            String[] strs = Assets.getInstance().assetManager.get(textPath,Text.class).getString().split("\\n");
            for(int j=0;j<strs.length;j++){
                String[] words = strs[j].split(";");
                String[] data = words[0].split(",");
                String useWord  = data[1];
                int size = GameData.instance.trieTree.getAllword(useWord).length;
                System.out.println(size);
                if(size >= 250){
                    System.out.println("error");
                }
            }
        }
        for(int i=0;i<=53;i++){
            String textPath = "gameplay/dailydata/dailydata" + i + ".txt";
            Assets.getInstance().assetManager.load(textPath, Text.class);
            Assets.getInstance().assetManager.finishLoading();
            String[] strs = Assets.getInstance().assetManager.get(textPath,Text.class).getString().split("\\n");
            for(int j=0;j<strs.length;j++){
                // Daily lines have no ';' part, so they are split on commas directly and field 1
                // is again the pool.
                String[] data = strs[j].split(",");
                String useWord  = data[1];
                int size = GameData.instance.trieTree.getAllword(useWord).length;
                System.out.println(size);
                if(size >= 250){
                    System.out.println("error");
                }
            }
        }
    }
    public static void testGetNotSameWordLevel(boolean isDaily,String word){
        Assets.getInstance().assetManager.load("data/all.txt", Text.class);
        Assets.getInstance().assetManager.finishLoading();
        GameData.instance.trieTree = new TrieTree(Assets.getInstance().assetManager.get("data/all.txt",Text.class).getString());
        Assets.getInstance().assetManager.unload("data/all.txt");
        // Prints every word getAllword returns for word, on one line with two spaces between them,
        // after the total.
        String[] allWords = GameData.instance.trieTree.getAllword(word);
        System.out.println("wordCount" + ":" + allWords.length);
        for(int i=0;i< allWords.length;i++){
            System.out.print(allWords[i] + "  ");
        }
    }
}
