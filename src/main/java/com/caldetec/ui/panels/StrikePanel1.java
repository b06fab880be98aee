/*
 * Offers a rewarded video with a "don't show again" toggle stored in Prefs under strike_not_show.
 * The value defaults to true when unset and is loaded both when the buttons are built and on every
 * successful show, where the tick_2 mark is synced to it. Clicking notShow only flips the value in
 * memory; it is written to Prefs only when a video request passes the gate in videoBtnClicked, so
 * closing with back discards the change and the next show reloads the stored value.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StrikePanel1 extends Dialog {
    /**
     * In-memory copy of strike_not_show, mirrored by the visibility of tick_2.
     */
    private boolean strikeNotShow;

    public StrikePanel1(CrossWordGame game, DialogListener listener) {
        super(game, "StrikePanel1", listener);
    }

    /**
     * Shows "normal" once a video is ready; otherwise it spins btn_load and polls each frame until
     * one is ready, then swaps the faces back and drops the poller.
     */
    private void updateVideoBtn(Group videoBtn) {
        Actor load = videoBtn.findActor("btn_load");
        if (load == null) {
            return;
        }
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
            return;
        }
        load.setRotation(0);
        load.addAction(forever(sequence(
            Actions.rotateBy(-360, 1),
            rotateTo(0)
        )));
        load.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtn.findActor("normal").setVisible(true);
                    load.setVisible(false);
                    return true;
                }
                return false;
            }
        });
        load.setVisible(true);
        videoBtn.findActor("normal").setVisible(false);
    }


    private void videoBtnClicked() {
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            // The toggle is saved and flushed only here, just before the video request, and the
            // request state is VideoGameBoxState.
            Prefs.putBoolean("strike_not_show", strikeNotShow);
            Prefs.flush();
            String gameModeStr = GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "challenge";
            PlatformManager.instance.itemActioned("Item6", 0, GameData.instance.gameSolved, GameData.instance.coinNumber, gameModeStr, GameData.instance.DDNALevelText);
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoGameBoxState;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }


    @Override
    public void ButtonLoad() {
        // Loaded before the listeners are built; show reloads it each time the dialog opens.
        strikeNotShow = Prefs.getBoolean("strike_not_show", true);
        Group watchBtnGroup = (Group) contentGroup.findActor("watchBtn");
        ZoomButton watchBtn = new ZoomButton(watchBtnGroup, 2, "watchBtn");
        contentGroup.addActor(watchBtn);

        watchBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    // With no video ready, the spinner is restarted and the warning depends on
                    // network availability.
                    updateVideoBtn(watchBtn);
                    if (!PlatformManager.instance.isNetworkAvailable()) {
						PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
            }
        });


        Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });


        // Flips only the in-memory value and the tick; nothing is saved until a video is started.
        findActor("notShow").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                strikeNotShow = !strikeNotShow;
                findActor("tick_2").setVisible(strikeNotShow);
            }
        });
        updateVideoBtn(watchBtn);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/strikePanel_0.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();

    }

    @Override
    public void outClicked() {
        close();
    }

    /**
     * Returns the base result unchanged, but only after reloading the stored preference and
     * setting tick_2 from it, so any unsaved toggle from an earlier open is dropped.
     */
    @Override
    public boolean show() {
        boolean isShow = super.show();
        if (isShow) {
            strikeNotShow = Prefs.getBoolean("strike_not_show", true);
        }else {
            return isShow;
        }
        if (strikeNotShow) {
            findActor("tick_2").setVisible(true);
        } else {
            findActor("tick_2").setVisible(false);
        }
        return isShow;
    }
}
