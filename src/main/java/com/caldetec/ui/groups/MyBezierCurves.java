/*
 * Draws a textured stroke, 10 units wide, along a smooth cubic Bezier path through up to 15 points
 * as a scene2d group. addPoint records the fixed points and setLastPoint writes the moving point
 * at index pointTotal. setLastPoint then rebuilds every segment through calcControl, which samples
 * the curve, offsets each sample 5 units to each side and packs one four-vertex quad per sample
 * step into vert. draw sends those quads straight to the batch for drawIndex segments. alphaOut
 * fades rootGroup, draw copies that alpha into the vertex colors, and the next addPoint restarts
 * the stroke through reset.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.caldetec.assets.Assets;

//贝塞尔曲线绘制group
public class MyBezierCurves extends Group implements Disposable {
    private final Color[] themesColor = {new Color(0.48235294f, 0.7254902f, 0.98039216f, 1f)
            , new Color(0.48235294f, 0.7254902f, 0.98039216f, 1f)
            , new Color(0.48235294f, 0.7254902f, 0.98039216f, 1f)
            , new Color(0.48235294f, 0.7254902f, 0.98039216f, 1f)
            , new Color(0.48235294f, 0.7254902f, 0.98039216f, 1f)};
    /**
     * Samples per segment; each segment yields sampleCount - 1 quads in consecutive vert rows
     * starting at sampleCount * segment index.
     */
    int sampleCount = 100;//采样数量
    /**
     * With the value 1, each control point in calcControl reduces to p2 shifted by (x1 - xm1) or
     * (x2 - xm2).
     */
    final float SMOOTH_VALUE = 1f;//采样平滑系数

    /**
     * Supplies every temporary vector calcControl uses; free also zeroes a vector, so a reused one
     * starts at (0, 0).
     */
    Pool<Vector2> vector2Pool;
    float sdeg;
    float edeg;

    /**
     * Points in the current stroke; the slot at index pointTotal holds the moving point written by
     * setLastPoint, so pointTotal must stay below 15.
     */
    int pointTotal;//总绘制数量（部分被删除了）
    /**
     * Segments that draw submits; unlike pointTotal it survives alphaOut until the fade has
     * finished, so the stroke stays drawn while fading.
     */
    int drawIndex;//绘制的数量
    float[] pointX;
    float[] pointY;
    /**
     * One row per quad, 20 floats: four vertices of x, y, packed color, u, v.
     */
    float[][] vert;

    Color color = Color.WHITE;
    Texture texture;
    Group rootGroup;

    /**
     * number is the highest segment index calcControl may write, because rows for number + 1
     * segments are allocated.
     */
    public MyBezierCurves(int number) {

        texture = Assets.getInstance().assetManager.get("ui/gameplayNew/atlas/xian.png", Texture.class);
        // Repeat along u lets the texture tile along the stroke as u grows past 1, while clamp
        // across v keeps the edges from wrapping.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        // rootGroup has no children; it only carries the alpha that alphaOut animates and draw
        // reads.
        addActor(rootGroup = new Group());

        pointTotal = 0;
        drawIndex = 0;
        pointX = new float[15];
        pointY = new float[15];


        int vertNumber = (number + 1) * sampleCount;  //每条线四个点，点的属性为x y color u v,5个数为一组，以及索引,属性+顶点个数
        vert = new float[vertNumber][4 * 5 + 0];

        vector2Pool = new Pool<Vector2>() {
            @Override
            public Vector2 newObject() {
                return new Vector2();
            }

            @Override
            public void free(Vector2 object) {
                super.free(object);
                object.set(0, 0);
            }
        };

        sdeg = 0;
        edeg = 0;
    }

    public void addPoint(float x, float y) {
        System.out.println("addpoint");
        // A first point after alphaOut runs reset, which clears rootGroup's actions, including the
        // pending run that would zero drawIndex, and restores full alpha.
        if (pointTotal == 0) {
            reset();
            drawIndex = 0;
        }
        pointX[pointTotal] = x;
        pointY[pointTotal] = y;

        pointTotal++;
        drawIndex++;
    }

    /**
     * pointTotal drops to 0 at once so the next addPoint starts a new stroke, but drawIndex is
     * zeroed only after the 0.3 s fade and hide, so the old quads stay drawn during the fade.
     */
    public void alphaOut() {
        pointTotal = 0;
        rootGroup.addAction(Actions.sequence(Actions.alpha(0, 0.3f, Interpolation.pow2Out),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        drawIndex = 0;
                    }
                })));
    }

    /**
     * Builds segment index2, from point index2 to point index3, with index1 and index4 as
     * neighbours that shape the tangents; the clamps let the first and last segments reuse their
     * own endpoint, and index4 may be pointTotal, the moving point.
     */
    public void calcControl(int index1, int index2, int index3, int index4) {
        if (index1 < 0) {
            index1 = 0;
        }

        if (index4 > pointTotal) {
            index4 = pointTotal;
        }

        // 更新 pointX 和 pointY 数组中需要计算的点坐标
        float x0 = pointX[index1];
        float y0 = pointY[index1];

        float x1 = pointX[index2];
        float y1 = pointY[index2];

        float x2 = pointX[index3];
        float y2 = pointY[index3];

        float x3 = pointX[index4];
        float y3 = pointY[index4];


        // 计算 Bezier 曲线的控制点 c1x,c1y c2x,c2y
        double p1x = (x0 + x1) / 2.0;
        double p1y = (y0 + y1) / 2.0;
        double p2x = (x1 + x2) / 2.0;
        double p2y = (y1 + y2) / 2.0;
        double p3x = (x2 + x3) / 2.0;
        double p3y = (y2 + y3) / 2.0;

        // 计算4个线段的长度L1,L2,L3
        float l1x = (float) (x1 - x0);
        float l1y = (float) (y1 - y0);
        double l1 = Math.sqrt(l1x * l1x + l1y * l1y);

        float l2x = (float) (x2 - x1);
        float l2y = (float) (y2 - y1);
        double l2 = Math.sqrt(l2x * l2x + l2y * l2y);

        float l3x = (float) (x3 - x2);
        float l3y = (float) (y3 - y2);
        double l3 = Math.sqrt(l3x * l3x + l3y * l3y);

        // k1 and k2 split each pair of neighbouring chords by length; if both chords are empty,
        // e.g. l1 = l2 = 0, this is 0/0 and the control points become NaN.
        double k1 = l1 / (l1 + l2);
        double k2 = l2 / (l2 + l3);


        double xm1 = p1x + (p2x - p1x) * k1;
        double ym1 = p1y + (p2y - p1y) * k1;
        double xm2 = p2x + (p3x - p2x) * k2;
        double ym2 = p2y + (p3y - p2y) * k2;

        // Example with (0,0), (10,0), (20,0), (30,0): p1 = (5,0), p2 = (15,0), p3 = (25,0), k1 =
        // k2 = 0.5, xm1 = (10,0), xm2 = (20,0), so c1 = c2 = (15,0).
        double c1x = xm1 + (p2x - xm1) * SMOOTH_VALUE + x1 - xm1;
        double c1y = ym1 + (p2y - ym1) * SMOOTH_VALUE + y1 - ym1;

        double c2x = xm2 + (p2x - xm2) * SMOOTH_VALUE + x2 - xm2;
        double c2y = ym2 + (p2y - ym2) * SMOOTH_VALUE + y2 - ym2;


        Bezier b = new Bezier();
        Vector2[] v = new Vector2[sampleCount];
        Vector2[] vl = new Vector2[sampleCount];
        Vector2[] vr = new Vector2[sampleCount];

        Vector2 a4 = vector2Pool.obtain().set(pointX[index2], pointY[index2]);
        Vector2 a1 = vector2Pool.obtain().set((float) c1x, (float) c1y);
        Vector2 a2 = vector2Pool.obtain().set((float) c2x, (float) c2y);
        Vector2 a3 = vector2Pool.obtain().set(pointX[index3], pointY[index3]);

        b.set(a4, a1, a2, a3);
        for (int i = 0; i < sampleCount; i++) {
            // Dividing by sampleCount - 1 makes the first sample t = 0 and the last t = 1, so
            // neighbouring segments share their end samples.
            float lerp = (i * 1.0f) / (sampleCount - 1);
            Vector2 out = vector2Pool.obtain();
            b.valueAt(out, lerp);
            v[i] = vector2Pool.obtain().set(out);
            vector2Pool.free(out);
        }

        //计算中心坐标v数组里每个坐标在左右5个像素距离的坐标；
        for (int i = 0; i < sampleCount; i++) {

            float deg;
            Vector2 out1 = vector2Pool.obtain();
            // End samples take the direction of their single neighbouring step; the angle is kept
            // in sdeg for segment 0 or in edeg for segment pointTotal - 1.
            if (i == 0) {
                deg = out1.set(v[i + 1]).sub(v[i]).angle();
                if (index2 == 0) {
                    sdeg = deg;
                }
            } else if (i == sampleCount - 1) {
                deg = out1.set(v[i]).sub(v[i - 1]).angle();

                if (index2 == pointTotal - 1) {
                    edeg = deg;
                }
            } else {
                // Inner samples use the sum of the unit vectors of the incoming and outgoing
                // steps, which points along the bisector, so the width splits evenly at bends.
                Vector2 out2 = vector2Pool.obtain();
                Vector2 out3 = vector2Pool.obtain();
                Vector2 udeg = out2.set(v[i + 1]).sub(v[i]);
                Vector2 ddeg = out3.set(v[i]).sub(v[i - 1]);
                udeg.setLength(1);
                ddeg.setLength(1);
                udeg.add(ddeg);
                deg = udeg.angle();
                // Any nonzero vector works here, because setLength below needs a nonzero length
                // before setAngle turns it to deg ± 90.
                out1.set(1, 1);
                vector2Pool.free(out2);
                vector2Pool.free(out3);
            }
            // vl lies 5 units left of the direction and vr 5 units right.
            out1.setLength(5).setAngle(deg + 90);
            vl[i] = vector2Pool.obtain().set(v[i]).add(out1);
            out1.setLength(5).setAngle(deg - 90);
            vr[i] = vector2Pool.obtain().set(v[i]).add(out1);
            vector2Pool.free(out1);
        }

        // u accumulates arc length measured in texture heights; e.g. a 30-unit step with a
        // 10-pixel-high texture raises u by 3, so the texture tiles without stretching.
        float preV = 0;
        //给每个顶点的真实u坐标附值
        Vector2 outV = vector2Pool.obtain();
        for (int i = 0; i < sampleCount - 1; i++) {
            float len = outV.set(v[i + 1]).sub(v[i]).len();
            float currentV = len / new TextureRegion(Assets.getInstance().assetManager.get("ui/gameplayNew/atlas/xian.png", Texture.class)).getRegionHeight() + preV;
            //第一个顶点
            vert[sampleCount * index2 + i][0] = vr[i].x;
            vert[sampleCount * index2 + i][1] = vr[i].y;
            vert[sampleCount * index2 + i][2] = color.toFloatBits();
            vert[sampleCount * index2 + i][3] = preV;
            vert[sampleCount * index2 + i][4] = 1f;
            //第二个顶点
            vert[sampleCount * index2 + i][5] = vl[i].x;
            vert[sampleCount * index2 + i][6] = vl[i].y;
            vert[sampleCount * index2 + i][7] = color.toFloatBits();
            vert[sampleCount * index2 + i][8] = preV;
            vert[sampleCount * index2 + i][9] = 0f;
            //第三个顶点
            vert[sampleCount * index2 + i][10] = vl[i + 1].x;
            vert[sampleCount * index2 + i][11] = vl[i + 1].y;
            vert[sampleCount * index2 + i][12] = color.toFloatBits();
            vert[sampleCount * index2 + i][13] = currentV;
            vert[sampleCount * index2 + i][14] = 0f;
            //第四个顶点
            vert[sampleCount * index2 + i][15] = vr[i + 1].x;
            vert[sampleCount * index2 + i][16] = vr[i + 1].y;
            vert[sampleCount * index2 + i][17] = color.toFloatBits();
            vert[sampleCount * index2 + i][18] = currentV;
            vert[sampleCount * index2 + i][19] = 1f;
            preV = currentV;
        }

        vector2Pool.free(a4);
        vector2Pool.free(a1);
        vector2Pool.free(a2);
        vector2Pool.free(a3);
        vector2Pool.free(outV);

        for (int i = 0; i < sampleCount; i++) {
            vector2Pool.free(v[i]);
            vector2Pool.free(vl[i]);
            vector2Pool.free(vr[i]);
        }

    }

    @Override
    public void dispose() {
        clear();
        vector2Pool.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // super.draw renders only the empty rootGroup; the quads are submitted below.
        if (drawIndex > 0) {
            super.draw(batch, parentAlpha);
        }

        for (int i = 0; i < drawIndex; i++) {
            for (int j = 0; j < sampleCount - 1; j++) {
                // While rootGroup's alpha is not 1, each vertex color of the quad is rewritten
                // with that alpha before drawing; at alpha 1 the colors set by calcControl or
                // setColor stay.
                if (rootGroup.getColor().a != 1) {
                    Color tempColor = new Color(color.r, color.g, color.b, rootGroup.getColor().a);
                    for (int k = 0; k < 4; k++) {//因为每条线4个顶点，这里是刷顶点颜色
                        vert[sampleCount * i + j][k * 5 + 2] = tempColor.toFloatBits();
                    }
                }
                // Offset 0 and count 20 send one quad, the whole row.
                batch.draw(texture, vert[sampleCount * i + j], 0, 20);
                batch.setColor(themesColor[3]);
            }
        }

    }

    public int getPointTotal() {
        return pointTotal;
    }

    public void popPoint() {
        System.out.println("poppoint");
        // Ignored on an empty stroke, so neither counter goes negative.
        if (pointTotal > 0) {
            pointTotal--;
            drawIndex--;
        }
    }

    public void reset() {
        rootGroup.clearActions();
        rootGroup.addAction(
                Actions.sequence(
                        Actions.alpha(1),
                        Actions.visible(true)
                )
        );
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Repacks the color of every drawn quad, and draw's alpha fade reuses these rgb values.
        this.color = color;
        for (int i = 0; i < drawIndex; i++) {
            for (int j = 0; j < sampleCount - 1; j++) {
                for (int k = 0; k < 4; k++) {//因为每条线4个顶点，这里是刷顶点颜色
                    vert[sampleCount * i + j][k * 5 + 2] = color.toFloatBits();
                }
            }
        }
    }

    /**
     * Writes the moving point, then recomputes all pointTotal segments; e.g. with pointTotal 2 the
     * calls become (0,0,1,2) and (0,1,2,2) after clamping, the second ending at the moving point.
     */
    public void setLastPoint(float x, float y) {
        pointX[pointTotal] = x;
        pointY[pointTotal] = y;

        for (int i = 0; i < pointTotal; i++) {
            calcControl(i - 1, i, i + 1, i + 2);
        }
    }
}
