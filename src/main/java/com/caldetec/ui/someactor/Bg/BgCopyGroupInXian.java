/*
 * Builds a framed copy of one background, chosen by index, from the game's background image, Spine
 * groups and particle actors, and shifts each one inward by the frame margins. Drawing goes
 * through an offscreen frame buffer. The constructor must call setBgCopyGroup before creating the
 * buffer, because the buffer is sized at half of the group size that call sets. Each draw renders
 * the children into the buffer in local coordinates. It then draws the buffer's texture with the
 * group's position, origin, scale and rotation. startAnimation and stopAnimation toggle the copied
 * animations; dispose releases the buffer, after which drawing falls back to plain children.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.spineActor.BgSpineGroup;
import com.caldetec.wordcross.MyGame;

import java.lang.reflect.Field;

public class BgCopyGroupInXian extends Group {
    /**
     * Handle to Group's private worldTransform field, looked up by reflection in every
     * constructor; because it is static, all instances share the last lookup.
     */
    static Field worldTransformField;
    BgKuang kuang;
    Image bgImage;
    BgSpineGroup[] spineGroups;
    BgParticleEffectActor[] particleActors;
    /**
     * Scratch matrices reused every frame to hold and restore the batch's projection and transform
     * around the offscreen pass, so draw allocates none.
     */
    private Matrix4 savedProjection = new Matrix4();
    private Matrix4 savedTransform = new Matrix4();
    private Affine2 worldTransform = new Affine2();
    private Matrix4 identityMatrix = new Matrix4();
    /**
     * 虚线框与背景图之间的间距
     */
    public float bgKuangXianWidth = 10, bgKuangXianHeight = 10;
    MyGame game;
    private int bufferWidth;
    private int bufferHeight;
    FrameBuffer frameBuffer;
    public BgCopyGroupInXian(MyGame game, int index,float xianWidth, float xianHeight) {
        super();
        this.game = game;
        // The margins must be set before setBgCopyGroup, which uses them to offset every child and
        // to size the group.
        this.bgKuangXianWidth = xianWidth;
        this.bgKuangXianHeight = xianHeight;
        setBgCopyGroup(index);
        // Half-size buffer: with 10-unit margins the group is 740 by 1300 and the buffer 370 by
        // 650, so children render at half resolution and are stretched back up when the texture is
        // drawn.
        bufferWidth = (int)(getWidth()*0.5f);
        bufferHeight = (int)(getHeight()*0.5f);
        // If a frame buffer cannot be completed in RGBA8888, libGDX throws IllegalStateException
        // here, and the retry uses the lower-precision RGBA4444 format.
        try {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, bufferWidth, bufferHeight, false);
        } catch (IllegalStateException e) {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGBA4444, bufferWidth, bufferHeight, false);
            e.printStackTrace();
        }
        try {
            worldTransformField = Group.class.getDeclaredField("worldTransform");
            worldTransformField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image keeps the source's drawable, size and scale, each Spine group is copied, and each
     * particle actor is copied with the margin offsets. A null or empty source array leaves the
     * matching field null. The frame is added last so it draws above all content, and the group is
     * sized to the 720 by 1280 content area plus a margin on each side.
     */
    public void setBgCopyGroup(int index) {
        BgImage image = game.getBg(index);
        if (image != null) {
            bgImage = new Image(image.getDrawable());
            bgImage.setSize(image.getWidth(), image.getHeight());
            bgImage.setScale(image.getScaleX(), image.getScaleY());
            bgImage.setPosition(bgKuangXianWidth, bgKuangXianHeight);
            addActor(bgImage);
        }
        BgSpineGroup[] bgSpineGroups = game.getBgSpineGroup(index);
        if (bgSpineGroups != null) {
            int bgSpineGroupCount = bgSpineGroups.length;
            if (bgSpineGroupCount > 0) {
                spineGroups = new BgSpineGroup[bgSpineGroupCount];
                for (int i = 0; i < bgSpineGroupCount; i++) {
                    spineGroups[i] = bgSpineGroups[i].copy();
                    addActor(spineGroups[i]);
                    // The copy keeps the source position, so the margin is added on top of it to
                    // place the copy inside the frame.
                    spineGroups[i].setPosition(spineGroups[i].getX() + bgKuangXianWidth, spineGroups[i].getY() + bgKuangXianHeight);
                }
            }
        }
        BgParticleEffectActor[] particles = game.getBgParticleEffectActor(index);
        if (particles != null) {
            int particleCount = particles.length;
            if (particleCount > 0) {
                particleActors = new BgParticleEffectActor[particleCount];
                for (int i = 0; i < particleCount; i++) {
                    particleActors[i] = particles[i].copy(bgKuangXianWidth, bgKuangXianHeight);
                    addActor(particleActors[i]);
                }
            }
        }
        kuang = new BgKuang(bgKuangXianWidth, bgKuangXianHeight);
        addActor(kuang);
        setSize(bgKuangXianWidth * 2 + 720, bgKuangXianHeight * 2 + 1280);
        setOrigin(Align.center);
    }

    public float getBgKuangXianWidth() {
        return bgKuangXianWidth;
    }

    public float getBgKuangXianHeight() {
        return bgKuangXianHeight;
    }
    /**
     * Reads the current entry on track 0 of the copied Spine group at index; this needs
     * spineGroups to be non-null, index in range and an entry on track 0.
     */
    public float getTrackTime(int index){
        return spineGroups[index].getSpineActor().getAnimationState().getCurrent(0).getTrackTime();
    }
    @Override
    public void draw(Batch batch, float delta) {
        if (frameBuffer != null) {
            // Flush first so that draws already queued go to the screen rather than into the
            // buffer.
            batch.flush();
            savedProjection.set(batch.getProjectionMatrix());
            savedTransform.set(batch.getTransformMatrix());

            frameBuffer.begin();
            try {
                // get returns Group's own Affine2 instance, so idt() resets the group's world
                // transform in place; if access fails, a fresh local Affine2 is used and the
                // group's field is left as it was.
                worldTransform = (Affine2) worldTransformField.get(this);
                worldTransform.idt();
            } catch (IllegalAccessException e) {
                worldTransform =new Affine2();
                e.printStackTrace();
            }

            // Maps the full group size onto the half-size buffer with an identity transform, so
            // children draw in the group's local coordinates from 0,0.
            batch.getProjectionMatrix().setToOrtho2D(0, 0, getWidth(), getHeight());
            batch.setTransformMatrix(identityMatrix);
            batch.setShader(null);
            // Parts of the buffer that no child covers come out opaque white.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            drawChildren(batch, delta);
            // Flush before end so the children's batched draws land in the buffer.
            batch.flush();
            frameBuffer.end();

            batch.getProjectionMatrix().set(savedProjection);
            batch.setTransformMatrix(savedTransform);
            batch.setShader(null);
            // Draws the whole buffer at full group size with the group's transform; flipY is true
            // because a frame buffer's texture appears upside down when a batch draws it directly.
            batch.draw(frameBuffer.getColorBufferTexture(), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                    0, 0, bufferWidth, bufferHeight, false, true);
        } else {
            // Once dispose has cleared the buffer, children draw straight to the batch.
            drawChildren(batch, delta);
        }
    }

    /**
     * Frees the buffer's GPU resources and nulls the field so that later draws take the direct
     * path instead of using a disposed buffer.
     */
    public void dispose() {
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
    }


    /**
     * Stops every copied Spine animation and hides the particle actors; startAnimation reverses
     * both. Either array may be null when the background had none.
     */
    public void stopAnimation(){
        if(spineGroups!=null){
            for(BgSpineGroup spineGroup:spineGroups){
                spineGroup.stopAnimation();
            }
        }
        if(particleActors!=null){
            for(BgParticleEffectActor particleEffectActor:particleActors){
                particleEffectActor.setVisible(false);
            }
        }
    }

    public void startAnimation(){
        if(spineGroups!=null){
            for(BgSpineGroup spineGroup:spineGroups){
                spineGroup.startPlayAnimation();
            }
        }
        if(particleActors!=null){
            for(BgParticleEffectActor particleEffectActor:particleActors){
                particleEffectActor.setVisible(true);
            }
        }
    }

    /**
     * @param bgCopyGroups 要拷贝到的group
     */
    public void copyAnimationTo(BgSpineGroup[] bgCopyGroups){
        // Nothing is copied when either array is missing or the lengths differ; otherwise a pair
        // at the same index is copied only when both groups share the same path.
        if(spineGroups==null||bgCopyGroups==null ||spineGroups.length!=bgCopyGroups.length) return;
        for(int i=0;i<spineGroups.length;i++){
            if(spineGroups[i].getPath().equals(bgCopyGroups[i].getPath())){
                spineGroups[i].copyTo(bgCopyGroups[i]);
            }
        }
    }
}
