/*
 * Starts from player(30) progress with a saved coin event ending an hour later, and checks the
 * countdown on both the button and the panel. It plays a level from the panel, then returns to the
 * start screen. There it moves the manager's end time to one second ahead through reflection, to
 * see the event close and its button hide. The button helper and the UiSteps lookups read the
 * current stage, so they run through game.call or game.run.
 */
package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.RewardSteps.player;
import static com.caldetec.ui.panels.RewardSteps.text;
import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.CoinEventManager;
import com.caldetec.data.GameData;
import com.caldetec.ui.button.CoinEventButton;
import com.caldetec.wordcross.DesktopGame;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

/**
 * The coin event from the start screen: while an event runs its button counts down and opens the
 * event panel, whose button plays the next level; once the event is over the button goes away.
 */
public class CoinEventPanelTest {

    /** The start screen's coin event button (render thread). */
    static CoinEventButton button() {
        // The actor named coinEventBtn is a child of the button, so getParent gives the
        // CoinEventButton itself.
        return (CoinEventButton) find("coinEventBtn").getParent();
    }

    @Test
    public void eventButtonShowsTheTimeLeftUntilTheEventEnds() throws Exception {
        Map<String, String> saved = player(30);
        // The end time is in epoch milliseconds, an hour ahead. A countdown just under an hour
        // reads 00:59…, and the "00:5" prefix tolerates up to ten minutes of startup.
        saved.put("coin_event_end_time", "" + (System.currentTimeMillis() + 3600 * 1000L));
        DesktopGame game = DesktopGame.start(saved);
        try {
            game.waitForScreen("StartScreen", 90000);
            waitNone(game);
            assertTrue(game.call(() -> ((Label) button().findActor("label")).getText().toString()).startsWith("00:5"));
            tap(game, "coinEventBtn");
            waitTop(game, "CoinEventPanel");
            assertTrue(text(game, "timeLbl").startsWith("00:5"));
            // With 30 solved, the panel offers LEVEL 31. Its claim button starts that level, so
            // gameIs becomes 30, zero-based.
            assertEquals("LEVEL 31", text(game, "lbl"));
            tap(game, "claimBtn");
            game.waitForScreen("GameplayScreen", 20000);
            assertEquals(30, (int) game.call(() -> GameData.instance.gameIs));

            game.run(() -> DesktopGame.screen().gotoScreen("StartScreen"));
            game.waitForScreen("StartScreen", 20000);
            game.waitFor("event button", () -> button().isVisible(), 5000);
            // the event ends a second from now
            Field end = CoinEventManager.class.getDeclaredField("eventEndTime");
            end.setAccessible(true);
            game.run(() -> {
                try {
                    end.setLong(CoinEventManager.getInstance(), System.currentTimeMillis() + 1000);
                } catch (IllegalAccessException e) {
                    // setLong's checked exception cannot leave the lambda, so it is rethrown as a
                    // test failure.
                    throw new AssertionError(e);
                }
            });
            // Within 5 seconds the button must hide and the manager's state must be closed.
            game.waitFor("event over", () -> !button().isVisible(), 5000);
            assertEquals(CoinEventManager.State.closed, game.call(() -> CoinEventManager.getInstance().state));
        } finally {
            game.exit();
        }
    }
}
