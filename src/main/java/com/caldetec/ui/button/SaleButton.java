/*
 * Implements a timed special-sale button: a Spine animation sits behind a button image, with a
 * countdown label below. Presses scale the whole group using the same tween-and-state scheme as
 * the other buttons (state 0 idle, 1 tweening, 2 held), driven by setScaleAction. setData starts
 * the countdown and records the sale id in Prefs. After that, every act frame recomputes the time
 * left from popupTime and keepTime. When it reaches zero, the label shows 00:00 and the listener's
 * timeEnd fires once. Colour changes are forwarded to the Spine group.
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
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.Prefs;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.StringUtils;
import com.json.PythonDict;

public class SaleButton extends Group {
    public float BUTTON0_SCALE = 1.0f;
    final float BUTTON0_SCALE_TIME = 0.15f;
    protected ClickListener clickListener;
    int state;
    private boolean canVisible = true;
    int property;
    SpineGroup spineGroup;
    String animationName;
    private SaleButtonListener listener;

    /**
     * Set to 1 only by setData; act skips the countdown while it is 0.
     */
    private int buttonState = 0; // 1=active, 0=inactive
    private long leftTime;
    /**
     * Start of the sale in milliseconds; keepTime is its length in hours.
     */
    private long popupTime;
    private int keepTime;
    private Label timeLbl;


    /**
     * Called once each time a started countdown runs out.
     */
    public interface SaleButtonListener {
        void timeEnd();
    }

    /**
     * @param property 0/1/2 不缩放/按下放大/按下缩小
     */
    public SaleButton(Image buttonImage, SpineGroup spineGroup, String animationName, float size, int property) {
        this.property = property;
        this.animationName = animationName;
        this.spineGroup = spineGroup;

        // The Spine group goes in first so it draws behind the image, and it takes no touches so
        // presses reach the group.
        addActor(spineGroup);
        addActor(buttonImage);
        buttonImage.setPosition(25, 15);
        spineGroup.setAnimation(animationName);
        spineGroup.setTouchable(Touchable.disabled);

        setSize(size, size);
        // Centres the Spine group, e.g. size 100 puts it at (50, 50).
        spineGroup.setPosition(getWidth()/2, getHeight()/2);
        setOrigin(getWidth()/2, getHeight()/2);

        initialize();

        Label.LabelStyle timeTxtStyle = new Label.LabelStyle();
        timeTxtStyle.font = GongyongAssets.museo500_47;
        timeLbl = new Label("00:00", timeTxtStyle);
        timeLbl.setFontScale(0.45f);
        timeLbl.setAlignment(Align.center);
        timeLbl.setPosition(8, -10);
        addActor(timeLbl);
    }

    /** 检测按钮状态 **/
    private void checkBtnState() {
        if (buttonState == 1) {
            // Example: keepTime 2 adds 7,200,000 ms, so the sale ends 2 hours after popupTime.
            leftTime = popupTime + keepTime * 3600 * 1000 - System.currentTimeMillis();
            if(leftTime <= 0) {
                // Dropping back to 0 makes expiry run once; only a new setData restarts it.
                buttonState = 0;
                timeLbl.setText("00:00");
                if (listener != null) {
                    listener.timeEnd();
                }
                return;
            }
            // The remaining milliseconds are narrowed to int before formatting.
            timeLbl.setText(StringUtils.timeToString((int)leftTime));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The countdown is refreshed every frame after the group's actions run.
        checkBtnState();
    }

    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1.0f);
    }

    /**
     * Same as clearActions (actions returned to their pools through setActor(null)) but keeps the
     * current scale for the next tween.
     */
    public void clearMyActions() {
        for (Action action : getActions()) {
            action.setActor(null);
        }
        getActions().clear();
    }

    public boolean getCanVisible() {
        return canVisible;
    }

    public SpineGroup getSpineGroup(){
        return  spineGroup;
    }

    public void initialize() {
        // Mode 1 grows to 1.1 here, while 2 shrinks to 0.9 and other values stay at 1.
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
                // Dragging out while tweening or held eases back to 1; dragging back in re-applies
                // the pressed scale unless already held.
                if (state != 0 && !this.isPressed()) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && this.isPressed()) {
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (state != 0) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                }
            }
        });
    }

    /** 设置特价数据并开始倒计时 */
    public void setData(PythonDict ladder) {
        buttonState = 1;
        // The sale id is stored, or -1 when absent, and written at once.
        Prefs.putInteger("special_sale_id", ConvertUtil.convertToInt(ladder.get("popupUniqueId"), -1));
        Prefs.flush();
        // Missing fields default to now and 0 hours, so leftTime is already at or below zero and
        // the countdown ends on the next act.
        popupTime = ConvertUtil.convertToLong(ladder.get("popupTime"), System.currentTimeMillis());
        keepTime = ConvertUtil.convertToInt(ladder.get("keepTime"), 0);
    }

    public void setListener(SaleButtonListener listener) {
        this.listener = listener;
    }

    public void setCanVisible(boolean canVisible) {
        this.canVisible = canVisible;
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Forwarded so fades and tints reach the Spine animation as well.
        spineGroup.setColor(color);
    }

    public void setScaleAction(float scale, float time) {
        state = 1;
        clearMyActions();
        addAction(Actions.sequence(
                Actions.scaleTo(scale, scale, time, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (property == 1) {
                            state = (scale > 1) ? 2 : 0;
                        } else if (property == 2) {
                            state = (scale < 1) ? 2 : 0;
                        } else {
                            state = 0;
                        }
                    }
                })
        ));
    }

    /**
     * The four-float overload forwards to the Spine group too.
     */
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        spineGroup.setColor(r,g,b,a);
    }
}
