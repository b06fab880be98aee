/*
 * A scene2d group that wraps either a group or a single image and, while pressed, eases its scale
 * up about its centre, then back to 1 on release or when the touch leaves it. Either constructor
 * gives the button the wrapped actor's position and size and moves the actor to the button's
 * origin; initialize then sets the pressed scale and installs the listener. The listener and
 * setScaleAction share state and curAction: state records whether a tween runs (1), has ended
 * enlarged (2) or neither (0), and curAction holds the tween so a new one can replace it. A
 * disabled flag blocks touch handling, and gray tinting of Image actors gives the disabled look.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class ZoomButton extends Group {
    protected ClickListener clickListener;
    int state; // 状态0代表什么动作没做，1是状态1开始，2是状态2开始

    //按钮属性，0不缩放，1、2、3放大
    public float BUTTON0_SCALE = 1.0f;
    // 按钮动画时长
    final float BUTTON0_SCALE_TIME = 0.15f;
    int property = 0;

    Group group;
    Image img;

    private boolean isDisable;
    /**
     * The scale tween most recently started by setScaleAction. Only this action is removed when a
     * new tween starts, so any other actions on the button keep running.
     */
    protected Action curAction;
    /**
     * The group becomes the button's content: the button takes over its position and size, and the
     * group is reset to (0, 0) inside it. Callers should therefore position the group before
     * wrapping it.
     */
    public ZoomButton(Group group, int property, String name) {
        setName(name);
        this.img = null;
        this.group = group;
        this.addActor(group);
        this.setPosition(group.getX(), group.getY());
        group.setPosition(0,0);
        setSize(group.getWidth(),group.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        this.property = property;
        initialize();
    }

    /**
     * Same layout as the group constructor but for a single image, which setDisable and setGray
     * then tint directly. The pressed scale chosen here is the same one initialize picks again.
     */
    public ZoomButton(Image itemIcon, int property, String name) {
        setName(name);
        this.img = itemIcon;
        this.group = null;
        this.addActor(itemIcon);
        this.setPosition(itemIcon.getX(), itemIcon.getY());
        itemIcon.setPosition(0,0);
        setSize(itemIcon.getWidth(),itemIcon.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        this.property = property;
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if(property==2){
            BUTTON0_SCALE = 1.15f;
        } else if(property==3){
            BUTTON0_SCALE = 1.05f;
        }else {
            BUTTON0_SCALE = 1f;
        }
        initialize();
    }

    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1);
    }

    public boolean getDisable() {
        return isDisable;
    }

    public int getProperty() {
        return property;
    }

    /**
     * Pressed scale by property: 1 and 2 give 1.15, 3 gives 1.05, and anything else gives 1. Also
     * resets state and re-enables the button, and each call adds a new ClickListener.
     */
    public void initialize() {

        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1||property == 2) {
            BUTTON0_SCALE = 1.15f;
        } else if(property==3){
            BUTTON0_SCALE = 1.05f;
        }else {
            BUTTON0_SCALE = 1f;
        }
        state = 0;
        isDisable = false;
        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for a disabled button, or for any pointer other than the first,
                // means the listener does not take the touch. No drag or up events follow for it,
                // and a second finger cannot start a tween.
                if (isDisable) return false;
                if (pointer > 0) {
                    return false;
                }
                setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                if (isDisable) return;
                // Leaving the button during a press scales it back to 1, and re-entering starts
                // the press tween again unless state is already 2. For property 0 the tween always
                // ends in state 0, so each drag event while pressed starts a new tween to scale 1.
                if (state != 0 && !isPressed()) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && isPressed()) {// 按下
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                super.touchUp(event, x, y, pointer, button);
                if (isDisable) return;
                if (state != 0) {// 虽然一直在原地不动，但是touchUp会传递
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                }
            }
        });
    }

    /**
     * Sets the flag and tints to match. With a wrapped group, only its direct Image children turn
     * 0.65 gray or back to white, and other child actors keep their color; with an image, that
     * image alone is tinted.
     */
    public void setDisable(boolean disable) {
        isDisable = disable;
        if (isDisable) {
            if (group != null) {
                Array<Actor> actors = group.getChildren();
                for (Actor actor : actors) {
                    if (actor instanceof  Image){
                        actor.setColor(0.65f, 0.65f, 0.65f, 1);
                    }
                }
            }else if (img != null) {
                img.setColor(0.65f, 0.65f, 0.65f, 1);
            }
        } else {
            if (group != null) {
                Array<Actor> actors = group.getChildren();
                for (Actor actor : actors) {
                    if (actor instanceof  Image){
                        actor.setColor(1f, 1f, 1f, 1);
                    }
                }
            }else if (img != null) {
                img.setColor(1, 1, 1, 1);
            }
        }
    }
    /**
     * Changes only the flag and leaves the current tint as it is.
     */
    public void setDisableWithoutAction(boolean disable) {
        isDisable = disable;
    }

    /**
     * Applies the same tint as setDisable without changing whether touches are handled, so a gray
     * button still reacts to presses.
     */
    public void setGray(boolean gray){
        if (gray) {
            if (group != null) {
                Array<Actor> actors = group.getChildren();
                for (Actor actor : actors) {
                    if (actor instanceof  Image){
                        actor.setColor(0.65f, 0.65f, 0.65f, 1);
                    }
                }
            }else if (img != null) {
                img.setColor(0.65f, 0.65f, 0.65f, 1);
            }
        } else {
            if (group != null) {
                Array<Actor> actors = group.getChildren();
                for (Actor actor : actors) {
                    if (actor instanceof  Image){
                        actor.setColor(1f, 1f, 1f, 1);
                    }
                }
            }else if (img != null) {
                img.setColor(1, 1, 1, 1);
            }
        }
    }

    /**
     * Sets state 1, removes the previous tween and queues a new pow2Out scale tween. When it ends,
     * state becomes 2 only for property 1, 2 or 3 with a target above 1, such as 1.15 on press,
     * and becomes 0 after scaling back to 1.
     */
    public void setScaleAction(final float scale, final float time) {
        state = 1;
        if (curAction !=null){
            this.removeAction(curAction);

        }
        curAction= Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (property == 1||property == 2||property == 3) {// 放大
                    state = scale > 1 ? 2 : 0;// 是我在放大做一个动作，还是在缩小
                }  else
                    state = 0;
            }
        }));
        this.addAction(curAction);
    }
}
