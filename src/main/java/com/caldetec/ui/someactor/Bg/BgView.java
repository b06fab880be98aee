/*
 * Builds a background actor from a PictureData entry by finding a picture, Spine skeletons and
 * particle effects in a directory, queuing them on an AssetManager, and later turning the loaded
 * assets into child actors. loadAsync or loadSync chooses the manager and root folder from the
 * local-file flag, then calls loadRes, which fills texturePath, spinePaths and particlePaths and
 * sets state. Once the assets are loaded, initBg adds one child per recorded path, named by kind
 * and index, then calls adjust, which finds those children by name to tune speed, scale or
 * position for specific backgrounds. dispose unloads the recorded paths that the manager still
 * contains.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ViewportUtils;

import particle.ParticleEffect;

public class BgView extends Bg {

    /**
     * Set only when pic.png exists; null means initBg adds no image and dispose has no texture to
     * unload.
     */
    private String texturePath;
    /**
     * Spine JSON paths in load order; the index of each entry becomes the child name "bg_spine_i"
     * that adjust looks up.
     */
    Array<String> spinePaths = new Array<>();
    /**
     * Particle paths in load order; entry i becomes the child "bg_effect_i", which adjust may
     * reposition.
     */
    Array<String> particlePaths = new Array<>();
    /**
     * Set by loadAsync or loadSync; loadRes and adjust read it without a null check, so one of
     * those must run first.
     */
    private PictureData data;

    // Per-background tweaks of spine speed, scale and effect positions.
    private void adjust() {
        // These names come from initBg, so any child that was not created comes back null, which
        // is why every case checks before use; the spine casts hold because initBg only creates
        // BgSpineGroup2 under the spine names.
        Actor bgSpine0 = findActor("bg_spine_0");
        Actor bgSpine1 = findActor("bg_spine_1");
        Actor bgSpine2 = findActor("bg_spine_2");
        Actor bgSpine3 = findActor("bg_spine_3");
        Actor bgEffect0 = findActor("bg_effect_0");
        Actor bgEffect1 = findActor("bg_effect_1");
        Actor bgEffect2 = findActor("bg_effect_2");
        // Keys are the PictureData path strings; a path that matches no case is left with the
        // defaults from initBg.
        switch(data.getPath()){
            case "107":
                // Scales the whole group rather than a child, for example a viewport ratio of 1
                // gives 1.1.
                mScale = 1.1f * ViewportUtils.getRatio();
                setScale(mScale);
                break;
            case "67":
            case "77":
            case "76":
            case "68":
            case "54":
            case "40":
            case "animal19":
                if (bgEffect0 != null) {
                    bgEffect0.setPosition(0, 0);
                }
                break;
            case "animal11":
            case "animal22":
                if (bgEffect0 != null) {
                    bgEffect0.setPosition(0, 100);
                }
                break;
            case "27":
            case "22":
                if (bgSpine1 != null) {
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.2f);
                }
                break;
            case "49":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.8f);
                    ((BgSpineGroup2) bgSpine0).animation2Chance = 0.4f;
                }
                break;
            case "74":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.8f);
                    ((BgSpineGroup2) bgSpine0).animation2Chance = 0.4f;
                    ((BgSpineGroup2) bgSpine0).randomAnimation2Chance = 0.4f;
                }
                break;
            case "63":
            case "38":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.5f);
                }
                break;
            case "72":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.5f);
                }
                if (bgEffect0 != null) {
                    bgEffect0.setPosition(0, 620);
                }
                break;
            case "71":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.5f);
                }
                if (bgSpine1 != null) {
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.5f);
                }
                break;
            case "79":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.3f);
                }
                break;
            case "Summer":
                if (bgSpine1 != null) {
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.2f);
                }
                if (bgEffect0 != null) {
                    bgEffect0.setPosition(360, 0);
                }
                break;
            case "Winter":
                if (bgEffect1 != null) {
                    bgEffect1.setPosition(0, 830);
                }
                if (bgEffect2 != null) {
                    bgEffect2.setPosition(390, 680);
                }
                break;
            case "17":
                if (bgEffect0 != null) {
                    bgEffect0.setPosition(0, 640);
                }
                break;
            case "festival1":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.02f);
                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.02f);
                }
                if (bgSpine2 != null) {
                    bgSpine2.setScale(1.02f);
                    ((BgSpineGroup2) bgSpine2).setSpeedRatio(1/12f);
                }
                break;
            case "festival3":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.02f);
                }
                if (bgSpine1 != null) {
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.02f*10/9f);
                }
                if (bgSpine2 != null) {
                    ((BgSpineGroup2) bgSpine2).setSpeedRatio(0.025f);
                }
                if (bgSpine3 != null) {
                    ((BgSpineGroup2) bgSpine3).setSpeedRatio(0.04f);
                }
                break;
            case "festival5":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.02f*5);
                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.02f*5);
                }
                if (bgSpine2 != null) {
                    bgSpine2.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine2).setSpeedRatio(0.02f*10/3f);
                }
                break;
            case "festival6":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(0.05f);
                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.01f);
                }
                break;
            case "festival7":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(1 / 6f);
                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(1 / 30f);
                }
                if (bgSpine2 != null) {
                    bgSpine2.setScale(1.01f);
                }
                if (bgSpine3 != null) {
                    bgSpine3.setScale(1.01f);
                    ((BgSpineGroup2) bgSpine3).setSpeedRatio(1/3f);
                }
                break;
            case "festival8":
                if (bgSpine3 != null) {
                    ((BgSpineGroup2) bgSpine3).setSpeedRatio(0.5f);
                }
                break;
            case "festival9":
                if (bgSpine0 != null) {
                    ((BgSpineGroup2) bgSpine0).setSpeedRatio(1/9f);
                }
                break;
            case "festival11":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.02f);

                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.02f);
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(0.1f);
                }
                break;
            case "festival10":
                if (bgSpine0 != null) {
                    bgSpine0.setScale(1.02f);

                }
                if (bgSpine1 != null) {
                    bgSpine1.setScale(1.02f);
                    ((BgSpineGroup2) bgSpine1).setSpeedRatio(1f/(11));
                }
                if (bgSpine2 != null) {
                    bgSpine2.setScale(1.02f);
                }
                break;
        }
    }

    /**
     * Only records paths and queues them; it does not wait for loading, and it sets state to
     * LOADING when at least one file was found, otherwise NOT_EXIST.
     */
    private void loadRes(AssetManager aManager, String relPath) {
        if (!data.getAssetsExist()) {
            this.state = State.NOT_EXIST;
            return;
        }

        manager = aManager;
        // A non-empty stored preference under "download" plus the path adds a subfolder, so path
        // "49" with stored value "2" looks under relPath plus "49/2/".
        String eId = Prefs.getString("download"+data.getPath(), "");
        // Cleared first so a repeated load does not keep paths from an earlier one.
        texturePath = null;
        spinePaths.clear();
        particlePaths.clear();
        String dir = data.getPath();
        if (!"".equals(eId)) {
            dir += "/" + eId;
        }
        int count = 0;

        FileHandleResolver resolver = aManager.getFileHandleResolver();

        String texture = relPath + dir + "/pic.png";
        // Existence is checked through the manager's own resolver, so the test uses the same file
        // lookup the loader will use.
        if(resolver.resolve(texture).exists()) {
            count++;
            texturePath = texture;
            // Queues only assets that are not already loaded.
            if(!aManager.isLoaded(texture)) {
                aManager.load(texture, Texture.class, Assets.getInstance().textureParameter);
            }
        }
        // Spines load at performance level 2, or at any level when there is no picture, so a
        // background without pic.png still shows something; at level 1 with pic.png, spines are
        // skipped.
        if (GameData.instance.performance == 2 || texturePath == null) {
            String spinePath = relPath + dir+"/spineData/spine.json";
            if (resolver.resolve(spinePath).exists()) {
                count++;
                spinePaths.add(spinePath);
                if (!aManager.isLoaded(spinePath)) {
                    aManager.load(spinePath, SkeletonData.class);
                }
                // Numbered files must run without gaps from spine_1 up; the first missing number
                // stops the scan, so at most ten spine files are used, and none unless spine.json
                // exists.
                for (int j = 1; j < 10; j++) {
                    spinePath = relPath + dir+"/spineData/spine_"+j+".json";

                    if (resolver.resolve(spinePath).exists()) {
                        count++;
                        spinePaths.add(spinePath);
                        if (!aManager.isLoaded(spinePath)) {
                            aManager.load(spinePath, SkeletonData.class);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // Particle effects load only at performance level 2 and follow the same numbering rule as
        // the spines.
        if (GameData.instance.performance == 2) {
            String pePath = relPath + dir+"/particleData/lizi";
            if (resolver.resolve(pePath).exists() && GameData.instance.performance == 2) {
                count++;
                particlePaths.add(pePath);
                if (!aManager.isLoaded(pePath)) {
                    aManager.load(pePath, ParticleEffect.class);
                }
                for (int j = 1; j < 10; j++) {
                    pePath = relPath + dir+"/particleData/lizi_"+j;
                    if (resolver.resolve(pePath).exists()) {
                        count++;
                        particlePaths.add(pePath);
                        if (!aManager.isLoaded(pePath)) {
                            aManager.load(pePath, ParticleEffect.class);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // count is the number of files found, so zero means nothing was queued.
        if (count > 0) {
            state = State.LOADING;
        } else {
            state = State.NOT_EXIST;
        }
    }

    /**
     * Calls super.dispose first, then unloads each recorded path the manager still holds and
     * clears the lists.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (manager == null) {
            return;
        }
        if (texturePath != null) {
            if (manager.contains(texturePath)) {
                manager.unload(texturePath);
                texturePath = null;
            }
        }
        for (int i = 0;i < spinePaths.size;i++) {
            if (manager.contains(spinePaths.get(i))) {
                manager.unload(spinePaths.get(i));
            }
        }
        spinePaths.clear();
        for (int i = 0;i < particlePaths.size;i++) {
            if (manager.contains(particlePaths.get(i))) {
                manager.unload(particlePaths.get(i));
            }
        }
        particlePaths.clear();
        // Clearing the manager makes a second dispose return at the null check.
        manager = null;
    }

    /**
     * Returns null until a PictureData has been passed to loadAsync or loadSync.
     */
    @Override
    public String getPath() {
        if (data != null) {
            return data.getPath();
        }
        return null;
    }

    /**
     * Needs the queued assets to be fully loaded, since manager.get throws for an asset that is
     * not. Children are added picture first, then spines, then effects, which sets their drawing
     * order; adjust runs last because it finds children by the names set here.
     */
    @Override
    public void initBg() {
        Actor actor;
        if (texturePath != null) {
            actor = new Image(manager.get(texturePath, Texture.class));
            addActor(actor);
            actor.setName("bg_pic");
        }
        for (int i = 0;i < spinePaths.size;i++) {
            actor = new BgSpineGroup2((SkeletonData) manager.get(spinePaths.get(i)));
            addActor(actor);
            actor.setName("bg_spine_"+i);
        }
        for (int i = 0;i < particlePaths.size;i++) {
            ParticleEffectActor actorEffect = new ParticleEffectActor((ParticleEffect) manager.get(particlePaths.get(i)));
            // Default effect position that adjust overrides for some backgrounds, for example to
            // 0, 0 for "67".
            actorEffect.setPosition(360, 1280);
            actorEffect.setName("bg_effect_"+i);
            addActor(actorEffect);
        }
        adjust();
    }

    /**
     * Ignores an argument that is not PictureData and leaves state unchanged. Only queues assets,
     * so the caller must let the chosen manager finish before calling initBg.
     */
    @Override
    public void loadAsync(Object arg) {
        if (!(arg instanceof PictureData)) {
            return;
        }
        data = (PictureData) arg;
        internal = data.getIsLocalFile();
        if(data.getIsLocalFile()) {
            loadRes(Assets.getInstance().bgAssetManager, "gameplay/bg/game/");
        } else {
            loadRes(Assets.getInstance().localBgAssetManager, "gameplay/bg/game/DownloadFile/");
        }
    }

    /**
     * Same choice of manager and folder as loadAsync, but blocks in finishLoading; a LOADING state
     * then becomes LOADED, while NOT_EXIST stays as it is.
     */
    @Override
    public void loadSync(Object arg) {
        if (!(arg instanceof PictureData)) {
            return;
        }
        data = (PictureData) arg;
        internal = data.getIsLocalFile();
        if(data.getIsLocalFile()) {
            loadRes(Assets.getInstance().bgAssetManager, "gameplay/bg/game/");
            Assets.getInstance().bgAssetManager.finishLoading();
        } else {
            loadRes(Assets.getInstance().localBgAssetManager, "gameplay/bg/game/DownloadFile/");
            Assets.getInstance().localBgAssetManager.finishLoading();
        }
        if (state == State.LOADING) {
            state = State.LOADED;
        }
    }
}
