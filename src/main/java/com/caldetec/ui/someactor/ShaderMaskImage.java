/*
 * Reveals and hides an image from its top edge down using scissor clipping. clipRatio is the
 * visible share of the height, counted from the top. setShowAnimation and setCloseAnimation each
 * queue an action that moves clipRatio between 0 and 1 at 10 per second, and draw reads it every
 * frame.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * 遮罩
 */
public class ShaderMaskImage extends Image {
    float clipRatio = 0;

    public ShaderMaskImage(Texture texture) {
        super(texture);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flush before clipBegin keeps earlier sprites unclipped, and the flush before clipEnd
        // clips this image's sprites. The rectangle starts (1 - clipRatio)·height above the bottom
        // and is 720 wide, so at 0.25 only the top quarter shows. When clipBegin returns false,
        // nothing is drawn and clipEnd is skipped.
        batch.flush();
        if (!clipBegin(getX(), getY() + (1 - clipRatio) * getHeight(), 720, getHeight())) {
            return;
        }
        super.draw(batch, parentAlpha);
        batch.flush();
        clipEnd();
    }

    public void setCloseAnimation(){
        setOrigin(Align.top);

        // Starts fully revealed. Each step also sets the image visible while the clip shrinks, and
        // Actions.visible(false) hides it once clipRatio reaches 0.
        clipRatio = 1;
        SequenceAction a = Actions.sequence(
                Actions.parallel(
                        Actions.sequence(new Action() {
                            @Override
                            public boolean act(float delta) {
                                setVisible(true);
                                if ((clipRatio -= delta * 10) <= 0) {
                                    clipRatio = 0;
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        })),
                Actions.visible(false));
        this.addAction(a);
    }

    public void setShowAnimation(){
        setOrigin(Align.top);

        // Starts with nothing revealed, so after the 0.1 s delay the image turns visible with an
        // empty clip and then grows from the top.
        clipRatio = 0;
        SequenceAction a = Actions.sequence(Actions.delay(0.1f),Actions.visible(true),
                Actions.parallel(
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                System.out.println(clipRatio);
                                // Grows at 10 per second, like the close, so a full reveal takes
                                // about 0.1 s.
                                if ((clipRatio += delta * 10) > 1) {
                                    clipRatio = 1;
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }));
        this.addAction(a);
    }
}
