/*
 * Loads every background Spine skeleton found under the numbered gameplay background folders and
 * prints the folder path of each one whose skeleton has no "loading" animation. It then loads the
 * shared music, sound and gameplay assets synchronously and builds a stage that shows the first
 * decoration entry. show() runs the check first and blocks until it finishes, then creates the
 * stage in initStage() before registering it for input.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateManager;
import com.caldetec.decorate.DecorateView;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class TestScreen extends BaseScreen {
    public TestScreen(CrossWordGame game) {
        super(game, "TestScreen");
    }

    public void bgSpineTest() {
        PlatformManager.instance.showLog("test start");
        // Folders 1 to 84 are probed, and a missing folder is skipped rather than ending the scan.
        for (int i = 1; i <= 84; i++) {
            String path = "gameplay/bg/game/" + i + "/spineData";
            if (Gdx.files.internal(path).exists()) {
                Assets.getInstance().assetManager.load(path + "/spine.json", SkeletonData.class);
                // finishLoading blocks until the skeleton is loaded, so it is in the asset manager
                // before SpineGroup is built from the same path.
                Assets.getInstance().assetManager.finishLoading();
                SpineGroup spineGroup = new SpineGroup(path + "/spine.json");
                if (!spineGroup.getAnimationNameArray().contains("loading", false)) {
                    System.out.println(path);
                }
                // The numbered extra skeletons are checked in order, and the first missing number
                // ends the inner loop: with spine1 and spine3 present, only spine1 is checked.
                for (int j = 1; j <= 20; j++) {
                    String spinePath = path + "/spine" + j + ".json";
                    if (Gdx.files.internal(spinePath).exists()) {
                        Assets.getInstance().assetManager.load(spinePath, SkeletonData.class);
                        Assets.getInstance().assetManager.finishLoading();
                        spineGroup = new SpineGroup(spinePath);
                        if (!spineGroup.getAnimationNameArray().contains("loading", false)) System.out.println(path);
                    } else {
                        break;
                    }
                }
            }
        }
        PlatformManager.instance.showLog("test end");
    }

    public void initStage() {
        ViewportUtils.init();
        stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());
        stage.getCamera().position.set(360, 640, 0);
        DecorateView bg = new DecorateView();
        bg.loadAsync(DecorateManager.getInstance().dataArray.get(0));
        stage.addActor(bg);
    }

    @Override
    public void show() {
        bgSpineTest();
        Assets.getInstance().assetManager.load(Constants.MUSIC_BGM_PATH, Music.class);
        Assets.getInstance().loadSound();
        Assets.getInstance().loadGongyongAssets();
        Assets.getInstance().loadGameplayAssets();
        Assets.getInstance().assetManager.finishLoading();
        super.show();
        // initStage must run before the stage is added to the multiplexer, since it is what
        // assigns stage.
        initStage();
        inputMultiplexer.addProcessor(stage);
        setInputProcessor(true);

    }
}
