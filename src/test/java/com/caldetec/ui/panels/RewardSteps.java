package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.ui.groups.WarningGroup;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

/**
 * Steps the tests of the start screen's rewards share: a player past the tutorials, label texts
 * and the warning line at the top of the screen.
 */
final class RewardSteps {

    private RewardSteps() {
    }

    /** Saved preferences of a player at this level with 500 coins and every guide seen. */
    static Map<String, String> player(int solved) {
        // The coin count set here overrides whatever DesktopGame.player stored.
        Map<String, String> saved = DesktopGame.player(solved);
        saved.put("coinNumber", "500");
        return saved;
    }

    /** The text of the label of this name in the top dialog, else on the stage. */
    static String text(DesktopGame game, String name) throws Exception {
        // Throws if the actor of that name is not a Label.
        return game.call(() -> ((Label) UiSteps.find(name)).getText().toString());
    }

    /** The warning line's text while it shows, else null (render thread). */
    static String warning() {
        // Only the root's direct children are searched; the first WarningGroup that is showing
        // answers, with the text of its first Label.
        for (Actor actor : DesktopGame.screen().getStage().getRoot().getChildren()) {
            if (actor instanceof WarningGroup && ((WarningGroup) actor).isShowing) {
                for (Actor child : ((WarningGroup) actor).getChildren()) {
                    if (child instanceof Label) {
                        return ((Label) child).getText().toString();
                    }
                }
            }
        }
        // Also null when a showing WarningGroup holds no Label.
        return null;
    }
}
