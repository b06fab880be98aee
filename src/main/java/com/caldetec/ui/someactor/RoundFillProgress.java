/*
 * Draws a texture region as a clock-style wipe. getX and getY are the image's centre, and progress
 * is an angle in degrees. The wedge from 12 o'clock clockwise up to progress is hidden: 0 shows
 * all of it, 90 hides the top-right quadrant, and 360 hides it all. draw picks one of five 90°
 * bands around the diagonals. Each band draws up to three quads, or triangles made by repeating a
 * corner. In every quad the moving corner lies on an image edge at half-size times the tangent of
 * the angle from the nearest axis.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RoundFillProgress extends Actor {

    TextureRegion region;
    float progress;
    /**
     * One 20-float quad buffer per piece drawn in a frame; at most three pieces are needed.
     */
    private float[][] vertices;
    private float regionU;
    private float regionU2;
    private float regionV;
    private float regionV2;
    private float midRegionU;
    private float midRegionV;
    private float UWidth;
    private float VHeight;
    private Texture regionTexture;
    /**
     * Write cursor shared with setVertices; it is reset there on each call.
     */
    private int idx;

    public RoundFillProgress(TextureRegion region) {
        setRegion(region);
        initVertices();
    }

    private void setRegion(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
        regionTexture = region.getTexture();
        regionU = region.getU();
        regionV = region.getV();
        regionU2 = region.getU2();
        regionV2 = region.getV2();
        // The texture midpoint, which pairs with the actor's position because that is the image's
        // centre.
        midRegionU = (regionU + regionU2) / 2;
        midRegionV = (regionV + regionV2) / 2;
        UWidth = regionU2 - regionU;
        VHeight = regionV2 - regionV;
    }

    /**
     * Each corner has x, y, packed colour, u, v in that order, which is the layout Batch.draw
     * expects for a float array.
     */
    private void setVertices(int mainIndex, float x1, float y1, float color1, float u1, float v1, float x2, float y2, float color2, float u2, float v2, float x3, float y3, float color3, float u3, float v3, float x4, float y4, float color4, float u4, float v4) {
        idx = 0;
        vertices[mainIndex][idx++] = x1;       // x1
        vertices[mainIndex][idx++] = y1;       // y1
        vertices[mainIndex][idx++] = color1;    // color

        vertices[mainIndex][idx++] = u1;       // u1
        vertices[mainIndex][idx++] = v1;       // v1

        vertices[mainIndex][idx++] = x2;       // x2
        vertices[mainIndex][idx++] = y2;       // y2
        vertices[mainIndex][idx++] = color2;    // c2
        vertices[mainIndex][idx++] = u2;       // u2
        vertices[mainIndex][idx++] = v2;       // v2

        vertices[mainIndex][idx++] = x3;      // x3
        vertices[mainIndex][idx++] = y3;      // y3
        vertices[mainIndex][idx++] = color3;   // c3
        vertices[mainIndex][idx++] = u3;      // u3
        vertices[mainIndex][idx++] = v3;      // v3

        vertices[mainIndex][idx++] = x4;      // x4
        vertices[mainIndex][idx++] = y4;      // y4
        vertices[mainIndex][idx++] = color4;   // c4
        vertices[mainIndex][idx++] = u4;      // u4
        vertices[mainIndex][idx++] = v4;      // v4
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) {
            return;
        }
        // Folds any angle into 0..360 and keeps it in the field. For example, 400 becomes 40 and
        // -30 becomes 330. Exactly 360 is left alone so a full sweep hides everything and does not
        // wrap to 0, which shows everything.
        if (progress != 360) {
            progress = (progress % 360 + 360) % 360;
        }
        // Copies the batch colour so it can be restored at the end. Meanwhile the actor colour,
        // with alpha times parentAlpha, is packed into every corner.
        Color color = batch.getColor().cpy();
        Color actorColor = getColor();

        float a = actorColor.a * parentAlpha;
        batch.setColor(actorColor.r, actorColor.g, actorColor.b, a);
        float tanProgress;
        if (progress < 45) {
            tanProgress = tanDeg(progress);

            // Band 0 to 45: the top-left quadrant and the whole bottom half are fully visible.
            setVertices(0, getX() - getWidth() / 2, getY(), batch.getPackedColor(), regionU, midRegionV,
                    getX() - getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), regionU, regionV,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(), midRegionU, regionV,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV);

            batch.draw(regionTexture, vertices[0], 0, vertices[0].length);

            setVertices(1, getX() - getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU, regionV2,
                    getX() - getWidth() / 2, getY(), batch.getPackedColor(), regionU, midRegionV,
                    getX() + getWidth() / 2, getY(), batch.getPackedColor(), regionU2, midRegionV,
                    getX() + getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU2, regionV2);

            batch.draw(regionTexture, vertices[1], 0, vertices[1].length);

            // The top-right part runs from the point on the top edge at h/2·tan(progress) to the
            // right-middle. Its u is shifted by (h/2·tan)/w of the u range. At 30° on a 100x100
            // image, x is about x+28.9 and u is mid-u plus about 0.29 of half the u range.
            setVertices(2, getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX() + getHeight() / 2 * tanProgress, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU + getHeight() / getWidth() * UWidth / 2 * tanProgress, regionV,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), regionU2, regionV,
                    getX() + getWidth() / 2, getY(), batch.getPackedColor(), regionU2, midRegionV);
            batch.draw(regionTexture, vertices[2], 0, vertices[2].length);
        } else if (progress < 135) {
            // Band 45 to 135: the angle is taken from 3 o'clock, so the moving corner lies on the
            // right edge. It is at the top-right corner at 45° on a square image, at the
            // right-middle at 90°, and at the bottom-right at 135°.
            tanProgress = tanDeg(90 - progress);

            setVertices(0, getX() - getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU, regionV2,
                    getX() - getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), regionU, regionV,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(), midRegionU, regionV,
                    getX(), getY() - getHeight() / 2, batch.getPackedColor(), midRegionU, regionV2);

            batch.draw(regionTexture, vertices[0], 0, vertices[0].length);

            // The lower-right part is bounded by the centre and the moving right-edge point. v
            // falls as y rises, so the v offset is subtracted.
            setVertices(1, getX(), getY() - getHeight() / 2, batch.getPackedColor(), midRegionU, regionV2,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX() + getWidth() / 2, getY() + getWidth() / 2 * tanProgress, batch.getPackedColor(), regionU2, midRegionV - getWidth() / getHeight() * VHeight / 2 * tanProgress,
                    getX() + getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU2, regionV2);
            batch.draw(regionTexture, vertices[1], 0, vertices[1].length);
        } else if (progress < 225) {
            // Band 135 to 225: the angle is taken from 6 o'clock, and the moving point walks the
            // bottom edge from right to left.
            tanProgress = tanDeg(progress - 180);

            // The centre corner is repeated, making this quad a triangle: centre, bottom-left
            // corner, moving point.
            setVertices(0, getX() - getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU, regionV2,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX() - getHeight() / 2 * tanProgress,  getY() - getHeight() / 2, batch.getPackedColor(), midRegionU - getHeight() / getWidth() * UWidth / 2 * tanProgress,  regionV2);

            batch.draw(regionTexture, vertices[0], 0, vertices[0].length);
            // The top-left quadrant stays whole throughout this band.
            setVertices(1, getX() - getWidth() / 2, getY() - getHeight() / 2, batch.getPackedColor(), regionU, regionV2,
                     getX() - getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), regionU, regionV,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(), midRegionU, regionV,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV);

            batch.draw(regionTexture, vertices[1], 0, vertices[1].length);
        } else if (progress < 315) {
            // Band 225 to 315: only the top-left quadrant is left, cut by a moving point on the
            // left edge. The point is at the left-middle at 270°.
            tanProgress = tanDeg(progress - 270);

            setVertices(0, getX() - getWidth() / 2, getY() + getWidth() / 2 * tanProgress, batch.getPackedColor(), regionU, midRegionV - getWidth() / getHeight() * VHeight / 2 * tanProgress,
                    getX() - getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), regionU, regionV,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(), midRegionU, regionV,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV);


            batch.draw(regionTexture, vertices[0], 0, vertices[0].length);
        } else {
            // From 315 up to 360: one triangle remains between the centre, a moving point on the
            // top edge and the top-middle. At 360 the tangent is 0, so it shrinks to nothing.
            tanProgress = tanDeg(progress - 360);
            setVertices(0, getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX(), getY(), batch.getPackedColor(), midRegionU, midRegionV,
                    getX() + getHeight() / 2 * tanProgress, getY() + getHeight() / 2, batch.getPackedColor(), midRegionU + getHeight() / getWidth() * UWidth / 2 * tanProgress, regionV,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(), midRegionU, regionV);

            batch.draw(regionTexture, vertices[0], 0, vertices[0].length);
        }
        // Restores the batch colour saved before drawing, so later actors are not tinted.
        batch.setColor(color);
    }

    public float getProgress() {
        return progress;
    }

    public void initVertices() {
        vertices = new float[3][20];
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Each band passes an angle between -45 and 45 degrees, so cos is never zero and the result
     * stays within -1 to 1.
     */
    public float tanDeg(float progress) {
        return MathUtils.sinDeg(progress) / MathUtils.cosDeg(progress);
    }


}
