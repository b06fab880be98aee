package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.aws.StandInServer;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.DesktopGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings panel from the start screen's settings button: its toggles are saved and read back
 * after a restart, its buttons open their panels, Facebook login fails on a computer into the
 * network error panel, and a gift code is refused without the game's server and redeemed once
 * with the stand-in server.
 */
public class SettingPanelTest {
    /**
     * Replaced when the toggle test restarts the game, so later tests and the exit at the end use
     * the restarted one.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        Map<String, String> saved = new HashMap<>();
        saved.put("gameSolved", "5");
        saved.put("coinNumber", "500");
        // Puts the red dot on the support button for the buttons test.
        saved.put("helpshift_notification", "true");
        game = DesktopGame.start(saved);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    private static void openSettings() throws Exception {
        tap(game, "settingBtn");
        waitTop(game, "SettingPanel");
    }

    private static void closeSettings() throws Exception {
        tap(game, "backBtn");
        waitNone(game);
    }

    /** The animation the toggle's switch plays (render thread). */
    private static String toggleAnimation(String toggle) {
        for (Actor actor : ((Group) find(toggle)).getChildren()) {
            if (actor instanceof SpineGroup) {
                return ((SpineGroup) actor).getAnimationName();
            }
        }
        return null;
    }

    @Test
    public void toggleIsSavedAndSurvivesRestart() throws Exception {
        openSettings();
        tap(game, "soundToggle");
        game.waitFor("sound off", () -> !GameData.instance.sound, 5000);
        assertEquals("false", game.savedPrefs().get("sound"));
        assertTrue(game.call(() -> GameData.instance.music));
        closeSettings();

        game.exit();
        // The preferences saved before the exit start the new game, so the sound setting must come
        // back from them alone.
        game = DesktopGame.start(game.savedPrefs());
        game.waitForScreen("StartScreen", 90000);
        assertFalse(game.call(() -> GameData.instance.sound));
        openSettings();
        // The switch's animation name shows the state it was built with: sound off, music still
        // on.
        assertEquals("sound_off_idle", game.call(() -> toggleAnimation("soundToggle")));
        assertEquals("music_on_idle", game.call(() -> toggleAnimation("musicToggle")));
        // Sound goes back on, since the other tests share this game.
        tap(game, "soundToggle");
        game.waitFor("sound on", () -> GameData.instance.sound, 5000);
        closeSettings();
    }

    @Test
    public void buttonsOpenTheirPanels() throws Exception {
        openSettings();
        // No support service on a computer: the button only clears the support notification.
        assertTrue(game.call(() -> find("redDot").isVisible()));
        tap(game, "supportBtn");
        assertFalse(game.call(() -> find("redDot").isVisible()));
        assertEquals("false", game.savedPrefs().get("helpshift_notification"));

        tap(game, "shopBtn");
        waitTop(game, "QuestPanelB");
        tap(game, "backBtn");
        waitTop(game, "SettingPanel");

        tap(game, "vipBtn");
        waitTop(game, "SubscriptionPanel");
        game.run(() -> top().close());
        waitTop(game, "SettingPanel");

        // No Facebook on a computer: the login ends in the network error panel.
        tap(game, "fbBtn");
        waitTop(game, "FBLoginPanel");
        tap(game, "loginBtn");
        waitTop(game, "FBNetErrorPanel");
        tap(game, "gotBtn");
        waitTop(game, "SettingPanel");

        tap(game, "themeBtn");
        // The theme button leaves the start screen; going back is needed because the next test
        // begins there.
        game.waitForScreen("LevelScreen", 20000);
        game.run(() -> DesktopGame.screen().gotoScreen("StartScreen"));
        game.waitForScreen("StartScreen", 20000);
    }

    @Test
    public void giftCodeIsRefusedWithoutServerAndRedeemedOnceWithTheStandIn() throws Exception {
        // With no server property set, the redeem ends in the network error panel.
        assertEquals("No Internet connection. Please check your network and try again later.", redeem("WORDS100"));

        // The code's entry grants 120 coins and 2 hints, as checked below.
        StandInServer server = new StandInServer(0, "WORDS100:120:2");
        // Set only for this block and cleared in the finally, so the refusal above and any later
        // test see no server.
        System.setProperty("wordcross.server", server.url());
        try {
            int coins = game.call(() -> GameData.instance.coinNumber);
            int hints = game.call(() -> GameData.instance.hintNum);
            assertEquals("GiftPanel", redeem("WORDS100"));
            assertEquals("120 Coins", game.call(() -> ((Label) find("coinValue")).getText().toString()));
            tap(game, "collectBtn");
            waitNone(game);
            assertEquals(coins + 120, (int) game.call(() -> GameData.instance.coinNumber));
            assertEquals(hints + 2, (int) game.call(() -> GameData.instance.hintNum));

            // Redeemed a second time, the code is refused and the coins stay where they were.
            assertEquals("This code has been used.", redeem("WORDS100"));
            assertEquals(coins + 120, (int) game.call(() -> GameData.instance.coinNumber));
        } finally {
            System.clearProperty("wordcross.server");
            server.stop();
        }
    }

    /**
     * Types the code into the gift code panel and redeems it: the error panel's text, or the name of
     * the panel that opened instead.
     */
    private static String redeem(String code) throws Exception {
        // The start screen of this version hides its gift code buttons; the panel opens as they do.
        game.run(() -> PlatformManager.instance.openDialog(GiftCodePanel.class));
        waitTop(game, "GiftCodePanel");
        // The tap gives the field keyboard focus; Stage.keyTyped delivers only to the focused
        // actor.
        tap(game, "Panel_4");
        game.run(() -> {
            Stage stage = find("Panel_4").getStage();
            for (char c : code.toCharArray()) {
                stage.keyTyped(c);
            }
        });
        tap(game, "collectBtn");
        // Any panel other than the gift code panel is the answer; the long wait allows for the
        // server round trip.
        game.waitFor("answer", () -> top() != null && !top().getName().equals("GiftCodePanel"), 15000);
        String panel = game.call(() -> top().getName());
        // Waits for the answering panel to finish showing before its label is read or its button
        // tapped.
        waitTop(game, panel);
        if (!panel.equals("ErrorPanel")) {
            // Any other panel is left open for the caller, as the gift panel is for its collect
            // button.
            return panel;
        }
        String text = game.call(() -> ((Label) find("content")).getText().toString());
        tap(game, "gotBtn");
        waitNone(game);
        return text;
    }
}
