/*
 * Builds a game-screen prop button from a prepared content group. The button takes over the
 * content's position and size, re-centres the background image and keeps a Spine button animation
 * drawn behind the content. setNum and setCoinValue update the count and coin badges. A click
 * listener runs a press-scale tween through setScaleAction, whose final step moves the shared
 * state field between 0 (idle), 1 (tweening) and 2 (held at the pressed scale). receiveReward and
 * shake only play Spine feedback animations.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;

public class GamePlayButton extends Group {
    Image bg;
    /**
     * Press-scale mode read by initialize: 1 enlarges to 1.15, 2 shrinks to 0.9, any other value
     * keeps 1.
     */
    int property;
    public float BUTTON0_SCALE = 1.0f;
    final float BUTTON0_SCALE_TIME = 0.15f;
    float lessFontSize = 26, moreFontSize = 20;
    protected ClickListener clickListener;
    Group geshu;
    Label numLbl;
    Group hintdi;
    Label coinvLbl;
    int coinValue;
    MyEnum.PropType propType;
    /**
     * 0 idle, 1 while a scale tween runs, 2 once the tween has reached the pressed scale (modes 1
     * and 2 only).
     */
    int state;
    /**
     * Home position the button snaps back to on each press; null disables the snap.
     */
    Vector2 pos;
    private boolean canVisible = true;
    private SpineGroup paopaoFankuiSpineGroup;
    SpineGroup anniuSpineGroup;

    public GamePlayButton(Group content, TextureRegionDrawable drawable, int property, MyEnum.PropType propType, int coins) {
        this.property = property;
        this.propType = propType;

        // Added before the content, so the Spine animation is drawn underneath it.
        initAnniuSpine();

        addActor(content);
        // The group takes the content's place and the content moves to the group's origin, so the
        // content's children keep their on-screen layout.
        setPosition(content.getX(), content.getY());
        content.setPosition(0, 0);
        setSize(content.getWidth(), content.getHeight());
        // A centred origin makes scale tweens grow and shrink from the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);

        // findActor searches descendants by name, so the content must hold actors named bg, geshu,
        // numLbl, coinvLbl and hintdi; a missing one throws a NullPointerException on its first
        // use.
        bg = findActor("bg");
        bg.setDrawable(drawable);
        bg.setSize(drawable.getMinWidth(), drawable.getMinHeight());
        // Centres bg on the drawable's minimum size, e.g. a 120-wide group with an 80-wide
        // drawable puts bg at x = 20.
        bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() / 2 - bg.getHeight() / 2);
        // Only finger (2 left, 2 up) and shuffle (2 up) are nudged; hint, fasthint and other types
        // stay centred.
        if (propType != MyEnum.PropType.fasthint && propType != MyEnum.PropType.hint) {
            if (propType == MyEnum.PropType.finger) {
                bg.setPosition(bg.getX() - 2, bg.getY() + 2);
            } else if (propType == MyEnum.PropType.shuffle) {
                bg.setY(bg.getY() + 2);
            }
        }

        geshu = findActor("geshu");
        numLbl = findActor("numLbl");
        coinvLbl = findActor("coinvLbl");
        hintdi = findActor("hintdi");

        setCoinValue(coins);
        // Shuffle shows neither the count badge nor the hint badge.
        if (propType == MyEnum.PropType.shuffle) {
            geshu.setVisible(false);
            hintdi.setVisible(false);
        }

        // The skin is picked once from the VIP flag here; later changes go through setSkin.
        if (SubscriptionManager.getInstance().vip) {
            anniuSpineGroup.setSkin("vip");
        } else {
            anniuSpineGroup.setSkin("default");
        }

        initialize();
    }

    private void initAnniuSpine() {
        anniuSpineGroup = new SpineGroup(
                PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/anniu_1/anniu_1.json", SkeletonData.class));
        addActor(anniuSpineGroup);
        anniuSpineGroup.setPosition(5, 5);
    }

    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1.0f);
    }

    /**
     * Drops every running action, passing each back to its pool through setActor(null). Unlike the
     * overridden clearActions, it keeps the current scale, so a new tween starts from where the
     * old one stopped.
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

    public int getCoinValue() {
        return coinValue;
    }

    public void initialize() {
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
        }
        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // With a home position set, a press cancels running actions, resetting scale to 1,
                // and snaps back to pos before the press tween starts.
                if (pos != null) {
                    clearActions();
                    setPosition(pos.x, pos.y);
                }

                setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                anniuSpineGroup.setAnimation("1", false);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // Dragging outside while tweening or held eases back to 1. Dragging back inside
                // re-applies the pressed scale unless it is already held there.
                if (state != 0 && !this.isPressed()) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && this.isPressed()) {
                    setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Release eases back to 1 unless the button is idle.
                if (state != 0) {
                    setScaleAction(1, BUTTON0_SCALE_TIME);
                }
            }
        });
    }

    public void receiveReward() {
        anniuSpineGroup.setAnimation("1", false);

        // Created once and reused. Its completion listener removes it from this group, and it is
        // re-added below on every call, so each reward replays it.
        if(paopaoFankuiSpineGroup==null){
            paopaoFankuiSpineGroup = new SpineGroup(
                    PlatformManager.instance.game.getSkeletonRenderer(),
                    Assets.getInstance().assetManager.get("spineData/paopao/fankui.json", SkeletonData.class),
                    new AnimationState.AnimationStateAdapter() {
                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            super.complete(entry);
                            paopaoFankuiSpineGroup.remove();
                        }
                    });
            // Not touchable, so the effect never swallows presses meant for the button.
            paopaoFankuiSpineGroup.setTouchable(Touchable.disabled);
            paopaoFankuiSpineGroup.setPosition(getWidth()/2,getHeight()/2);
        }

        addActor(paopaoFankuiSpineGroup);
        paopaoFankuiSpineGroup.setAnimation("animation",false);
    }

    public void setCanVisible(boolean canVisible) {
        this.canVisible = canVisible;
    }

    public void setCoinValue(int value) {
        coinvLbl.setText(value+"");
        coinValue = value;
        // Only values of 1000 or more change the scale, e.g. 1500 shows at 0.43; smaller values
        // keep the label's current scale.
        if (value >= 1000) {
            coinvLbl.setFontScale(0.43f);
        }
    }

    public void setNum(int num) {
        if (num > 0) {
            geshu.setVisible(true);
            numLbl.setText(num+"");
            hintdi.setVisible(false);
            // E.g. 150 gives 20/45 ≈ 0.44 and 7 gives 26/45 ≈ 0.58.
            if (num >= 100) {
                numLbl.setFontScale(moreFontSize / 45f);
            } else {
                numLbl.setFontScale(lessFontSize / 45f);
            }
        } else {
            // Zero or negative counts swap the count badge for the hint badge.
            hintdi.setVisible(true);
            geshu.setVisible(false);
            numLbl.setText(num+"");
        }
    }

    public void setPos(Vector2 pos) {
        this.pos = pos;
    }

    public void setScaleAction(float scale, float time) {
        // Marks a tween in progress until the run step below settles state.
        state = 1;
        clearMyActions();
        addAction(Actions.sequence(
                Actions.scaleTo(scale, scale, time, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (property == 1) {
                            // Mode 1 is held only after growing past 1; mode 2 only after
                            // shrinking below 1; every other mode returns to idle.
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

    //anniu 1 vip default
    public void setSkin(String skinName){
        // Rebuilds only for a different skin. The new group is added on top, so toBack moves it
        // behind the content again.
        if(!skinName.equals(anniuSpineGroup.getSkin())){
            anniuSpineGroup.remove();

            initAnniuSpine();

            anniuSpineGroup.setSkin(skinName);
            anniuSpineGroup.toBack();
        }
    }

    public void shake() {
        // Plays the button's "animation" clip once.
        anniuSpineGroup.setAnimation("animation",false);
    }
}
