/*
 * One game for the class, seeded with gameSolved at Constants.dailyStart, guides 18 and 23 seen,
 * and today solved with two stars. Both tests start and end on the start screen with no dialog
 * open. The first lowers gameSolved for one tap and restores it in finally. The second opens the
 * calendar, checks that tomorrow is refused, and plays yesterday's puzzle through SolveLevel. It
 * then waits for the crown coins and the month's box, restarts the game from the saved prefs, and
 * checks the calendar and the monthly theme panel again. Day keys come from
 * CalendarUtils.getFormatDAY, the same format as the game's own lookups.
 */
package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.SolveLevel;
import com.caldetec.screen.StartScreen;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.wordcross.DesktopGame;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The daily puzzle from the start screen's daily button: locked below its level; with today
 * solved the button opens the calendar, where a future day is refused and yesterday's puzzle opens
 * in daily mode. Solving it returns to the calendar with the day's crown saved, the month's second
 * solved day opens the first reward box, and the day stays completed after a restart.
 */
public class DailyPanelTest {
    private static DesktopGame game;
    /**
     * now and today are taken once, when the class loads.
     */
    private static final Calendar now = Calendar.getInstance();
    private static final int today = day(now);
    /**
     * Starts as the current time and is moved back one day in start.
     */
    private static final Calendar yesterday = Calendar.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Map<String, String> saved = new HashMap<>();
        saved.put("gameSolved", String.valueOf(Constants.dailyStart));
        saved.put("isYindaoed18", "true");
        saved.put("isYindaoed23", "true");
        saved.put(today + "solved", "true");
        saved.put(today + "starNum", "2");
        // Comparing months is enough, since moving back one day changes the month only on the 1st.
        // The extra key is the formatted value one below yesterday's.
        if (yesterday.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            // another solved day in yesterday's month, so that month also reaches two
            saved.put((day(yesterday) - 1) + "solved", "true");
        }
        game = DesktopGame.start(saved);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    private static int day(Calendar c) {
        // Calendar.MONTH is zero-based and is passed as is to getFormatDAY.
        return CalendarUtils.getFormatDAY(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** The calendar's visible cell of this day of the shown month (render thread). */
    private static Group cell(int dayOfMonth) {
        // Looks only at direct children of "ban" that are visible and named with the day's number.
        // Returns null when none matches, which makes crowned throw.
        for (Actor actor : ((Group) find("ban")).getChildren()) {
            if (actor.isVisible() && String.valueOf(dayOfMonth).equals(actor.getName())) {
                return (Group) actor;
            }
        }
        return null;
    }

    private static boolean crowned(int dayOfMonth, int crown) {
        Group cell = cell(dayOfMonth);
        // A day counts as crowned when the crown image with that number shows and the day number
        // label is hidden.
        return cell.findActor("crown" + crown).isVisible() && !cell.findActor("dayLbl").isVisible();
    }

    /** Shows yesterday's month in the open calendar. */
    private static void showPlayedMonth() throws Exception {
        // Yesterday lies in the previous month only on the 1st, and then the calendar is paged
        // back once, with 300 ms for the page change.
        if (yesterday.get(Calendar.MONTH) != now.get(Calendar.MONTH)) {
            tap(game, "prevBtn");
            Thread.sleep(300);
        }
    }

    @Test
    public void lockedBelowItsLevel() throws Exception {
        // One level below dailyStart locks the button. The finally block restores it so the other
        // test finds the button unlocked whichever test runs first.
        game.run(() -> GameData.instance.gameSolved = Constants.dailyStart - 1);
        try {
            tap(game, "dailyBtn");
            Group pop = game.call(() -> ((Group) find("dailyBtn")).findActor("popGroup"));
            game.waitFor("lock message", pop::isVisible, 5000);
            assertEquals("Unlock Daily at Level 13", game.call(() -> ((Label) pop.findActor("BitmapFontLabel_1")).getText().toString()));
            Thread.sleep(500);
            // No dialog opened, and the screen is still the start screen.
            assertNull(game.call(UiSteps::top));
            assertTrue(game.call(() -> DesktopGame.screen() instanceof StartScreen));
        } finally {
            game.run(() -> GameData.instance.gameSolved = Constants.dailyStart);
        }
    }

    @Test
    public void playsAPastDayThatStaysCompletedAfterRestart() throws Exception {
        tap(game, "dailyBtn");
        waitTop(game, "DailyPanel");
        int todayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        // Today carries crown 2, from the seeded starNum.
        assertTrue(game.call(() -> crowned(todayOfMonth, 2)));
        // Tomorrow lies in the shown month unless today is its last day; in that case the
        // next-month button must be hidden.
        if (todayOfMonth < now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // a first tap would select tomorrow and a second play it
            assertEquals(Color.GRAY, game.call(() -> cell(todayOfMonth + 1).findActor("dayLbl").getColor()));
            tap(game, "tomorrow", () -> cell(todayOfMonth + 1));
            tap(game, "tomorrow", () -> cell(todayOfMonth + 1));
            Thread.sleep(1000);
            // Both taps leave the daily panel on top and the start screen underneath.
            assertEquals("DailyPanel", game.call(() -> top().getName()));
            assertTrue(game.call(() -> DesktopGame.screen() instanceof StartScreen));
        } else {
            assertFalse(game.call(() -> find("nextBtn").isVisible()));
        }

        showPlayedMonth();
        int played = day(yesterday);
        int playedOfMonth = yesterday.get(Calendar.DAY_OF_MONTH);
        tap(game, "yesterday", () -> cell(playedOfMonth));
        tap(game, "playBtn");
        game.waitForScreen("GameplayScreen", 30000);
        assertEquals(MyEnum.GameMode.dailyMode, GameData.instance.gameMode);
        // selectDay holds yesterday in getFormatDAY form, and the level label shows the month name
        // and day, such as the month followed by " 14".
        assertEquals(played, GameData.instance.selectDay);
        assertEquals(CalendarUtils.months[yesterday.get(Calendar.MONTH)] + " " + playedOfMonth,
                game.call(() -> ((Label) DesktopGame.screen().getStage().getRoot().findActor("levelLbl")).getText().toString()));
        // Baseline coin count, read before solving.
        int coins = GameData.instance.coinNumber;

        SolveLevel.solve(game);
        waitTop(game, "DailyPanel");
        Map<String, String> saved = game.savedPrefs();
        assertEquals("true", saved.get(played + "solved"));
        // Solving records yesterday as solved with 3 stars.
        assertEquals("3", saved.get(played + "starNum"));
        // each crown reached pays 10 coins once the crown lands on the day
        game.waitFor("crown coins", () -> GameData.instance.coinNumber == coins + 30, 15000);
        DailyPanel panel = game.call(() -> (DailyPanel) top());
        // Yesterday is the month's second solved day, so a brush box appears. The wait lasts until
        // it is attached to the stage.
        game.waitFor("first box of the month", () -> panel.boxRewardGroup instanceof DailyBoxRewardBrushGroup
                && panel.boxRewardGroup.getParent() != null, 30000);
        int brushes = GameData.instance.brushNum;
        tap(game, "box reward", () -> panel.boxRewardGroup);
        game.waitFor("reward collected", () -> panel.boxRewardGroup.getParent() == null, 15000);
        // Collecting the box detaches it and adds 5 brushes.
        assertEquals(brushes + 5, GameData.instance.brushNum);
        assertTrue(game.call(() -> crowned(playedOfMonth, 3)));

        // Prefs are read before exit, and the restarted game replaces the static field, so the
        // AfterClass exit closes the new game.
        saved = game.savedPrefs();
        game.exit();
        game = DesktopGame.start(saved);
        game.waitForScreen("StartScreen", 90000);
        tap(game, "dailyBtn");
        waitTop(game, "DailyPanel");
        showPlayedMonth();
        assertTrue(game.call(() -> crowned(playedOfMonth, 3)));
        // Besides the crown, point2's DuiGou mark must show after the restart.
        assertTrue(game.call(() -> ((Group) find("point2")).findActor("DuiGou").isVisible()));

        // the pictures the months give: still locked, so no card shows the day it was won
        tap(game, "themeBtn");
        waitTop(game, "ThemePanelDaily");
        assertFalse(game.call(() -> find("info").isVisible()));
        // Two back taps close the theme panel and then the daily panel, leaving the start screen
        // with no dialog.
        tap(game, "backBtn");
        waitTop(game, "DailyPanel");
        tap(game, "backBtn");
        waitNone(game);
    }
}
