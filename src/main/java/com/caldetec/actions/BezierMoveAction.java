/*
 * Moves an actor along a Bezier curve over the action's duration. TemporalAction feeds update a
 * percent from 0 to 1, already shaped by the interpolation. update evaluates the curve stored by
 * the last setBezier call at that percent and places the actor there. setBezier has to be called
 * before the action runs, and the last call decides between the quadratic and the cubic form.
 */
package com.caldetec.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/**
 * Moves the actor along a quadratic (one control point) or cubic (two control points) Bezier
 * curve. The points place the actor's corner or side given by the alignment, bottom left unless
 * set.
 */
public class BezierMoveAction extends TemporalAction {
    private final Vector2 start = new Vector2();
    private final Vector2 control1 = new Vector2();
    private final Vector2 control2 = new Vector2();
    private final Vector2 end = new Vector2();
    /**
     * point and tmp are reused on every frame, so update allocates nothing; tmp is the scratch
     * vector that Bezier's static methods need.
     */
    private final Vector2 point = new Vector2();
    private final Vector2 tmp = new Vector2();
    private boolean cubic;
    private int alignment = Align.bottomLeft;

    public BezierMoveAction(float duration) {
        super(duration);
    }

    public BezierMoveAction(float duration, Interpolation interpolation) {
        super(duration, interpolation);
    }

    public void setBezier(float startX, float startY, float controlX, float controlY, float endX, float endY) {
        setBezier(startX, startY, controlX, controlY, endX, endY, Align.bottomLeft);
    }

    public void setBezier(float startX, float startY, float controlX, float controlY, float endX, float endY, int alignment) {
        start.set(startX, startY);
        control1.set(controlX, controlY);
        end.set(endX, endY);
        cubic = false;
        this.alignment = alignment;
    }

    /**
     * Unlike the quadratic overloads, this one always resets the alignment to bottom left, so an
     * alignment from an earlier quadratic setBezier does not carry over.
     */
    public void setBezier(float startX, float startY, float control1X, float control1Y, float control2X, float control2Y, float endX, float endY) {
        start.set(startX, startY);
        control1.set(control1X, control1Y);
        control2.set(control2X, control2Y);
        end.set(endX, endY);
        cubic = true;
        alignment = Align.bottomLeft;
    }

    @Override
    protected void update(float percent) {
        // After a quadratic setBezier, control2 may still hold an older point, but the quadratic
        // branch never reads it.
        if (cubic) {
            Bezier.cubic(point, percent, start, control1, control2, end, tmp);
        } else {
            Bezier.quadratic(point, percent, start, control1, end, tmp);
        }
        // The alignment picks which point of the actor sits on the curve; for example,
        // Align.center keeps the actor's middle on the path.
        target.setPosition(point.x, point.y, alignment);
    }
}
