/*
 * Plays levels in one running game shared by the whole class, built from hand-set prefs. Each test
 * opens a level through open, which sets gameMode and gameIs and switches to GameplayScreen. It
 * then submits or drags words, uses hints or taps buttons, and checks GameData, RuntimeData and
 * the screen's fields. Reads and changes of game state go through game.run or game.call. Coins and
 * found words carry over between tests, so tests that depend on the coin count either set it first
 * or compare against the value read at their start.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.RuntimeData;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.panels.WordExplainPanel;
import com.caldetec.wordcross.DesktopGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of a level in the real game, for a player past the tutorials at level 6: what a
 * spelled word counts as, what a hint costs and when it is refused, what passing a level
 * already solved before changes, and the dictionary of the words found.
 */
public class GameplayRulesTest {
    /**
     * Shared by all tests; coins, extra words and found words persist between them.
     */
    static DesktopGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        Map<String, String> prefs = new HashMap<>();
        // Five levels solved, so gameIs 2 counts as already passed.
        prefs.put("gameSolved", "5");
        prefs.put("isYindaoed0", "true");
        prefs.put("isYindaoed1", "true");
        // The hint test sets coins to 100 again, since other tests change them.
        prefs.put("coinNumber", "100");
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exitGame() throws Exception {
        game.exit();
    }

    /** Opens level gameIs (counted from 0) straight from the current screen. */
    static GameplayScreen open(int gameIs) throws Exception {
        game.run(() -> {
            // Mode and level are set in the same game.run that switches screens.
            GameData.instance.gameMode = MyEnum.GameMode.normalMode;
            GameData.instance.gameIs = gameIs;
            DesktopGame.screen().gotoScreen("GameplayScreen");
        });
        game.waitForScreen("GameplayScreen", 20000);
        // The cast is made only after waitForScreen has seen GameplayScreen.
        return game.call(() -> (GameplayScreen) DesktopGame.screen());
    }

    @Test
    public void spelledWordsCountAsLevelWordsExtraWordsOrNothing() throws Exception {
        GameplayScreen screen = open(3);
        String word = screen.level.words[0];
        // The word is dragged over its letter actors as a player would, not submitted directly.
        game.run(() -> DesktopGame.drag(PlayLevelTest.letters(screen, word)));
        assertTrue(game.call(() -> screen.found[0]));
        // A level word is collected with state 0 and an extra word with state 1.
        assertEquals(0, RuntimeData.instance.wordCollect.getWordState(word));
        assertEquals(GameplayScreen.WordResult.repeat, game.call(() -> screen.submitWord(word)));

        // Picks the first dictionary word of 3 or more letters, made from the level's letters,
        // that is not a level word.
        String extra = game.call(() -> {
            for (String w : GameData.instance.trieTree.getAllword(screen.level.letters)) {
                if (w.length() >= 3 && screen.level.indexOf(w) < 0) {
                    return w;
                }
            }
            return null;
        });
        int extraCount = GameData.instance.extraWordCnt;
        // Only the first submission of the extra word raises extraWordCnt; the repeat and the
        // invalid "QXZ" leave it at +1.
        assertEquals(GameplayScreen.WordResult.extra, game.call(() -> screen.submitWord(extra)));
        assertEquals(extraCount + 1, GameData.instance.extraWordCnt);
        assertEquals(1, RuntimeData.instance.wordCollect.getWordState(extra));
        assertEquals(GameplayScreen.WordResult.repeat, game.call(() -> screen.submitWord(extra)));
        assertEquals(GameplayScreen.WordResult.invalid, game.call(() -> screen.submitWord("QXZ")));
        assertEquals(extraCount + 1, GameData.instance.extraWordCnt);
        // Two words collected: the dragged level word and the extra one.
        assertEquals(2, RuntimeData.instance.wordCollect.getWordCount());
        // The extra word marks no level word as found.
        for (int w = 1; w < screen.found.length; w++) {
            assertFalse(screen.found[w]);
        }
    }

    @Test
    public void hintUsesOwnedHintsThenCoinsAndIsRefusedWithTooFewCoins() throws Exception {
        GameplayScreen screen = open(4);
        game.run(() -> {
            GameData.instance.coinNumber = 100;
            // Adds 1 − hintNum, leaving exactly one owned hint, e.g. 3 owned gives a change of −2.
            GameData.instance.updateHintNum(1 - GameData.instance.hintNum, true);
        });
        // The owned hint is used first and coins stay at 100; the second hint costs hintCost, and
        // each reveals one cell.
        assertTrue(game.call(screen::useHint));
        assertEquals(0, GameData.instance.hintNum);
        assertEquals(100, GameData.instance.coinNumber);
        assertTrue(game.call(screen::useHint));
        assertEquals(100 - Constants.hintCost, GameData.instance.coinNumber);
        assertEquals(2, shownCount(screen));

        // With cost c, 100 − c coins are left and the third hint is refused. Nothing is spent or
        // shown, and buyLessCoin records the shortfall c − (100 − c) = 2c − 100.
        assertFalse(game.call(screen::useHint));
        assertEquals(100 - Constants.hintCost, GameData.instance.coinNumber);
        assertEquals(2, shownCount(screen));
        assertEquals(Constants.hintCost * 2 - 100, GameData.instance.buyLessCoin);
        game.waitFor("shop", () -> screen.getDialog(ShopPanelNew.class) != null, 5000);
    }

    @Test
    public void passingAnOldLevelKeepsTheProgress() throws Exception {
        // Level 2 is below gameSolved 5; completing it leaves gameSolved at 5 and isNewLevel
        // false, then returns to the start screen.
        GameplayScreen screen = open(2);
        game.run(() -> {
            for (String word : screen.level.words) {
                screen.submitWord(word);
            }
        });
        assertTrue(game.call(() -> screen.complete));
        assertEquals(5, GameData.instance.gameSolved);
        assertFalse(GameData.instance.isNewLevel);
        game.waitFor("start screen", () -> DesktopGame.screen() instanceof StartScreen, 20000);
    }

    @Test
    public void dictionaryButtonOpensTheLastFoundWordAndSaysWhenOffline() throws Exception {
        GameplayScreen screen = open(1);
        String word = screen.level.words[0];
        game.run(() -> DesktopGame.drag(PlayLevelTest.letters(screen, word)));
        // The dictionary button appears only after a word is found.
        game.waitFor("the dictionary button", () -> screen.getDictBtn().isVisible(), 5000);
        game.run(() -> DesktopGame.tap(screen.getDictBtn()));
        game.waitFor("the dictionary", () -> screen.getPeekDialog() instanceof WordExplainPanel
                && screen.getPeekDialog().getState() == Dialog.State.show, 5000);
        // The panel shows the found word and the offline message.
        assertTrue(game.call(() -> shows(screen.getPeekDialog(), word)));
        assertTrue(game.call(() -> shows(screen.getPeekDialog(), "No internet connection!")));
        // the button toggles the panel
        game.run(() -> DesktopGame.tap(screen.getDictBtn()));
        // The second tap closes the panel, leaving no dialog.
        game.waitFor("the dictionary to close", () -> screen.getPeekDialog() == null, 5000);
    }

    /** Level 7's gold word EASY is crossed by YEARS and YEAR: its coins are paid once, by EASY. */
    @Test
    public void goldWordCoinsArePaidOnceAndOnlyByTheGoldWord() throws Exception {
        // gameIs 6 is the seventh level.
        GameplayScreen screen = open(6);
        assertEquals("EASY", screen.level.gold);
        int coins = GameData.instance.coinNumber;
        game.run(() -> screen.submitWord("YEARS"));
        // YEARS pays no coins, yet fills cell [1][2], which EASY also uses.
        assertEquals(coins, GameData.instance.coinNumber);
        assertTrue(game.call(() -> screen.cellItems[1][2] != null));
        game.run(() -> screen.submitWord("EASY"));
        // EASY pays its 4 coins even though one of its cells was already filled.
        assertEquals(coins + 4, GameData.instance.coinNumber);

        // reopened, the level shows the words found without paying again
        game.run(() -> screen.gotoScreen("GameplayScreen"));
        // Waits for a new screen object first, since waitForScreen alone would accept the old
        // GameplayScreen.
        game.waitFor("the level again", () -> DesktopGame.screen() != screen, 20000);
        game.waitForScreen("GameplayScreen", 20000);
        GameplayScreen again = game.call(() -> (GameplayScreen) DesktopGame.screen());
        assertTrue(game.call(() -> again.found[1]));
        // found[1] is restored on reopening and no coins are paid again.
        assertEquals(coins + 4, GameData.instance.coinNumber);
    }

    /**
     * Searches nested groups depth first for a Label with exactly this text; && binds before ||,
     * so each alternative is one full test.
     */
    static boolean shows(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)
                    || actor instanceof Group && shows((Group) actor, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the cells marked shown across every row of the grid.
     */
    static int shownCount(GameplayScreen screen) throws Exception {
        return game.call(() -> {
            int count = 0;
            for (boolean[] row : screen.shown) {
                for (boolean cell : row) {
                    count += cell ? 1 : 0;
                }
            }
            return count;
        });
    }
}
