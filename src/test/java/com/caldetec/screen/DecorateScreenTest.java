package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.decorate.DecorateView;
import com.caldetec.ui.panels.BrushNotEnoughPanel;
import com.caldetec.wordcross.DesktopGame;

import java.util.Map;

import org.junit.Test;

/**
 * The decorate screen in the real game: MY ROOM opens the living room with its first three items
 * placed; the fourth item costs 2 brushes of the player's 3 and appears; the fifth also costs 2,
 * so with 1 brush left the brush panel opens and nothing is spent; after a restart the room still
 * has four items.
 */
public class DecorateScreenTest {

    @Test
    public void decoratesWithBrushesRefusesTooFewAndKeepsTheRoomAfterRestart() throws Exception {
        Map<String, String> prefs = DesktopGame.player(23);
        prefs.put("brushNum", "3");
        prefs.put("living_room_progress", "3");
        DesktopGame game = DesktopGame.start(prefs);
        Map<String, String> saved;
        try {
            openRoom(game);
            assertItems(game, 3);
            // living.csv: item 4 and item 5 cost 2 brushes each
            assertEquals(2, (int) game.call(() -> DecorateManager.getInstance().getCost()));

            game.run(() -> DesktopGame.tap(decorateButton()));
            // Waits for both the item actor and the stored progress, since either can come first.
            game.waitFor("item 4", () -> room().findActor("4") != null && DecorateManager.getInstance().currentDecorate.progress == 4, 10000);
            assertEquals(1, (int) game.call(() -> GameData.instance.brushNum));
            assertEquals(2, (int) game.call(() -> DecorateManager.getInstance().getCost()));

            // The button animates after a purchase, so the second tap waits until it is visible,
            // opaque and at scale 1.
            game.waitFor("decorate button back", () -> decorateButton().isVisible() && decorateButton().getColor().a == 1
                    && decorateButton().getScaleX() == 1, 10000);
            game.run(() -> DesktopGame.tap(decorateButton()));
            game.waitFor("brush panel", () -> DesktopGame.screen().getPeekDialog() instanceof BrushNotEnoughPanel, 10000);
            assertEquals(1, (int) game.call(() -> GameData.instance.brushNum));
            assertEquals(4, (int) game.call(() -> DecorateManager.getInstance().currentDecorate.progress));
            // Prefs are read before exit so they can be checked and then used to start the second
            // run.
            saved = game.savedPrefs();
        } finally {
            game.exit();
        }
        assertEquals("4", saved.get("living_room_progress"));
        assertEquals("1", saved.get("brushNum"));

        // A fresh start from the saved prefs alone shows that the room and brushes were persisted.
        DesktopGame again = DesktopGame.start(saved);
        try {
            openRoom(again);
            assertItems(again, 4);
            assertEquals(1, (int) again.call(() -> GameData.instance.brushNum));
        } finally {
            again.exit();
        }
    }

    /** Taps MY ROOM on the start screen and waits for the decorate screen. */
    static void openRoom(DesktopGame game) throws Exception {
        game.waitForScreen("StartScreen", 90000);
        game.run(() -> {
            // Taps every group that matches, so a second matching button would also be tapped.
            for (Actor actor : LevelScreenTest.all(Group.class)) {
                // the pig bank's button bears the same name; MY ROOM's has the locked-level pop
                if ("decorateBtn".equals(actor.getName()) && ((Group) actor).findActor("popGroup") != null) {
                    DesktopGame.tap(actor);
                }
            }
        });
        game.waitForScreen("DecorateScreen", 20000);
    }

    /** The room shows items 1 to count and not the next one. */
    static void assertItems(DesktopGame game, int count) throws Exception {
        game.run(() -> {
            for (int i = 1; i <= count; i++) {
                assertNotNull("item " + i, room().findActor(i + ""));
            }
            // The next item must be absent, so an item placed without payment fails the check.
            assertNull(room().findActor((count + 1) + ""));
        });
    }

    static DecorateView room() {
        return LevelScreenTest.all(DecorateView.class).first();
    }

    static Actor decorateButton() {
        // The first actor of that name in the current stage. openRoom tells the two apart by
        // popGroup instead.
        return DesktopGame.screen().getStage().getRoot().findActor("decorateBtn");
    }
}
