/*
 * Dialog offering a rewarded video in exchange for a lightning hint, with a back button to
 * decline. Declining by the back button, the back action or a tap outside increments a persisted
 * skip counter. The watch button shows a rewarded ad when one is ready. Otherwise it switches to a
 * spinning loader that polls readiness each frame, and shows a warning that depends on network
 * availability. initLayout adds a Spine animation and then builds the buttons.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class LightningHintPanel extends Dialog {

    public LightningHintPanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame,"LightningHintPanel",listener);
    }

    /**
     * Reads the stored counter, defaulting to 0, and writes it back plus one, so 2 becomes 3. The
     * flush persists the change immediately.
     */
    private void skip(){
        Prefs.putInteger("lightning_hint_skip_count", Prefs.getInteger("lightning_hint_skip_count", 0) + 1);
        Prefs.flush();
    }

    /**
     * Toggles the button between its "normal" face and its "btn_load" spinner. If the group has no
     * btn_load child, nothing changes.
     */
    private void updateVideoBtn(Group videoBtn) {
        Actor btnLoad = videoBtn.findActor("btn_load");
        if (btnLoad == null) {
            return;
        }
        // Removes the spin and polling actions left by an earlier call, so repeated calls do not
        // stack them.
        btnLoad.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            btnLoad.setVisible(false);
            return;
        }
        btnLoad.setRotation(0.0F);
        // Each loop spins -360 degrees over 1 second and then snaps the rotation back to 0, so the
        // angle stays bounded.
        btnLoad.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360.0F, 1.0F), Actions.rotateTo(0.0F))));
        // Polls readiness every frame. Returning true ends this action once the video is ready,
        // after it has swapped back to the normal face.
        btnLoad.addAction(new Action() {
            @Override
            public boolean act(float v) {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtn.findActor("normal").setVisible(true);
                    btnLoad.setVisible(false);
                    return true;
                }
                return false;
            }
        });
        btnLoad.setVisible(true);
        videoBtn.findActor("normal").setVisible(false);
    }

    private void videoBtnClicked(){
        GameData gameData = GameData.instance;
        // A click goes through only when GameData allows video clicks and clickWatchVideoTime is
        // at least 0.4.
        if (gameData.canClickVideo && gameData.clickWatchVideoTime >= 0.4f) {
            // Any game mode other than normalMode is reported as "challenge".
            String str = gameData.gameMode == MyEnum.GameMode.normalMode ? "normal" : "challenge";
            PlatformManager platformManager = PlatformManager.instance;
            GameData gameData2 = GameData.instance;
            platformManager.itemActioned("Item6", 0, gameData2.gameSolved, gameData2.coinNumber, str, gameData2.DDNALevelText);
            // The reward state is set to LightningHint before the ad is requested.
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.LightningHint;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }

    @Override
    public void ButtonLoad() {
        Group watchBtnGroup = (Group) contentGroup.findActor("watchBtn");
        // The ZoomButton wraps the layout's watchBtn group and is added to contentGroup in its
        // place.
        ZoomButton watchBtn = new ZoomButton(watchBtnGroup,2,"watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                // Readiness is checked again at click time, because it may have changed since the
                // button was last updated.
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    // Puts the button into its loading state, then tells the player why: no
                    // connection, or the video is still loading.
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
        ZoomButton backBtn = new ZoomButton(backBtnGroup,2,"backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                // Leaving through the back button counts as a skip before the dialog closes.
                skip();
                close();
            }
        });
        // Sets the watch button's initial face once the buttons exist.
        updateVideoBtn(watchBtn);
    }

    @Override
    public boolean back() {
        // A skip is counted only when the base dialog accepts the back action and returns true.
        boolean result = super.back();
        if(result){
            skip();
        }
        return result;
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/lightningHintPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // libGDX AssetManager.get throws if the skeleton is not already loaded, so this Spine data
        // must be in the manager before initLayout runs.
        SpineGroup spineGroup = new SpineGroup(this.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/lightning_brush/lightning_brush.json", SkeletonData.class));
        contentGroup.addActor(spineGroup);
        // Centred horizontally in contentGroup, 360 units up from its bottom.
        spineGroup.setPosition(contentGroup.getWidth() / 2.0f, 360);
        spineGroup.setAnimation("animation2");
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        // Tapping outside the dialog counts as a skip and closes it.
        super.outClicked();
        skip();
        close();
    }
}
