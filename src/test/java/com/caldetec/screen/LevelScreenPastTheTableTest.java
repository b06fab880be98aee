/*
 * Starts the desktop game once for the class, from DesktopGame.player(60) progress, then opens the
 * level screen and expects every chapter solved and the master card raised. The one running game
 * is shared by the test and exited after the class.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;

import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.ui.groups.MasterCard;
import com.caldetec.wordcross.DesktopGame;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The level screen for a player at level 61, past the 50 levels of the chapter table: it opens
 * on the master card.
 */
public class LevelScreenPastTheTableTest {
    static DesktopGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = DesktopGame.start(DesktopGame.player(60));
        // Startup may take up to 90 seconds before the start screen appears.
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exitGame() throws Exception {
        game.exit();
    }

    @Test
    public void opensOnTheMasterCard() throws Exception {
        // With this progress, chapterSolved must already equal chapterCount, the state in which
        // the master card is expected.
        assertEquals(ChapterUtil.chapterCount, (int) game.call(() -> GameData.instance.chapterSolved));
        game.run(() -> DesktopGame.screen().gotoScreen("LevelScreen"));
        game.waitForScreen("LevelScreen", 20000);
        // Takes the first MasterCard found by the breadth-first search, then polls for up to 3
        // seconds until its y reaches 40, the same raised height LevelScreenTest expects of the
        // current chapter card.
        MasterCard master = game.call(() -> LevelScreenTest.all(MasterCard.class).first());
        game.waitFor("the master card raised", () -> master.getY() == 40, 3000);
    }
}
