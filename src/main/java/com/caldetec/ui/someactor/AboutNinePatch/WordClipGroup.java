/*
 * Reveals a straight run of grid cells, one word long, as a clipped image grows across them. Each
 * frame act compares the clip group's shown size with the stored cell positions. Starting from the
 * first cell not yet reached, it hides that cell's skin image and whitens its letter when useKuaiB
 * is set, keeping its progress in index. Hiding the clip group through setClipGroupVisible(false)
 * resets that progress and hides the three missing-part images. One of those images takes the clip
 * group's place when a vertical run completes with a missing index set, or when
 * setMissingPartAction fires.
 */
package com.caldetec.ui.someactor.AboutNinePatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;

public class WordClipGroup extends Group {

    public ClipGroup clipGroup;
    MyEnum.Dir dir;
    int length;
    float geziSize;
    /**
     * Horizontal runs step the second index from yIndex and read x, while vertical runs step the
     * first index from xIndex and read y.
     */
    Vector2[][] geziPos;
    /**
     * Offset of the first cell not yet uncovered; act resumes from here each frame, so each cell
     * is handled once until this returns to 0.
     */
    int index;
    int xIndex;
    int yIndex;
    Image[][] skinImg;
    Label[][]letterLbl;
    public MyImage[] missingPartSkinImg;

    int missingIndex = -1;//没有缺失的图

    public WordClipGroup(Image actor, int xIndex, int yIndex, Image[][] skinImg, Label[][] clipletterLbl, Vector2[][] geziPos, MyEnum.Dir dir, int length, float horizontalGeziSize, float verticalGeziSize, float oneGridWidth, float oneGridHeight) {
        addActor(clipGroup = new ClipGroup(actor, dir));
        this.geziPos = geziPos;
        this.xIndex = xIndex;
        this.yIndex = yIndex;
        this.dir = dir;
        this.length = length;
        this.skinImg = skinImg;
        this.letterLbl = clipletterLbl;
        // Cell size along the run; only the horizontal check uses it, to get a cell's right edge.
        if (dir == MyEnum.Dir.horizontal) {
            geziSize = horizontalGeziSize;
        } else {
            geziSize = verticalGeziSize;
        }


        index = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isVisible()) {
            if (clipGroup.getV() > 0 && clipGroup.getV() <= 1) {
                if (dir == MyEnum.Dir.horizontal) {
                    for (int i = index; i < length; i++) {
                        // A horizontal cell is covered once its right edge reaches the clip's
                        // edge, which is own x plus the shown size; at V of exactly 1 an overshoot
                        // up to 0.0001 also counts. For example, with cell x 100, size 50, group x
                        // 80 and shown 70, 150 <= 150, so the cell hides.
                        float cur = geziPos[xIndex][yIndex + i].x + geziSize;
                        float max = clipGroup.getShowSize() + getX();

                        if (cur <=max || (clipGroup.getV() == 1 && (cur - max) <= 0.0001f)) {
                            skinImg[xIndex][yIndex + i].setVisible(false);
                            if (GameData.instance.useKuaiB)letterLbl[xIndex][yIndex+i].setColor(Color.WHITE);
                            index = i + 1;
                        } else {
                            break;
                        }
                    }
                } else if (dir == MyEnum.Dir.vertical) {
                    for (int i = index; i < length; i++) {
                        float cur = geziPos[xIndex + i][yIndex].y;
                        // The vertical reveal grows down from the group's top, so a cell is
                        // reached once its y is at or above top minus shown size.
                        float max = getTop() - clipGroup.getShowSize();
                        // At V of 1 a 0.0001 tolerance applies, and a set missing index swaps the
                        // clip group for that missing-part image, so setMissingPartSkinImg must
                        // have been called first.
                        if (clipGroup.getV() == 1 && (max - cur) <= 0.0001f) {
                            skinImg[xIndex + i][yIndex].setVisible(false);
                            if (GameData.instance.useKuaiB)letterLbl[xIndex+i][yIndex].setColor(Color.WHITE);
                            index = i + 1;
                            if (missingIndex != -1) {//有缺的图
                                //这时显示缺陷的图，隐藏clipGroup
                                clipGroup.setVisible(false);
                                missingPartSkinImg[missingIndex].setVisible(true);
                            }
                        } else if (cur >= max) {
                            skinImg[xIndex + i][yIndex].setVisible(false);
                            if (GameData.instance.useKuaiB)letterLbl[xIndex+i][yIndex].setColor(Color.WHITE);
                            index = i + 1;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean isClipGroupVisible() {
        return clipGroup.isVisible();
    }

    public void setClipGroupSize(float width, float height) {
        setSize(width, height);
        clipGroup.setSize(width, height);
    }

    public void setClipGroupVisible(boolean v) {
        clipGroup.setVisible(v);
        if (!v) {
            index = 0;
            if (missingPartSkinImg != null) {//有缺陷才需要隐藏缺陷的图
                // Clearing actions also cancels a pending setMissingPartAction, so it cannot
                // re-show a part after this reset.
                this.clearActions();
                for (int i = 0; i < 3; i++) {
                    missingPartSkinImg[i].setVisible(false);
                }
            }
        }

    }

    public void setMissingIndex(int i) {
        missingIndex = i;
    }

    /**
     * After 1/3 second, records partIndex and shows that missing-part image in place of the clip
     * group; this needs setMissingPartSkinImg first.
     */
    public void setMissingPartAction(final int partIndex) {


        this.addAction(Actions.sequence(
                Actions.delay(1 / 3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        missingIndex = partIndex;
                        missingPartSkinImg[missingIndex].setVisible(true);
                        clipGroup.setVisible(false);
                    }
                })
        ));
    }

    /**
     * Expects at least three images, which become children of this group and stay hidden until a
     * missing-part swap.
     */
    public void setMissingPartSkinImg(MyImage[] images) {
        missingPartSkinImg = images;
        for (int i = 0; i < 3; i++) {
            this.addActor(images[i]);
            images[i].setVisible(false);
        }
    }

    //开始呈现动画
    public void setShowAnimation() {
        clipGroup.setShowAnimation();
    }

}
