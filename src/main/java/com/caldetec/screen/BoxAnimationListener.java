/*
 * Reacts to the end of the gift box's Spine animations. When animation "6" completes, the box
 * flies along a Bezier curve from boxPos to a point 8 units above the centre of
 * outer.rushRewardGroup while shrinking to 35%, then starts animation "5" and adds score. When "5"
 * completes, the box is removed and the reward group is shown with its timeGroup fading in. The
 * listener works through outer's giftBox and rushRewardGroup fields.
 */
package com.caldetec.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.AnimationState;
import com.caldetec.actions.BezierMoveAction;

class BoxAnimationListener extends AnimationState.AnimationStateAdapter {
    final StartScreen outer;
    final Vector2 boxPos;

    public BoxAnimationListener(StartScreen outer, Vector2 boxPos) {
        this.outer = outer;
        this.boxPos = boxPos;
    }

    @Override
    public void complete(AnimationState.TrackEntry entry) {
        super.complete(entry);
        if (entry.getAnimation().getName().equals("6")) {
            // 宝箱飞到上面
            BezierMoveAction bezierMoveAction = new BezierMoveAction(0.4f, Interpolation.pow2);
            float startX = boxPos.x;
            float startY = boxPos.y;
            Vector2 pos = new Vector2(outer.rushRewardGroup.getWidth() / 2f, outer.rushRewardGroup.getHeight()/ 2 + 8);
            // pos is built in the group's local space and converted in place to stage coordinates
            // before it is used as the curve's end point.
            outer.rushRewardGroup.localToStageCoordinates(pos);
            float destX = pos.x;
            float destY = pos.y;
            // The control point sits 150 left of and 150 above the destination, so the flight arcs
            // upward instead of moving in a straight line.
            bezierMoveAction.setBezier(startX, startY, destX - 150, destY + 150, destX, destY);
            outer.giftBox.addAction(Actions.sequence(
                    Actions.parallel(bezierMoveAction,
                    Actions.scaleTo(0.35f,0.35f, 0.4f)),
                    Actions.run(() -> {
                        outer.giftBox.setAnimation("5", false);
                        outer.addScore();
                    }
            )));
        } else if (entry.getAnimation().getName().equals("5")){  //移除宝箱动画播放完 设置RushRewardGroup
            outer.giftBox.remove();
            outer.rushRewardGroup.clearActions();
            outer.rushRewardGroup.setVisible(true);

            Actor timeGroup = outer.rushRewardGroup.findActor("timeGroup");
            timeGroup.clearActions();
            // Alpha is forced to 0 first so the 0.2 s alpha action always fades in from invisible,
            // even if an earlier fade was cut off by clearActions.
            timeGroup.getColor().a = 0;
            timeGroup.addAction(Actions.alpha(1, 0.2f));
        }
    }
}
