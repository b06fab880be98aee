/*
 * Draws a texture region as a bar filled from the left. progress, clamped to 0..1, sets the share
 * of the width shown, and the texture is cropped rather than squeezed. The quad is rebuilt on each
 * draw into one 20-float array: 4 corners of x, y, colour, u, v.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Progress extends Actor {
    private float progress;
    private Texture texture;
    private TextureRegion region;
    private float[] vertices;


    /**
     * Region size in pixels, which also becomes the actor's size.
     */
    public float regionWidth, regionHeight;

    public Progress(TextureRegion region) {
        this.region = region;
        this.texture = region.getTexture();
        this.regionWidth = region.getRegionWidth();
        this.regionHeight = region.getRegionHeight();

        setSize(regionWidth, regionHeight);
        initVertices();
    }

    public Progress(Texture texture) {
        this.texture = texture;
        this.region = new TextureRegion(texture);

        this.regionWidth = region.getRegionWidth();
        this.regionHeight = region.getRegionHeight();

        setSize(regionWidth, regionHeight);
        initVertices();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float x1 = this.getX();
        float y1 = this.getY();
        // The fill width uses the region's pixel width, not the actor's width. A 200 px region at
        // progress 0.5 ends 100 px right of x.
        float x2 = this.getX() + region.getRegionWidth() * progress;
        float y2 = this.getY() + region.getRegionHeight();

        float u1 = region.getU();
        float v1 = region.getV();
        // u is cut by the same share, so the visible part is cropped and not scaled. With u from
        // 0.2 to 0.6 at 0.5, u2 is 0.4.
        float u2 = region.getU() + (region.getU2() - region.getU()) * progress;
        float v2 = region.getV2();
        // Uses the batch's current colour, packed once for all four corners.
        float color = batch.getColor().toFloatBits();
        // Corners go bottom-left, top-left, top-right, bottom-right. v2 pairs with the bottom edge
        // because texture v grows downwards.
        vertices[0] = x1;       // x1
        vertices[1] = y1;       // y1
        vertices[2] = color;    // color
        vertices[3] = u1;       // u1
        vertices[4] = v2;       // v1

        vertices[5] = x1;       // x2
        vertices[6] = y2;       // y2
        vertices[7] = color;    // c2
        vertices[8] = u1;       // u2
        vertices[9] = v1;       // v2

        vertices[10] = x2;      // x3
        vertices[11] = y2;      // y3
        vertices[12] = color;   // c3
        vertices[13] = u2;      // u3
        vertices[14] = v1;      // v3

        vertices[15] = x2;      // x4
        vertices[16] = y1;      // y4
        vertices[17] = color;   // c4
        vertices[18] = u2;      // u4
        vertices[19] = v2;      // v4
        batch.draw(texture, vertices, 0, vertices.length);
    }

    public float getProgress() {
        return progress;
    }

    public void initVertices() {
        vertices = new float[20];
    }

    /**
     * Values outside 0..1 are clamped: -0.3 is stored as 0, and 1.7 as 1.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
    }
}
