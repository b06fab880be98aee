package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.managers.PlatformManager;
import com.caldetec.wordcross.DesktopGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The start screen's guide for a feature unlocked at the player's level: the daily puzzle guide
 * shows once at its level, points at the daily button and closes on a tap; the room, still locked
 * at that level, answers with its unlock panel.
 */
public class YindaoPanelTest {

    @Test
    public void dailyGuideShowsOnceAtItsUnlockLevel() throws Exception {
        Map<String, String> saved = new HashMap<>();
        // Twelve solved levels reach the daily puzzle guide while the room, opening at 21, stays
        // locked.
        saved.put("gameSolved", "12");
        // The level rush guide, another step, was seen before.
        saved.put("isYindaoed23", "true");
        DesktopGame game = DesktopGame.start(saved);
        try {
            game.waitForScreen("StartScreen", 90000);
            waitTop(game, "YindaoPanel");
            YindaoPanel guide = game.call(() -> (YindaoPanel) top());
            // The panel's index is 24 while the saved key of this guide is isYindaoed18.
            assertEquals(24, guide.getIndex0());
            assertTrue(game.call(() -> guide.textLbl.getText().toString()).contains("Daily Puzzle"));
            assertTrue(game.call(() -> guide.jiantou[0].isVisible()));
            // The guide is saved as seen as soon as it shows, before it is closed.
            assertEquals("true", game.savedPrefs().get("isYindaoed18"));
            tap(game, "YindaoPanel");
            waitNone(game);

            // The brush counter has no name to find it by, so it comes from PlatformManager.
            tap(game, "brush counter", () -> PlatformManager.instance.getBrushGroup());
            waitTop(game, "DecorateUnlockPanel");
            assertEquals("Start decorating your room at level 21", game.call(() -> ((Label) find("lblDown")).getText().toString()));
            tap(game, "backBtn");
            waitNone(game);
        } finally {
            game.exit();
        }

        // A restart from the first run's saved prefs must show no guide.
        DesktopGame again = DesktopGame.start(game.savedPrefs());
        try {
            again.waitForScreen("StartScreen", 90000);
            // A guide opens on its own after the start screen appears, so its absence needs time
            // to be sure.
            Thread.sleep(2000);
            assertNull(again.call(UiSteps::top));
        } finally {
            again.exit();
        }
    }
}
