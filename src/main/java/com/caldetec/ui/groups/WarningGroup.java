/*
 * Shows a one-line or wrapped text notice on a stretched background that slides down from the top
 * and back after a delay. show() ignores new text while a notice is still animating.
 * GameConfig.questB changes the width, travel, delay and easing.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.GameConfig;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class WarningGroup extends Group {
    public boolean isShowing = false;
    Image di;
    Label lbl;
    public WarningGroup(){
        // A 25-pixel border on each side lets the region stretch to any size while keeping its
        // corners.
        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/bannew"), 25, 25, 25, 25);
        di = new Image(ninePatch);
        Label.LabelStyle style;
        if(GameConfig.questB) {
            di.setSize(603f, 132f);
        }else{
            di.setSize(700f, 132f);
        }
        // The group takes its size before the background grows by the safe inset, so the group
        // stays 132 high.
        setSize(di.getWidth(), di.getHeight());
        addActor(di);
        di.setHeight(di.getHeight() + ViewportUtils.safeTopWorld);
        BitmapFont font30 = Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        style = new Label.LabelStyle(font30, font30.getColor());
        lbl = new Label("You've already found this word!", style);
        // The label is drawn in a scaled grey, centred and wrapped within the group width minus
        // 20.
        lbl.setFontScale(0.7777778f);
        lbl.setColor(0x5f / 255.0f, 0x5f / 255.0f, 0x5f / 255.0f, 1);
        lbl.setAlignment(Align.center);
        lbl.setWidth(getWidth() - 20f);
        lbl.setWrap(true);
        addActor(lbl);

        // Starts centred on x = 360 at the top of the viewport.
        setPosition(360f - getWidth()/2f, ViewportUtils.getTop());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isShowing) {
            this.setZIndex(PlatformManager.getBaseScreen().getTopIndex());
        }
    }

    public void show(String text, float delay) {
        if (isShowing) {
            return;
        }
        lbl.setText(text);
        // Texts containing "New props" get a 35-unit left inset and a width 50 less than the
        // group's; other texts get 10 and 20.
        if(text.contains("New props")) {
            lbl.setPosition(35, 35);
            lbl.setWidth(getWidth() - 50);
        }else{
            lbl.setPosition(10, 35);
            lbl.setWidth(getWidth() - 20);
        }
        isShowing = true;
        this.toFront();
        float offset = 130;
        Interpolation o = Interpolation.pow2Out;
        Interpolation i = Interpolation.pow2In;
        if(GameConfig.questB) {
            offset = 140;
            // With questB the delay argument is replaced by 0.8 s and swing easing is used.
            delay = 0.8f;
            o = Interpolation.swingOut;
            i = Interpolation.swingIn;
        }
        // Half the safe inset is added to the travel. For example, an inset of 40 gives 150, or
        // 160 with questB.
        offset += ViewportUtils.safeTopWorld/2f;
        this.clearActions();
        // Takes 0.2 s down, holds for the delay, takes 0.2 s back up by the same amount, then
        // clears isShowing.
        SequenceAction action = new SequenceAction(Actions.moveBy(0, -offset, 0.2f, o), Actions.delay(delay), Actions.moveBy(0, offset, 0.2f, i), Actions.run(new Runnable() {
            @Override
            public void run() {
                isShowing = false;
            }
        }));
        this.addAction(action);
    }

    public void show(String text) {
        // Uses a 1.2 s hold by default; questB still overrides it.
        show(text, 1.2f);
    }
}
