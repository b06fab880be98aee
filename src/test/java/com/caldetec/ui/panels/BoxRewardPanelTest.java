/*
 * Seeds player(30) progress with 5 brushes and with level rush stage 0 begun today at 27 solved
 * levels. It then starts the game and expects the box reward panel on top of the start screen. The
 * video button is tapped first, and must only warn while leaving the brush count alone. The claim
 * button then closes the panel, and both the running GameData and the saved prefs are checked.
 * exit sits in finally.
 */
package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.RewardSteps.player;
import static com.caldetec.ui.panels.RewardSteps.text;
import static com.caldetec.ui.panels.RewardSteps.warning;
import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

import org.junit.Test;

/**
 * The level rush on the start screen: three levels passed since today's first stage began fill
 * its bar, and its box opens with the stage's brushes; doubling them needs a video, which the
 * desktop cannot show, and the brushes are claimed once before the next stage starts.
 */
public class BoxRewardPanelTest {

    @Test
    public void levelRushStageBoxGivesItsBrushesOnce() throws Exception {
        Map<String, String> saved = player(30);
        saved.put("brushNum", "5");
        // CalendarUtils must be initialised before getToday, so the saved rush day matches the day
        // the game computes.
        CalendarUtils.init();
        saved.put("level_rush_day", "" + CalendarUtils.getToday());
        saved.put("level_rush_stage", "0");
        // The rush counts 30 − 27 = 3 levels passed since the stage began.
        saved.put("level_rush_start_solved", "27");
        DesktopGame game = DesktopGame.start(saved);
        try {
            game.waitForScreen("StartScreen", 90000);
            waitTop(game, "BoxRewardPanel");
            Group brushes = game.call(() -> (Group) find("reward_other"));
            assertTrue(game.call(brushes::isVisible));
            // The box's value label offers 5 brushes.
            assertEquals("5", game.call(() -> ((Label) brushes.findActor("value_label")).getText().toString()));
            game.waitFor("buttons", () -> find("claimBtn").isVisible() && find("watchBtn").isVisible(), 5000);
            tap(game, "watchBtn");
            game.waitFor("no ad warning", () -> "No internet connection!".equals(warning()), 3000);
            // No video can play without a network, so brushNum stays 5.
            assertEquals(5, (int) game.call(() -> GameData.instance.brushNum));

            tap(game, "claimBtn");
            waitNone(game);
            // Waits for the start screen's buttons, with levelBtn fully opaque, so the panel's
            // closing has finished before anything is read.
            game.waitFor("start screen buttons", () -> find("dailyRewardBtn").isVisible()
                    && find("levelBtn").getColor().a == 1, 10000);
            // The claim adds 5 to the 5 seeded, giving 10. Saving moves the rush to stage 1, whose
            // bar restarts at 0/5.
            assertEquals(10, (int) game.call(() -> GameData.instance.brushNum));
            Map<String, String> now = game.savedPrefs();
            assertEquals("10", now.get("brushNum"));
            assertEquals("1", now.get("level_rush_stage"));
            assertEquals("0/5", text(game, "progress_label"));
        } finally {
            game.exit();
        }
    }
}
