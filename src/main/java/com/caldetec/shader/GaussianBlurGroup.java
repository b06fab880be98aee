/*
 * Wraps a scene2d group so its children can be shown blurred. With blur off it draws like a plain
 * Group. With blur on, draw renders the children into frameBuffer1 at a quarter of the given width
 * and height. It then runs the horizontal shader while copying that into frameBuffer2, and draws
 * frameBuffer2 through the vertical shader onto whatever target was bound. act ramps curBlurSize
 * toward its cap and draw turns it into the shaders' sample step, so act must run between frames
 * for the blur to grow.
 */
package com.caldetec.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GaussianBlurGroup extends Group {

  /**
   * Divisor for the offscreen buffer size: a 1280x720 group gets 320x180 buffers, so the blur runs
   * on a sixteenth of the pixels.
   */
  private final int SCALE = 4;
  private final float speedFactor = 1.0f;
  /**
   * The blur grows by speedFactor per second up to maxBlurSize, so it reaches 3.0 after three
   * seconds of act calls.
   */
  private final float maxBlurSize = 3.0f;

  /**
   * Both shaders compile as field initializers, before the constructor body runs, so construction
   * needs a live GL context and fails with IllegalArgumentException if either does not compile.
   */
  private ShaderProgram xBlurShader = GaussianBlurShader.createXBlurShader();
  private ShaderProgram yBlurShader = GaussianBlurShader.createYBlurShader();
  private FrameBuffer frameBuffer1;
  private FrameBuffer frameBuffer2;
  private int screenWidth;
  private int screenHeight;

  private float curBlurSize;
  private boolean isBlur;


  public GaussianBlurGroup(int width, int height) {
    // With pedantic off, setUniformf on a uniform the driver optimised away is ignored instead of
    // throwing.
    ShaderProgram.pedantic = false;
    screenWidth = width;
    screenHeight = height;
    try {
      // Integer division drops remainders, e.g. a width of 1283 yields a 320-pixel buffer.
      frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA8888, width / SCALE, height / SCALE, false);
      frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA8888, width / SCALE, height / SCALE, false);
    } catch (IllegalStateException e) {
      // Fall back to RGBA4444 when an RGBA8888 frame buffer cannot be created
      frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA4444, width / SCALE, height / SCALE, false);
      frameBuffer2 = new FrameBuffer(Pixmap.Format.RGBA4444, width / SCALE, height / SCALE, false);
    }
  }

  @Override
  public void act(float delta) {
    if (isBlur) {
      curBlurSize = Math.min(maxBlurSize, curBlurSize + delta * speedFactor);
    } else {
      // Switching blur off resets the size, so the next enable ramps up from zero again.
      curBlurSize = 0.0f;
    }
    super.act(delta);
  }

  public void dispose() {
    frameBuffer2.dispose();
    frameBuffer1.dispose();
    xBlurShader.dispose();
    yBlurShader.dispose();
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    if (!isBlur) {
      super.draw(batch, parentAlpha);
      return;
    }
    else if (!isVisible()) return;

    // Flush pending sprites to the previous target before frameBuffer1 is bound.
    batch.flush();

    frameBuffer1.begin();

    Gdx.gl.glClearColor(1, 1, 1, 0);
    // This clear runs after frameBuffer1.begin(), so it clears the offscreen buffer, not the
    // previously bound target.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

    super.draw(batch, parentAlpha);
    // Flush while frameBuffer1 is still bound, otherwise the children would land on the later
    // target.
    batch.flush();

    frameBuffer1.end();
    batch.setShader(xBlurShader);
    // uBlurBufferSize is a step in texture coordinates: 3.0 / 1280 is about 0.0023.
    xBlurShader.setUniformf("uBlurBufferSize", curBlurSize / screenWidth);

    // Horizontal pass into the second frame buffer
    frameBuffer2.begin();
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // The whole quarter-size buffer is stretched back to screen size with the group's transform,
    // and flipY is set because frame buffer textures are upside down relative to batch
    // coordinates.
    batch.draw(frameBuffer1.getColorBufferTexture(), getX(), getY(), getOriginX(), getOriginY(),
            screenWidth, screenHeight, getScaleX(), getScaleY(), getRotation(),
            0, 0, screenWidth / SCALE, screenHeight / SCALE, false, true);
    batch.flush();
    frameBuffer2.end();

    // Vertical pass onto the current target
    batch.setShader(yBlurShader);
    yBlurShader.setUniformf("uBlurBufferSize", curBlurSize / screenWidth);
    batch.draw(frameBuffer2.getColorBufferTexture(), getX(), getY(), getOriginX(), getOriginY(),
            screenWidth, screenHeight, getScaleX(), getScaleY(), getRotation(),
            0, 0, screenWidth / SCALE, screenHeight / SCALE, false, true);

    // Restores the batch's default shader for actors drawn after this group.
    batch.setShader(null);
  }

  /**
   * Takes effect on the next act and draw, and enabling starts the ramp from zero because act
   * holds the size there while blur is off.
   */
  public void setBlur(boolean isBlur) {
    this.isBlur = isBlur;
  }
}
