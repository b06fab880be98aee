/*
 * Builds a trie of uppercase words from alternating word and meaning lines, read either from a
 * fixed file path or from a newline-separated string. A lookup walks one child per letter.
 * Separately, init records the letter counts of a string and check tests whether another string
 * fits within those counts. init must run before check, because check reads the time array that
 * init allocates.
 */
package com.caldetec.struct;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DictTrieTree {
    public class Node {
        /**
         * One slot per letter A to Z, indexed by the character minus 'A'; any other character in a
         * stored or looked-up word falls outside the array and throws.
         */
        public Node child[] = new Node[26];
        public String str = "";
        public String meaning = "";
    }

    public Node root;
    public static boolean findFlag = false;
    public static final String inputFolder = "dict/ch-dict deal.txt";
    InputStreamReader reader;

    public final int SIZE = 26;

    public DictTrieTree() {
        root = new Node();
        try {
            reader = new InputStreamReader(new FileInputStream(inputFolder));
            BufferedReader buf = new BufferedReader(reader);
            String input = null;
            ArrayList<String> list = new ArrayList<String>();
            while ((input = buf.readLine()) != null) {
                list.add(input);
            }
            // Even-indexed lines are words and the next line is that word's meaning. An odd line
            // count makes the last get(i + 1) throw; this constructor catches and prints the
            // exception and keeps the words already inserted.
            for (int i = 0; i < list.size(); i += 2) {
                Node n = root;
                int len = list.get(i).length();
                for (int j = 0; j < len; j++) {
                    if (n.child[list.get(i).charAt(j) - 'A'] == null) {
                        Node tmp = new Node();
                        n.child[list.get(i).charAt(j) - 'A'] = tmp;
                    }
                    n = n.child[list.get(i).charAt(j) - 'A'];
                }
                n.str = list.get(i);
                n.meaning = list.get(i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DictTrieTree(String source) {
        root = new Node();

        // Pairs word and meaning lines as the file constructor does, but a failure on malformed
        // input is not caught here and reaches the caller.
        String[] ss = source.split("\n");

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < ss.length; i++) {
            list.add(ss[i]);
        }
        for (int i = 0; i < list.size(); i += 2) {
            Node n = root;
            int len = list.get(i).length();
            for (int j = 0; j < len; j++) {
                if (n.child[list.get(i).charAt(j) - 'A'] == null) {
                    Node tmp = new Node();
                    n.child[list.get(i).charAt(j) - 'A'] = tmp;
                }
                n = n.child[list.get(i).charAt(j) - 'A'];
            }
            n.str = list.get(i);
            n.meaning = list.get(i + 1);
        }

    }

    int[] time;

    public boolean check(String s) {
        int[] tmp = new int[26];
        for (int i = 0; i < 26; i++)
            tmp[i] = 0;
        for (int i = 0; i < s.length(); i++) {
            tmp[s.charAt(i) - 'A']++;
        }
        for (int i = 0; i < 26; i++)
            if (tmp[i] > time[i]) {
                return false;
            }
        return true;
    }

    public void init(String hello) {
        time = new int[26];
        for (int i = 0; i < 26; i++)
            time[i] = 0;
        for (int i = 0; i < hello.length(); i++)
            time[hello.charAt(i) - 'A']++;
    }

    public String getMeaning(String s) {
        return getMeaning(root, s, 0);
    }

    public String getMeaning(Node n, String s, int i) {
        // A word that ends on a prefix-only node returns that node's default empty meaning.
        if (i == s.length()) {
            return n.meaning;
        }
        if (n.child[s.charAt(i) - 'A'] != null) {
            return getMeaning(n.child[s.charAt(i) - 'A'], s, i + 1);
        } else {
            return "NOT FONUD";
        }
    }


    public static void main(String[] args) {
        DictTrieTree solution = new DictTrieTree();
        String output = solution.getMeaning(solution.root, "HELLO", 0);
        System.out.println(output);
    }
}
