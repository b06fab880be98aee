package com.caldetec.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.data.Constants;
import com.caldetec.managers.AudioManager;
import com.caldetec.ui.button.ZoomButton;

/**
 * Click listener of the game's buttons. A click plays the tap sound
 * Constants.SFX_TAP_PATH[tapIndex] (0 for actions, 1 for back and close, 3 for links); listeners
 * that override clicked without calling super play it through playBtnSound where the click
 * counts. With zoom set, a pressed actor grows a little until released, unless it is a
 * ZoomButton, which zooms by itself; masks, cells and cards pass false.
 */
public class ButtonClickListener extends ClickListener {
    private static final float PRESS_SCALE = 1.1f;
    private static final float PRESS_TIME = 0.15f;

    private final boolean zoom;
    private final int tapIndex;

    public ButtonClickListener(boolean zoom, int tapIndex) {
        this.zoom = zoom;
        this.tapIndex = tapIndex;
    }

    public void playBtnSound() {
        // tapIndex must be a valid index into SFX_TAP_PATH, or the click throws.
        AudioManager.playSound(Constants.SFX_TAP_PATH[tapIndex]);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        playBtnSound();
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // ClickListener refuses presses of another button and presses made while it is already
        // pressed; the actor only grows for presses it takes.
        boolean handled = super.touchDown(event, x, y, pointer, button);
        if (handled) {
            scaleTo(event.getListenerActor(), PRESS_SCALE);
        }
        return handled;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        // The scale goes back on every release, including one dragged off the actor.
        scaleTo(event.getListenerActor(), 1f);
    }

    private void scaleTo(Actor actor, float scale) {
        // ZoomButton is skipped so it is not scaled twice.
        if (!zoom || actor instanceof ZoomButton) {
            return;
        }
        // Centred origin, so the actor grows around its middle and not from its bottom-left
        // corner.
        actor.setOrigin(Align.center);
        actor.addAction(Actions.scaleTo(scale, scale, PRESS_TIME));
    }
}
