/*
 * Shows a decoration picture that is built up piece by piece, as a scene2d background actor.
 * loadAsync or loadSync picks an asset manager and queues textures through loadRes. initBg then
 * waits for loading to finish and builds a shadow overlay and the base image. After that it either
 * shows the finished picture or replays addItem for each piece already earned. addItem places
 * atlas pieces at positions read from the JSON skin data; when animated, it samples opaque pixels
 * to spawn pooled particles and returns highlight points. complete swaps the pieces for a
 * CompleteImage, which play then reveals from the bottom up with a spine and particle show.
 */
package com.caldetec.decorate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateData;
import com.caldetec.data.GameData;
import com.caldetec.managers.AudioManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.ConvertUtil;
import com.json.PythonDict;

import java.util.Iterator;
import java.util.Random;

import particle.ParticleEffect;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class DecorateView extends Bg {
    /**
     * Overlay group added after bgRoot in initBg, so it draws on top; while it is visible and
     * fully opaque, draw hides bgRoot entirely.
     */
    private Group shadow = new Group();
    private Group bgRoot = new Group();
    private Pixmap pixmap;
    /**
     * Region whose texture the cached pixmap was taken from; resetPixmap compares textures against
     * it to decide whether the pixmap can be reused.
     */
    private TextureRegion pixmapRegion;
    private TextureAtlas atlas;

    private DecorateData decorateData;
    private PythonDict resData;
    private boolean isComplete;
    private CompleteImage completeImg;
    private String bgPath, atlasPath, shadowPath, completePath;
    private boolean completeImgVisible = true;
    private  boolean temp = false;
    private SpineGroup gcSpine;
    /**
     * Pool and live list are only created in loadRes when the picture is incomplete, which is why
     * draw checks effectArray for null.
     */
    private Pool<ParticleEffect> effect2Pool;
    private Array<ParticleEffect> effectArray;


    private void createEffect(float x, float y) {
        // Particle bursts are skipped entirely on performance levels below 2, so addItem still
        // returns its points but nothing is spawned.
        if (GameData.instance.performance < 2) {
            return;
        }
        ParticleEffect pe = effect2Pool.obtain();                               //从池里获取
        pe.setContinuous(false);                                                              //设为不连续发射
        pe.setPosition(x, y);
        pe.start();                                                                               //需要手动启动。。
        pe.reset();
        // The effect is advanced, drawn and returned to the pool from draw, not from an actor's
        // act.
        effectArray.add(pe);

    }

    private void loadRes(AssetManager manager, String prefix) {
        this.manager = manager;

        // Builds the folder from resource plus an optional version level. For example, internal
        // data with resource "a" and prefix "decorate/" gives "decorate/a/0.png". External data
        // with version "3" and prefix "decorate/download/" gives "decorate/download/a/3/0.png".
        String version = decorateData.internal ? "" : decorateData.version;
        String resourcePath = decorateData.resource;
        if (!"".equals(version)) {
            resourcePath = resourcePath + "/" + version;
        }
        bgPath = prefix + resourcePath + "/0.png";
        shadowPath = prefix + resourcePath + "/shadow.png";
        manager.load(bgPath, Texture.class, Assets.getInstance().textureParameter);
        manager.load(shadowPath, Texture.class, Assets.getInstance().textureParameter);
        // The finished picture is queued even for incomplete data because complete() later needs
        // it from the manager.
        completePath = prefix + resourcePath + "/" + decorateData.resource + ".png";
        manager.load(completePath, Texture.class, Assets.getInstance().textureParameter);
        if (decorateData.progress >= decorateData.count) {
            isComplete = true;
        } else {
            isComplete = false;
            // The skin JSON is parsed immediately through the manager's resolver rather than
            // queued, so resData is ready before loading finishes; it maps each piece name to a
            // dict holding an entry of the same name with x and y.
            String dataPath = prefix + resourcePath + "/" + decorateData.resource + ".json";
            FileHandleResolver handleResolver = manager.getFileHandleResolver();
            PythonDict json = GameData.json.fromJson(PythonDict.class, handleResolver.resolve(dataPath));
            PythonDict skins = (PythonDict) json.get("skins");

            resData = (PythonDict) skins.get("default");


            atlasPath = prefix + resourcePath + "/" + decorateData.resource + "_atlas.atlas";
            manager.load(atlasPath, TextureAtlas.class);
            effectArray = new Array<>();
            effect2Pool = new Pool<ParticleEffect>() {
                @Override
                public ParticleEffect newObject() {
                    // Each pooled effect is copied from the "zj" template in the shared asset
                    // manager, which must be loaded by the time the pool first grows.
                    ParticleEffect pe2 = Assets.getInstance().assetManager.get("particleData/decorate/zj");
                    return new ParticleEffect(new ParticleEffect(pe2));
                }
            };
        }

        state = State.LOADING;
    }

    /**
     * Keeps one pixmap per texture: the first call consumes it, later calls reuse it while the
     * texture is the same, and a different texture disposes the old pixmap before consuming the
     * new one. The texture data must already be prepared, which addItem ensures.
     */
    private void resetPixmap(TextureRegion region) {
        if (region == null) {
            return;
        }

        if (pixmapRegion == null) {
            pixmap = region.getTexture().getTextureData().consumePixmap();
        } else {
            if (pixmapRegion.getTexture() != region.getTexture()) {
                if (pixmap != null) {
                    if (!pixmap.isDisposed()) {
                        pixmap.dispose();
                    }
                }
                pixmap = null;
                pixmap = region.getTexture().getTextureData().consumePixmap();
            }
        }
        pixmapRegion = region;

    }


    /**
     * 添加色块（自动生成的块再加上其他的块）并处理其它额外效果
     * 返回自动生成的高亮块
     */
    public Array<Vector2> addItem(String name, boolean anim) {
        // Returns null when the picture is complete or when anim is false; only the animated path
        // builds a point list.
        if (isComplete) {
            return null;
        }
        Array<Vector2> final_coordinate = null;
        PythonDict data = (PythonDict) resData.get(name);
        PythonDict image = (PythonDict) data.get(name);
        // An optional companion region named name + "_0" is added before the main piece, so it
        // draws beneath it.
        PythonDict image2 = (PythonDict) resData.get(name + "_0");
        PythonDict image3 = null;
        if (image2 != null) {
            image3 = (PythonDict) image2.get(name + "_0");
        }
        Actor actor1 = null;
        if (image3 != null) {
            actor1 = new Image(atlas.findRegion(name + "_0"));
            actor1.setName(name + "_0");
            bgRoot.addActor(actor1);
            actor1.setPosition(ConvertUtil.convertToInt(image3.get("x"), 0), ConvertUtil.convertToInt(image3.get("y"), 0), Align.center);
        }
        TextureRegion textureRegion = atlas.findRegion(name);
        Actor actor = new Image(textureRegion);
        actor.setName(name);
        bgRoot.addActor(actor);
        // JSON x and y are the piece's center, with missing values falling back to 0.
        actor.setPosition(ConvertUtil.convertToInt(image.get("x"), 0), ConvertUtil.convertToInt(image.get("y"), 0), Align.center);

        if (anim) {
            actor.getColor().a = 0;
            actor.addAction(alpha(1, 0.15f));
            if (actor1 != null) {
                actor1.getColor().a = 0;
                actor1.addAction(alpha(1, 0.15f));
            }
            int regionX = textureRegion.getRegionX();
            int regionY = textureRegion.getRegionY();
            int regionWidth = textureRegion.getRegionWidth();
            int regionHeight = textureRegion.getRegionHeight();

            // Samples the region on a 30-pixel grid at cell centers. A region 100 wide gives col
            // 3, so x is sampled at 15, 45 and 75.
            int gird = 30;
            int col = regionWidth / gird;
            int row = regionHeight / gird;

            if (!textureRegion.getTexture().getTextureData().isPrepared()) {
                textureRegion.getTexture().getTextureData().prepare();
            }
            Array<Vector2> colorPixels = new Array<>();

            if (textureRegion.getTexture().getTextureData().isPrepared()) {
                resetPixmap(textureRegion);

                Color color = new Color();

                float offsetX = actor.getX();
                // Pixmap rows grow downward, so each sample's stage y is the actor's top minus the
                // sample offset.
                float offsetY = actor.getY(Align.top);
                int count = 0;
                for (int i = 0; i <= row; i++) {
                    for (int j = 0; j < col; j++) {
                        float x = (j + 0.5f) * gird;
                        float y = (i + 0.5f) * gird;
                        color.set(pixmap.getPixel((int) (regionX + x), (int) (regionY + y)));
                        // Only fully opaque samples count as colored, so edges with partial alpha
                        // never produce points.
                        if (color.a == 1) {
                            count++;
                            colorPixels.add(new Vector2(x + offsetX, offsetY - y));
                        }

                    }
                }

                final_coordinate = new Array<>();
                // A fully transparent sample grid still yields one point and one effect at the
                // actor's center, so callers always get at least one highlight.
                if (count == 0) {
                    //如果没有色块
                    final_coordinate.add(new Vector2(actor.getX(Align.center), actor.getY(Align.center)));
                    createEffect(actor.getX(Align.center), actor.getY(Align.center));
                } else {
                    //生成色块
                    //随机取其中的百分之比例
                    float ratio = colorPixels.size > 50 ? .5f : 1f;
                    Random random = new Random();

                    BoxUtils<Vector2> boxUtils = new BoxUtils<>();
                    for (Vector2 p : colorPixels) {
                        if (random.nextFloat() < ratio) {
                            createEffect(p.x, p.y);
                            boxUtils.add(p);
                        }
                    }
                    boxUtils.reset();
                    //取其中30%显示高亮
                    int maxColorCount = 1;
                    // Highlight count is 30% of the kept points, bounded to 1..6. For example, 12
                    // kept gives 3, 40 kept gives 12 clamped to 6, and 2 kept gives 0 raised to 1.
                    int clamp = MathUtils.clamp((int) (boxUtils.size() * 0.3f), maxColorCount, 6);
                    for (int ii = 0; ii < clamp; ii++) {
                        Vector2 v = (Vector2) boxUtils.randomGet();
                        final_coordinate.add(v);

                    }
                }
            }

        }
        // Moves the overlay back above bgRoot within this actor's children.
        shadow.toFront();
        return final_coordinate;
    }

    public void beforePlay() {
        // Without a CompleteImage, complete() is tried instead; it only builds one when progress
        // equals count and the picture is not yet marked complete.
        if (completeImg == null) {
            complete();
            return;
        }
        // Hides the finished image ahead of play, which restores alpha to 1 and reveals it by
        // height.
        completeImg.getColor().a = 0;
    }

    public void complete() {
        if (decorateData.progress == decorateData.count && !isComplete) {
            isComplete = true;
            // Pieces are named "1".."progress" with optional "_0" companions, matching the names
            // addItem uses; all are removed before the finished image replaces them.
            for (int i = 1; i <= decorateData.progress; i++) {
                Actor findActor = bgRoot.findActor(i + "_0");
                if (findActor != null) {
                    findActor.remove();
                }
                findActor = bgRoot.findActor(i + "");
                if (findActor != null) {
                    findActor.remove();
                }
            }
            completeImg = new CompleteImage(manager.get(completePath, Texture.class));
            bgRoot.addActor(completeImg);
            completeImg.setVisible(completeImgVisible);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Each texture or atlas is unloaded only if its path was set and is still loaded, so
        // disposing before or after loading does not unload twice.
        if (atlasPath != null && manager.isLoaded(atlasPath)) {
            manager.unload(atlasPath);
        }
        if (bgPath != null && manager.isLoaded(bgPath)) {
            manager.unload(bgPath);
        }
        if (completePath != null && manager.isLoaded(completePath)) {
            manager.unload(completePath);
        }
        if (shadowPath != null && manager.isLoaded(shadowPath)) {
            manager.unload(shadowPath);
        }
        // The pixmap came from consumePixmap and is released here along with the assets.
        if (pixmap != null && !pixmap.isDisposed()) {
            pixmap.dispose();
            pixmap = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shadow.isVisible() && shadow.getColor().a == 1) {
            bgRoot.setVisible(false);
        } else {
            bgRoot.setVisible(true);

        }
        super.draw(batch, parentAlpha);
        if (effectArray == null || effectArray.size <= 0) {
            return;
        }
        // Saves the batch's blend functions so the additive mode used for particles does not leak
        // into later drawing.
        int tempBlendSrcFunc = batch.getBlendSrcFunc();//记住当前的SrcFunc
        int tempBlendDstFunc = batch.getBlendDstFunc();//记住当前的DstFunc


        // SRC_ALPHA with ONE adds particle color onto what is below, brightening instead of
        // covering.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);    //将batch的Src和Dst函数设置为叠加混合

        //遍历对象群，依次绘制每个粒子特效，并判断是否完成。完成了的就返回池同时删除。
        Iterator<ParticleEffect> iter = effectArray.iterator();
        while (iter.hasNext()) {
            ParticleEffect effect = iter.next();
            // Effects advance with the frame delta only while this actor is drawn, so they freeze
            // when it is not rendered.
            effect.update(Gdx.graphics.getDeltaTime());
            effect.draw(batch, parentAlpha);                         //绘制

            // Finished effects go back to the pool and are removed through the iterator, so the
            // array can be changed while it is being looped over.
            if (effect.isComplete()) {
                effect2Pool.free(effect);
                iter.remove();
            }
        }
        batch.setBlendFunction(tempBlendSrcFunc, tempBlendDstFunc);

    }

    /**
     * Reads a piece's center from the same skin entry addItem uses; it relies on resData, which
     * only exists for incomplete pictures.
     */
    public Vector2 getDecoratePos(String name) {
        PythonDict data = (PythonDict) resData.get(name);
        PythonDict image = (PythonDict) data.get(name);
        int x = ConvertUtil.convertToInt(image.get("x"), 0);
        int y = ConvertUtil.convertToInt(image.get("y"), 0);
        return new Vector2(x, y);
    }

    @Override
    public String getPath() {
        return this.decorateData.resource;
    }

    public Actor getShadow() {
        return shadow;
    }

    @Override
    public void initBg() {
        // Blocks until both the shared manager, which holds the particle templates, and this
        // picture's manager are done.
        Assets.getInstance().assetManager.finishLoading();
        manager.finishLoading();
        addActor(bgRoot);
        // The shadow texture is stretched as a nine-patch with 1-pixel borders to cover the whole
        // actor.
        Actor shadowImg = new Image(new NinePatch(manager.get(shadowPath, Texture.class),1, 1, 1, 1));
        shadowImg.setSize(getWidth(),getHeight());
        shadow.addActor(shadowImg);
        ParticleEffectActor head = new ParticleEffectActor(Assets.getInstance().assetManager.get("particleData/decorate/lizi"));
        shadow.addActor(head);
        head.setPosition(getWidth() / 2, getHeight() / 2);
        head.reset();
        head.start();
        addActor(shadow);
        // The base image is the first child of bgRoot, so every piece added later draws over it.
        Image image = new Image(manager.get(bgPath, Texture.class));
        bgRoot.addActor(image);

        if (isComplete) {
            completeImg = new CompleteImage(manager.get(completePath, Texture.class));
            bgRoot.addActor(completeImg);
            completeImg.setVisible(completeImgVisible);
            return;
        }
        atlas = manager.get(atlasPath);


        // Rebuilds earned pieces without animation, so no particles spawn and addItem returns
        // null.
        for (int i = 1; i <= decorateData.progress; i++) {
            addItem(String.valueOf(i), false);
        }
    }

    @Override
    public void loadAsync(Object args) {
        // Any argument other than DecorateData is ignored, leaving nothing queued.
        if (!(args instanceof DecorateData)) {
            return;
        }
        decorateData = (DecorateData) args;
        internal = decorateData.internal;
        if (internal) {
            loadRes(Assets.getInstance().bgAssetManager, "decorate/");
        } else {
            loadRes(Assets.getInstance().localBgAssetManager, "decorate/download/");
        }
    }

    @Override
    public void loadSync(Object args) {
        if (!(args instanceof DecorateData)) {
            return;
        }
        decorateData = (DecorateData) args;
        internal = decorateData.internal;
        if (internal)
            loadRes(Assets.getInstance().bgAssetManager, "decorate/");
        else
            loadRes(Assets.getInstance().localBgAssetManager, "decorate/download/");
        // Unlike loadAsync, this waits for the queued textures and atlas before marking the view
        // LOADED.
        manager.finishLoading();
        if (state == State.LOADING) {
            state = State.LOADED;
        }
        Assets.getInstance().assetManager.finishLoading();
    }

    public void play(PlayListener playListener) {
        // Needs completeImg to exist, as after beforePlay or complete. Height 0 plus sizeChanged
        // crops the image to nothing before it grows.
        completeImg.clearActions();
        completeImg.getColor().a = 1;
        completeImg.setHeight(0);
        completeImg.setVisible(true);
        gcSpine = new SpineGroup("spineData/gc/gc.json");
        bgRoot.addActor(gcSpine);
        gcSpine.setPosition(360, 0);
        // Growing to 720x1280 over one second reveals the picture from the bottom; the listener is
        // called 0.1 seconds after the reveal ends.
        completeImg.addAction(sequence(sizeTo(720, 1280, 1f), delay(0.1f, run(playListener::complete))));

        gcSpine.setAnimation("animation");
        // The spine rises alongside the reveal edge to y 1280, continues 400 higher, then removes
        // itself.
        gcSpine.addAction(sequence(moveTo(360, 1280, 1f), Actions.moveBy(0, 400, 0.7f), Actions.removeActor()));
        AudioManager.playSound(Constants.SFX_SHOW_DECORATE_THEME);
        // Five bursts spawn 0.6 seconds apart, each 200 below the spine's current height, then
        // fade and remove themselves.
        addAction(repeat(5, delay(0.6f, run(() -> {
            Actor zan3 = new ParticleEffectActor(new ParticleEffect(Assets.getInstance().assetManager.get("particleData/decorate/yllz")));
            zan3.setPosition(360, gcSpine.getY() - 200);
            bgRoot.addActor(zan3);
            zan3.addAction(sequence(delay(1), alpha(0, .3f), Actions.removeActor()));

        }))));
    }

    public void setCompleteImgVisible(boolean completeImgVisible) {
        this.completeImgVisible = completeImgVisible;
    }

    public interface PlayListener {
        void complete();
    }

    /**
     * Particle actor that flies toward a target at a fixed speed each frame; the speed is stored,
     * not eased.
     */
    public static class FlyParticle extends ParticleEffectActor {
        private float targetX, targetY;
        private float speed;
        /**
         * Reused scratch vectors, so act allocates nothing per frame.
         */
        private final Vector2 vectorA = new Vector2();
        private final Vector2 vectorB = new Vector2();

        public FlyParticle(ParticleEffect particleEffect) {
            super(particleEffect);
        }

        @Override
        public void act(float delta) {
            if (getName() != null && getName().equals("11")) {
                System.out.println(getX() + "    " + getY());
            }
            // Speed 0 means no movement. Each frame moves speed*delta toward the target: with 10
            // units left, speed 200 and delta 0.016, the step is 3.2 so it moves 3.2; once the
            // remaining distance is no longer than the step, it snaps to the target.
            if (speed != 0) {
                vectorA.set(targetX, targetY).sub(getX(), getY());
                vectorB.set(vectorA);
                vectorA.nor().scl(speed * delta);
                if (vectorB.len() > vectorA.len()) {
                    setPosition(vectorA.x + getX(), vectorA.y + getY());
                } else {
                    setPosition(targetX, targetY);
                }
            }
            super.act(delta);
        }

        public void setTarget(float targetX, float targetY, float speed) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.speed = speed;
        }

        @Override
        public String toString() {
            return "FlyParticle{" +
                    "targetX=" + targetX +
                    ", targetY=" + targetY +
                    ", speed=" + speed +
                    ", vectorA=" + vectorA +
                    ", vectorB=" + vectorB +
                    '}';
        }
    }

    /**
     * Actor that draws only the bottom part of its texture, as tall as its current height, so
     * animating height reveals the picture upward.
     */
    public class CompleteImage extends Actor {
        TextureRegion originRegion;
        TextureRegion tempRegion;
        public CompleteImage(Texture texture) {
            originRegion = new TextureRegion(texture);
            tempRegion = new TextureRegion(originRegion);
            setSize(originRegion.getRegionWidth(),originRegion.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
            batch.draw(tempRegion,getX()-getOriginX(),getY()-getOriginY(),getWidth(),getHeight());
        }

        @Override
        public void sizeChanged() {
            super.sizeChanged();
            int w = (int) getHeight();
            // Texture rows run top-down, so starting at regionHeight - h selects the bottom h
            // rows. With a 1280-tall texture and height 320, the region starts at 960 and shows
            // the bottom quarter.
            tempRegion.setRegion(originRegion,0,originRegion.getRegionHeight()-w,originRegion.getRegionWidth(),w);
        }
    }
}
