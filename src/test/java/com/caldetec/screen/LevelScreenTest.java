/*
 * One running game, seeded from player(23) progress, serves both tests. The first test drives the
 * UI from the start screen through the settings panel to the level screen, and then on to
 * gameplay. The second test checks ChapterUtil's level and chapter arithmetic. Everything touching
 * the stage or game state goes through game.run or game.call, and waits poll with a timeout. The
 * all helper finds actors by type and is also used by LevelScreenPastTheTableTest.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.ui.groups.PictureCard;
import com.caldetec.ui.groups.levelScreen.LevelItem;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The level screen in the real game, for a player who solved 23 levels (chapters of 10 levels):
 * opened from the settings' levels button it shows chapter 3 with levels 21-23 solved, 24 open and
 * the rest locked; a locked level does not start, the open one does.
 */
public class LevelScreenTest {
    static DesktopGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        // Any failure to reach the start screen within 90 seconds fails the whole class.
        Map<String, String> prefs = DesktopGame.player(23);
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exitGame() throws Exception {
        game.exit();
    }

    @Test
    public void opensFromSettingsShowsProgressAndStartsOnlyTheOpenLevel() throws Exception {
        // settingBtn opens the settings dialog. Waiting for State.show, not just for the dialog to
        // be on top, makes sure it has finished opening.
        game.run(() -> DesktopGame.tap(DesktopGame.screen().getStage().getRoot().findActor("settingBtn")));
        game.waitFor("settings", () -> {
            Dialog dialog = DesktopGame.screen().getPeekDialog();
            return dialog != null && dialog.getName().equals("SettingPanel") && dialog.getState() == Dialog.State.show;
        }, 10000);
        // lets the panel's buttons slide in
        Thread.sleep(1000);
        // In the settings panel, themeBtn is the button that leads to the level screen.
        game.run(() -> DesktopGame.tap(DesktopGame.screen().getPeekDialog().findActor("themeBtn")));
        game.waitForScreen("LevelScreen", 20000);

        Array<LevelItem> items = game.call(() -> all(LevelItem.class));
        // The screen shows one chapter of 10 items. Item i is level 21 + i, so with 23 solved,
        // items 0–2 pass, item 3 (level 24) is current, and items 4–9 are locked.
        assertEquals(10, items.size);
        for (int i = 0; i < items.size; i++) {
            LevelItem item = items.get(i);
            int level = 21 + i;
            LevelItem.State expected = level < 24 ? LevelItem.State.Pass
                    : level == 24 ? LevelItem.State.Current : LevelItem.State.Locked;
            // Each item's levelLbl shows its one-based level number, and its lock image shows only
            // when the item is Locked.
            assertEquals(level + "", ((Label) item.findActor("levelLbl")).getText().toString());
            assertEquals("level " + level, expected, item.state);
            assertEquals("level " + level, expected == LevelItem.State.Locked, item.findActor("lock").isVisible());
        }
        // the chapter cards lie left to right in chapter order, the current chapter raised
        Array<PictureCard> cards = game.call(() -> all(PictureCard.class));
        for (int i = 0; i < cards.size; i++) {
            // getChapterId must equal the card's index, and each card must lie to the right of the
            // one before it.
            assertEquals(i, cards.get(i).getChapterId());
            assertTrue(i == 0 || cards.get(i).getX() > cards.get(i - 1).getX());
        }
        // Card index 2 (chapter 3) must rise to y 40 while card 1 stays at 0.
        game.waitFor("chapter 3 raised", () -> cards.get(2).getY() == 40 && cards.get(1).getY() == 0, 3000);

        // Item 4 is level 25, which is locked. After 1.5 seconds the screen must still be the
        // level screen.
        game.run(() -> DesktopGame.tap(items.get(4)));
        Thread.sleep(1500);
        assertEquals("LevelScreen", game.call(() -> DesktopGame.screen().getName()));

        // Item 3 is level 24, the open one. It starts gameplay and sets gameIs to 23, so gameIs is
        // a zero-based level index.
        game.run(() -> DesktopGame.tap(items.get(3)));
        game.waitForScreen("GameplayScreen", 20000);
        assertEquals(23, (int) game.call(() -> GameData.instance.gameIs));
    }

    /** The chapter of a level, and the chapters of a group in order, as the chapter table gives them. */
    @Test
    public void chaptersFollowTheTable() throws Exception {
        game.run(() -> {
            // Level indices here are zero-based with 10 levels per chapter: index 29 is the last
            // level of chapter 2 and index 30 the first of chapter 3. With 23 solved,
            // chapterSolved is 2.
            assertEquals(2, GameData.instance.chapterSolved);
            assertEquals(2, ChapterUtil.getLevelChapterId(29));
            assertEquals(3, ChapterUtil.getLevelChapterId(30));
            assertEquals(30, ChapterUtil.getChapterFirstLevel(3));
            // past the table's 50 levels, chapters of 15
            assertEquals(5, ChapterUtil.getLevelChapterId(50));
            // Index 50 opens chapter 5 and index 60 is position 10 within it, since 60 − 50 = 10.
            assertEquals(10, ChapterUtil.getLevelIndex(60));
            Array<ChapterUtil.ChapterData> first = ChapterUtil.getChapters(0);
            // Group 0 holds three chapters, whose chapterID values run 1, 2, 3 in order.
            assertEquals(3, first.size);
            for (int i = 0; i < first.size; i++) {
                assertEquals(i + 1, first.get(i).chapterID);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T extends Actor> Array<T> all(Class<T> type) {
        Array<T> found = new Array<>();
        Array<Group> groups = new Array<>();
        groups.add(DesktopGame.screen().getStage().getRoot());
        while (groups.size > 0) {
            for (Actor actor : groups.removeIndex(0).getChildren()) {
                if (type.isInstance(actor)) {
                    found.add((T) actor);
                }
                if (actor instanceof Group) {
                    groups.add((Group) actor);
                }
            }
        }
        return found;
    }
}
