/*
 * Checks the start screen's event managers against one running game, started once for the whole
 * class and shut down after it. The tests change shared saved prefs and manager singletons, so
 * each test first sets the prefs its manager reads. It then drops the singleton through forget, so
 * the next getInstance reloads from prefs. atLevel wraps a check in a temporary gameSolved value,
 * and the checks mostly change gameSolved again inside it to cross a level threshold.
 */
package com.caldetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.ui.panels.BoxRewardPanel;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the start screen's events, in the real game: how the piggy bank fills and when it
 * can be bought or empties, how many pinatas a day, how long a coin event lasts, and the level
 * rush's daily stages, their progress and rewards.
 */
public class EventManagersTest {
    /**
     * Shared by every test; state left by one test is seen by the next.
     */
    static DesktopGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        Map<String, String> prefs = DesktopGame.player(30);
        game = DesktopGame.start(prefs);
        // Start-up may take up to 90 seconds before the start screen is reached.
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exitGame() throws Exception {
        game.exit();
    }

    /** Runs on the render thread with gameSolved set, and puts it back. */
    static <T> T atLevel(int solved, Callable<T> callable) throws Exception {
        // The swap and the check run inside one game.call. The finally puts gameSolved back even
        // when an assertion throws, so a failed check does not leave a changed level for later
        // tests.
        return game.call(() -> {
            int saved = GameData.instance.gameSolved;
            GameData.instance.gameSolved = solved;
            try {
                return callable.call();
            } finally {
                GameData.instance.gameSolved = saved;
            }
        });
    }

    /** Drops the manager's single instance, so the next one reads its saved state again. */
    static void forget(Class<?> manager) throws Exception {
        // Works only for classes with a static field named "instance"; getDeclaredField throws
        // NoSuchFieldException otherwise.
        java.lang.reflect.Field field = manager.getDeclaredField("instance");
        field.setAccessible(true);
        // A null target is used because the field is static.
        field.set(null, null);
    }

    @Test
    public void piggyBankFillsUpAndEmptiesWhenFullTooLong() throws Exception {
        atLevel(30, () -> {
            PigManager pig = PigManager.getInstance();
            // Reset first so coins from earlier runs do not count toward the thresholds below.
            pig.reset();
            // One level below pigStartLevel the bank has no state; at pigStartLevel it exists.
            GameData.instance.gameSolved = Constants.pigStartLevel - 1;
            assertEquals(PigManager.State.None, pig.getState());
            GameData.instance.gameSolved = Constants.pigStartLevel;
            // 769 coins still reads Small and 770 reads Big, so the Big threshold lies exactly
            // between them.
            pig.addCoin(769);
            assertEquals(PigManager.State.Small, pig.getState());
            pig.addCoin(1);
            assertEquals(PigManager.State.Big, pig.getState());
            // No countdown runs while only Big.
            assertEquals(0, pig.getLeftTime());
            // 770 + 600 would be 1370, but the asserted value is 1280, so the bank is expected to
            // stop at 1280 once Max.
            pig.addCoin(600);
            assertEquals(1280, pig.getPigCoinValue());
            assertEquals(PigManager.State.Max, pig.getState());
            // Reaching Max starts a countdown of more than 47 hours.
            assertTrue(pig.getLeftTime() > 47 * 3600 * 1000L);
            assertEquals(1280, Prefs.getInteger("pig_coin_value", 0));
            return null;
        });
        // full for longer than its time: the next start finds it emptied
        game.run(() -> Prefs.putLong("pig_full_time", System.currentTimeMillis() - 49 * 3600 * 1000L));
        // The full time was moved 49 hours back, past that countdown. Forgetting the instance
        // makes getInstance read it and empty the bank.
        forget(PigManager.class);
        atLevel(30, () -> {
            assertEquals(PigManager.State.Small, PigManager.getInstance().getState());
            assertEquals(0, PigManager.getInstance().getPigCoinValue());
            // The default of -1 tells a saved 0 apart from a missing key.
            assertEquals(0, Prefs.getInteger("pig_coin_value", -1));
            return null;
        });
    }

    @Test
    public void sixPinatasADayTheNextOnesNeedAVideoUnlessVip() throws Exception {
        game.run(() -> {
            // A zero count stands for a fresh day.
            Prefs.putInteger("pinataCnt", 0);
            PinataManager pinata = PinataManager.getInstance();
            // Each of the six claims is preceded by a check that the day is not yet completed.
            for (int i = 0; i < 6; i++) {
                assertFalse(pinata.completed());
                pinata.claimPinata();
            }
            assertTrue(PinataManager.getInstance().completed());
            assertEquals(6, Prefs.getInteger("pinataCnt", 0));
            // Past six the next pinata needs a video unless vip is set. vip is put back to false
            // for the tests that follow.
            assertTrue(pinata.needVideoAd());
            SubscriptionManager.getInstance().vip = true;
            assertFalse(pinata.needVideoAd());
            SubscriptionManager.getInstance().vip = false;
            // a new day clears the saved count
            Prefs.putInteger("pinataCnt", 0);
            // No forget here: completed follows the saved pinataCnt on the same instance.
            assertFalse(PinataManager.getInstance().completed());
        });
    }

    @Test
    public void coinEventLastsItsTimeAndIsExtendedWhileOpen() throws Exception {
        // An end time one second in the past makes the reloaded instance start closed.
        game.run(() -> Prefs.putLong("coin_event_end_time", System.currentTimeMillis() - 1000));
        forget(CoinEventManager.class);
        game.run(() -> {
            CoinEventManager event = CoinEventManager.getInstance();
            assertEquals(CoinEventManager.State.closed, event.state);
            assertEquals(0, event.getLeftTime());
            // Left time between 9 and 10 minutes allows for the time that passes during the call.
            event.openEvent(10 * 60 * 1000L);
            assertEquals(CoinEventManager.State.open, event.state);
            assertTrue(event.newEvent);
            long left = event.getLeftTime();
            assertTrue(left > 9 * 60 * 1000L && left <= 10 * 60 * 1000L);
            // Opening again while open adds another 10 minutes to the end time instead of
            // restarting it.
            event.openEvent(10 * 60 * 1000L);
            assertTrue(event.getLeftTime() > 19 * 60 * 1000L);
            // The in-memory end time is saved as it changes.
            assertEquals(event.getEventEndTime(), Prefs.getLong("coin_event_end_time", 0));
            event.newEvent = false;
        });
        // the saved end time is read back by the next start
        forget(CoinEventManager.class);
        // A fresh instance reads the saved end time back and is still open.
        assertEquals(CoinEventManager.State.open, game.call(() -> CoinEventManager.getInstance().state));
        // The end time of 0 and a fresh instance leave the event closed for whatever runs later.
        game.run(() -> Prefs.putLong("coin_event_end_time", 0));
        forget(CoinEventManager.class);
    }

    @Test
    public void levelRushRunsThreeStagesADayFromLevelsSolved() throws Exception {
        // A day of 0 starts the rush afresh, as at the end of this test.
        game.run(() -> Prefs.putInteger("level_rush_day", 0));
        forget(LevelRushManager.class);
        atLevel(19, () -> {
            LevelRushManager rush = LevelRushManager.getInstance();
            // At 19 levels solved the rush is not open.
            assertFalse(rush.levelRushOpen());
            GameData.instance.gameSolved = 22;
            // counted from level 20, where the rush opens
            assertTrue(rush.levelRushOpen());
            // 22 solved − 20 = progress 2 of target 3.
            assertEquals(2, rush.getProgress());
            assertEquals(3, rush.getTarget());
            assertFalse(rush.isReward());
            GameData.instance.gameSolved = 25;
            // 25 − 20 would be 5, but progress shows 3, so it stops at the target.
            assertEquals(3, rush.getProgress());
            assertTrue(rush.isReward());
            // rooms are on: the coins of the first stage come as brushes
            assertEquals(BoxRewardPanel.BRUSH, rush.getRewardType());
            assertEquals(5, rush.getRewardValue());
            // Claiming moves to stage 1 (saved as level_rush_stage) and restarts progress from 25
            // solved. It also raises the target to 5 and switches the reward to 10 of the coin
            // event.
            rush.claimReward();
            assertEquals(0, rush.getProgress());
            assertEquals(5, rush.getTarget());
            assertEquals(BoxRewardPanel.COIN_EVENT, rush.getRewardType());
            assertEquals(10, rush.getRewardValue());
            assertEquals(1, Prefs.getInteger("level_rush_stage", 0));
            // 25 + 5 = 30 fills stage 1; the next target is 8, so 30 + 8 = 38 fills stage 2.
            GameData.instance.gameSolved = 30;
            rush.claimReward();
            assertEquals(8, rush.getTarget());
            GameData.instance.gameSolved = 38;
            assertTrue(rush.isReward());
            rush.claimReward();
            // The third claim closes the rush for the day.
            assertFalse(rush.levelRushOpen());
            // the next day starts over
            Prefs.putInteger("level_rush_day", 0);
            // checkNewDay reads the cleared day and restarts at the first stage's target of 3.
            rush.checkNewDay();
            assertTrue(rush.levelRushOpen());
            assertEquals(3, rush.getTarget());
            assertEquals(0, rush.getProgress());
            return null;
        });
    }
}
