/*
 * Offers the player a hint in exchange for watching a rewarded video, and sorts players into
 * "AUser" or "BUser" by which button they press. Both buttons save that type and its counters to
 * Prefs. The yes button starts the ad only when one is ready and the click gate allows it;
 * otherwise it shows a network or loading warning. show() brings the spine and the two buttons in
 * at staggered times, with back appearing last. showHintAnimation grants one hint, records where
 * it came from and closes the panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;

public class PropRewardPanel extends Panel {
    public BgZoomButton yesButton;
    public ZoomButton backButton;
    public SpineGroup yellowSpineGroup;
    public Vector2 yellowSpineActorGroupOrigin;

    public PropRewardPanel(MyGame game) {
        super(game, "PropRewardPanel");
    }

    @Override
    public void ButtonLoad() {
        Actor actor = baseGroup.findActor("backBtn");
        backButton = new ZoomButton((Group) actor, 2, "backBtn");
        addActor(backButton);
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Both buttons zero errorGameTime before anything else they do.
                GameData.instance.errorGameTime = 0;
                PlatformManager.instance.hidePanel(PropRewardPanel.this);
                // On the first showing, closing marks the player "AUser" and resets
                // propNotShowLevelTime, then flushes so the choice survives a restart.
                if (GameData.instance.isFirstShowPropPanel) {
                    GameData.instance.propPanelUserType = "AUser";
                    Prefs.putString("propPanelUserType", GameData.instance.propPanelUserType);
                    GameData.instance.propNotShowLevelTime = 0;
                    Prefs.putInteger("propNotShowLevelTime", GameData.instance.propNotShowLevelTime);
                    Prefs.flush();
                } else if (GameData.instance.propPanelUserType.equals("BUser")) {
                    GameData.instance.propBUserClosePanelTime++;
                    if (GameData.instance.propBUserClosePanelTime >= 3) {
                        GameData.instance.propPanelUserType = "AUser";
                        Prefs.putString("propPanelUserType", GameData.instance.propPanelUserType);
                        GameData.instance.propNotShowLevelTime = 0;
                        Prefs.putInteger("propNotShowLevelTime", GameData.instance.propNotShowLevelTime);
                        Prefs.flush();
                    } else {
                        Prefs.putInteger("propBUserClosePanelTime",
                                GameData.instance.propBUserClosePanelTime);
                        Prefs.flush();
                    }
                }
            }
        });
        actor = baseGroup.findActor("yesBtn");
        yesButton = new BgZoomButton((Group) actor, 2, "yesBtn");
        addActor(yesButton);
        yesButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameData.instance.errorGameTime = 0;
                if (PlatformManager.instance.isRewaedVideoReady()) {
                    // Click gate: the flag must be set and at least 0.4 of clickWatchVideoTime
                    // must have built up. Both are cleared at once, so repeated taps are ignored
                    // until they are set again.
                    if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                        GameData.instance.canClickVideo = false;
                        GameData.instance.clickWatchVideoTime = 0;
                        // Marks the coming video reward as a hint-button reward with no added
                        // coins before the ad is reported and shown.
                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.GetHintBtnRewardVideoState;
                        GameData.instance.rewardVideoAddCoinNum = 0;
                        PlatformManager.instance.hintVideo(GameData.instance.gameSolved,
                                "clickButton", GameData.instance.DDNALevelType, GameData.instance.DDNALevelText);
                        PlatformManager.instance.showRewardedVideoAds();
                    }
                } else {
                    // The warning text depends on connectivity: no network gives the offline
                    // message, and anything else is treated as the ad still loading.
                    if (!PlatformManager.instance.isNetworkAvailable()) {
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
                // This runs whether or not an ad started. On the first showing, tapping yes marks
                // the player "BUser", zeroes both counters and clears usePropPanelHint.
                if (GameData.instance.isFirstShowPropPanel) {
                    GameData.instance.propPanelUserType = "BUser";
                    Prefs.putString("propPanelUserType", GameData.instance.propPanelUserType);
                    GameData.instance.propNotShowLevelTime = 0;
                    Prefs.putInteger("propNotShowLevelTime", GameData.instance.propNotShowLevelTime);
                    GameData.instance.propBUserClosePanelTime = 0;
                    Prefs.putInteger("propBUserClosePanelTime", GameData.instance.propBUserClosePanelTime);
                    GameData.instance.usePropPanelHint = false;
                    Prefs.putBoolean("usePropPanelHint", GameData.instance.usePropPanelHint);
                    Prefs.flush();
                }
            }
        });

    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/propRewardPanel.json");
        assetPath.add("spineData/yellow/yellow.json");


        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();

        // The yellow skeleton is taken from the asset manager, so it must be loaded first;
        // initAsset queues it beside the panel layout.
        yellowSpineGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/yellow/yellow.json", SkeletonData.class));
        addActor(yellowSpineGroup);
        yellowSpineGroup.setAnimation("1", true);
        yellowSpineGroup.setScale(2.0f);
        yellowSpineGroup.setPosition(320.0f, 290f);
        yellowSpineGroup.setSpeedRatio(0.35f);

        // The spine origin in stage coordinates, moved by half the group's size less fixed
        // offsets. For example, a width of 200 adds 100 - 63 = 37 to x.
        yellowSpineActorGroupOrigin = new Vector2(0.0f, 0.0f);
        yellowSpineActorGroupOrigin = yellowSpineGroup.localToStageCoordinates(yellowSpineActorGroupOrigin);
        yellowSpineActorGroupOrigin.x += yellowSpineGroup.getWidth() / 2 - 63.0f;
        yellowSpineActorGroupOrigin.y += yellowSpineGroup.getHeight() / 2 - 45.0f;
    }

    /**
     * Gives input back to the panel; show() does the same each time the panel opens.
     */
    public void setSkipState() {
        setTouchable(Touchable.enabled);
    }

    @Override
    public void show() {
        super.show();
        setTouchable(Touchable.enabled);
        PlatformManager.instance.outPut("ADS_new", "InspireHint", "true");

        // All three start at scale 0 and grow in turn. With panelShowTime 0.4, the spine starts at
        // 0.2s, yes at 0.4s and back at 1.0s, each taking 0.3s.
        yellowSpineGroup.setScale(0.0f);
        yellowSpineGroup.addAction(Actions.sequence(Actions.delay(panelShowTime / 2),
                Actions.scaleTo(2.0f, 2.0f, 0.3f, Interpolation.swingOut)));

        yesButton.setScale(0.0f);
        yesButton.addAction(Actions.sequence(Actions.delay(panelShowTime / 2 + 0.2f),
                Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)));

        backButton.setScale(0.0f);
        backButton.addAction(Actions.sequence(Actions.delay(panelShowTime / 2 + 0.3f + 0.5f),
                Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow2Out)));

        // Reports that the offer was shown, using the "popButton" tag next to the "clickButton"
        // tag sent when the video is requested.
        PlatformManager.instance.hintVideo(GameData.instance.gameSolved, "popButton",
                GameData.instance.DDNALevelType, GameData.instance.DDNALevelText);
    }

    /**
     * Resets the panel, adds one hint and saves "propRewardPanel" as its source in Prefs, then
     * hides the panel. Nothing here flushes Prefs.
     */
    public void showHintAnimation() {
        initPanel();
        GameData.instance.hintNum++;
        GameData.instance.lastGetHintIs = "propRewardPanel";
        Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
        PlatformManager.instance.hidePanel(this);
    }
}
