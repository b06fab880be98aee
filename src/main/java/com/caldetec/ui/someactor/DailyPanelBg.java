/*
 * Shows a background picture, faded and cut to a panel shape with rounded bottom corners. The
 * constructor loads the picture into a BgView. If the picture exists, init takes the game's frame
 * buffer and builds a polygon sprite over its texture; otherwise a download may be requested and
 * the actor stays unloaded. Each draw renders the BgView into that frame buffer, then draws the
 * polygon sprite showing the fresh texture. Only the constructor can set loaded, and act, dispose,
 * draw and getPath do nothing until it is true.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.Utils;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;

public class DailyPanelBg extends Actor {
    private boolean loaded;
    private FrameBuffer frameBuffer;
    private BgView bgView;
    private Texture texture;

    PolygonSprite sprite;

    private final Matrix4 batchProjection = new Matrix4(), batchTransform = new Matrix4();

    public DailyPanelBg(String id) {
        bgView = new BgView();

        bgView.loadSync(GameData.instance.getPictureData(id));

        if (bgView.getState() != Bg.State.NOT_EXIST) {
            init();
        } else if(PlatformManager.instance.canDownload(id)){
            // Only a download request; init is not run here when it completes.
            PlatformManager.instance.download(id, GameData.getDownloadVersion(id));
        }
        //做一个透明的
        getColor().a = 0.2f;
        setName("DailyPanelBg");
    }

    private void drawFrameBuffer(Batch batch) {
        // The batch is ended before the frame buffer is bound, so pending sprites go to the screen
        // and not into the buffer.
        batch.end();

        // The caller's matrices are saved and restored afterwards, so the batch resumes as the
        // stage left it.
        batchTransform.set(batch.getTransformMatrix());
        batchProjection.set(batch.getProjectionMatrix());

        batch.setProjectionMatrix(getStage().getCamera().combined);
        batch.setColor(Color.WHITE);

        frameBuffer.begin();
        batch.begin();
        // Colour uses normal alpha blending while alpha is added (one plus one), so translucent
        // layers never lower the buffer's alpha.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA,
                GL20.GL_ONE,
                GL20.GL_ONE);
        // Cleared to fully transparent white before the picture is redrawn on each frame.
        Gdx.gl.glClearColor(1, 1, 1, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        bgView.draw(batch, 1);

        batch.end();
        frameBuffer.end();

        batch.setTransformMatrix(batchTransform);
        batch.setProjectionMatrix(batchProjection);

        // Restarted so the caller's begin/end pairing stays intact.
        batch.begin();
    }

    private void init() {
        loaded = true;

        // The frame buffer comes from the game; dispose does not release it.
        frameBuffer = PlatformManager.instance.game.getFrameBuffer();
        texture =  frameBuffer.getColorBufferTexture();
        TextureRegion region = new TextureRegion(texture);

        // Flipped because a frame buffer's texture is stored upside down relative to a region's
        // default v direction.
        region.flip(false, true);

        // Outline in panel coordinates, about symmetric around x = 0, with straight sides, a flat
        // top near y 401 and rounded bottom corners near y -175.
        double[] polygonTmp = new double[]{-307.65, 401.48,
                -306.98, -161.62,
                -306.24, -163.89,
                -305.16, -165.94,
                -303.97, -167.7,
                -303.04, -168.91,
                -302.06, -170.07,
                -301.12, -171.01,
                -299.9, -171.97,
                -298.78, -172.77,
                -297.7, -173.73,
                -296.3, -174.37,
                -294.78, -174.99,
                -292.66, -175.55,
                292.59, -175.61,
                294.15, -175.25,
                295.53, -174.77,
                296.79, -174.15,
                298.01, -173.47,
                299.17, -172.57,
                300.21, -171.67,
                301.23, -170.85,
                302.19, -169.86,
                303.11, -168.7,
                303.99, -167.5,
                304.87, -166.09,
                305.61, -164.81,
                306.21, -163.23,
                306.55, -161.51,
                307.7, 401.27
        };

        // Shifted by +367 in x and +464 in y into texture pixel space; for example, the first
        // point (-307.65, 401.48) becomes (59.35, 865.48).
        float[] polygon = new float[polygonTmp.length];
        for (int i = 0, len = polygon.length; i < len; i++) {
            if (i % 2 == 0) {
                polygon[i] = (float) polygonTmp[i] + 307 + 60;
            } else {
                polygon[i] = (float) polygonTmp[i] + 164 + 60 * 5;
            }
        }

        // The polygon is triangulated so that PolygonRegion can fill it, with the vertices used as
        // pixel positions in the flipped region.
        PolygonRegion polygonRegion = new PolygonRegion(region, polygon, Utils.earClippingTriangulator.computeTriangles(polygon).toArray());
        // Creates the PolygonSprite for this polygon.
        sprite = new PolygonSprite(polygonRegion);
        // Offset and enlarged by 2 and 6 units; the sprite alpha of 0.15 is further multiplied by
        // parentAlpha when drawn.
        sprite.setPosition(-51, -114);
        sprite.setSize(sprite.getWidth() + 2, sprite.getHeight() + 6);
        sprite.setColor(1,1,1, 0.15f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(loaded) {
            bgView.act(delta);
        }
    }

    public void dispose() {
        // Only the BgView is released.
        if (loaded) {
            bgView.dispose();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(!loaded){
            return;
        }
        drawFrameBuffer(batch);

        // The stage batch must be a PolygonSpriteBatch; any other batch fails the cast below.
        batch.setColor(getColor());
        sprite.draw((PolygonSpriteBatch) batch,parentAlpha);
    }

    public String getPath(){
        // Null until the picture has loaded.
        if(!loaded) return null;
        return bgView.getPath();
    }
}
