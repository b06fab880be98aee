/*
 * Checks the level-line format parsed by GameplayScreen.Level, and checks every shipped level file
 * against a dictionary built from data/all.txt. The first test parses a hand-written line and
 * reads back its letters, grid and gold word. The second test first reads the numbered data files
 * until one is missing, then reads a fixed set of 54 daily files, passing each file through check.
 * check returns the file's line count so the totals can be compared. check relies on Level.grid,
 * cellRow/cellCol and indexOf, and uses run and isWord to match every stretch of two or more
 * letters against a placed word.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldetec.assets.WordData;
import com.caldetec.data.MyEnum;
import com.caldetec.struct.TrieTree;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The level format as the gameplay screen reads it, and the shipped level files (working
 * directory assets/): every level parses, its words cross properly on its grid, are spelled from
 * its letters and are in the dictionary.
 */
public class LevelDataTest {

    @Test
    public void parsesWordsPositionsAndGoldWord() {
        // Going by the grid asserts, "ACT,0,1,1,3" places ACT at row 0, column 1, vertical, length
        // 3, so it fills (0,1), (1,1) and (2,1). CAT fills row 0 from (0,0), and the two words
        // share the A at (0,1). The text after ";" is the gold word, and an unfilled cell such as
        // (1,0) stays char 0.
        GameplayScreen.Level level = GameplayScreen.Level.parse("f0,TCA,3,3,CAT,0,0,0,3,ACT,0,1,1,3;ACT");
        assertEquals("TCA", level.letters);
        assertEquals(3, level.rows);
        assertEquals("ACT", level.words[1]);
        assertEquals(MyEnum.Dir.vertical, level.dir[1]);
        assertEquals("ACT", level.gold);
        char[][] grid = level.grid();
        assertEquals('A', grid[0][1]);
        assertEquals('T', grid[2][1]);
        assertEquals(0, grid[1][0]);
        // A gold part of NULL parses to a null gold word, which check treats as a level without
        // one.
        assertNull(GameplayScreen.Level.parse("f0,TCA,1,3,CAT,0,0,0,3;NULL").gold);
    }

    @Test
    public void shippedLevelsAreSolvable() throws Exception {
        TrieTree dictionary = new TrieTree(read("data/all.txt"));
        int levels = 0;
        // Regular files are numbered from 0 and read until the first missing number, so a gap ends
        // the scan early. Paths are relative to the working directory. Each file holds 10 levels,
        // so the 50-level floor needs at least five files.
        for (int f = 0; Files.exists(Paths.get("gameplay/data/data" + f + ".txt")); f++) {
            levels += check(dictionary, "gameplay/data/data" + f + ".txt", true);
        }
        assertTrue(levels >= 50);
        int daily = 0;
        // The daily count is fixed at 54 files, and a missing one makes readAllLines throw. The
        // summed line counts, 54 × 10 = 540, must equal WordData.dailyCount.
        for (int f = 0; f < 54; f++) {
            daily += check(dictionary, "gameplay/dailydata/dailydata" + f + ".txt", false);
        }
        assertEquals(WordData.dailyCount, daily);
    }

    /**
     * Validates one file of exactly 10 level lines and returns its line count. With gold true
     * every line must carry a ";" gold part; with gold false none may.
     */
    private int check(TrieTree dictionary, String file, boolean gold) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        assertEquals(file, 10, lines.size());
        for (String line : lines) {
            GameplayScreen.Level level = GameplayScreen.Level.parse(line);
            assertEquals(line, gold, line.contains(";"));
            // Every word must be spellable from the level's own letters.
            assertTrue(line, WordData.canFormUseLetter(level.letters, level.words));
            char[][] grid = level.grid();
            // Counts how many placed words cover each cell, so that a letter covered by no word
            // can be caught below.
            int[][] words = new int[level.rows][level.cols];
            for (int w = 0; w < level.words.length; w++) {
                assertTrue(line, dictionary.wordInTree(level.words[w]));
                // The stored length drives the cell walk, so it must match the spelled word;
                // otherwise cellRow and cellCol would stop short of the word or run past it.
                assertEquals(line, level.words[w].length(), level.length[w]);
                for (int i = 0; i < level.length[w]; i++) {
                    int r = level.cellRow(w, i), c = level.cellCol(w, i);
                    // a crossing cell holds the same letter for both words
                    assertEquals(line, level.words[w].charAt(i), grid[r][c]);
                    words[r][c]++;
                }
            }
            // every run of two or more cells in a row or column is one of the level's words
            for (int r = 0; r < level.rows; r++) {
                for (int c = 0; c < level.cols; c++) {
                    // A filled cell that no word covers is a stray letter.
                    assertFalse(line, grid[r][c] != 0 && words[r][c] == 0);
                    // A horizontal run starts at a filled cell whose left neighbour is empty or
                    // off the grid and whose right neighbour is filled, so single letters are
                    // skipped here. The run read from that cell must be a level word placed at
                    // exactly this row, column and direction. Two words touching end to end form a
                    // longer run that matches no word, and so fail.
                    if (grid[r][c] != 0 && (c == 0 || grid[r][c - 1] == 0) && c + 1 < level.cols && grid[r][c + 1] != 0) {
                        assertTrue(line, isWord(level, run(grid, r, c, 0, 1), r, c, MyEnum.Dir.horizontal));
                    }
                    // Same check down a column, for vertical words.
                    if (grid[r][c] != 0 && (r == 0 || grid[r - 1][c] == 0) && r + 1 < level.rows && grid[r + 1][c] != 0) {
                        assertTrue(line, isWord(level, run(grid, r, c, 1, 0), r, c, MyEnum.Dir.vertical));
                    }
                }
            }
            if (level.gold != null) {
                // The gold word must be one of the level's words.
                assertTrue(line, level.indexOf(level.gold) >= 0);
            }
        }
        return lines.size();
    }

    /**
     * Collects letters from (r,c), stepping by (dr,dc), until the grid edge or an empty cell. dr
     * and dc are only 0 or 1 here, so only the upper bounds need checking. For the CAT grid above,
     * run(grid, 0, 0, 0, 1) gives "CAT".
     */
    private static String run(char[][] grid, int r, int c, int dr, int dc) {
        StringBuilder run = new StringBuilder();
        for (; r < grid.length && c < grid[0].length && grid[r][c] != 0; r += dr, c += dc) {
            run.append(grid[r][c]);
        }
        return run.toString();
    }

    private static boolean isWord(GameplayScreen.Level level, String run, int r, int c, MyEnum.Dir dir) {
        // indexOf finds the word equal to the run. The run counts as a word only if that word is
        // also placed at this exact start cell and in this direction.
        int w = level.indexOf(run);
        return w >= 0 && level.row[w] == r && level.col[w] == c && level.dir[w] == dir;
    }

    /**
     * Reads the whole file, decoded as UTF-8.
     */
    private static String read(String path) throws Exception {
        Path file = Paths.get(path);
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
