package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.RewardSteps.player;
import static com.caldetec.ui.panels.RewardSteps.text;
import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldetec.PigManager;
import com.caldetec.data.GameData;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

import org.junit.Test;

/**
 * The piggy bank from the start screen's pig button: the bubbles of the last level go into the
 * bank, a bank not ready asks for more levels, the bank opens by itself when it first fills, and a
 * full bank's purchase goes to billing, which the desktop answers unpaid: no coins are granted and
 * the bank stays full.
 */
public class PiggyBankPanelTest {

    @Test
    public void bubblesFillTheBankAndTheFullBankIsNotGivenWithoutPayment() throws Exception {
        // Level 30 with 500 coins; the bank's "LEVEL 31" below is the level after this one.
        Map<String, String> saved = player(30);
        // the bubbles of the level just passed, waiting for the start screen
        saved.put("pig_coin_buffer", "40");
        DesktopGame game = DesktopGame.start(saved);
        try {
            game.waitForScreen("StartScreen", 90000);
            // The buffer moves into the bank only once the start screen is up, so this waits
            // rather than reading the value at once.
            game.waitFor("bubbles in the bank", () -> PigManager.getInstance().getPigCoinValue() == 40, 15000);
            waitNone(game);
            assertEquals("40", game.savedPrefs().get("pig_coin_value"));
            assertEquals("0", game.savedPrefs().get("pig_coin_buffer"));

            tap(game, "pigBtn");
            waitTop(game, "PiggyBankPanel");
            assertEquals("40", text(game, "coin_label"));
            assertEquals("LEVEL 31", text(game, "lbl"));
            assertTrue(game.call(() -> find("piggy_null").isVisible() && !find("timeLabel").isVisible()));
            tap(game, "backBtn");
            waitNone(game);

            // the first time the bank fills, it opens by itself
            game.run(() -> PigManager.getInstance().addCoin(1240));
            waitTop(game, "PiggyBankPanel");
            assertEquals("true", game.savedPrefs().get("piggy_bank_auto_show"));
            assertEquals("1280", text(game, "coin_label"));
            assertEquals("$2.99", text(game, "lbl"));
            assertEquals("Piggy Bank is full!", text(game, "contentLabel1"));
            assertTrue(text(game, "timeLabel").startsWith("Disappear in 1D"));
            tap(game, "claimBtn");
            // Read right after the tap: the loading overlay covers the time billing is pending.
            assertTrue(game.call(() -> DesktopGame.screen().isLoadingGroupShow()));
            assertEquals("1280", game.savedPrefs().get("piggy_billing_coin"));
            game.waitFor("billing answered", () -> !DesktopGame.screen().isLoadingGroupShow(), 10000);
            // The overlay closing is not the last step, so this pause lets any late grant land
            // before the coins are checked.
            Thread.sleep(1000);
            // Still player()'s 500: nothing is granted unpaid.
            assertEquals(500, (int) game.call(() -> GameData.instance.coinNumber));
            assertEquals(1280, (int) game.call(() -> PigManager.getInstance().getPigCoinValue()));
            assertEquals("PiggyBankPanel", game.call(() -> top().getName()));
            assertFalse(game.savedPrefs().containsKey("billing_piggy_coin_buffer"));
        } finally {
            game.exit();
        }
    }
}
