/*
 * Stacks groups vertically inside a scroll content group and wraps that group in a ScrollPane.
 * Each child's y is the previous child's y plus its gap, and the first sits at its gap; gaps 10,
 * 50, 50 give y 10, 60, 110. A gap therefore has to cover the previous child's height. finishAdd
 * must follow at least one addChild and come before the methods that use scrollPane.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class CanAddScrollPane {
    public Array<Group> childArray = new Array<>();
    public Array<Float> gapArray = new Array<>();
    public Array<Float> childPosYArray = new Array<>();
    public Group scrollGroup = new Group();
    public ScrollPane scrollPane;

    public void addChild(Group group, float x, float gap) {
        scrollGroup.addActor(group);
        if (childArray.size == 0) {
            group.setPosition(x, gap);
        } else {
            group.setPosition(x, childArray.get(childArray.size - 1).getY() + gap);
        }
        childArray.add(group);
        childPosYArray.add(group.getY());
        gapArray.add(gap);
    }

    /**
     * 刚添加子控件的时候调用
     */
    public void finishAdd(float width, float height) {
        // Content height is the top of the last child added.
        scrollGroup.setSize(width, childArray.get(childArray.size - 1).getTop());
        scrollPane = new ScrollPane(scrollGroup);
        scrollPane.setSize(width, height);
    }

    public void addExtraHeight(float height) {
        scrollGroup.setHeight(scrollGroup.getHeight() + height);
        scrollPane.layout();
        scrollPane.updateVisualScroll();
    }

    public void resetZIndex() {
        for (int i = childArray.size - 1; i >= 0; i--) {
            // Walking from last to first leaves the first child added on top.
            childArray.get(i).toFront();
        }
    }

    public void resetViewHeight(float height) {
        for (int i = childArray.size - 1; i >= 0; i--) {
            Actor child = childArray.get(i);
            if (child.isVisible()) {
                // Content ends at the top of the last visible child; if none are visible the
                // height is left as it was.
                scrollGroup.setHeight(child.getTop());
                break;
            }
        }
        scrollPane.setHeight(height);
        scrollPane.layout();
        scrollPane.updateVisualScroll();
    }

    public void setViewHeightEqualScrollGroup() {
        // Lowers the pane by the growth so its top edge stays in place while its height grows to
        // the content's.
        scrollPane.setY(scrollPane.getY() - (scrollGroup.getHeight() - scrollPane.getHeight()));
        scrollPane.setHeight(scrollGroup.getHeight());
        scrollPane.layout();
        scrollPane.updateVisualScroll();
    }

    /**
     * 重设间隔
     */
    public void resetGap(int index, float gapDelta) {
        Actor preActor = null;
        for (int i = index - 1; i >= 0; i--) {
            Actor child = childArray.get(i);
            if (child.isVisible()) {
                preActor = child;
                break;
            }
        }
        Actor nowActor = childArray.get(index);
        // Places the child gapDelta above the nearest visible earlier child, or at gapDelta if
        // there is none; later children are not moved.
        if (preActor == null) {
            nowActor.setY(gapDelta);
        } else {
            nowActor.setY(preActor.getY() + gapDelta);
        }
    }
}
