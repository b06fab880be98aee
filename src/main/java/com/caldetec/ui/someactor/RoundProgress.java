/*
 * Draws the region as a pie that fills around the centre of the actor's bounds. It starts at the
 * bottom centre and sweeps past the left edge, the top and the right edge as the angle grows to
 * 360. setRegion caches the texture, the corner UVs, their midpoints and their spans, and draw
 * reads only those caches. Each frame draw wraps the angle, picks one of five angle bands and
 * fills one to three quads in a reused buffer, passing each to Batch.draw tinted with the actor's
 * color. The moving edge is placed with a tangent of an angle that every band keeps between -45
 * and 45 degrees.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a texture as a radial progress; progress is an angle in degrees (0 to 360).
 */
public class RoundProgress extends Actor {

	 TextureRegion region;

    private Texture regionTexture;

    /**
     * Angle in degrees. draw wraps it and writes the result back, so getProgress can return
     * another value than was set; 360 itself is kept.
     */
    float progress;

    private float regionU;
    private float regionV;
    private float regionU2;
    private float regionV2;
    // size of the region in texture coordinates
    private float UWidth;
    private float VHeight;
    
    private float midRegionU;
    private float midRegionV;
    /**
     * Three rows of 20 floats, one quad each: four vertices of x, y, packed color, u, v. draw
     * writes the first, second and third quad of a frame into rows 0, 1 and 2, so it allocates
     * nothing per frame.
     */
    private float[][] vertices;

    /**
     * Wraps the whole texture in a region, so the actor starts at the texture's pixel size, then
     * allocates the vertex rows.
     */
    public RoundProgress(Texture texture){
    	TextureRegion region = new TextureRegion(texture);
    	setRegion(region);
        initVertices();
	}

    public float getProgress() {
        return progress;
    }

    /**
     * Replaces the buffer with zeroed rows. draw overwrites all 20 floats of a row before each
     * use, so calling this between frames changes nothing visible.
     */
    public void initVertices(){
        vertices = new float[3][20];
    }

    private int idx;
    /**
     * Writes vertices 1 to 4 in order, five floats each, in the layout Batch.draw(Texture,
     * float[], int, int) takes for one quad.
     */
    private void setVertices(int rectanglesId,float x1,float y1,float c1,float u1,float v1,float x2,float y2,float c2,float u2,float v2,float x3,float y3,float c3,float u3,float v3,float x4,float y4,float c4,float u4,float v4){
        idx = 0;
        float vertices[] = this.vertices[rectanglesId];

        vertices[idx++] = x1;
        vertices[idx++] = y1;
        vertices[idx++] = c1;
        vertices[idx++] = u1;
        vertices[idx++] = v1;

        vertices[idx++] = x2;
        vertices[idx++] = y2;
        vertices[idx++] = c2;
        vertices[idx++] = u2;
        vertices[idx++] = v2;

        vertices[idx++] = x3;
        vertices[idx++] = y3;
        vertices[idx++] = c3;
        vertices[idx++] = u3;
        vertices[idx++] = v3;

        vertices[idx++] = x4;
        vertices[idx++] = y4;
        vertices[idx++] = c4;
        vertices[idx++] = u4;
        vertices[idx++] = v4;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;

        // Wraps into [0,360): -90 gives (-90 + 360) % 360 = 270, and 720 gives 0. Exactly 360 is
        // left alone, so it reaches the last band and draws a full disc.
        if(progress != 360) {
            progress = (progress % 360 + 360) % 360;
        }
        // The batch color is copied so it can be put back at the end. The actor color, with alpha
        // times parentAlpha, is set first so getPackedColor tints every vertex.
        Color color = batch.getColor().cpy();
        Color res = getColor();
        float alpha = res.a * parentAlpha;
        batch.setColor(res.r, res.g, res.b, alpha);

        // each octant is drawn with one to three quads
        if(progress < 360 / 8f) {
            // 0 to 45 degrees: vertices 1 and 2 coincide, making a triangle from the centre to the
            // bottom edge. Its outer corner lies tan(progress)·h/2 left of the bottom centre; at
            // 30 degrees r ≈ 0.577, so it lies about 0.289h to the left.
            float r = tanDeg(progress);
            setVertices(0,
                    getX() + getWidth() / 2 - r * getHeight() / 2, getY(), batch.getPackedColor(),
                    midRegionU - r * getHeight() / getWidth() * UWidth / 2,regionV2,

                    getX() + getWidth() / 2 - r * getHeight() / 2, getY(), batch.getPackedColor(),
                    midRegionU - r * getHeight() / getWidth() * UWidth / 2,regionV2,

                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
                   midRegionU,regionV2,

                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU,midRegionV);
            batch.draw(regionTexture, vertices[0], 0, 20);
        }else if(progress < 360 / 8f * 3){
            // 45 to 135: one quad whose left-edge vertex climbs from the bottom corner (r = 1)
            // through the left middle (r = 0 at 90) to the top corner (r = -1).
            float r = tanDeg(90 - progress);
            // From here on the texture coordinates are mapped into the bounds of the region.
            setVertices(0,
                    getX(), getY(), batch.getPackedColor(),
                    regionU,regionV2,

                    getX(), getY() + getHeight() / 2 - r * getHeight() / 2, batch.getPackedColor(),
                    regionU,midRegionV + r * VHeight / 2,

                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU,midRegionV ,

                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
                    midRegionU,regionV2);
            batch.draw(regionTexture, vertices[0], 0, 20);
        }else if(progress < 360 / 8f * 5){
            // 135 to 225: the lower left quarter is drawn whole. A second quad runs from the left
            // middle over the top-left corner to a top-edge point that moves from the left corner
            // (r = -1) to the right corner (r = 1).
            setVertices(0,
                    getX(), getY(), batch.getPackedColor(),
                    regionU,regionV2,

                    getX(), getY() + getHeight() / 2, batch.getPackedColor(),
                    regionU,midRegionV,

                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                   midRegionU,midRegionV,

                   getX() + getWidth() / 2, getY(), batch.getPackedColor(),
                   midRegionU,regionV2);
            batch.draw(regionTexture, vertices[0], 0, 20);

            float r = tanDeg(progress - 180);
            setVertices(1,
                    getX(), getY() + getHeight() / 2, batch.getPackedColor(),
                    regionU,midRegionV,

                    getX(), getY() + getHeight(), batch.getPackedColor(),
                    regionU,regionV,

                    getX() + getWidth() / 2 + getWidth() * r / 2, getY() + getHeight(), batch.getPackedColor(),
                    midRegionU + r * UWidth / 2 ,regionV,

                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU ,midRegionV);
            batch.draw(regionTexture, vertices[1], 0, 20);
        }else if(progress < 360 / 8f * 7){
            // 225 to 315: the left half is one quad. A second quad covers the upper right, and its
            // right-edge vertex falls from the top (r = -1) to the bottom corner (r = 1).
            setVertices(0,
                    getX(), getY(), batch.getPackedColor(),
                    regionU,regionV2,

                    getX(), getY() + getHeight(), batch.getPackedColor(),
                    regionU,regionV,

                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                    midRegionU,regionV,

                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
                    midRegionU,regionV2);
            batch.draw(regionTexture, vertices[0], 0, 20);

            float r = tanDeg(progress - 270f);
            setVertices(1,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU,midRegionV,

                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                    midRegionU,regionV,

                    getX() + getWidth(), getY() + getHeight(), batch.getPackedColor(),
                    regionU2,regionV,

                    getX() + getWidth(), getY() + getHeight() / 2 - r * getHeight() / 2, batch.getPackedColor(),
                    regionU2,r * VHeight / 2 + midRegionV);
            batch.draw(regionTexture, vertices[1], 0, 20);
        }else {
            // 315 up to and including 360: the left half and the upper right quarter are drawn
            // whole. A third quad's bottom vertex runs from the right corner (r = 1) back to the
            // bottom centre (r = 0), closing the disc.
            setVertices(0,
                    getX(), getY(), batch.getPackedColor(),
                    regionU, regionV2,

                    getX(), getY() + getHeight(), batch.getPackedColor(),
                    regionU, regionV,

                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                    midRegionU, regionV,

                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
                    midRegionU, regionV2);
            batch.draw(regionTexture, vertices[0], 0, 20);

            setVertices(1,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                    midRegionU, midRegionV,

                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                    midRegionU, regionV,

                    getX() + getWidth(), getY() + getHeight(), batch.getPackedColor(),
                    regionU2, regionV,

                    getX() + getWidth(), getY() + getHeight() / 2, batch.getPackedColor(),
                    regionU2, midRegionV);
            batch.draw(regionTexture, vertices[1], 0, 20);

            float r = tanDeg(360 - progress);
            setVertices(2,
                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
                   midRegionU,midRegionV ,

                    getX() + getWidth() / 2 + getWidth()/2 * r, getY(), batch.getPackedColor(),
                   midRegionU + UWidth / 2 * r,regionV2,

                    getX() + getWidth(), getY(), batch.getPackedColor(),
                    regionU2,regionV2,

                    getX() + getWidth(), getY() + getHeight() / 2, batch.getPackedColor(),
                    regionU2,midRegionV);
            batch.draw(regionTexture, vertices[2], 0, 20);
        }
        batch.setColor(color);
    }


    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Resets the actor size to the region's pixel size, replacing any earlier setSize. draw pairs
     * regionV2 with the bottom edge getY() and regionV with the top.
     */
    public void setRegion(TextureRegion region){
       	this.region =region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
        regionTexture = region.getTexture();
        regionU = region.getU();
        regionV = region.getV();
        regionU2 = region.getU2();
        regionV2 = region.getV2();
        midRegionU = (regionU+regionU2)/2;
        midRegionV = (regionV + regionV2) / 2;

        UWidth = regionU2 - regionU;
        VHeight = regionV2 - regionV;
    }

    /**
     * Sine over cosine in degrees. draw only passes angles from -45 to 45, so the cosine stays
     * away from zero and the result stays within -1 to 1.
     */
    public float tanDeg (float angle) {
        return MathUtils.sinDeg(angle) / MathUtils.cosDeg(angle);
    }

  }
