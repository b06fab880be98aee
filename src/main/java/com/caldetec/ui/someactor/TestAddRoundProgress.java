/*
 * Draws a pie-shaped part of a texture region around the centre of the actor's bounds. It grows
 * from the bottom centre past the left, top and right edges as the angle rises to 360, and is
 * blended additively at a fixed half alpha. Both constructors go through setRegion, which resizes
 * the actor and caches the texture, corner UVs and spans. draw wraps the angle, picks one of five
 * angle bands and passes one to three newly built 20-float quads to Batch.draw, computing UV
 * midpoints inline. It saves and restores the batch's blend functions and color around the
 * drawing.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Radial progress drawn with additive blending at half alpha; progress is an angle in degrees (0 to 360).
 */
 public class TestAddRoundProgress extends Actor {
	 TextureRegion region;

	    private Texture regionTexture;

	    /**
	     * Angle in degrees. draw wraps it into [0,360) in place, except for 360 itself, so 400 is
	     * read back as 40.
	     */
	    float progress;

	    private float regionU;
	    private float regionV;
	    private float regionU2;
	    private float regionV2;
	    private float UWidth;
	    private float VHeight;

	 public TestAddRoundProgress(TextureRegion region) {
		 setRegion(region);
	 }

	
	
	 public TestAddRoundProgress(Texture texture){
		 TextureRegion region = new TextureRegion(texture);
			setRegion(region);
		}

	    @Override
	    public void draw(Batch batch, float parentAlpha) {
	        if (region == null) return;

	        // The blend functions are read first so they can be restored at the end. SRC_ALPHA,
	        // ONE adds the tinted texture onto what is already drawn instead of covering it.
	        int srcFunc = batch.getBlendSrcFunc();
			int dstFunc = batch.getBlendDstFunc();
			
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	        // -30 becomes (-30 + 360) % 360 = 330. Exactly 360 is kept, so the last band draws a
	        // full disc.
	        if(progress != 360) {
	            progress = (progress % 360 + 360) % 360;
	        }
	        Color color = batch.getColor().cpy();
	        Color res = getColor();
	        // Alpha is fixed at 0.5, so neither the actor's alpha nor parentAlpha changes the
	        // strength; only r, g and b tint the vertices.
	        batch.setColor(res.r, res.g, res.b, 0.5f);

	        // each octant is drawn with one to three quads
	        if(progress < 360 / 8f) {
	            // Up to 45 degrees: vertices 1 and 2 are one point, making a triangle from the
	            // centre to the bottom edge. Its outer corner lies tan(progress)·h/2 left of the
	            // bottom centre, which is h/2 at 45.
	            float r = tanDeg(progress);
	            batch.draw(regionTexture, new float[]{
	                    getX() + getWidth() / 2 - r * getHeight() / 2, getY(), batch.getPackedColor(),
	                    (regionU2+regionU)/2 - r * getHeight() / getWidth() * UWidth / 2,regionV2,

	                    getX() + getWidth() / 2 - r * getHeight() / 2, getY(), batch.getPackedColor(),
	                    (regionU2+regionU)/2 - r * getHeight() / getWidth() * UWidth / 2,regionV2,

	                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
	                   (regionU2+regionU)/2,regionV2,

	                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                    (regionU2+regionU)/2,(regionV2+regionV)/2},
	                    0, 20);
	        }else if(progress < 360 / 8f * 3){
	            // 45 to 135: one quad whose left-edge vertex sits at y + h/2 - tan(90 -
	            // progress)·h/2. At 60 that is about y + 0.21h, and at 90 it is the left middle.
	            float r = tanDeg(90 - progress);
	            batch.draw(regionTexture, new float[]{
	                    getX(), getY(), batch.getPackedColor(),
	                    regionU,regionV2,

	                    getX(), getY() + getHeight() / 2 - r * getHeight() / 2, batch.getPackedColor(),
	                    regionU,(regionV+regionV2)/2 + r * VHeight / 2,

	                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                    (regionU2+regionU)/2,(regionV+regionV2)/2 ,

	                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
	                    (regionU2+regionU)/2,regionV2}, 0, 20);
	        }else if(progress < 360 / 8f * 5){
	            // 135 to 225: the lower left quarter is drawn whole. A quad then runs from the
	            // left middle over the top-left corner to a top-edge point shifted tan(progress -
	            // 180)·w/2 from the top centre.
	            batch.draw(regionTexture, new float[]{
	                      getX(), getY(), batch.getPackedColor(),
	                      regionU,regionV2,

	                      getX(), getY() + getHeight() / 2, batch.getPackedColor(),
	                      regionU,(regionV+regionV2)/2,

	                      getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                     (regionU2+regionU)/2,(regionV+regionV2)/2,

	                     getX() + getWidth() / 2, getY(), batch.getPackedColor(),
	                     (regionU2+regionU)/2,regionV2}, 0, 20);

	            float r = tanDeg(progress - 180);
	            batch.draw(regionTexture, new float[]{
	                      getX(), getY() + getHeight() / 2, batch.getPackedColor(),
	                      regionU,(regionV+regionV2)/2,

	                      getX(), getY() + getHeight(), batch.getPackedColor(),
	                      regionU,regionV,

	                      getX() + getWidth() / 2 + getWidth() * r / 2, getY() + getHeight(), batch.getPackedColor(),
	                      (regionU2+regionU)/2 + r * UWidth / 2 ,regionV,

	                      getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                      (regionU2+regionU)/2 ,(regionV+regionV2)/2}, 0, 20);
	        }else if(progress < 360 / 8f * 7){
	            // 225 to 315: the left half is drawn whole. A quad then runs from the centre over
	            // the top-right corner to a right-edge point lowered tan(progress - 270)·h/2 from
	            // the right middle.
	            batch.draw(regionTexture, new float[]{
	                      getX(), getY(), batch.getPackedColor(),
	                      regionU,regionV2,

	                      getX(), getY() + getHeight(), batch.getPackedColor(),
	                      regionU,regionV,

	                      getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
	                      (regionU2+regionU)/2,regionV,

	                      getX() + getWidth() / 2, getY(), batch.getPackedColor(),
	                      (regionU2+regionU)/2,regionV2}, 0, 20);

	            float r = tanDeg(progress - 270f);
	            batch.draw(regionTexture, new float[]{
	                getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                (regionU2+regionU)/2,(regionV+regionV2)/2,

	                getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
	                (regionU2+regionU)/2,regionV,

	                getX() + getWidth(), getY() + getHeight(), batch.getPackedColor(),
	                regionU2,regionV,

	                getX() + getWidth(), getY() + getHeight() / 2 - r * getHeight() / 2, batch.getPackedColor(),
	                regionU2,r * VHeight / 2 + (regionV+regionV2)/2}, 0, 20);
	        } else {
	            // 315 up to 360 inclusive: the left half and the upper right quarter are drawn
	            // whole. A third quad's bottom vertex lies tan(360 - progress)·w/2 right of the
	            // bottom centre, which is zero at 360.
	            batch.draw(regionTexture, new float[]{
	                    getX(), getY(), batch.getPackedColor(),
	                    regionU, regionV2,

	                    getX(), getY() + getHeight(), batch.getPackedColor(),
	                    regionU, regionV,

	                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
	                    (regionU2+regionU)/2, regionV,

	                    getX() + getWidth() / 2, getY(), batch.getPackedColor(),
	                    (regionU2+regionU)/2, regionV2}, 0, 20);

	            batch.draw(regionTexture, new float[]{
	                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                    (regionU2+regionU)/2, (regionV+regionV2)/2,

	                    getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
	                    (regionU2+regionU)/2, regionV,

	                    getX() + getWidth(), getY() + getHeight(), batch.getPackedColor(),
	                    regionU2, regionV,

	                    getX() + getWidth(), getY() + getHeight() / 2, batch.getPackedColor(),
	                    regionU2, (regionV+regionV2)/2}, 0, 20);

	            float r = tanDeg(360 - progress);
	            batch.draw(regionTexture, new float[]{
	                    getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(),
	                   (regionU2+regionU)/2,(regionV+regionV2)/2,

	                    getX() + getWidth() / 2 + getWidth()/2 * r, getY(), batch.getPackedColor(),
	                   (regionU2+regionU)/2 + UWidth / 2 * r,regionV2,

	                    getX() + getWidth(), getY(), batch.getPackedColor(),
	                    regionU2,regionV2,

	                    getX() + getWidth(), getY() + getHeight() / 2, batch.getPackedColor(),
	                    regionU2,(regionV+regionV2)/2}, 0, 20);


	        }
	        // Puts back both the color and the blend functions the batch had before this draw.
	        batch.setColor(color);
	        batch.setBlendFunction(srcFunc, dstFunc);
	    }

	    public void setProgress(float progress) {
	        this.progress = progress;
	        
	    }

	    /**
	     * Resizes the actor to the region's pixel size, replacing any earlier size. Bottom
	     * vertices use regionV2 and top vertices use regionV.
	     */
	    public void setRegion(TextureRegion region){
	    	this.region =region;
	            setSize(region.getRegionWidth(), region.getRegionHeight());
	            regionTexture = region.getTexture();
	            regionU = region.getU();
	            regionV = region.getV();
	            regionU2 = region.getU2();
	            regionV2 = region.getV2();

	            UWidth = regionU2 - regionU;
	            VHeight = regionV2 - regionV;
	    }

	    /**
	     * Sine over cosine. The bands only pass angles from -45 to 45, so the cosine stays away
	     * from zero.
	     */
	    public float tanDeg (float angle) {
	        return MathUtils.sinDeg(angle) / MathUtils.cosDeg(angle);
	    }
}
