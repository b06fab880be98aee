/*
 * Starts its own game from noGuides progress with 27 levels solved, and taps the rank icon to see
 * the tab locked. It then raises gameSolved to 28 inside the running game, taps again, and checks
 * that both lists show the connection message. Last, it opens the info panel. The helpers root,
 * rankGroup and text look up actors on the current screen and are called through game.run or
 * game.call. exit sits in finally so a failed assert does not leave the game running.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.wordcross.DesktopGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rank tab on the desktop start without a server (no network): locked until level 28 is
 * passed, then it opens and both lists ask for an internet connection; its info button shows how
 * to play.
 */
public class RankTabOfflineTest {

    @Test
    public void rankTabUnlocksAfterLevel28AndAsksForConnection() throws Exception {
        Map<String, String> prefs = noGuides();
        // With 27 solved the tab stays locked, and its tip names level 29.
        prefs.put("gameSolved", "27");
        DesktopGame game = DesktopGame.start(prefs);
        try {
            game.waitForScreen("StartScreen", 90000);
            game.run(() -> DesktopGame.tap(root().findActor("icon_2")));
            // Gives the tap time to take effect before the tab is checked as hidden.
            Thread.sleep(500);
            assertFalse(game.call(() -> rankGroup().isVisible()));
            assertEquals("Unlock in Level 29", game.call(() -> text(root().findActor("tip_content"))));
            assertTrue(game.call(() -> root().findActor("lock_2").isVisible()));

            // Level 28 passed: the tab opens, with no network both lists show the message.
            game.run(() -> GameData.instance.gameSolved = 28);
            game.run(() -> DesktopGame.tap(root().findActor("icon_2")));
            // Waits until the weekly list's loading group shows; with no server, its text is the
            // connection message.
            game.waitFor("weekly list's message", () -> rankGroup().isVisible()
                    && rankGroup().findActor("loading_weekly").isVisible(), 5000);
            assertEquals("Please check your internet connection.",
                    game.call(() -> text(((Group) rankGroup().findActor("loading_weekly")).findActor("loadingText"))));
            // Lets the weekly list settle before switching to the PLAYERS tab.
            Thread.sleep(1000);
            game.run(() -> DesktopGame.tap(rankGroup().findActor("PLAYERS")));
            // Besides visibility, the wait needs the total list's x below 720, so the tab switch
            // must have moved the list into place before its text is read.
            game.waitFor("total list's message", () -> rankGroup().findActor("loading_total").isVisible()
                    && rankGroup().findActor("loading_total").getX() < 720, 5000);
            assertEquals("Please check your internet connection.",
                    game.call(() -> text(((Group) rankGroup().findActor("loading_total")).findActor("loadingText"))));

            Thread.sleep(1000);
            game.run(() -> DesktopGame.tap(rankGroup().findActor("infoBtn")));
            game.waitFor("how to play", () -> DesktopGame.screen().getPeekDialog() != null
                    && DesktopGame.screen().getPeekDialog().getName().equals("RankHowToPlayPanel"), 5000);
        } finally {
            game.exit();
        }
    }

    /** Saved progress with the start screen's guides already seen, so none covers the screen. */
    static Map<String, String> noGuides() {
        Map<String, String> prefs = new HashMap<>();
        for (int guide : new int[]{18, 22, 23, 25}) {
            prefs.put("isYindaoed" + guide, "true");
        }
        return prefs;
    }

    static Group root() {
        return DesktopGame.screen().getStage().getRoot();
    }

    /**
     * Searches only the root's direct children. It throws AssertionError when no RankGroup is
     * there, so a waitFor or call using it fails with a clear message.
     */
    static RankGroup rankGroup() {
        for (Actor actor : root().getChildren()) {
            if (actor instanceof RankGroup) {
                return (RankGroup) actor;
            }
        }
        throw new AssertionError("no rank page");
    }

    static String text(Actor label) {
        // The actor must be a Label; any other actor throws ClassCastException.
        return ((Label) label).getText().toString();
    }
}
