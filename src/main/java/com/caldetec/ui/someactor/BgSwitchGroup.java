/*
 * Drives a one-shot background switch from the per-frame act. start() arms it, and the first
 * running frame shows the shared spine group and plays its first half. When that half ends, the
 * background is swapped, the coins are hidden and the last animation runs; its completion moves to
 * the gameplay screen. The three flags are the only state, and finished keeps the swap from
 * running twice until start or reset clears it.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;

public class BgSwitchGroup extends Actor {

    /**
     * Set by start(); while false, act does nothing beyond super.act.
     */
    public boolean running = false;
    public boolean spineShown = false;
    public boolean finished = false;

    @Override
    public void act(float delta) {
        super.act(delta);

        if (running) {
            // spineShown stays true until the swap step clears it, and that step also clears
            // running. The spine group is therefore added and its first half started only on the
            // first running frame after each start.
            if (!spineShown) {
                spineShown = true;
                PlatformManager.getBaseScreen().getStage().addActor(PlatformManager.instance.game.zcSpineGroup);
                PlatformManager.instance.game.zcSpineGroup.toFront();
                PlatformManager.instance.game.zcSpineGroup.setPosition(0, 0);

                PlatformManager.instance.game.zcSpineGroup.setFirstHalfAnimation();
                PlatformManager.instance.closeBannerAds();
            }

            if (spineShown) {
                if (PlatformManager.instance.game.zcSpineGroup.finishFirstHalfAnimation()) {
                    // When a new background is to be loaded, the swap waits, polling every frame,
                    // until hasLoadNewBgFlag is set; until then the group stays running.
                    if (GameData.instance.loadNewBgFlag) {
                        if (GameData.instance.hasLoadNewBgFlag && !finished) {
                            finished = true;
                            running = false;
                            spineShown = false;
                            Assets.getInstance().unloadAndSetBgActor(GameData.instance.replaceBgName);
                            PlatformManager.getBaseScreen().addNeedBgActorToFront(PlatformManager.instance.game.getNowBgUseIndex());
                            PlatformManager.instance.getCoinGroup().justHide();
                            // The screen change happens only in the callback, after the last
                            // animation has played.
                            PlatformManager.instance.game.zcSpineGroup.setLastAnimation(() -> {
                                PlatformManager.instance.gotoScreen("GameplayScreen");
                            });
                        }
                    } else {
                        if (!finished) {
                            finished = true;
                            running = false;
                            spineShown = false;
                            PlatformManager.getBaseScreen().justSetNeedBgActorToFront(PlatformManager.instance.game.getNowBgUseIndex());
                            PlatformManager.instance.getCoinGroup().justHide();
                            PlatformManager.instance.game.zcSpineGroup.setLastAnimation(() -> {
                                PlatformManager.instance.gotoScreen("GameplayScreen");
                            });
                        }
                    }
                }
            }
        }
    }

    public void reset() {
        running = false;
        spineShown = false;
        finished = false;
    }

    public void start() {
        running = true;
        spineShown = false;
        finished = false;
    }

}
