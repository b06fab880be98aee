/*
 * A reward popup shows a looping spine animation over a layout loaded from two asset paths. Both
 * buttons log a "facebookGift" uiInteraction event, with "close" or "claim" as the action, and
 * then hide the panel. The only GameData change here, updateHintNum(3, true), runs in initLayout,
 * not in either button handler.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class FBRewardPanel extends Panel {
    public SpineGroup rewardSpine;

    public FBRewardPanel(MyGame game) {
        super(game, "FBRewardPanel");
    }

    @Override
    public void ButtonLoad() {
        Group backGr = (Group) baseGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGr, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The position string is built as in the other panels: stage x plus delta x, a
                // comma, then stage y plus delta y.
                PlatformManager.instance.uiInteraction("facebookGift", ViewportUtils.getPhoneSize(),
                        event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "close",
                        GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

                PlatformManager.instance.hidePanel(FBRewardPanel.this);
            }
        });
        Group gotGr = (Group) baseGroup.findActor("gotBtn");
        BgZoomButton gotBtn = new BgZoomButton(gotGr, 2, "gotBtn");
        addActor(gotBtn);
        gotBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.uiInteraction("facebookGift", ViewportUtils.getPhoneSize(),
                        event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "claim",
                        GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

                // Touch is turned off before hiding, so a second tap cannot log a second claim;
                // nothing in this class turns it back on.
                gotBtn.setTouchable(Touchable.disabled);
                PlatformManager.instance.hidePanel(FBRewardPanel.this);

            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/FBRewardPanel.json");
        // initLayout fetches the skeleton by this same path, so it has to be loaded here.
        assetPath.add("spineData/yellow/yellow.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        // The skeleton is drawn with the game's shared SkeletonRenderer.
        rewardSpine = new SpineGroup(game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/yellow/yellow.json", SkeletonData.class));
        addActor(rewardSpine);
        // The animation named "3" loops for as long as the panel is shown.
        rewardSpine.setAnimation("3", true);
        rewardSpine.setScale(1.4f);
        rewardSpine.setPosition(319, 420);
        // This runs each time initLayout runs, during layout setup and independent of which button
        // is pressed.
        GameData.instance.updateHintNum(3, true);
    }
}
