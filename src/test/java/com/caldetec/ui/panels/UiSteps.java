package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.wordcross.DesktopGame;

import java.util.function.Supplier;

/**
 * Steps the panel tests share: finding an actor in the top dialog, tapping it and waiting for a
 * dialog.
 */
final class UiSteps {

    private UiSteps() {
    }

    /** The top dialog, or null (render thread). */
    static Dialog top() {
        // Render thread only, like every caller of Dialog or the stage here.
        return DesktopGame.screen().getPeekDialog();
    }

    /** The actor of this name in the top dialog, else anywhere on the stage (render thread). */
    static <T extends Actor> T find(String name) {
        // The top dialog is searched first, so a name also used on the screen behind resolves to
        // the dialog's actor.
        Actor actor = top() == null ? null : top().findActor(name);
        if (actor == null) {
            actor = DesktopGame.screen().getStage().getRoot().findActor(name);
        }
        // Unchecked cast: a wrong T fails where the caller assigns the result. Null if the name is
        // nowhere.
        return (T) actor;
    }

    /**
     * Taps the actor once it has come to rest where a touch reaches it (panels slide and scale in
     * over several frames, and a slow machine draws few frames).
     */
    static void tap(DesktopGame game, String name) throws Exception {
        tap(game, name, () -> find(name));
    }

    static void tap(DesktopGame game, String what, Supplier<Actor> target) throws Exception {
        // Previous centre x, y and frame id. NaN equals nothing, so the first poll is never still.
        float[] last = {Float.NaN, Float.NaN, -1};
        game.waitFor("tappable " + what, () -> {
            Actor actor = target.get();
            if (actor == null) {
                return false;
            }
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor hit = actor.getStage().hit(p.x, p.y, true);
            // At rest means the same centre seen again in a later frame; two polls within one
            // frame do not count.
            boolean still = p.x == last[0] && p.y == last[1] && Gdx.graphics.getFrameId() > last[2];
            if (!still) {
                last[0] = p.x;
                last[1] = p.y;
                last[2] = Gdx.graphics.getFrameId();
            }
            // The hit must be the actor or inside it, so anything covering its centre keeps the
            // wait going.
            return still && hit != null && hit.isDescendantOf(actor);
        }, 15000);
        game.run(() -> DesktopGame.tap(target.get()));
    }

    /** Waits until the dialog of this name is on top and shown. */
    static void waitTop(DesktopGame game, String name) throws Exception {
        try {
            // A dialog still animating in or out is not yet in state show.
            game.waitFor(name, () -> top() != null && top().getName().equals(name) && top().getState() == Dialog.State.show, 15000);
        } catch (AssertionError e) {
            // The timeout message also names what is on top instead.
            throw new AssertionError(e.getMessage() + ", on top: " + game.call(() -> top() == null ? null : top().getName() + " " + top().getState()));
        }
        Thread.sleep(500);
    }

    /** Waits until no dialog is open and the screen takes input again after its appear animation. */
    static void waitNone(DesktopGame game) throws Exception {
        game.waitFor("no dialog", () -> top() == null && Gdx.input.getInputProcessor() != null, 15000);
        Thread.sleep(500);
    }
}
