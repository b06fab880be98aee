/*
 * Builds and queries a trie of uppercase A–Z words, where each word's end node carries the word
 * and an integer index. transform_dict turns a comma-separated word list into a sorted text format
 * grouped by prefix. The boolean and String constructors and addExtraWord parse that format, or
 * plain "WORD,index" lines, into the trie. Queries walk the trie by letter: getWordIndex and
 * wordInTree follow one path, getAllword() collects every word, and uiSearch and search match
 * patterns of fixed letters and '*' wildcards. Rack filtering needs init to fill the letter counts
 * in time before check, filtered uiSearch or search runs; getAllword(String) does that itself.
 */
package com.caldetec.struct;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class TrieTree {

    /**
     * Trie node with one slot per letter, where slot i stands for 'A' + i. A node marks a word
     * only when str is non-empty, and index stays -1 until a loaded line sets it.
     */
    public class Node {
        public String str;
        public int index;
        public Node child[] = new Node[26];

        public Node() {
            str = "";
            index = -1;
        }

        public Node(String str, int index) {
            this.str = str;
            this.index = index;
        }
    }// class Node ends

    public Node root;
    public final int SIZE = 26;
    /**
     * Wildcard patterns indexed by length: searchStr[n] is n stars, so it matches every word of
     * exactly n letters. The longest pattern has seven stars.
     */
    public static final String[] searchStr = {
            "",
            "*",
            "**",
            "***",
            "****",
            "*****",
            "******",
            "*******"};
    public static final int FINAL_PREFS_LENGTH = 100;
    public static final String FINAL_PREFS = "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
    /**
     * Per-letter counts of the current rack, filled by init and read by check; null until init
     * runs.
     */
    int[] time;
    private static final String inputFolder = "data/all.txt";
    /**
     * Set by search when it prints a match and shared by all instances; nothing here clears it.
     */
    public static boolean findFlag = false;
    /**
     * Length of the header prefix transform_dict groups words under; the parsers read whatever
     * header length they find.
     */
    static int prefix_length = 2;
    InputStreamReader reader;

    public static void main(String[] args) throws IOException {
        String dictFolder = "test/search_data2.txt";
        transform_dict(dictFolder);
    }

    /**
     * Reads the first comma field of each line, uppercases and sorts the words, and writes them to
     * f + ".dat". Each new two-letter prefix gets a ":XX" header line followed by "suffix,index"
     * lines, where index is the word's position in the sorted list. Example: sorted AB, ABC, ABD,
     * ACE give ":AB", ",0", "C,1", "D,2", ":AC", "E,3". Duplicates are written twice, and when
     * loaded the later index overwrites the earlier one.
     */
    private static void transform_dict(String f) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        File fout = null;
        Array<String> al = new Array<>();
        try {
            String file_in = "" + f;
            reader = new BufferedReader(new FileReader(new File(file_in)));
            String line = null;
            fout = new File(f + ".dat");
            writer = new BufferedWriter(new FileWriter(fout));

            while ((line = reader.readLine()) != null) {
                line = line.split(",")[0];
                line = line.toUpperCase();
                al.add(line);
            }
            // Sorting makes words that share a prefix adjacent, so one header per prefix is
            // enough; without it headers would repeat.
            al.sort();
            String word;
            String prefix;
            String lastPrefix = "";
            int id = 0;
            for (int i = 0; i < al.size; i++) {
                word = al.get(i);
                // A word of at most two letters becomes its own header, followed by a line that
                // starts with a comma; the parsers read that line as marking the header node
                // itself.
                if (word.length() <= prefix_length) {
                    prefix = word;
                    writer.append(":" + prefix);
                    writer.newLine();
                    writer.append("");
                    id = i;
                    writer.append("," + id);
                    writer.newLine();
                    lastPrefix = prefix;
                } else {
                    prefix = word.substring(0, prefix_length);
                    // Same prefix as the previous word, so only the suffix line is written under
                    // the header already open.
                    if (prefix.equals(lastPrefix)) {
                        writer.append(word.substring(prefix_length));
                        writer.append("," + i);
                        writer.newLine();
                    } else {
                        writer.append(":" + prefix);
                        writer.newLine();
                        writer.append(word.substring(prefix_length));
                        writer.append("," + i);
                        writer.newLine();
                        lastPrefix = prefix;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }  finally {

            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
    }
    //================Đọc dictionary
    public TrieTree(boolean wordsFile) {
        root = new Node();
        try {
            String[] parts1;
            parts1 = null;
            reader = new InputStreamReader(new FileInputStream(inputFolder));
            BufferedReader bufReader = new BufferedReader(reader);
            String line = "";
            Node currentNode = null;
            String prefix = "";
            String[] parts;
            if (wordsFile) {
                do {
                    line = bufReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // A comma sorts below '9', so lines led by a digit or a comma both land here
                    // and set the word on the header node itself: ",0" after ":AB" stores AB with
                    // index 0. A header line must come first, because currentNode starts null.
                    if (line.charAt(0) <= '9') {
                        currentNode.str = prefix;
                        currentNode.index = Integer.parseInt(line.substring(line.indexOf(',') + 1));
                    } else if (line.charAt(0) == ':') {
                        currentNode = root;
                        for (int i = 1; i < line.length(); i++) {
                            int charIndex = line.charAt(i) - 'A';
                            if (currentNode.child[charIndex] == null) {
                                Node temp = new Node();
                                currentNode.child[charIndex] = temp;
                            }
                            currentNode = currentNode.child[charIndex];
                        }
                        prefix = line.substring(1, line.trim().length());
                    } else {
                        parts = line.split(",");
                        // walk from the prefix node without moving it
                        Node wordNode = currentNode;
                        for (int i = 0; i < parts[0].length(); i++) {
                            int charIndex = parts[0].charAt(i) - 'A';
                            if (wordNode.child[charIndex] == null) {
                                Node temp = new Node();
                                wordNode.child[charIndex] = temp;
                            }
                            wordNode = wordNode.child[charIndex];
                        }
                        // The full word is rebuilt as header prefix plus suffix: prefix AB and the
                        // line "C,1" store ABC with index 1.
                        wordNode.str = prefix + parts[0];
                        wordNode.index = Integer.parseInt(parts[1]);
                    }
                } while (line != null);
            } else {
                do {
                    line = bufReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // In the plain format each line holds a whole word, so every walk restarts at
                    // the root.
                    currentNode = root;
                    parts1 = line.split(",");
                    for (int i = 0; i < parts1[0].length(); i++) {
                        int charIndex = parts1[0].charAt(i) - 'A';
                        if (currentNode.child[charIndex] == null) {
                            Node temp = new Node();
                            currentNode.child[charIndex] = temp;
                        }
                        currentNode = currentNode.child[charIndex];
                    }
                    currentNode.str = parts1[0];
                    currentNode.index = Integer.parseInt(parts1[1]);
                } while (line != null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //============Đọc momerized dict 2 prefix
    public TrieTree(String dictFile) {
        root = new Node();
        String[] lines = dictFile.split("\n");
        String[] parts;
        Node currentNode = null;
        String prefix = "";
        for (int ln = 0; ln < lines.length; ln++) {
            if (lines[ln].charAt(0) <= '9') {
                currentNode.str = prefix;
                currentNode.index = Integer.parseInt(lines[ln].substring(lines[ln].indexOf(',') + 1));
            } else if (lines[ln].charAt(0) == ':') {
                currentNode = root;
                for (int i = 1; i < lines[ln].length(); i++) {
                    int charIndex = lines[ln].charAt(i) - 'A';
                    if (currentNode.child[charIndex] == null) {
                        Node temp = new Node();
                        currentNode.child[charIndex] = temp;
                    }
                    currentNode = currentNode.child[charIndex];
                }
                prefix = lines[ln].substring(1, lines[ln].trim().length());
            } else {
                parts = lines[ln].split(",");
                // walk from the prefix node without moving it
                Node wordNode = currentNode;
                for (int i = 0; i < parts[0].length(); i++) {
                    int charIndex = parts[0].charAt(i) - 'A';
                    if (wordNode == null) System.out.println("dddddddddddd");
                    if (wordNode.child[charIndex] == null) {
                        Node temp = new Node();
                        wordNode.child[charIndex] = temp;
                    }
                    wordNode = wordNode.child[charIndex];
                }
                wordNode.str = prefix + parts[0];
                wordNode.index = Integer.parseInt(parts[1]);
            }
        }

    }
    //=========Thêm từ vào dict
    public void addExtraWord(String dictFile) {
        if (root == null) {
            root = new Node();
        }
        String[] lines = dictFile.split("\n");
        String[] parts;
        Node currentNode = null;
        String prefix = "";
        for (int ln = 0; ln < lines.length; ln++) {
            if (lines[ln].charAt(0) <= '9') {
                currentNode.str = prefix;
                currentNode.index = Integer.parseInt(lines[ln].substring(lines[ln].indexOf(',') + 1));
            } else if (lines[ln].charAt(0) == ':') {
                currentNode = root;
                for (int i = 1; i < lines[ln].length(); i++) {
                    int charIndex = lines[ln].charAt(i) - 'A';
                    if (currentNode.child[charIndex] == null) {
                        Node temp = new Node();
                        currentNode.child[charIndex] = temp;
                    }
                    currentNode = currentNode.child[charIndex];
                }
                prefix = lines[ln].substring(1, lines[ln].trim().length());
            } else {
                parts = lines[ln].split(",");
                // walk from the prefix node without moving it
                Node wordNode = currentNode;
                for (int i = 0; i < parts[0].length(); i++) {
                    int charIndex = parts[0].charAt(i) - 'A';
                    if (wordNode.child[charIndex] == null) {
                        Node temp = new Node();
                        wordNode.child[charIndex] = temp;
                    }
                    wordNode = wordNode.child[charIndex];
                }
                wordNode.str = prefix + parts[0];
                wordNode.index = Integer.parseInt(parts[1]);
            }
        }

    }

    //========Kiểm tra total word có trong total character
    public boolean check(String t) {
        int[] newtime = new int[26];
        for (int i = 0; i < 26; i++) {
            newtime[i] = 0;
        }
        for (int i = 0; i < t.length(); i++) {
            newtime[t.charAt(i) - 'A']++;
        }
        for (int i = 0; i < 26; i++) {
            if (newtime[i] > time[i]) return false;
        }
        return true;
    }
    /**
     * Sets the rack, then runs one all-wildcard pattern per length and keeps the words whose
     * letters fit the rack. Results come grouped by length and, within one length, in A to Z
     * order.
     */
    public String[] getAllword(String rack) {
        this.init(rack);

        StringBuilder textAll = new StringBuilder();
        StringBuilder text = new StringBuilder();
        int len = rack.length();

        String[] allWords;
        // Starting at 2 skips one-letter words. i indexes searchStr, so the rack may hold at most
        // seven letters.
        for (int i = 2; i <= len; i++) {
            text.delete(0, text.length());
            uiSearch(text, root, searchStr[i], 0,true);
            if (!text.toString().equals("")) {
                textAll.append(text);
            }
        }
        // With no match textAll is empty, and splitting it yields an array holding one empty
        // string.
        allWords = textAll.toString().split("\n");
        for (int i = 0; i < allWords.length; i++) {
            allWords[i] = allWords[i];
        }
        return allWords;
    }
    /**
     * Counts the rack's letters; each must be 'A' to 'Z' or the index falls outside the 26
     * counters.
     */
    public void init(String t) {
        time = new int[26];
        for (int i = 0; i < 26; i++) {
            time[i] = 0;
        }
        for (int i = 0; i < t.length(); i++) {
            time[t.charAt(i) - 'A']++;
        }
    }
    /**
     * Returns every stored word in sorted order, because insertChildStr visits a node before its
     * children and visits children from A to Z.
     */
    public Array<String> getAllword() {
        Array<String> all = new Array<>();
        Node node = root;
        insertChildStr(node,all);
        return all;
    }

    /**
     * Follows the word one letter at a time and returns -1 when a link is missing or the end node
     * holds no word, as on a node that is only a prefix. The empty word ends at the root and gets
     * the root's -1.
     */
    public int getWordIndex(String word) {
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            if (node.child != null && node.child[word.charAt(i) - 'A'] != null) {
                node = node.child[word.charAt(i) - 'A'];
            } else {
                return -1;
            }
        }
        if (node.str.equals(word)) {
            return node.index;
        } else {
            return -1;
        }
    }
    /**
     * Same walk as getWordIndex, but answers only whether the end node stores exactly this word.
     * For an empty word the root's empty str matches, so it returns true.
     */
    public boolean wordInTree(String word) {
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            if (node.child != null && node.child[word.charAt(i) - 'A'] != null) {
                node = node.child[word.charAt(i) - 'A'];
            } else {
                return false;
            }
        }
        if (node.str.equals(word)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Depth-first preorder: the node's own word is added before its children are visited in slot
     * order.
     */
    public void insertChildStr(Node node, Array<String> all) {
        if (node.str != null && !node.str.equals("")) {
            all.add(node.str);
        }
        if (node.child != null) {
            for (int i = 0; i < SIZE; i++) {
                if (node.child[i] != null) {
                    insertChildStr(node.child[i],all);
                }
            }
        }

    }
    /**
     * Matches the pattern in rack from position k: a '*' tries every existing child, and a letter
     * follows only its own child. At the end of the pattern the node's word is appended with a
     * newline, after passing check when possibleWord is true. Only words of exactly the pattern's
     * length match: "A*" over AT, AX and ATE yields AT and AX before filtering.
     */
    public void uiSearch(StringBuilder text, Node node, String rack, int k,boolean possibleWord) {
        int y = rack.length();
        if (y == k) {
            if (!node.str.equals("")&&possibleWord) {
                if(check(node.str))
                text.append(node.str + "\n");
            } else
            if (!node.str.equals("")&&!possibleWord) {
                text.append(node.str + "\n");
            }
        } else {
            char c = rack.charAt(k);
            if (c == '*') {
                Node child;
                for (int index = 0; index < 26; index++) {
                    child = node.child[index];
                    if (child != null) {
                        uiSearch(text, child, rack, (k + 1),possibleWord);
                    }
                }
            } else {
                int index = c - 'A';
                Node child = node.child[index];
                if (child != null) {
                    uiSearch(text, child, rack, (k + 1),possibleWord);
                }
            }
        }
    }
    /**
     * Same pattern walk as uiSearch with rack filtering always on, but it prints each match and
     * sets findFlag instead of collecting them.
     */
    public void search(Node node, String rack, int k) {
        int y = rack.length();
        if (y == k) {
            if (!node.str.equals("") && check(node.str)) {
                System.out.println(node.str);
                findFlag = true;
            }
        } else {
            char c = rack.charAt(k);
            if (c == '*') {
                Node child;
                for (int index = 0; index < 26; index++) {
                    child = node.child[index];
                    if (child != null) {
                        search(child, rack, (k + 1));
                    }
                }
            } else {
                int index = c - 'A';
                Node child = node.child[index];
                if (child != null) {
                    search(child, rack, (k + 1));
                }
            }
        }
    }
}
