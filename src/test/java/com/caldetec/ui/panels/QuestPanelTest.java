package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.data.QuestManager;
import com.caldetec.struct.Quest;
import com.caldetec.ui.groups.QuestGroupB;
import com.caldetec.ui.groups.QuestShow;
import com.caldetec.wordcross.DesktopGame;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The quest panel (variant B) from the settings' quest button: progress read from the counters
 * that play keeps, a done quest's reward claimed once, a quest not done refused, and the quest
 * banner for a quest just done.
 */
public class QuestPanelTest {
    /**
     * One game for all tests, which run in no fixed order: each test ends back on the start screen
     * and checks coins only relative to what it read.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        Calendar c = Calendar.getInstance();
        Map<String, String> saved = new HashMap<>();
        // 25 solved gives the first level of the solved quest as "25/20", already done.
        saved.put("gameSolved", "25");
        saved.put("coinNumber", "500");
        // 3 good combos gives "3/10", a quest not done.
        saved.put("goodCombosNum", "3");
        // Today's daily quests: good combos, levels solved today (all 5 done), extra words.
        saved.put("today", "" + (c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH)));
        // Daily item 1 is the second id here, the levels-solved quest that dailygameSolved fills.
        saved.put("dailyQuestId0", "0");
        saved.put("dailyQuestId1", "6");
        saved.put("dailyQuestId2", "7");
        saved.put("dailygameSolved", "5");
        // The guides this level would open first.
        saved.put("isYindaoed18", "true");
        saved.put("isYindaoed22", "true");
        saved.put("isYindaoed23", "true");
        game = DesktopGame.start(saved);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    private static void openQuests() throws Exception {
        tap(game, "settingBtn");
        waitTop(game, "SettingPanel");
        tap(game, "shopBtn");
        waitTop(game, "QuestPanelB");
    }

    private static void closeQuests() throws Exception {
        tap(game, "backBtn");
        waitTop(game, "SettingPanel");
        tap(game, "backBtn");
        waitNone(game);
    }

    /** The achievement row of the quest kept under this key (render thread). */
    private static QuestGroupB row(String key) {
        // The row index is the key's place in QUEST_KEY; a key not in it gives -1 and the array
        // access throws.
        return ((QuestPanelB) top()).questItems[Arrays.asList(QuestManager.QUEST_KEY).indexOf(key)];
    }

    private static String progress(QuestGroupB row) {
        // The label reads "done/needed".
        return ((Label) row.findActor("collectLbl")).getText().toString();
    }

    private static boolean claimable(QuestGroupB row) {
        return row.findActor("claimBtn").isVisible();
    }

    /** Scrolls the row into view and taps where its claim button is. */
    private static void tapClaim(QuestGroupB row) throws Exception {
        game.run(() -> {
            QuestPanelB panel = (QuestPanelB) top();
            Vector2 p = row.localToAscendantCoordinates(panel.scrollPane.getActor(), new Vector2());
            // Scrolled so the row is on screen; updateVisualScroll jumps there at once instead of
            // animating, so the tap meets the row where it now is.
            panel.scrollPane.scrollTo(p.x, p.y, row.getWidth(), row.getHeight());
            panel.scrollPane.updateVisualScroll();
        });
        // Lets the render thread lay out the new scroll before the tap.
        Thread.sleep(300);
        // The tap goes in even when the button is hidden; the tests rely on a hidden claim
        // granting nothing.
        game.run(() -> DesktopGame.tap(row.findActor("claimBtn")));
        Thread.sleep(300);
    }

    /** The quest banner of the start screen (render thread). */
    private static QuestShow banner() {
        for (Actor actor : DesktopGame.screen().getStage().getActors()) {
            if (actor instanceof QuestShow) {
                return (QuestShow) actor;
            }
        }
        // Null while no banner is on the stage, so the waits below check for null first.
        return null;
    }

    private static int coins() throws Exception {
        return game.call(() -> GameData.instance.coinNumber);
    }

    @Test
    public void doneQuestGivesItsRewardOnce() throws Exception {
        openQuests();
        QuestGroupB solved = game.call(() -> row("gameSolved"));
        assertEquals("25/20", game.call(() -> progress(solved)));
        assertTrue(game.call(() -> claimable(solved)));
        int coins = coins();
        tapClaim(solved);
        // The first level of the solved quest pays 50.
        assertEquals(coins + 50, coins());
        assertEquals("1", game.savedPrefs().get("gameSolvedIndex"));
        // The next level of the quest asks for twice as many.
        assertEquals("25/40", game.call(() -> progress(solved)));
        assertFalse(game.call(() -> claimable(solved)));
        // The next level is not done, so this tap must leave the coins as they were.
        tapClaim(solved);
        assertEquals(coins + 50, coins());

        // A daily quest is claimed once, then shows as completed.
        QuestGroupB daily = game.call(() -> ((QuestPanelB) top()).dailyQuestItems[1]);
        assertEquals("5/5", game.call(() -> progress(daily)));
        tapClaim(daily);
        // 80 is the earlier 50 plus 30 from the daily quest.
        assertEquals(coins + 80, coins());
        assertTrue(game.call(() -> daily.findActor("complete").isVisible() && !claimable(daily)));
        tapClaim(daily);
        assertEquals(coins + 80, coins());
        closeQuests();
    }

    @Test
    public void questNotDoneIsRefused() throws Exception {
        openQuests();
        QuestGroupB combos = game.call(() -> row("goodCombosNum"));
        assertEquals("3/10", game.call(() -> progress(combos)));
        assertFalse(game.call(() -> claimable(combos)));
        int coins = coins();
        tapClaim(combos);
        assertEquals(coins, coins());
        // The quest's level stays at 0 after the refused claim.
        assertEquals(0, (int) game.call(() -> QuestManager.getInstance().getQuest("goodCombosNum", QuestManager.QUEST).index));
        closeQuests();
    }

    @Test
    public void hintsUsedInPlayCountAndTheDoneQuestIsAnnounced() throws Exception {
        // Fetched before the hints are used; its hasShown is read from this same object later.
        Quest hints = game.call(() -> QuestManager.getInstance().getQuest("useHintNum", QuestManager.QUEST));
        // What the game screen calls for each hint used.
        game.run(() -> {
            for (int i = 0; i < 10; i++) {
                GameData.instance.useHint();
            }
            DesktopGame.screen().showQuest();
        });
        // The banners come one after another until every quest done has been announced.
        game.waitFor("banner", () -> banner() != null && banner().isShowing(), 5000);
        // The long wait allows for the banners of other quests already done, such as the
        // solved-levels one, to show first.
        game.waitFor("hint quest announced", () -> hints.hasShown() && !banner().isShowing(), 20000);

        openQuests();
        QuestGroupB row = game.call(() -> row("useHintNum"));
        // The ten hints used above make exactly the 10 needed.
        assertEquals("10/10", game.call(() -> progress(row)));
        assertTrue(game.call(() -> claimable(row)));
        closeQuests();
    }
}
