/*
 * Blends two textures through a mask shader. The grass, dirt and mask images are bound once to
 * texture units 0, 1 and 2, and the shader's samplers are pointed at those units. A stage image of
 * the grass texture is then drawn with that shader every frame.
 */
package com.caldetec.shaderTest;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * 遮罩测试
 */
public class ShaderLesson4 extends Game {
    Stage stage;
    Texture tex0;
    Texture tex1;
    Texture mask;
    Texture brush;
    FrameBuffer frameBuffer;
    ShaderProgram program;

    @Override
    public void create() {
        ShaderProgram.pedantic = false;
        tex0 = new Texture("grass.png");
        tex1 = new Texture("dirt.png");
        mask = new Texture("mask.png");
        //遮罩操作
        String vertexShader = Gdx.files.internal("lesson4.vert").readString();
        String fragmentShader = Gdx.files.internal("lesson4.frag").readString();
        program = new ShaderProgram(vertexShader, fragmentShader);


        // Units 1 and 2 are bound only here, so the shader samples dirt and the mask only as long
        // as nothing else rebinds them; tex0 is bound last to leave unit 0 active for the batch.
        mask.bind(2);
        tex1.bind(1);
        tex0.bind(0);


        program.begin();
        program.setUniformi("u_texture", 0);
        program.setUniformi("u_texture1", 1);
        program.setUniformi("u_mask", 2);
        program.end();

        stage = new Stage(new ExtendViewport(720, 1200));
        // The shader is swapped in only for this image, and the batch's default is restored
        // afterwards so that other actors draw normally.
        Image image = new Image(tex0) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.setShader(program);
                super.draw(batch, parentAlpha);
                batch.setShader(null);
            }
        };
        stage.addActor(image);
        //进行相关初始化
        Pixmap bpixmap = new Pixmap(20, 20, Pixmap.Format.Alpha);

        brush = new Texture(bpixmap);


        // Sized to the window at creation time; resize does not recreate it.
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        Gdx.input.setInputProcessor(stage);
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
        stage.getViewport().update(width, height, true);
    }


}
