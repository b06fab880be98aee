/*
 * Draws a texture region as a radial wipe: only the part swept clockwise from the bottom centre,
 * around the actor's centre, by progress degrees is shown, with additive blending. setRegion
 * caches the texture and UV bounds that draw builds raw vertex quads from, and both constructors
 * call it. draw picks one of five angle bands by progress. It emits up to three quads: whole
 * quadrants, plus a triangle or quad whose outer point slides along one side of the rectangle by
 * the tangent of the angle within the band.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AddRoundProgress extends Actor {
    /**
     * UV bounds of the region, cached by setRegion; V2 is used at the bottom edge (y) and V at the
     * top.
     */
    private float regionV2;
    private float regionV;
    private float regionU2;
    private float regionU;
    private Texture regionTexture;
    /**
     * The region's extent in texture space, used to move the sliding point's UV in step with its
     * screen position.
     */
    private float UWidth;
    private float VHeight;

    /**
     * Swept angle in degrees; draw folds it into [0, 360), except that exactly 360 is kept so a
     * full rectangle can be shown.
     */
    float progress;
    TextureRegion region;

    public AddRoundProgress (TextureRegion region) {
        setRegion(region);

    }

    public AddRoundProgress(Texture texture){
        setRegion(new TextureRegion(texture));
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (region == null) return;

        // The blend state is saved, switched to additive and restored at the end of draw, so
        // sibling actors keep their own blending.
        int blendDstFunc = batch.getBlendDstFunc();
        int blendSrcFunc = batch.getBlendSrcFunc();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE);

        // Example: -30 gives (-30 + 360) % 360 = 330 and 720 gives 0; without the exception, 360
        // would fold to 0 and draw nothing.
        if(progress!=360) progress = (progress%360+360)%360; // 使progress是正数

        // A copy is kept because setColor below changes the colour that batch.getColor returns; it
        // is put back after drawing.
        Color batchColor = batch.getColor().cpy();

        // Only the actor's RGB is used; alpha is forced to 1, so neither the actor's alpha nor
        // parentAlpha affects the result. Each vertex below is x, y, packed colour, u, v, so every
        // 20-float array is one four-vertex quad.
        batch.setColor(getColor().r, getColor().g, getColor().b, 1f);
        // 按进度所在区间，用四顶点数组分段绘制扇形区域
        if (progress < 45) {
            // Band [0, 45): a triangle from the bottom centre to a point moving left along the
            // bottom edge, made by repeating the first vertex. At 0 it has no area; at 45 on a
            // square actor tan is 1 and the point reaches the bottom-left corner.
            float tan = tanDeg(progress);
            batch.draw(regionTexture, new float[]{
                    getX()+ getWidth()/2 - getHeight() / 2 * tan, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2 - getHeight() / getWidth() * UWidth / 2 * tan, regionV2,
                    getX()+ getWidth()/2 - getHeight() / 2 * tan, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2 - getHeight() / getWidth() * UWidth / 2 * tan, regionV2,
                    getX()+getWidth()/2, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2, regionV2,
                    // 中心点
                    getX()+getWidth()/2, getY()+getHeight()/2, batch.getPackedColor(),
                    (regionU2 + regionU) / 2, (regionV2 + regionV) / 2
            }, 0, 20);
        } else if (progress < 135) {
            // Band [45, 135): the point climbs the left edge; tan(90 - p) is 1 at 45 (bottom), 0
            // at 90 (middle) and -1 at 135 (top-left corner).
            float tan = tanDeg(90 - progress);
            batch.draw(regionTexture, new float[]{
                    getX(), getY(), batch.getPackedColor(),
                    regionU, regionV2,
                    getX(), getY() + getHeight() / 2 - getHeight() / 2 * tan, batch.getPackedColor(),
                    regionU, (regionV + regionV2) / 2 + VHeight / 2 * tan,
                    getX()+getWidth()/2, getY()+getHeight()/2, batch.getPackedColor(),
                    (regionU2 + regionU) / 2, (regionV + regionV2) / 2,
                    getX()+getWidth()/2, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2, regionV2
            }, 0, 20);
        }else if (progress < 225) {
        // Band [135, 225): the bottom-left quadrant is drawn whole, then a quad from the left
        // middle and top-left corner to a point moving right along the top edge.
        batch.draw(regionTexture, new float[]{
                            getX(), getY(), batch.getPackedColor(), regionU, regionV2,
                            getX(), getY() + getHeight() / 2, batch.getPackedColor(), regionU, (regionV + regionV2) / 2,
                             getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), (regionU2 + regionU) / 2, (regionV + regionV2) / 2,
                             getX() + getWidth() / 2, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2, regionV2

        }, 0, 20);
        // tan(p - 180) runs from -1 at 135 (top-left corner) through 0 at 180 (top centre) to 1 at
        // 225 (top-right corner).
        float tan = tanDeg(progress - 180);
        batch.draw(regionTexture, new float[]{
                getX(), getY() + getHeight() / 2,
                batch.getPackedColor(), regionU, (regionV + regionV2) / 2,
                getX(), getY() + getHeight(), batch.getPackedColor(),
                regionU, regionV,
                getX() + getWidth() / 2 + getWidth() * tan / 2, getY() + getHeight(), batch.getPackedColor(),
                (regionU2 + regionU) / 2 + UWidth / 2 * tan, regionV,
                getX() + getWidth() / 2, getY() + getHeight() / 2, batch.getPackedColor(), (regionU2 + regionU) / 2, (regionV + regionV2) / 2
        }, 0, 20);
    } else if (progress < 315) {
        // Band [225, 315): the whole left half, then the top-right quadrant cut off at a point
        // descending the right edge.
        batch.draw(regionTexture, new float[]{
                        getX(), getY(), batch.getPackedColor(),
                         regionU, regionV2,
                         getX(), getY() + getHeight(), batch.getPackedColor(),
                         regionU, regionV,
                         getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                         (regionU2 + regionU) / 2, regionV,
                         getX() + getWidth() / 2, getY(), batch.getPackedColor(),(regionU2 + regionU) / 2,regionV2
                }, 0, 20);
        // tan(p - 270) is -1 at 225 (top-right corner), 0 at 270 (right middle) and 1 at 315
        // (bottom-right corner).
        float tan = tanDeg(progress-270);
        batch.draw(regionTexture, new float[]{
                getX() + getWidth() / 2, getY() + getHeight() / 2,
                batch.getPackedColor(), (regionU2 + regionU) / 2, (regionV + regionV2) / 2,
                getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                        (regionU2 + regionU) / 2, regionV,
                getX() + getWidth(), getY() + getHeight(), batch.getPackedColor(),
                        regionU2, regionV,
                getX() + getWidth(), getY() + getHeight() / 2 - getHeight()/2*tan, batch.getPackedColor(), regionU2, (regionV + regionV2) / 2 + VHeight / 2 * tan
        }, 0, 20);
    } else {
        // Band [315, 360]: the left half and the whole top-right quadrant, then a quad whose
        // bottom point moves from the bottom-right corner back to the bottom centre.
        batch.draw(regionTexture, new float[]{
                        getX(), getY(), batch.getPackedColor(),
                             regionU, regionV2,
                        getX(), getY() + getHeight(), batch.getPackedColor(),
                             regionU, regionV,
                        getX() + getWidth() / 2, getY() + getHeight(), batch.getPackedColor(),
                              (regionU2 + regionU) / 2, regionV,
                        getX() + getWidth() / 2, getY(), batch.getPackedColor(), (regionU2 + regionU) / 2, regionV2
                }, 0, 20);
        batch.draw(regionTexture, new float[]{
                getX()+ getWidth()/2, getY()+getHeight()/2, batch.getPackedColor(), (regionU2+regionU)/2, (regionV+regionV2)/2,
                getX()+ getWidth()/2, getY()+getHeight(), batch.getPackedColor(), (regionU2+regionU)/2, regionV,
                getX()+getWidth(), getY()+getHeight(), batch.getPackedColor(), regionU2, regionV,
                getX()+getWidth(), getY()+getHeight()/2, batch.getPackedColor(), regionU2, (regionV+regionV2)/2
        }, 0, 20);
        // tan(360 - p) is 1 at 315 and 0 at 360, where the shape closes into the full rectangle.
        float tan = tanDeg(360-progress);
        batch.draw(regionTexture, new float[]{
                // 中心点
                getX() + getWidth() / 2, getY() + getHeight() / 2,
                batch.getPackedColor(), (regionU2+regionU)/2, (regionV+regionV2)/2,
                getX() + getWidth() / 2+getWidth() / 2 * tan, getY(), batch.getPackedColor(), (regionU2+regionU)/2+UWidth/2 * tan, regionV2,
                getX()+getWidth(), getY(), batch.getPackedColor(), regionU2,regionV2,
                getX()+getWidth(), getY()+getHeight()/2, batch.getPackedColor(), regionU2, (regionV+regionV2)/2
        }, 0, 20);
    }

        batch.setColor(batchColor);
        batch.setBlendFunction(blendSrcFunc,blendDstFunc);
    }

    /**
     * No range check here; draw normalises the value on every frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Resets the actor's size to the region's pixel size on every call, overwriting any earlier
     * setSize; a null region throws on the next line.
     */
    public void setRegion (TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
        regionTexture = region.getTexture();
        regionU = region.getU();
        regionV = region.getV();
        regionU2 = region.getU2();
        regionV2 = region.getV2();
        UWidth = regionU2-regionU;
        VHeight = regionV2-regionV;
    }

    /**
     * Every call in draw passes an angle within [-45, 45], so the cosine never reaches zero.
     */
    public float tanDeg(float degree){
        return MathUtils.sinDeg(degree)/MathUtils.cosDeg(degree);
    }
}
