/*
 * Builds masked, cropped snapshots of a blend shader's output and shows them as animated clip
 * groups. create first renders two full-stage images off-screen and replaces tex0 and tex1 with
 * those captures, so both textures match the frame buffer's 720x1400 size. Each getClipGroup call
 * then captures a nine-patch shape as the mask. It draws tex0 through the mask shader with tex1
 * and that mask, captures the result and crops the shape's rectangle out of it. Every capture goes
 * through screenShot, which reuses one frame buffer and writes each capture as a numbered PNG.
 */
package com.caldetec.shaderTest;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.someactor.AboutNinePatch.ClipGroup;
import com.caldetec.utils.ViewportUtils;

/**
 * 蒙版具体用法测试
 */
public class GeziTest extends Game {

    Stage stage;
    int useWidth;
    int useHeight;
    FrameBuffer frameBuffer;
    Texture tex0;
    Texture tex1;
    Texture[] tempTexture;
    Texture mask;
    ShaderProgram program;
    int num;
    /**
     * Counts the PNGs written by screenShot; create alone writes eight of them, tu0 to tu7: two
     * full-image captures plus two per getClipGroup call.
     */
    int screenshotIndex = 0;//截屏序号

    @Override
    public void create() {
        ViewportUtils.init();


        String vertexShader = Gdx.files.internal("mask.vert").readString();
        String fragmentShader = Gdx.files.internal("mask.frag").readString();
        program = new ShaderProgram(vertexShader, fragmentShader);
        num = 2;
        // This flag is static, so it also covers the setUniformi calls made later in getClipGroup,
        // which then do not fail on uniforms the shader lacks.
        ShaderProgram.pedantic = false;

        stage = new Stage(new ExtendViewport(720, 1280));
        // Centers the camera on the 720x1280 design area; resize passes false for centering, so
        // this position is kept.
        stage.getCamera().position.set(360, 640, 0);
        useWidth = 720;
        // Taller than the 1280 design height; the offset and crop math in getClipGroup is derived
        // from these two values and the 720x1280 design size.
        useHeight = 1400;
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, useWidth, useHeight, true);

        tex0 = new Texture("testdi.png");
        tex1 = new Texture("test.png");

        Actor tex0Image = new Image(tex0);
        Actor tex1Image = new Image(tex1);

        stage.addActor(tex0Image);
        tex0Image.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
        tex0Image.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());

        // Replaces tex0 with a capture of the stage, so it has the frame buffer's size and the
        // same layout as later captures; the old texture is disposed only after the capture has
        // drawn it.
        Pixmap p = screenShot(stage, useWidth, useHeight);
        tex0.dispose();
        tex0 = new Texture(p);
        p.dispose();
        tex0Image.remove();


        stage.addActor(tex1Image);
        tex1Image.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
        tex1Image.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        p = screenShot(stage, useWidth, useHeight);
        tex1.dispose();
        tex1 = new Texture(p);
        p.dispose();
        tex1Image.remove();

        //九宫格测试
        NinePatch ninePatch = new NinePatch(new Texture("ui/gameplayNew/atlas/baikuaiy.png"), 20, 20, 10, 10);
        Image ninePatchImage = new Image(ninePatch);
        ClipGroup[] clipGroup = new ClipGroup[3];
        tempTexture = new Texture[3];

        ninePatchImage.setSize(200, 50);
        ninePatchImage.setPosition(200, 200);
        // ninePatchImage is reused for all three masks; getClipGroup adds it to the stage and
        // removes it again, so its size and position at each call decide the shape of that mask.
        clipGroup[0] = getClipGroup(0, ninePatchImage,MyEnum.Dir.horizontal);
        clipGroup[0].setVisible(false);
        clipGroup[0].setPosition(500, 500);

        // The groups start hidden, and each one starts its show animation 0.3 seconds after the
        // stage begins acting on it.
        clipGroup[0].addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                clipGroup[0].setShowAnimation();
            }
        })));
        ninePatchImage.setSize(50, 200);
        ninePatchImage.setPosition(200, 200);
        clipGroup[1] = getClipGroup(1, ninePatchImage,MyEnum.Dir.vertical);
        clipGroup[1].setVisible(false);
        clipGroup[1].setPosition(500, 500);
        clipGroup[1].addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                clipGroup[1].setShowAnimation();
            }
        })));

        ninePatchImage.setSize(50, 200);
        ninePatchImage.setPosition(10, 200);
        clipGroup[2] = getClipGroup(2, ninePatchImage,MyEnum.Dir.vertical);
        clipGroup[2].setVisible(false);
        // Unlike the other two groups, this one is placed where its mask was drawn.
        clipGroup[2].setPosition(10, 200);
        clipGroup[2].addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                clipGroup[2].setShowAnimation();
            }
        })));
        stage.addActor(clipGroup[0]);
        stage.addActor(clipGroup[1]);
        stage.addActor(clipGroup[2]);

    }

    /**
     * Returns a ClipGroup holding the part of the masked blend covered by maskImage, cropped from
     * a full capture; s picks the tempTexture slot and must be 0 to 2. The mask field is
     * reassigned on each call, and the full capture is kept in tempTexture so the returned region
     * stays valid.
     */
    public ClipGroup getClipGroup(int s, Image maskImage, MyEnum.Dir dir) {
        stage.addActor(maskImage);
        Pixmap p = screenShot(stage, useWidth, useHeight);
        mask = new Texture(p);
        p.dispose();

        Actor image1 = new Image(tex0) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // tex0 is bound last so unit 0 stays the active unit, where the batch binds its
                // own texture; the uniforms point the three samplers at units 0, 1 and 2.
                mask.bind(2);
                tex1.bind(1);
                tex0.bind(0);
                program.begin();
                program.setUniformi("u_texture", 0);
                program.setUniformi("u_texture1", 1);
                program.setUniformi("u_mask", 2);
                program.end();
                batch.setShader(program);
                super.draw(batch, parentAlpha);
                batch.setShader(null);
            }
        };

        // Evaluates to (0, -60), so the 720x1400 image spans y -60 to 1340, centered on the camera
        // at (360, 640).
        image1.setPosition((720 - useWidth) / 2, (1280 - useHeight) / 2);
        stage.addActor(image1);


        p = screenShot(stage, useWidth, useHeight);

        // Converts the mask's stage rectangle into pixel coordinates in the capture, whose rows
        // run top-down because the pixels are read flipped, so y = 1340 - top. For the first mask,
        // 200x50 at (200, 200), this gives x 200, y 1090, width 200 and height 50.
        int x = (int) ((useWidth - 720) / 2 + maskImage.getX());
        int y = (int) (640 + useHeight / 2 - maskImage.getTop());
        int width = (int) maskImage.getWidth();
        int height = (int) maskImage.getHeight();

        System.out.println(x + " " + y + " " + width + " " + height);


        tempTexture[s] = new Texture(p);
        TextureRegion region = new TextureRegion(tempTexture[s], x, y, width, height);

        p.dispose();
        ClipGroup clipGroup = new ClipGroup(new Image(region),dir);

        // image1 is removed before mask is disposed, so its draw override never binds the disposed
        // texture.
        image1.remove();
        maskImage.remove();
        mask.dispose();
        return clipGroup;
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
        stage.act();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.getViewport().update(width, height, false);
        ViewportUtils.init();
    }

    /**
     * Draws the stage into the shared frame buffer and returns its top-left width by height area
     * as a new Pixmap, which the caller must dispose; width and height must fit within the frame
     * buffer.
     */
    public Pixmap screenShot(Stage stage, int width, int height) {
        frameBuffer.begin();
        // Clears to transparent black, so pixels the stage leaves undrawn have zero alpha in the
        // capture.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        // The pixels are read while the frame buffer is still bound; after end() the read would
        // come from the screen instead.
        byte[] pixelData = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
        frameBuffer.end();

        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // pixelData holds width * height * 4 bytes, exactly the size of the RGBA8888 pixmap's
        // buffer.
        BufferUtils.copy(pixelData, 0, pixmap.getPixels(), pixelData.length);

        PixmapIO.writePNG(Gdx.files.local("screenShot/tu" + screenshotIndex + ".png"), pixmap);
        screenshotIndex++;
        return pixmap;
    }

}
