/*
 * Turns a zoom button whose content holds an image named "bg" into press feedback. A touch
 * listener scales the whole button up while the pointer is held over it, and scales it back to 1
 * on release or when dragged off. The background is darkened whenever the target scale is not 1.
 * The listener and setScaleAction share the state field: it is 1 while a scale tween runs, 2 once
 * it has settled above 1 for property 1 or 2, and 0 otherwise.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 带背景的zoombutton
 */
public class BgZoomButton extends ZoomButton {
    Image bg;
    /**
     * Original red, green and blue of the background, captured once so the darkened tint can be
     * undone exactly.
     */
    float[] color;

    public BgZoomButton(Group content, int property, String name) {
        super(content, property, name);
        bg = (Image) this.findActor("bg");
        color = new float[3];
        color[0] = bg.getColor().r;
        color[1] = bg.getColor().g;
        color[2] = bg.getColor().b;
        this.property = property;
        // Property 1 or 2 grows by 15% when pressed; 0 and any other value keep scale 1, so those
        // buttons neither grow nor darken.
        if (property == 0) {
            BUTTON0_SCALE = 1;
        } else if (property == 1 || property == 2) {
            BUTTON0_SCALE = 1.15f;
        } else {
            BUTTON0_SCALE = 1f;
        }

    }

    @Override
    public void clearActions() {
        super.clearActions();
        // Snaps back to full size, since removing a running tween would otherwise leave an
        // in-between scale.
        setScale(1);
    }

    public void clearMyActions() {
        // Detaches and drops actions like the base clear, but without the scale reset, so a new
        // tween starts from the current scale; detaching also returns pooled actions to their
        // pool.
        for (Action action : getActions()) {
            action.setActor(null);
        }
        getActions().clear();
    }

    @Override
    public void initialize() {

        state = 0;
        setDisableWithoutAction(false);
        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means this listener gets no drag or release events for that
                // touch.
                if (getDisable()) return false;
                setScaleAction(BUTTON0_SCALE, 0.15f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if (getDisable()) return;
                // State 2 marks a settled press, so dragging while held doesn't restart the grow
                // tween on every event.
                if (state != 0 && !isPressed()) {
                    setScaleAction(1, 0.15f);
                } else if (state != 2 && isPressed()) {
                    setScaleAction(BUTTON0_SCALE, 0.15f);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (getDisable()) return;
                if (state != 0) setScaleAction(1, 0.15f);
            }
        });
    }

    @Override
    public void setScaleAction(final float scale, float time) {
        state = 1;
        // Drops the running tween without snapping the scale, and the tint below follows the
        // target: a red channel of 0.8 becomes 0.52 for any scale other than 1.
        clearMyActions();
        // darken the background while the button is scaled up
        if (scale == 1) bg.setColor(color[0], color[1], color[2], 1);
        else bg.setColor(color[0] * 0.65f, color[1] * 0.65f, color[2] * 0.65f, 1);
        addAction(Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (property == 1 || property == 2) {
                    // Property 1 or 2 settles in state 2 only after growing above 1; all other
                    // cases return to 0.
                    state = scale > 1 ? 2 : 0;
                } else {
                    state = 0;
                }

            }
        })));
    }

}
