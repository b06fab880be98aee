package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.RewardSteps.player;
import static com.caldetec.ui.panels.RewardSteps.warning;
import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.caldetec.PinataManager;
import com.caldetec.data.GameData;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

import org.junit.Test;

/**
 * The daily pinata from the start screen's pinata button: a new day starts the count over, the
 * first one breaks on the third tap and its reward is claimed once; the next one needs a video, and with no ad ready on the desktop
 * it is refused.
 */
public class PinataPanelTest {

    /** Coins plus boosters, each booster as one. */
    static int wealth() {
        // Boosters count one each, so a coin reward and a booster reward can be checked against
        // one number.
        GameData data = GameData.instance;
        return data.coinNumber + data.hintNum + data.fingerNum + data.fasthintNum;
    }

    @Test
    public void firstPinataRewardIsClaimedOnceAndTheNextNeedsAVideo() throws Exception {
        Map<String, String> saved = player(30);
        saved.put("pinata_close_show_subscription", "true");
        // all of yesterday's pinatas broken: a new day starts the count over
        saved.put("pinataCnt", "6");
        saved.put("today_server", "1");
        DesktopGame game = DesktopGame.start(saved);
        try {
            game.waitForScreen("StartScreen", 90000);
            waitNone(game);
            assertEquals("0", game.savedPrefs().get("pinataCnt"));
            int before = game.call(PinataPanelTest::wealth);
            tap(game, "dailyRewardBtn");
            waitTop(game, "PinataPanel");
            // This reference is read again after the panel reopens below, so those checks read
            // this same object.
            PinataPanel panel = game.call(() -> (PinataPanel) top());
            for (int i = 0; i < 3; i++) {
                // The pinata takes no touch while it plays; a tap before it is up again would be
                // lost.
                game.waitFor("pinata up", () -> find("touchArea").getTouchable() == Touchable.enabled, 10000);
                tap(game, "touchArea");
                // Gives the tap time to turn touch off, so the next wait does not pass on the
                // state from before the tap.
                Thread.sleep(300);
            }
            game.waitFor("broken", () -> panel.rewardedShow, 5000);
            assertEquals("1", game.savedPrefs().get("pinataCnt"));
            // a coin reward names its coins, a booster is one
            int reward = game.call(() -> panel.coinBuffer != 0 ? panel.coinBuffer : 1);
            assertTrue(reward > 0);
            tap(game, "claimBtn");
            waitNone(game);
            // The first pinata is free, so wealth grows by exactly the reward.
            assertEquals(before + reward, (int) game.call(PinataPanelTest::wealth));

            tap(game, "dailyRewardBtn");
            waitTop(game, "PinataPanel");
            assertFalse(game.call(() -> panel.rewardedShow));
            assertTrue(game.call(() -> find("duigou_0").isVisible() && find("pinata_1").isVisible()));
            tap(game, "watchBtn");
            game.waitFor("no ad warning", () -> "Video is not ready yet! Check back later!".equals(warning()), 3000);
            // A refused video leaves the count at 1; only a broken pinata raises it.
            assertEquals(1, (int) game.call(() -> PinataManager.getInstance().pinataCnt));
            assertEquals(Touchable.disabled, game.call(() -> find("touchArea").getTouchable()));
            tap(game, "backBtn");
            waitNone(game);
            // Backing out after the refusal grants nothing.
            assertEquals(before + reward, (int) game.call(PinataPanelTest::wealth));
        } finally {
            game.exit();
        }
    }
}
