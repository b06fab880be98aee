/*
 * Abstract background that can draw its children through a two-pass separable blur instead of
 * drawing them directly. When blur is on, draw renders the children into a small offscreen buffer,
 * blurs it horizontally into a second buffer and vertically back into the first, then stretches
 * the result over the actor with alpha scaled by blurProgress. The buffers and shaders are static
 * and shared by every instance, created by the first constructor that finds them missing. Around
 * the offscreen passes, draw saves and restores the framebuffer binding, viewport, stage viewport,
 * batch matrices, shader and blend functions.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public abstract class BlurBg extends Bg {

    static FrameBuffer firstFrameBuffer;
    static FrameBuffer secondFrameBuffer;
    static ShaderProgram xBlurShader;
    static ShaderProgram yBlurShader;
    Matrix4 blurOldProject = new Matrix4();
    Matrix4 blurOldTransform = new Matrix4();
    /**
     * Direct native-order buffer of 16 ints reused by glGetIntegerv; the viewport query needs four
     * of them.
     */
    static IntBuffer intbuf = ByteBuffer.allocateDirect(4 * 16).order(ByteOrder.nativeOrder()).asIntBuffer();
    static Field worldTransformField;
    /**
     * Offscreen size factor: a 720 by 1280 size gives buffers of 14 by 25 pixels, so the blur runs
     * on very few pixels.
     */
    float scale = 0.02f;
    static {
        try {
            // Reads Group's private worldTransform through reflection so draw can reset it before
            // the offscreen pass.
            worldTransformField = Group.class.getDeclaredField("worldTransform");
            worldTransformField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    /**
     * Prefers RGBA8888 when the display has 8-bit red and falls back to RGB565 otherwise or if
     * that fails. Errors are swallowed, so the buffers can stay null, in which case draw skips
     * blurring; shaders are compiled only once a buffer exists.
     */
    public BlurBg(){
        float width = getWidth();
        float height = getHeight();
        if(firstFrameBuffer==null){
            if (Gdx.graphics.getBufferFormat().r == 8) {
                try {
                    firstFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)(width * scale), (int)(height * scale), false);
                    secondFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)(width * scale), (int)(height * scale), false);
                } catch (Throwable e) {
                }
            }
            if(firstFrameBuffer == null) {
                try {
                    firstFrameBuffer = new FrameBuffer(Pixmap.Format.RGB565, (int)(width * scale), (int)(height * scale), false);
                    secondFrameBuffer = new FrameBuffer(Pixmap.Format.RGB565, (int)(width * scale), (int)(height * scale), false);
                } catch (Throwable e) {
                }
            }
            if (firstFrameBuffer != null && xBlurShader == null) {
                xBlurShader = new ShaderProgram(Gdx.files.internal("shader2/xblur.vert"), Gdx.files.internal("shader2/xblur.frag"));
                yBlurShader = new ShaderProgram(Gdx.files.internal("shader2/yblur.vert"), Gdx.files.internal("shader2/yblur.frag"));
            }
        }
    }

    private Affine2 blurWorldTransform = new Affine2();
    private Color originColor = new Color();
    private boolean blur = false;
    /**
     * At 1 the blurred image is fully opaque and the sharp background is not drawn under it.
     */
    private float blurProgress = 1;
    Matrix4 idt = new Matrix4();
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(blur && firstFrameBuffer!=null){

            if(firstFrameBuffer==null)return;
            // The actor color is saved here and restored at the end; while rendering into the
            // buffers it is white, and the saved color is applied only to the final blurred quad.
            originColor.set(getColor());
            setColor(Color.WHITE);
            // Flushes pending draws before the projection, transform or target changes.
            batch.flush();
            blurOldProject.set(batch.getProjectionMatrix());
            blurOldTransform.set(batch.getTransformMatrix());

            // FrameBuffer.end binds the default framebuffer and full-screen viewport, so the
            // bindings in effect now are saved to restore them afterwards.
            Gdx.gl.glGetIntegerv(GL20.GL_FRAMEBUFFER_BINDING, intbuf);
            int oldFboId = intbuf.get(0);
            Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, intbuf);
            int oldX = intbuf.get(0);
            int oldY = intbuf.get(1);
            int oldWidth = intbuf.get(2);
            int oldHeight = intbuf.get(3);

            // Projects actor-local units onto the whole buffer, so the children fill it wherever
            // the actor sits on screen.
            batch.getProjectionMatrix().setToOrtho2D(0, 0, getWidth(), getHeight());
            batch.setTransformMatrix(idt);
            batch.setShader(null);
            int blendSrc = batch.getBlendSrcFunc();
            int blendDst = batch.getBlendDstFunc();
            int blendSrcAlpha = batch.getBlendSrcFuncAlpha();
            int blendDstAlpha = batch.getBlendDstFuncAlpha();
            // The stage viewport is shrunk to the scaled screen size for the offscreen passes and
            // restored to full size after them.
            getStage().getViewport().update((int) (Gdx.graphics.getWidth() * scale),
                    (int) (Gdx.graphics.getHeight() * scale), false);
            firstFrameBuffer.begin();
            // Clears to transparent so uncovered areas add no color.
            Gdx.gl.glClearColor(1f, 1f, 1f, 0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            try {
                blurWorldTransform = (Affine2) worldTransformField.get(this);
                blurWorldTransform.idt();
            } catch (IllegalAccessException e) {
                blurWorldTransform = new Affine2();
                e.printStackTrace();
            }
            drawChildren(batch, parentAlpha);
            batch.flush();
            firstFrameBuffer.end();

            //blur
            batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
                    GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            secondFrameBuffer.begin();
            batch.setShader(xBlurShader);
            // Texel step across the small buffer: a width of 720 gives 1 divided by 14.4, about
            // 0.069.
            xBlurShader.setUniformf("uBlurBufferSize", 1f / getWidth() / scale);
            // A negative height flips the image vertically as it is drawn into the second buffer.
            batch.draw(firstFrameBuffer.getColorBufferTexture(), 0f, getHeight(), getWidth(), -this.getHeight());
            batch.flush();
            secondFrameBuffer.end();


            //Y方向的模糊之后，从secondFrameBufferTexture输入
            firstFrameBuffer.begin();
            batch.setShader(yBlurShader);
            yBlurShader.setUniformf("uBlurBufferSize", 1f / getHeight() / scale);
            batch.draw(secondFrameBuffer.getColorBufferTexture(), 0f, getHeight(), getWidth(), -this.getHeight());
            batch.flush();
            firstFrameBuffer.end();
            batch.setBlendFunctionSeparate(blendSrc, blendDst, blendSrcAlpha, blendDstAlpha);
            //渲染模糊后的纹理
            Gdx.gl20.glBindFramebuffer(GL20.GL_FRAMEBUFFER, oldFboId);
            Gdx.gl20.glViewport(oldX, oldY, oldWidth, oldHeight);
            getStage().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            batch.getProjectionMatrix().set(blurOldProject);
            batch.setTransformMatrix(blurOldTransform);
            batch.setShader(null);

            // Below full progress the sharp background is drawn first so the blurred image fades
            // in over it.
            if(blurProgress<1) {
                super.draw(batch, parentAlpha);
            }
            // Positions the blurred quad where the group is on screen; resetTransform below undoes
            // it.
            applyTransform(batch, computeTransform());
            // Alpha is scaled by progress, so 0.5 draws the blur half transparent over the sharp
            // image.
            batch.setColor(originColor.r, originColor.g, originColor.b, originColor.a * blurProgress);
            batch.draw(firstFrameBuffer.getColorBufferTexture(), 0, getHeight(), getWidth(), -this.getHeight());

            resetTransform(batch);
            batch.setShader(null);
            batch.flush();

            batch.setColor(Color.WHITE);

            setColor(originColor);
        }else{
            // Used when blur is off or no frame buffer could be created.
            super.draw(batch, parentAlpha);
        }
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
    }

    /**
     * Only values below 1 make draw also render the sharp background beneath the blur.
     */
    public void setBlurProgress(float blurProgress) {
        this.blurProgress = blurProgress;
    }
}
