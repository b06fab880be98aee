/*
 * Clips the group's children with the stencil buffer. draw first writes 1 into the stencil inside
 * a filled circle of radius 500 at the group's local origin, with color output switched off. It
 * then draws the children so that only pixels marked 1 appear. Flushes before and after keep other
 * actors' sprites out of the test.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.managers.PlatformManager;

public class PolygonClipGroup extends Group {

    private ShapeRenderer shapeRenderer;
    private Polygon polygon;

    public PolygonClipGroup() {
        shapeRenderer = PlatformManager.instance.game.getShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        polygon = new Polygon();
        polygon.setVertices(new float[]{0,0, 0,100, 100,100, 100,0});
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isTransform()) {
            applyTransform(batch, computeTransform());
        }

        batch.flush();

        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST); // 启动stencil测试

        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE); // 设置测试条件
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        // 必须要关闭正在render的批绘，否则看不到渲染的效果
        batch.end();

        // Copying the batch matrices, including the transform applied above, puts the circle in
        // the group's local space.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());

        // Alpha is 0 because only the stencil write matters; the color mask keeps the shape invisible.
        Gdx.gl.glColorMask(false, false, false, false);
        shapeRenderer.setColor(Color.valueOf("FFFFFF00"));
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.circle(  0, 0, 500);

        shapeRenderer.end();
        Gdx.gl.glColorMask(true, true, true, true);


        // 提早结束了batch，需要在这里重新renew batch
        batch.begin();

        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF); // 仅通过模板测试的部分被渲染显示
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
        // Children are drawn with every stencil op set to keep, so they only read the mask.
        drawChildren(batch, parentAlpha);

        // This flush sends the children's sprites while the stencil test is still on; without it
        // they would be drawn after it is disabled, unclipped.
        batch.flush();

        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST); // 关闭 stencil 测试,以免影响后续渲染

        if (isTransform()) {
            resetTransform(batch);
        }
    }

    @Override
    public void positionChanged() {
        super.positionChanged();
        polygon.setPosition(getX(), getY());
    }
}
