/*
 * Draws a texture region cut off from the top, showing only a lower part in proportion to
 * progress, like a filling gauge. draw builds one quad by hand each frame, and the top edge and
 * its matching texture coordinate both move with progress, so the visible part is cropped rather
 * than squeezed. setProgress clamps the value to 0 to 1; at the default 0 the quad has no height.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MaskProgress extends Actor {
    private TextureRegion  region;
    private Texture texture;
    public float regionWidth; //  every frame width
    public float regionHeight; //  every frame height
    private float progress;
    private float[] vertices;
    private Color tmpColor = new Color();
    public MaskProgress( TextureRegion region ){
        this.region = region;
        this.texture = region.getTexture();
        regionWidth = region.getRegionWidth();
        regionHeight = region.getRegionHeight();
        setSize(regionWidth, regionHeight);

        initVertices();
    }

    public MaskProgress(Texture texture) {
        this.texture = texture;
        region = new TextureRegion(texture);
        regionWidth = region.getRegionWidth();
        regionHeight = region.getRegionHeight();
        setSize(regionWidth, regionHeight);
        initVertices();
    }

    @Override
    public void draw( Batch batch, float parentAlpha ) {
        super.draw(batch, parentAlpha);

        tmpColor.set(getColor());
        tmpColor.a *= parentAlpha;
        float x = this.getX();
        float y = this.getY();
        float u1 = region.getU();
        float v1 = region.getV2();
        float r = getX() + region.getRegionWidth();
        // The region's own pixel size is used, not the actor's width and height, so resizing or
        // scaling the actor does not stretch the drawing.
        float t = getY() + region.getRegionHeight()*progress;
        float floatBitsColor = tmpColor.toFloatBits();
        float u2 = region.getU2();
        // Example: with region v 0.2 and v2 0.6, progress 0.5 gives 0.6 − 0.4 × 0.5 = 0.4, so the
        // top edge at half height samples the middle of the region.
        float v2 = region.getV2() - (region.getV2() - region.getV())*progress; // 裁剪的v2

        // Corners run bottom-left, top-left, top-right, bottom-right, each as x, y, packed color,
        // u, v.
        vertices[ 0] =  x ;
        vertices[ 1] = y;
        vertices[ 2] = floatBitsColor;
        vertices[ 3] = u1;
        vertices[ 4] = v1;

        vertices[ 5] =  x ;
        vertices[ 6] = t;
        vertices[ 7] = floatBitsColor;
        vertices[ 8] = u1;
        vertices[ 9] = v2;


        vertices[ 10] = r;
        vertices[ 11] = t;
        vertices[ 12] = floatBitsColor;
        vertices[ 13] = u2;
        vertices[ 14] = v2;

        vertices[ 15] = r;
        vertices[ 16] = y;
        vertices[ 17] = floatBitsColor;
        vertices[ 18] = u2;
        vertices[ 19] = v1;

        batch.draw(texture, vertices, 0, vertices.length);
    }
    public float getProgress() {
        return progress;
    }

    public void initVertices() {
        vertices = new float[20];
    }
    public void setProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
    }
}
