/*
 * Runs two game instances one after the other in one test. The first, started with empty prefs,
 * drags over each level word's letters on the wheel and checks the word's first board cell, then
 * waits for the pass panel and taps through to the start screen. Its saved prefs start the second,
 * whose play button must open the next level and whose meaning panel font must still have a live
 * texture.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.WordExplainPanel;
import com.caldetec.wordcross.DesktopGame;
import com.json.PythonDict;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The job through the real game: a new player starts in level 1, spells its words by dragging
 * over the wheel's letters, passes the level and, after a restart, the start screen's play button
 * opens level 2, whose word meaning panel writes with a loaded font.
 */
public class PlayLevelTest {

    @Test
    public void newPlayerPassesLevelOneAndGoesOnAfterRestart() throws Exception {
        DesktopGame game = DesktopGame.start(new HashMap<>());
        Map<String, String> saved;
        try {
            game.waitForScreen("GameplayScreen", 90000);
            GameplayScreen screen = game.call(() -> (GameplayScreen) DesktopGame.screen());
            String[] words = game.call(() -> screen.level.words);
            for (String word : words) {
                Actor[] letters = game.call(() -> letters(screen, word));
                game.run(() -> DesktopGame.drag(letters));
                // Gives the game time to handle the drag, because the cell check that follows is a
                // single read, not a wait.
                Thread.sleep(700);
                int w = screen.level.indexOf(word);
                // Index 0 picks the word's first letter, so a word whose first letter sits in row
                // 3, column 4 is checked through the actor named cell_3_4.
                String cell = "cell_" + screen.level.cellRow(w, 0) + "_" + screen.level.cellCol(w, 0);
                assertTrue(word, game.call(() -> screen.board.findActor(cell).isVisible()));
            }
            game.waitFor("level pass panel", () -> DesktopGame.screen() instanceof GameplayScreen
                    && DesktopGame.screen().getPeekDialog() != null
                    && DesktopGame.screen().getPeekDialog().getName().equals("LevelPassPanelB"), 10000);
            assertEquals(1, GameData.instance.gameSolved);
            saved = game.savedPrefs();
            assertEquals("1", saved.get("gameSolved"));
            // Each poll taps nextBtn only once it is visible, at full scale and fully opaque, so
            // taps while it is still appearing are skipped. The wait ends when the start screen is
            // shown.
            game.waitFor("start screen", () -> {
                if (DesktopGame.screen() instanceof GameplayScreen) {
                    Actor next = DesktopGame.screen().getStage().getRoot().findActor("nextBtn");
                    if (next != null && next.isVisible() && next.getScaleX() == 1 && next.getColor().a == 1) {
                        DesktopGame.tap(next);
                    }
                }
                return DesktopGame.screen() instanceof StartScreen;
            }, 20000);
            // Opens the meaning panel in this instance too, so the second instance's font check
            // comes after a game that used the font has exited.
            game.call(PlayLevelTest::meaningFont);
        } finally {
            game.exit();
        }

        DesktopGame again = DesktopGame.start(game.savedPrefs());
        try {
            again.waitForScreen("StartScreen", 90000);
            again.run(() -> DesktopGame.tap(DesktopGame.screen().getStage().getRoot().findActor("levelBtn")));
            again.waitForScreen("GameplayScreen", 20000);
            // The opened level's index equals the one level counted as solved before the restart.
            assertEquals(1, (int) again.call(() -> GameData.instance.gameIs));
            BitmapFont font = again.call(PlayLevelTest::meaningFont);
            // A disposed libGDX texture has handle 0, so a nonzero handle shows the font's texture
            // is usable in the new instance.
            assertTrue(again.call(() -> font.getRegion().getTexture().getTextureObjectHandle() != 0));
        } finally {
            again.exit();
        }
    }

    /** The wheel's letter actors that spell the word, each used once. */
    static Actor[] letters(GameplayScreen screen, String word) {
        // Greedy match: each character takes the first unused wheel letter whose label starts with
        // it, so repeated letters get different actors. With wheel L, O, P, O the word LOOP gets
        // groups 0, 1, 3, 2. A character with no unused match leaves null in its slot.
        Actor[] letters = new Actor[word.length()];
        boolean[] used = new boolean[screen.letterGroups.length];
        for (int i = 0; i < word.length(); i++) {
            for (int j = 0; j < used.length; j++) {
                Group letter = screen.letterGroups[j];
                if (!used[j] && ((Label) letter.findActor("letterLbl")).getText().charAt(0) == word.charAt(i)) {
                    used[j] = true;
                    letters[i] = letter;
                    break;
                }
            }
        }
        return letters;
    }

    /** Opens the word meaning panel as the dictionary button does; the font of its text. */
    static BitmapFont meaningFont() {
        PythonDict dict = new PythonDict();
        dict.put("word", "");
        dict.put("extra", false);
        PlatformManager.instance.openDialog(WordExplainPanel.class, dict);
        // The word is empty and extra is false; the font is read from the first text area found in
        // the panel now on top.
        return textArea(DesktopGame.screen().getPeekDialog()).getStyle().font;
    }

    static TextArea textArea(Group group) {
        // Searches depth-first in child order, so a group's nested text area wins over its later
        // siblings; returns null when the tree has none.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextArea) {
                return (TextArea) actor;
            }
            TextArea found = actor instanceof Group ? textArea((Group) actor) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
