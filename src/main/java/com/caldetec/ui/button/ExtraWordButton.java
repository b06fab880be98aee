/*
 * Draws the extra-word progress button as a Spine skeleton. A clipping polygon in slots a2 and a
 * is raised from the bottom to match the share of the extra-word target reached. A star image sits
 * behind a centered label that shows the extra-word count, or a W when there are none. The lv1,
 * lv2 and lv3 animations mark idle, progress and reward-ready. update reads RuntimeData and
 * GameData and must be called whenever the counts change; the constructor calls it once. A touch
 * plays lv2 and scales the button up by 15%, and when lv2 ends the listener switches to lv3 or lv1
 * depending on whether the reward can be claimed.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.spineActor.SpineGroup;
import com.qs.ui.plist.PlistAtlas;

/**
 * 额外单词的按钮
 */
public class ExtraWordButton extends SpineGroup {
    private Label valueLable;
    private Slot clipSlot;
    private Slot clipSlot2;
    private float progress = 0.5f;
    /**
     * Working copy of the clip polygon's vertices as x,y pairs; only the y values at indices 1 and
     * 3 are changed.
     */
    private FloatArray vertices = new FloatArray();
    private boolean canVisible = true;

    public float BUTTON0_SCALE = 1.15f;
    final float BUTTON0_SCALE_TIME = 0.15f;
    /**
     * state is 1 during a scale tween, 2 once settled at the pressed scale, and 0 otherwise.
     */
    int state, property = 1;

    public ExtraWordButton() {
        super("spineData/extraBtn/jindu.json");
        setSize(106, 106);
        setOrigin(Align.center);

        Skeleton skeleton = spineActor.getSkeleton();
        // Setup pose first so the clip attachment read below is the default one.
        skeleton.getRootBone().setToSetupPose();
        clipSlot = skeleton.findSlot("a2");
        clipSlot2 = skeleton.findSlot("a");
        clipSlot.setToSetupPose();
        float[] clipVertices = ((ClippingAttachment) clipSlot.getAttachment()).getVertices();
        int count = clipVertices.length;
        // Copied into a separate array so progress updates don't write into the attachment's own
        // vertices.
        for (int i = 0; i < count; i++) {
            vertices.add(clipVertices[i]);
        }

        Image star = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/gameplayNewPlist.plist", PlistAtlas.class).findRegion("gameplayNew/atlas/extra_star"));
        addActor(star);
        star.setPosition(getWidth() / 2f, getHeight() / 2f + 2, Align.center);

        valueStyle = new Label.LabelStyle();
        valueStyle.font = GongyongAssets.museo500_47;

        valueLable = new Label("99", valueStyle);
        // The box is measured from two-digit text at full font size, before the 0.52 scale, and
        // text is centered inside it.
        valueLable.setSize(valueLable.getPrefWidth(), valueLable.getPrefHeight());
        valueLable.setFontScale(.52f);
        valueLable.setAlignment(Align.center);
        addActor(valueLable);
        valueLable.setOrigin(Align.center);
        valueLable.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        wStyle = new Label.LabelStyle();
        // Used only for the W shown when no extra words exist.
        wStyle.font = GongyongAssets.t700museo_60;

        update(false);

        getSpineActor().getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // lv2 plays once; when it ends, the button rests in lv3 while the reward is
                // available, otherwise in lv1.
                if (entry.getAnimation().getName().equals("lv2")) {
                    if (GameData.instance.canGetExtraWordReward()) setAnimation("lv3");
                    else setAnimation("lv1");
                }
            }
        });
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setAnimation("lv2", false);
                setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // If dragged off while pressed, the button shrinks back; if pressed again without
                // a settled press, it grows again.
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

    @Override
    public void clearActions() {
        super.clearActions();
        setScale(1);
    }

    public void clearMyActions() {
        // Same as the base clear but without the scale reset, so the next tween starts at the
        // current scale.
        for (Action action : getActions()) {
            action.setActor(null);
        }
        getActions().clear();
    }

    public boolean getCanVisible() {
        return canVisible;
    }

    public void setCanVisible(boolean canVisible) {
        this.canVisible = canVisible;
    }

    public void setScaleAction(final float scale, float time) {
        state = 1;
        clearMyActions();
        // pow2Out moves fast at first and slows near the target scale.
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

    private Label.LabelStyle valueStyle;
    private Label.LabelStyle wStyle;

    public void update(boolean isProgressAni) {
        int extraWordCount = RuntimeData.instance.wordCollect.getExtraWordCount();
        if (extraWordCount == 0) {
            valueLable.setStyle(wStyle);
            valueLable.setText("W");
            valueLable.setFontScale(.45f);
        } else {
            valueLable.setStyle(valueStyle);
            valueLable.setText(extraWordCount);
            valueLable.setFontScale(.52f);
        }

        // move the top edge of the clipping polygon to show the progress
        progress = Math.min((GameData.instance.extraWordCnt * 1f) / GameData.instance.getExtraWordTarget(), 1);
        // Example: 3 of 5 words gives progress 0.6, so both top vertices move to y = -55.46 + 0.6
        // * 109 = 9.94. Progress is capped at 1, which puts them at 53.54.
        vertices.set(1, -55.46f + progress * 109);
        vertices.set(3, -55.46f + progress * 109);
        clipSlot.setAttachmentVertices(vertices);
        // Both slots receive the same array, so they always clip to the same shape.
        clipSlot2.setAttachmentVertices(vertices);

        // lv2 is played once only while the count hasn't passed the target; its completion
        // listener then picks lv3 or lv1.
        if (isProgressAni && GameData.instance.extraWordCnt <= GameData.instance.getExtraWordTarget()) {
            setAnimation("lv2", false);
        } else {
            if (GameData.instance.canGetExtraWordReward()) {
                // Skips setting lv3 when it is already the current animation.
                if (!"lv3".equals(getAnimationName())) setAnimation("lv3");
            } else {
                setAnimation("lv1");
            }
        }
    }

}
