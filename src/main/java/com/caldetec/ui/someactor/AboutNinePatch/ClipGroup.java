/*
 * Shows an Image through a scissor clip that exposes only a fraction of the group's width or
 * height, and animates that fraction to reveal or hide the image. The image is added as a child at
 * the group's origin. Every size change on the group is passed on to it, so both stay the same
 * size. draw reads the two fractions each frame, while the show and close actions change only the
 * one chosen by dir. Calling setShowAnimation or setCloseAnimation is therefore all that is needed
 * to start a transition.
 */
package com.caldetec.ui.someactor.AboutNinePatch;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.data.MyEnum;

public class ClipGroup extends Group {

    /**
     * Rate per second used only by the show action, so a full reveal takes about a third of a
     * second; closing uses a fixed rate of 1.
     */
    final float speed = 3;
    Image img;
    MyEnum.Dir dir;

    //显示区域
    float horizontalV;
    /**
     * Both are fractions from 0 to 1: horizontalV scales the clip width and verticalV lifts the
     * clip's bottom edge.
     */
    float verticalV;

    public ClipGroup(Image image, MyEnum.Dir dir) {
        // img must be assigned before setSize below, because the overridden setSize resizes img
        // too.
        this.img = image;
        image.setPosition(0, 0);
        setSize(image.getWidth(), image.getHeight());
        addActor(image);
        this.dir = dir;
        // The axis named by dir starts at 0, fully hidden, and the other axis stays at 1 so it
        // never limits the clip.
        if (dir == MyEnum.Dir.vertical) {
            horizontalV = 1;
            verticalV = 0;

        } else {
            horizontalV = 0;
            verticalV = 1;
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        img.setWidth(width);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        img.setHeight(height);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        img.setSize(width, height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing first draws sprites already batched by earlier actors before the scissor is
        // set, so they are not cut by this clip.
        batch.flush();
        // The clip moves its bottom up by (1 - verticalV) of the height and scales its width by
        // horizontalV. With height 100 and verticalV 0.25 the bottom goes to y + 75, so only the
        // group's top 25 units show. When the area is empty, for example at a fraction of 0,
        // clipBegin returns false and nothing is drawn.
        if (clipBegin(getX(), getY() + getHeight() * (1 - verticalV), getWidth() * horizontalV, getHeight())) {
            super.draw(batch, parentAlpha);
            // This flush renders the children's sprites while the scissor is still active; without
            // it they would be drawn after clipEnd, unclipped.
            batch.flush();
            clipEnd();
        }
    }

    /**
     * Length currently shown along the animated axis; for example, width 200 with horizontalV 0.5
     * gives 100.
     */
    public float getShowSize() {
        if (dir == MyEnum.Dir.horizontal) {
            return getWidth() * horizontalV;
        } else {
            return getHeight() * verticalV;
        }
    }

    public float getV() {
        if (dir == MyEnum.Dir.horizontal) {
            return horizontalV;
        } else {
            return verticalV;
        }
    }

    /**
     * Starts fully shown and shrinks the fraction by delta each frame until it reaches 0, about
     * one second in total, then hides the group.
     */
    public void setCloseAnimation() {

        if (dir == MyEnum.Dir.horizontal) {
            horizontalV = 1;
        } else {
            verticalV = 1;
        }
        addAction(
                sequence(
                        sequence(
                                sequence(
                                        new Action() {
                                            @Override
                                            public boolean act(float delta) {
                                                // Set on every frame so the group is visible while
                                                // it closes, even if it was hidden before.
                                                setVisible(true);
                                                if (dir == MyEnum.Dir.horizontal) {
                                                    horizontalV -= delta * 1;
                                                    if (horizontalV <= 0) {
                                                        horizontalV = 0;
                                                        // Returning true ends this action, so the sequence
                                                        // moves on to visible(false).
                                                        return true;
                                                    }
                                                } else {
                                                    verticalV -= delta * 1;
                                                    if (verticalV <= 0) {
                                                        verticalV = 0;
                                                        return true;
                                                    }
                                                }
                                                return false;
                                            }
                                        }
                                ),

                                Actions.visible(false)
                        )
                )
        );
    }

    /**
     * Resets the fraction to 0, makes the group visible, then grows the fraction by delta * speed
     * until it passes 1 and is clamped there.
     */
    public void setShowAnimation() {
        if (dir == MyEnum.Dir.horizontal) {
            horizontalV = 0;
        } else {
            verticalV = 0;
        }

        addAction(
                sequence(
                        visible(true),
                        parallel(
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        if (dir == MyEnum.Dir.horizontal) {
                                            horizontalV += delta * speed;
                                            // The test is strictly greater than 1, so a value
                                            // landing exactly on 1 keeps the action running one
                                            // more frame before it ends.
                                            if (horizontalV > 1) {
                                                horizontalV = 1;
                                                return true;
                                            }
                                        } else {
                                            verticalV += delta * speed;
                                            if (verticalV > 1) {
                                                verticalV = 1;
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                }
                        )
                )
        );
    }


}
