/*
 * Wraps a prepared image group as a timed event button. A looping lightning Spine effect sits
 * behind the image content, the image's "label" child shows the event's remaining time, and
 * touches scale the button up by 10%. On every frame, act asks CoinEventManager to refresh the
 * event and redraws the countdown. Once the event is closed or its end time has passed, the end
 * flag is set and the button shrinks to nothing and hides; this happens once until reset clears
 * the flag. The touch listener and setScaleAction share the state field to track the press tween.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.CoinEventManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.StringUtils;

/**
 * 金币活动的按钮
 */
public class CoinEventButton extends Group {

    protected ClickListener clickListener;
    /**
     * state is 1 while a scale tween runs, 2 once settled at the pressed scale, and 0 otherwise;
     * property stays 1 here, so initialize picks a 1.1 press scale.
     */
    int state, property = 1;
    public float BUTTON0_SCALE = 1;
    final float BUTTON0_SCALE_TIME = 0.15f;
    SpineGroup spineGroup;
    private long leftTime;
    private CoinEventButton.State btnState;//按钮状态

    public CoinEventButton(Group image) {
        spineGroup = new SpineGroup("spineData/lightning/lightning.json");
        this.addActor(image);
        this.setSize(image.getWidth(), image.getHeight());
        this.setPosition(image.getX(), image.getY());
        // The effect becomes a child of the image, and toBack below puts it under the image's
        // other children. The image moves to the group's origin because the group has taken over
        // its position.
        image.addActor(spineGroup);
        image.setPosition(0, 0);
        spineGroup.setTouchable(Touchable.disabled);
        spineGroup.setPosition(getWidth() / 2f, getHeight() / 2f + 10);
        spineGroup.toBack();
        spineGroup.setAnimation("animation1");
        // Centered origin so scale tweens grow and shrink around the middle.
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        initialize();

        timeLbl = (Label) image.findActor("label");
        // Moving the label from the image into this group draws it above the image; addActor
        // detaches it from its previous parent.
        addActor(timeLbl);

        checkBtnState();
    }

    private Label timeLbl;

    private void checkBtnState() {
        CoinEventManager.getInstance().checkEvent();
        if (CoinEventManager.getInstance().state == CoinEventManager.State.open && !end) {
            // Remaining milliseconds; the label gets whole seconds, e.g. 90500 ms becomes 90.
            leftTime = CoinEventManager.getInstance().getEventEndTime() - System.currentTimeMillis();
            if (leftTime > 0) {
                timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000f)));
                btnState = CoinEventButton.State.enable;
            } else {
                timeLbl.setText("00:00");
                btnState = CoinEventButton.State.disable;
                end = true;
                // Shrinks with a swing-in ease over 0.2 s, then hides so it stops drawing.
                addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions.visible(false)));
            }
        } else {
            // The end flag keeps the hide animation from being queued again on each later frame.
            if (!end) {
                end = true;
                addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions.visible(false)));
            }
            timeLbl.setText("00:00");
        }
    }
    private boolean end = false;

    public void reset() {
        // Only clears the flag; scale and visibility stay as the hide animation left them, so the
        // next check can queue it again if the event is still over.
        end = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after the actions so the countdown is refreshed every frame.
        checkBtnState();
    }

    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1);
    }

    public void clearMyActions() {
        // Same detaching as the base clear but keeps the current scale, so a new tween starts from
        // where the button is.
        for (Action action : getActions()) {
            action.setActor(null);
        }
        getActions().clear();
    }

    public void initialize() {
        if (property == 0) {
            BUTTON0_SCALE = 1;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.1f;
        } else if (property == 2) {
            // Property 2 would press inward to 90%, and setScaleAction then treats a settled scale
            // below 1 as the held state.
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1.f;
        }

        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // If dragged off during or after a press, the button shrinks back; if dragged back
                // on without a settled press, it grows again.
                if (state != 0 && !isPressed()) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && isPressed()) {
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (state != 0) setScaleAction(1, BUTTON0_SCALE_TIME);
            }
        });
    }

    public void setScaleAction(final float scale, float time) {
        state = 1;
        clearMyActions();
        addAction(Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (property == 1) {
                    state = scale > 1 ? 2 : 0;
                } else if (property == 2) {
                    state = scale < 1 ? 2 : 0;
                } else {
                    state = 0;
                }
            }
        })));
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Forwards the tint so the lightning effect changes color along with the button.
        spineGroup.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        spineGroup.setColor(r, g, b, a);
    }

    /**
     * 按钮状态
     */
    public enum State {
        enable,
        disable
    }
}
