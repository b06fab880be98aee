package com.caldetec.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.wordcross.DesktopGame;

/**
 * Test step for tests of other packages: spells every word of the open level by dragging over the
 * wheel's letters, as PlayLevelTest does.
 */
public final class SolveLevel {

    private SolveLevel() {
    }

    public static void solve(DesktopGame game) throws Exception {
        GameplayScreen screen = game.call(() -> (GameplayScreen) DesktopGame.screen());
        // Drags every word with the same 700 ms pause as PlayLevelTest, but does not check the
        // board's cells.
        for (String word : game.call(() -> screen.level.words)) {
            Actor[] letters = game.call(() -> PlayLevelTest.letters(screen, word));
            game.run(() -> DesktopGame.drag(letters));
            Thread.sleep(700);
        }
    }
}
