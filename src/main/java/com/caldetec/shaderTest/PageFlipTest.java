/*
 * Shows a page-turn effect. tex0 is drawn through a page-flip shader on top of a plain image of
 * tex1, and a click on tex0 restarts an animation value that is passed to the shader as its time
 * uniform. The click handler resets flipV and sets start; after that, render advances flipV each
 * frame and the overridden draw hands it to the shader.
 */
package com.caldetec.shaderTest;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * 翻页测试
 */
public class PageFlipTest extends Game {
    Stage stage;
    Texture tex0;
    Texture tex1;
    Texture brush;
    FrameBuffer frameBuffer;
    ShaderProgram program;
    float flipV = 0f;
    boolean start = false;//点击之后开始
    public SkeletonRenderer skeletonRenderer;

    @Override
    public void create() {
        ShaderProgram.pedantic = false;
        tex0 = new Texture("yuantuzipFile/1.png");
        tex1 = new Texture("yuantuzipFile/2.png");
        String vertexShader = Gdx.files.internal("shader/pageFlip1.vert").readString();
        String fragmentShader = Gdx.files.internal("shader/pageFlip1.frag").readString();
        program = new ShaderProgram(vertexShader, fragmentShader);


        // Sampler uniforms keep their value inside the program, so pointing sourceTex at unit 0
        // once here holds for every later draw.
        tex0.bind(0);
        program.begin();
        program.setUniformi("sourceTex", 0);
        program.end();

        stage = new Stage(new ExtendViewport(720, 1200));
        // Added first, so tex1 is drawn underneath tex0.
        Image image1 = new Image(tex1);
        stage.addActor(image1);

        Actor image0 = new Image(tex0) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.setShader(program);
                // setShader comes first because, while the batch is drawing, it binds program;
                // setting the uniform before that could hit whichever shader was bound.
                program.setUniformf("time", flipV);
                super.draw(batch, parentAlpha);
                batch.setShader(null);
            }
        };
        image0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                flipV = 0f;
                start = true;
            }
        });
        stage.addActor(image0);


        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(stage);
        Gdx.input.setInputProcessor(im);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
        if (start) {
            // flipV grows by half the frame time, so it reaches 1 two seconds after the click; it
            // is not clamped and keeps growing.
            flipV += Gdx.graphics.getDeltaTime() / 2;//可以通过改变这个除数改变翻页的速度
        }
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.getViewport().update(width, height, true);
    }
}
