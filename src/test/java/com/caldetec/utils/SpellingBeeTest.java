/*
 * One game is moved in time by replacing the JVM default time zone, not the clock: zone builds a
 * fixed-offset zone in which the current instant falls on a chosen weekday and hour.
 * NAME_ASCENDING runs a_, b_ and c_ in that order. This matters because a leaves no dialog open, b
 * changes GameData and the zone and puts them back, and c moves past the window to end the
 * contest. Changes to game state are made inside game.run, so they happen on the render thread
 * between frames.
 */
package com.caldetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.SpellingBeePanel;
import com.caldetec.utils.SpellingBeeManager.State;
import com.caldetec.wordcross.DesktopGame;
import com.json.PythonDict;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The spelling bee, open from level 55 from Tuesday 12:00 to Wednesday 12:00: the game runs in a
 * time zone where it is now Tuesday 18:00, so the contest starts with the start screen and its
 * button shows the panel; other zones move the clock outside the window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpellingBeeTest {
    /**
     * The zone is saved before any change, so end can give the JVM its own zone back for later
     * test classes.
     */
    private static final TimeZone DEFAULT = TimeZone.getDefault();
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        // The zone is set before the game starts, so its first check of the clock already falls
        // inside the window.
        TimeZone.setDefault(zone(Calendar.TUESDAY, 18));
        Map<String, String> prefs = new HashMap<>();
        // These guides are marked as seen so no guide panel is on top when the spelling bee panel
        // opens by itself.
        for (int guide : new int[]{18, 22, 23, 25}) {
            prefs.put("isYindaoed" + guide, "true");
        }
        // 60 solved levels is above the level-55 threshold. The panel later shows LEVEL 61, one
        // past the solved count.
        prefs.put("gameSolved", "60");
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void end() throws Exception {
        game.exit();
        // The default zone is restored only after exit, once the game has stopped.
        TimeZone.setDefault(DEFAULT);
    }

    @Test
    public void a_buttonShowsTheRunningContest() throws Exception {
        // The contest's first show opens the panel by itself once the start screen has appeared.
        Dialog panel = waitForPanel();
        // The panel that opened by itself is closed first, so the button press below is tested on
        // its own.
        game.run(() -> DesktopGame.tap(panel.findActor("backBtn")));
        // A non-null input processor means the start screen takes touches again after the close.
        game.waitFor("panel closed", () -> DesktopGame.screen().getPeekDialog() == null
                && Gdx.input.getInputProcessor() != null, 5000);

        // The button is found from the stage root because it lies on the screen, not in a dialog.
        game.run(() -> DesktopGame.tap(DesktopGame.screen().getStage().getRoot().findActor("spellBeeBtn")));
        waitForPanel();
        // A running contest with nothing found yet shows 0 bees and the REWARDS caption, and its
        // timer must not read zero.
        assertEquals("LEVEL 61", game.call(() -> text(panel.findActor("lbl"))));
        assertEquals("0", game.call(() -> text(panel.findActor("beeValue"))));
        assertEquals("REWARDS", game.call(() -> text(panel.findActor("coinValueLbl"))));
        assertNotEquals("00:00:00", game.call(() -> text(panel.findActor("timeLbl"))));
        assertFalse(game.call(() -> panel.findActor("watchBtn").isVisible()));
        game.run(() -> DesktopGame.tap(panel.findActor("backBtn")));
        game.waitFor("panel closed", () -> DesktopGame.screen().getPeekDialog() == null, 5000);
    }

    @Test
    public void b_opensFromLevel55InItsWeeklyWindow() throws Exception {
        game.run(() -> {
            GameData data = GameData.instance;
            SpellingBeeManager bee = SpellingBeeManager.getInstance();
            // The finally block restores 60 levels, an open contest and Tuesday 18:00 even if an
            // assert fails, so c starts from a running contest.
            try {
                data.spellingBeeOpen = false;
                data.gameSolved = 54;
                // Trace: 54 solved gives NONE. 55 inside the window gives READY, then GAMING once
                // open. Tuesday 9:00 falls before the noon start and Wednesday 18:00 after the
                // noon end, so both give NONE when not open.
                assertEquals(State.NONE, bee.getState());
                data.gameSolved = 55;
                assertEquals(State.READY, bee.getState());
                data.spellingBeeOpen = true;
                assertEquals(State.GAMING, bee.getState());
                TimeZone.setDefault(zone(Calendar.TUESDAY, 9));
                data.spellingBeeOpen = false;
                assertEquals(State.NONE, bee.getState());
                TimeZone.setDefault(zone(Calendar.WEDNESDAY, 18));
                assertEquals(State.NONE, bee.getState());
            } finally {
                data.gameSolved = 60;
                data.spellingBeeOpen = true;
                TimeZone.setDefault(zone(Calendar.TUESDAY, 18));
            }
        });
    }

    @Test
    public void c_afterTheWindowTheBeesAreClaimedForCoins() throws Exception {
        // The balance is read before the claim, so the final check is relative to it.
        int coins = GameData.instance.coinNumber;
        game.run(() -> {
            // Moving past Wednesday noon while 40 bees are held turns the contest into RESULT.
            TimeZone.setDefault(zone(Calendar.WEDNESDAY, 18));
            GameData.instance.spellingBees = 40;
            assertEquals(State.RESULT, SpellingBeeManager.getInstance().getState());
            PythonDict param = new PythonDict();
            param.put("trigger", "AFTER_LOADING");
            DesktopGame.screen().openDialog(SpellingBeePanel.class, param);
        });
        Dialog panel = waitForPanel();
        assertEquals("CLAIM", game.call(() -> text(panel.findActor("lbl"))));
        // The 40 bees are shown as 115 coins, and the balance must rise by that same amount after
        // claiming.
        assertEquals("115", game.call(() -> text(panel.findActor("coinValueLbl"))));
        game.run(() -> DesktopGame.tap(panel.findActor("claimBtn")));
        game.waitFor("panel closed", () -> DesktopGame.screen().getPeekDialog() == null, 10000);
        assertEquals(coins + 115, GameData.instance.coinNumber);
        // Claiming ends the contest: the state goes back to NONE.
        assertEquals(State.NONE, game.call(() -> SpellingBeeManager.getInstance().getState()));
    }

    /**
     * This waits until a SpellingBeePanel is on top, fully shown and taking input, then returns
     * the top dialog read on the render thread.
     */
    private static Dialog waitForPanel() throws Exception {
        game.waitFor("spelling bee panel", () -> DesktopGame.screen().getPeekDialog() instanceof SpellingBeePanel
                && DesktopGame.screen().getPeekDialog().getState() == Dialog.State.show
                && Gdx.input.getInputProcessor() != null, 10000);
        return game.call(() -> DesktopGame.screen().getPeekDialog());
    }

    /**
     * The cast is unchecked, so every name passed must belong to a Label.
     */
    private static String text(Actor label) {
        return ((Label) label).getText().toString();
    }

    /** A time zone in which it is now this day of the week (as the default locale counts weeks) at this hour. */
    private static TimeZone zone(int day, int hour) {
        // This takes the current instant's UTC wall time, moves its weekday and hour to the
        // target, and uses the millisecond difference as the zone's raw offset. Example: at Monday
        // 06:30 UTC in a week that starts on Sunday, the target Tuesday 18 gives Tuesday 18:30, an
        // offset of 36 hours. Minutes and seconds carry over. An offset of up to seven days still
        // fits in an int.
        long now = System.currentTimeMillis();
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.setTimeInMillis(now);
        wall.set(Calendar.DAY_OF_WEEK, day);
        wall.set(Calendar.HOUR_OF_DAY, hour);
        return new SimpleTimeZone((int) (wall.getTimeInMillis() - now), "Test");
    }
}
