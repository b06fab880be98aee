/*
 * Shows a score counter with spine animations on a background image, sliding in from the right
 * edge of the viewport. show attaches it to a root group and moves it to posX, posY, while hide
 * and delayClose move it back to the right edge. addScore raises targetValue and act counts the
 * label up to it. subScore makes act count the label down to zero. Both animations share the
 * addScoreDelta timer, and a running count-up takes precedence in act over a count-down.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class PaopaoGroup extends Group {
    /**
     * On-screen target, offset by the viewport deltas; hide uses only posY, with the right edge as
     * x.
     */
    public final float posY = ViewportUtils.getDeltaY() + 1104f;
    public final float posX = ViewportUtils.getDeltaX() + 593f;

    SpineGroup paopaoSpineGroup;
    SpineGroup paopaoFankuiSpineGroup;
    Image bgImage;
    Label valueLbl;

    private int value;
    private int targetValue;
    private float addScoreDelta;
    private boolean addPaopao;
    private boolean subPaopao;

    public PaopaoGroup() {
        init();

        setName("PaopaoGroup");
    }

    /**
     * Settles the count-up, so both the label and value equal targetValue.
     */
    private void end() {
        addScoreDelta = 0;
        addPaopao = false;
        updateText(value = targetValue);
    }

    private void init() {
        AssetManager assetManager = Assets.getInstance().assetManager;
        // targetValue stays 0 here; show resets both from scoreBuffer when the group is attached
        // to a new parent.
        value = GameData.instance.scoreBuffer;

        bgImage = new Image(assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/paopao_num_bg"));
        bgImage.setPosition(0, 0);
        addActor(bgImage);
        setSize(bgImage.getWidth(), bgImage.getHeight());

        paopaoSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                assetManager.get("spineData/paopao/4_1_play.json", SkeletonData.class));
        paopaoSpineGroup.setTouchable(Touchable.disabled);
        paopaoSpineGroup.setPosition(bgImage.getHeight() / 2f + 5f, bgImage.getHeight() / 2f + 4);
        paopaoSpineGroup.setScale(0.6f);
        addActor(paopaoSpineGroup);

        paopaoFankuiSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                assetManager.get("spineData/paopao/fankui.json", SkeletonData.class));
        paopaoFankuiSpineGroup.setTouchable(Touchable.disabled);
        paopaoFankuiSpineGroup.setPosition(bgImage.getHeight() / 2f + 5f, bgImage.getHeight() / 2f + 4);
        addActor(paopaoFankuiSpineGroup);

        BitmapFont digitalFont = assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        valueLbl = new Label("30", new Label.LabelStyle(digitalFont, digitalFont.getColor()));
        valueLbl.setFontScale(0.8f);
        valueLbl.setColor(Color.WHITE);
        valueLbl.setAlignment(Align.center);

        addActor(valueLbl);
        // updateText later resizes and recentres the label at (95, 41.5), replacing this position
        // and the placeholder text.
        valueLbl.setPosition(70f, 3f);
        setPosition(ViewportUtils.getRight(), posY);
    }

    private void subEnd() {
        value = targetValue = 0;
        addScoreDelta = 0;
        subPaopao = false;

        paopaoSpineGroup.setAnimation("animation");
    }

    private void updateText(int value) {
        valueLbl.setText(StringUtils.coinValueToString(value));
        valueLbl.setSize(valueLbl.getPrefWidth(), valueLbl.getPrefHeight());
        valueLbl.setPosition(95f, 41.5f, Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (addPaopao) {
            // value stays at the last settled number during the count, so a second addScore
            // restarts the count from that value toward the larger target.
            int deltaValue = targetValue - value;
            if (deltaValue <= 1) {
                end();
                return;
            }

            final float maxDelta = 0.3f;
            final float minDelta = 0.1f;
            // Duration grows with the gap; e.g. a gap of 4 gives 0.2 s, and any gap of 6 or more
            // hits the 0.3 s cap.
            float playTime = MathUtils.clamp(deltaValue / 20f, minDelta, maxDelta);
            if (addScoreDelta < playTime) {
                addScoreDelta += delta;
                float percent = 1.0f;
                // On the frame that passes playTime, percent stays 1 so the full target shows, and
                // the next frame calls end.
                if (addScoreDelta < playTime) {
                    percent = Interpolation.linear.apply(addScoreDelta / playTime);
                }
                updateText((int) (value + deltaValue * percent));
            } else {
                end();
            }
        } else if (subPaopao) {
            if (value <= 1) {
                subEnd();
                return;
            }

            final float maxDelta = 0.5f;
            final float minDelta = 0.1f;
            // E.g. value 3 counts down over 0.3 s, and values of 5 or more take 0.5 s.
            float playTime = MathUtils.clamp(value / 10f, minDelta, maxDelta);
            if (addScoreDelta < playTime) {
                addScoreDelta += delta;
                float percent = 1.0f;
                if (addScoreDelta < playTime) {
                    percent = Interpolation.linear.apply(addScoreDelta / playTime);
                }
                updateText((int) (value * (1 - percent)));
            } else {
                subEnd();
            }
        }
    }

    /**
     * Adds to the target rather than to value, restarts the shared timer and restarts both spine
     * animations.
     */
    public void addScore(int addValue) {
        targetValue += addValue;
        addPaopao = true;
        addScoreDelta = 0;
        paopaoSpineGroup.setAnimation("animation", false);
        paopaoFankuiSpineGroup.setAnimation("animation", false);
    }

    /**
     * Clearing actions first cancels a running show or hide move before the delayed hide is
     * queued.
     */
    public void delayClose(float delay) {
        clearActions();
        addAction(Actions.delay(delay, Actions.run(this::hide)));
    }

    public void hide() {
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(ViewportUtils.getRight(), posY, 0.2f, Interpolation.slowFast)
        ));
    }

    public void show(Group rootNode) {
        clearActions();

        // Reopening on the same root keeps the current count, while a different parent resyncs the
        // label with scoreBuffer.
        if (getParent() != rootNode) {
            value = targetValue = GameData.instance.scoreBuffer;
            updateText(targetValue);
        }

        // addActor takes the group from any previous parent, and toFront draws it above its
        // siblings.
        rootNode.addActor(this);
        toFront();

        addAction(Actions.sequence(
                Actions.moveTo(posX, posY, 0.2f, Interpolation.fastSlow)
        ));
    }

    /**
     * Counts down from the current value; if addPaopao is set, its count-up still wins in act
     * until it ends.
     */
    public void subScore() {
        subPaopao = true;
        addScoreDelta = 0;
    }
}
