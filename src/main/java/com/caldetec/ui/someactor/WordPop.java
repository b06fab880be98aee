/*
 * Drives a pop-up text bubble built from a group that already holds a Label named "text" and an
 * Image named "Image_2". Both children are looked up once in the constructor, and the group starts
 * hidden. showWord fits the background to the text, then plays a scale-in, a short hold and a
 * scale-out that ends with the group hidden. hide fades the group's alpha instead.
 */
package com.caldetec.ui.someactor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * 文字弹出
 */
public class WordPop {
    private Group root;
    private Label txtLbl;
    private Image bg;
    private float bgMinWidth = 140;

    public WordPop(Group root) {
        // The casts throw ClassCastException if the named actors are of other types, and a missing
        // name gives null, which fails on the next use.
        this.txtLbl = (Label) root.findActor("text");
        this.bg = (Image) root.findActor("Image_2");
        this.root = root;
        this.txtLbl.setAlignment(Align.left);
        this.root.setVisible(false);
    }

    public void hide(float duration) {
        root.addAction(alpha(0,duration));
    }

    public void showWord(String words) {
        txtLbl.setText(words);
        float extra = 60;
        txtLbl.setSize(txtLbl.getPrefWidth(), txtLbl.getPrefHeight());
        // The background is the text width plus 60, but never less than 140: text 50 wide gets
        // 140, text 200 wide gets 260.
        bg.setWidth(Math.max(txtLbl.getPrefWidth() + extra, bgMinWidth));
        root.setWidth(bg.getWidth());
        txtLbl.setX(root.getWidth() / 2, Align.center);

        float animDuration1 = 0.2f;//动画时间
        float animDuration2 = 0.2f;//动画时间

        // Clearing first stops a bubble still animating or fading, and alpha is reset to 1 because
        // hide may have left it lower.
        root.clearActions();
        root.setScale(0);
        root.toFront();
        root.getColor().a = 1;
        // Grows in over 0.2 s, holds 0.3 s and shrinks over 0.2 s, so the bubble is gone 0.7 s
        // after each call.
        root.addAction(sequence(
                Actions.visible(true),
                scaleTo(1, 1, animDuration1,
                        Interpolation.swingOut),
                delay(0.3f),//展示0.3s后开始消失
                scaleTo(0, 0, animDuration2,
                        Interpolation.swingIn),
                Actions.visible(false)
        ));
    }
}
