/*
 * Shows a dialog that grants three brushes for watching a rewarded video. The watch button either
 * starts the ad or, when no ad is ready, swaps to a spinning loader that polls each frame until
 * one is. Before starting the ad it saves the "not show" checkbox and tags GameData with this
 * panel's reward state. rewardVideoSuccess flies the reward from the gift image to the brush
 * counter while input is locked; it runs when called directly, or from showed when setData passed
 * claimReward. While the dialog is in, the shared brush counter is shown above it and made
 * untouchable, then re-enabled on the way out.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.AddCoinsGroup;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

public class VideoRewardPanelBrush extends Dialog {
    ZoomButton watchBtn;
    private GiftGroup giftGroup;
    /**
     * Brush count granted per video, used both for the "× 3" label and for the particle and
     * resource calls in rewardVideoSuccess.
     */
    private final int brushReward = 3;
    /**
     * Set from setData and cleared by rewardVideoSuccess, so each true value plays the reward at
     * most once.
     */
    private boolean claimReward;
    /**
     * Mirrors the "brush_video_not_show" preference, which reads as true when it was never stored.
     */
    private boolean brushVideoNotShow;

    public VideoRewardPanelBrush(CrossWordGame game, DialogListener dialogListener) {
        super(game, "VideoRewardPanelCoin", dialogListener);
        isCoinGroupFront = true;
    }

    private void updateVideoBtn(Group videoBtn) {
        // Buttons without a "btn_load" child are left untouched.
        final Actor load = videoBtn.findActor("btn_load");
        if (load == null) {
            return;
        }
        // Clearing first removes the spinner and polling action from an earlier call, so repeated
        // calls never stack them.
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            load.setRotation(0);
            // Each loop spins one full turn counterclockwise in one second, then snaps rotation
            // back to 0 so the angle never grows without bound.
            load.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1), Actions.rotateTo(0))));
            // Polls readiness every frame; returning true once the ad is ready removes this
            // action, while returning false keeps it running.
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
    }

    private void videoBtnClicked() {
        // Throttles clicks: both fields are reset below, so further clicks do nothing until other
        // code sets canClickVideo again and clickWatchVideoTime reaches 0.4.
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            // Saves the checkbox state before the ad takes over the screen.
            Prefs.putBoolean("brush_video_not_show", brushVideoNotShow);
            Prefs.flush();
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;
            // Tags the request with this panel's state value before the ad is shown.
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoRewardPanelBrushRewardVideoState;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }

    @Override
    public void ButtonLoad() {
        brushVideoNotShow = Prefs.getBoolean("brush_video_not_show", true);

        // Each JSON-loaded group is wrapped in a ZoomButton, which is added to contentGroup and
        // given the click handler.
        Group watch = contentGroup.findActor("watchBtn");
        watchBtn = new ZoomButton(watch, 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                //test
                if (GameConfig.debug) {
                    GameData.instance.updateBrushNum(1000, true);
                    PlatformManager.instance.getBrushGroup().setText(GameData.instance.brushNum);
                }

                // With no ad ready, the click only restarts the loader, which then waits for the
                // ad on its own.
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    updateVideoBtn(watchBtn);
                }
            }
        });

        Group back = contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(back, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        findActor("notShow").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Toggles and saves at once, so the choice persists even if the dialog is closed
                // without watching.
                brushVideoNotShow = !brushVideoNotShow;
                findActor("tick_2").setVisible(brushVideoNotShow);
                Prefs.putBoolean("brush_video_not_show", brushVideoNotShow);
                Prefs.flush();
            }
        });
    }

    @Override
    public void groupIn(float dt) {
        super.groupIn(dt);
        updateVideoBtn(watchBtn);
        // Brings the shared brush counter above this dialog and blocks its touches while the
        // dialog is in; groupOut reverses both.
        PlatformManager.instance.getBrushGroup().show(.1f, getParent(), -1);
        PlatformManager.instance.getBrushGroup().toFront();
        PlatformManager.instance.getBrushGroup().setTouchable(Touchable.disabled);
    }

    @Override
    public void groupOut(float dt) {
        super.groupOut(dt);
        PlatformManager.instance.getBrushGroup().show(.1f, getParent(), 1);
        PlatformManager.instance.getBrushGroup().setTouchable(Touchable.enabled);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/videoPanel_brush.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Buttons are built first, so giftGroup is added to contentGroup after them.
        ButtonLoad();
        giftGroup = new GiftGroup("gongyong/atlas/brush_big", true);
        contentGroup.addActor(giftGroup);
        giftGroup.setPosition(325, 400);
        ((Label) contentGroup.findActor("itemValue")).setText("× " + brushReward);
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    public void rewardVideoSuccess() {
        // Cleared first so a later showed does not grant the reward again.
        claimReward = false;
        Vector2 pos = new Vector2();
        // Converts the gift image's local origin to stage coordinates, the start point of the
        // flying particles.
        pos = giftGroup.localToStageCoordinates(pos);
        AddCoinsGroup.brush = true;
        // Input stays off for the dt seconds the particle call reports, then the delayed action
        // turns it back on.
        PlatformManager.getBaseScreen().setInputProcessor(false);
        float dt = PlatformManager.getBaseScreen().addCoinsWithParticle(brushReward, 61, 61, pos.x, pos.y,
                PlatformManager.instance.getBrushGroup().getX() + 120,
                PlatformManager.instance.getBrushGroup().getY() + 5, 3);
        PlatformManager.instance.resourceCollect(2, 23, brushReward);
        updateVideoBtn(watchBtn);
        addAction(Actions.delay(dt, Actions.run(() -> {
            PlatformManager.getBaseScreen().setInputProcessor(true);
        })));
    }

    @Override
    public void setData(PythonDict dict) {
        super.setData(dict);
        if (dict != null) {
            // A missing key yields false, while a null dict leaves the previous value in place.
            claimReward = ConvertUtil.convertToBoolean(dict.get("claimReward"), false);
        }
    }

    @Override
    public boolean show() {
        boolean isShow = super.show();
        if (isShow) {
            // Re-reads the preference on every show so the tick matches what is stored.
            brushVideoNotShow = Prefs.getBoolean("brush_video_not_show", true);
            if (brushVideoNotShow) {
                findActor("tick_2").setVisible(true);
            } else {
                findActor("tick_2").setVisible(false);
            }
        }
        return isShow;
    }

    @Override
    public void showed() {
        super.showed();
        // Lets a caller open the panel with claimReward set, so the reward plays as soon as the
        // panel is shown.
        if (claimReward) {
            rewardVideoSuccess();
        }
    }
}
