/*
 * Pools single-character label actors that glide to a point while scaling, then hand themselves
 * back to a shared static pool. A caller takes one from getFlyLetter, sets its character, adds it
 * to a parent and calls fly. When the animation ends, the pool frees it, and reset detaches and
 * clears it. The pool is built lazily and dropped by dispose, so a later getFlyLetter builds a
 * fresh one.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;

public class FlyLetter extends Group implements Pool.Poolable {
    private final Label letterLbl;
    private static Pool<FlyLetter> pool;

    /**
     * The label style is fixed here, so a pooled instance keeps the black or font-colored text
     * chosen when it was first built, even if the skin flag changes later.
     */
    private FlyLetter() {
        BitmapFont bitmapFont = Assets.getInstance().assetManager.get("ui/gameplayNew/font/Arial-BoldMT_70_1.fnt", BitmapFont.class);
        Label.LabelStyle style = RuntimeData.instance.skinBlack?
                new Label.LabelStyle(bitmapFont, Color.BLACK):
                new Label.LabelStyle(bitmapFont, bitmapFont.getColor());
        letterLbl = new Label("", style);

        this.addActor(letterLbl);
    }

    public static void dispose() {
        if (pool != null) {
            pool.clear();
        }
        pool = null;
    }

    public static FlyLetter getFlyLetter() {
        if (pool == null) {
            init();
        }

        return pool.obtain();
    }

    public static void init() {
        pool = new Pool<FlyLetter>() {
            @Override
            public FlyLetter newObject() {
                return new FlyLetter();
            }
        };
    }

    /**
     * Move and scale run in parallel over the same duration, and only after both finish does the
     * run action return this actor to the pool.
     */
    public void fly(float toX, float toY, float toScale, float duration) {

        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveToAligned(toX, toY, Align.center, duration, Interpolation.fade),
                        Actions.scaleTo(toScale, toScale, duration,  Interpolation.pow2Out)
                ),
                Actions.run(()->{
                    pool.free(this);
                })
        ));
    }

    public float getLetterOffset() {
        return letterLbl.getPrefWidth() + 3;
    }

    @Override
    public void reset() {
        this.clearActions();
        remove();
        setScale(1f, 1f);
        setLetter(' ');

    }

    public void setLetter(char letter) {
        letterLbl.setText(""+letter);
        // Sizing the group to the label and centering the origin makes scaleTo grow from the
        // letter's middle and lets moveToAligned put that middle on the target.
        setSize(letterLbl.getPrefWidth(), letterLbl.getPrefHeight());
        setOrigin(Align.center);
    }
}
