/*
 * Draws a texture region at its own width and at a chosen height, imageHeight, by cutting rows out
 * of its middle instead of scaling it. At full height or more the whole region is drawn, and at
 * zero or below nothing is. In between, a lower slice and an upper slice of the texture are drawn
 * stacked, placed against the actor's bottom or top edge by alignBottom.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ThreePatchImage extends Actor {

    private TextureRegion originRegion;
    private TextureRegion region;
    private int regionWidth;
    private final int regionHeight;

    public float imageHeight;
    private boolean alignBottom;

    public ThreePatchImage(TextureRegion region) {
        this.originRegion =region;
        this.regionWidth = originRegion.getRegionWidth();
        this.regionHeight = originRegion.getRegionHeight();
        this.region = new TextureRegion(originRegion);
        imageHeight  = regionHeight;
    }

    @Override public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if(imageHeight <= 0) {
            return;
        } else if(imageHeight >= regionHeight) {
            region.setRegion(originRegion,0,0,regionWidth,regionHeight);
            batch.draw(region,getX(),getY());
        } else {
            // imageHeight 45 gives topH 23 and bottomH 22, so the two slices always add up to the
            // rounded height.
            int topH = MathUtils.round(imageHeight / 2f);
            int bottomH = MathUtils.round(imageHeight - topH);
            // With alignBottom false the slices end at the actor's top edge, so the actor's height
            // must be set for this to place them.
            float imgY = alignBottom ? getY() : getY() + getHeight() - imageHeight;

            // Texture region rows count down from the top, so this takes the last topH rows, the
            // bottom of the picture, and draws them lowest.
            region.setRegion(originRegion,0,regionHeight - topH,regionWidth,topH);
            batch.draw(region,getX(),imgY);

            // The first bottomH rows, the top of the picture, go directly above the lower slice,
            // so the middle rows are dropped.
            region.setRegion(originRegion,0,0,regionWidth,bottomH);
            batch.draw(region,getX(),imgY + topH);

        }
    }

    public void setAlignBottom(boolean alignBottom) {
        this.alignBottom = alignBottom;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }
}
