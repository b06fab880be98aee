/*
 * A hint bubble: a label over a nine-patch background, hidden until show() sets its text and pops
 * it in with a scale animation, and faded out by hide(). Each show resizes the background to fit
 * the wrapped text, and the group takes the new size.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.qs.ui.plist.PlistAtlas;

public class TextGroup extends Group {
    Label textLbl;
    Image bg;

    public TextGroup(){
        // The 25-pixel borders on each side keep the bubble's corners from stretching when it is
        // resized.
        NinePatch ninePatch = new NinePatch( Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/bannew"),25, 25, 25, 25);
        bg = new Image(ninePatch);
        bg.setSize(642.5f, 214);
        addActor(bg);
        setSize(bg.getWidth(), bg.getHeight());
        // The origin sits 15 pixels below the middle, so the pop-in scale grows from that point.
        setOrigin(getWidth() / 2, getHeight()/2 - 15f);

        BitmapFont font79 = Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font79, font79.getColor());
        textLbl = new Label("", labelStyle);
        textLbl.setWidth(600);
        textLbl.setX(25);
        textLbl.setAlignment(Align.center);
        textLbl.setFontScale(0.6666667f);
        addActor(textLbl);
        textLbl.setColor(new Color(1600086015));


        setVisible(false);
    }

    private void updateText(String text, int align, float labelWidth){
        textLbl.setAlignment(align);
        textLbl.setText(text);
        textLbl.setWidth(labelWidth);
        // Centres the label in a 650-wide span; for example, width 600 gives x = (650 - 600) / 2 =
        // 25.
        textLbl.setX((650.0F - labelWidth) / 2.0F);
        // The background is 80 taller than the text, and the label is centred 6 above its middle.
        bg.setHeight(textLbl.getPrefHeight() + 80);
        textLbl.setY(bg.getHeight() / 2 + 6, Align.center);
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(getWidth() / 2, getHeight()/2 - 15f);

    }

    public void hide(){
        // Clearing actions stops a running show or hide animation from fighting the new one.
        clearActions();
        addAction(Actions.sequence(Actions.alpha(0, 0.1f), Actions.visible(false)));
    }

    public void show(){
        clearActions();
        setVisible(true);
        // Alpha is reset because an earlier hide faded it to 0.
        getColor().a = 1;

        updateText("Select a blank space to get the key point!");

        // The bubble scales from 0.2 to full size over 0.3 seconds, centred at x 360 and drawn
        // above its siblings.
        setScale(0.2f);
        setX(360, Align.center);
        toFront();
        addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.exp10Out));
    }

    private void updateText(String text) {
        updateText(text, Align.center, 600);
    }
}
