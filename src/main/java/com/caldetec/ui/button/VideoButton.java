/*
 * A square scene2d button that stacks a Spine animation, an item icon and a countdown label, and
 * gives press feedback by scaling about its centre. The constructor fixes the layout, installs the
 * touch listener through initialize and reads the video cooldown once through checkBtnState, which
 * sets both the label text and btnState. Each frame, act switches the Spine animation between "4"
 * and "5" depending on whether the platform reports a rewarded video ready. The touch callbacks
 * and setScaleAction share the state field, which records whether a scale tween is running (1),
 * has ended at the pressed scale (2) or neither (0).
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.GameConfig;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.StringUtils;

public class VideoButton extends Group {
    protected ClickListener clickListener;
    int state; // 状态0代表什么动作没做，1是状态1开始，2是状态2开始

    private boolean canVisible = true;

    //按钮属性，0不缩放，1放大，2缩小
    public float BUTTON0_SCALE = 1.0f;
    // 按钮动画时长
    final float BUTTON0_SCALE_TIME = 0.15f;
    int property;
    String animationName; //动画的名字

    private Label timeLbl;
    private long leftTime;

    public enum VideoBtnState {
        cd, enable, disable
    }

    private VideoButton.VideoBtnState btnState;
    SpineGroup spineGroup;

    /**
     * The Spine group is added before the icon, so the icon draws over it. The icon sits at a
     * fixed offset of (25, 15) from the button's lower-left corner.
     */
    public VideoButton(Image itemIcon, SpineGroup spineGroup, String animationName, float size, int buttonType) {
        this.property = buttonType;
        this.animationName = animationName;
        this.spineGroup = spineGroup;
        this.addActor(spineGroup);
        addActor(itemIcon);
        itemIcon.setPosition(25, 15);
        spineGroup.setAnimation(animationName);
        spineGroup.setTouchable(Touchable.disabled);
        // setSize must come before the Spine position and the origin, because both are taken as
        // half the width and height.
        setSize(size, size);
        spineGroup.setPosition(getWidth() / 2, getHeight() / 2);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // 初始化
        initialize();
        // The countdown label uses the shared museo500_47 font at half size. Its real text and its
        // placement are set in checkBtnState.
        Label.LabelStyle lblStyle = new Label.LabelStyle();
        lblStyle.font = GongyongAssets.museo500_47;
        timeLbl = new Label("00:00", lblStyle);
        timeLbl.setFontScale(0.5f);
        timeLbl.setAlignment(Align.center);
        this.addActor(timeLbl);
        checkBtnState();
    }

    /**
     * Computes the remaining cooldown as one hour minus the time elapsed since
     * GameData.instance.boxVideoTimeCDStart. If the cooldown started 20 minutes ago, leftTime =
     * 3600000 - 1200000 = 2400000 ms, so the label shows that value formatted by StringUtils and
     * the state is cd. At zero or below it shows FREE and becomes enable. When GameConfig.videoB
     * is false the cooldown is ignored.
     */
    private void checkBtnState() {
        if (GameConfig.videoB) {// 冷却时间为一小时
            leftTime = 3600000L - (System.currentTimeMillis() - GameData.instance.boxVideoTimeCDStart);
            if (leftTime > 0) {
                timeLbl.setText(StringUtils.millsTimeToString((int) leftTime));
                btnState = VideoBtnState.cd;
            } else {
                timeLbl.setText("FREE");
                btnState = VideoBtnState.enable;
            }
        } else {
            btnState = VideoBtnState.enable;
            timeLbl.setText("FREE");
        }
        // The label is resized to its preferred size after the text changes, so that centring it
        // at (width/2 + 2, 28) uses the new text width.
        timeLbl.setSize(timeLbl.getPrefWidth(), timeLbl.getPrefHeight());
        timeLbl.setPosition(getWidth() / 2 + 2, 28, Align.center);
    }

    /**
     * Runs the inherited actions first, then picks Spine animation "4" when PlatformManager
     * reports a rewarded video ready and "5" otherwise. The name check means setAnimation is only
     * called when the animation actually has to change.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (PlatformManager.instance.isRewardVideoReady()) {
            if (!"4".equals(spineGroup.getAnimationName())) {
                spineGroup.setAnimation("4");
            }
        } else {
            if (!"5".equals(spineGroup.getAnimationName())) {
                spineGroup.setAnimation("5");
            }
        }
    }

    /**
     * Besides dropping all actions, resets the scale to 1, so a button cleared mid-tween does not
     * stay enlarged or shrunk.
     */
    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1);
    }

    /**
     * Detaches each queued action from this actor and empties the list without touching the scale.
     * A new tween started by setScaleAction therefore begins from whatever scale the previous one
     * reached.
     */
    public void clearMyActions() {
        for (Action action : getActions()) {
            action.setActor(null);
        }
        this.getActions().clear();
    }

    public VideoBtnState getBtnState() {
        return btnState;
    }

    public boolean getCanVisible() {
        return canVisible;
    }

    public SpineGroup getSpineGroup() {
        return spineGroup;
    }

    /**
     * Maps property to the pressed scale: 1 grows to 1.1, 2 shrinks to 0.9, and 0 or any other
     * value keeps 1. Each call also adds another ClickListener and stores it in clickListener.
     */
    public void initialize() {

        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.1f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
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
                // When the finger is dragged off the button while a tween is running or finished,
                // the button scales back to 1. When it is back over the button and the pressed
                // scale has not been reached, the press tween runs again.
                if (state != 0 && !isPressed()) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && isPressed()) {// 按下
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (state != 0) {// 虽然一直在原地不动，但是touchUp会传递
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                }
            }
        });
    }

    public void setCanVisible(boolean canVisible) {
        this.canVisible = canVisible;
    }

    /**
     * Both color overloads pass the same color on to the Spine group, so the animation is tinted
     * together with the button.
     */
    public void setColor(Color color) {
        super.setColor(color);
        spineGroup.setColor(color);
    }

    /**
     * Marks state 1, drops any running tween, then eases to the target scale over time seconds
     * with pow2Out. The closing run step sets state to 2 only when the tween reached the pressed
     * scale for the property: property 1 with scale 1.1 gives 2, while scale 1 gives 0.
     */
    public void setScaleAction(final float scale, final float time) {
        state = 1;
        clearMyActions();
        addAction(Actions.sequence(Actions.scaleTo(scale, scale, time, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (property == 1) {// 放大
                    state = scale > 1 ? 2 : 0;// 是我在放大做一个动作，还是在缩小
                } else if (property == 2) {// 缩小
                    state = scale < 1 ? 2 : 0;
                } else
                    state = 0;
            }
        })));

    }

    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        spineGroup.setColor(r, g, b, a);
    }
}
