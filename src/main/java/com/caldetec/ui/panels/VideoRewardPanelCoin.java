/*
 * Offers a coin reward for watching a rewarded video ad. The watch button reports an item action,
 * sets GameData.rewardVideoState to this panel's value and asks PlatformManager to show the ad;
 * rewardVideoSuccess then starts coin particles from the gift group's on-screen position.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class VideoRewardPanelCoin extends Dialog {

    public GiftGroup giftGroup;
    public ZoomButton watchBtn;
    public VideoRewardPanelCoin(CrossWordGame game, DialogListener listener) {
        super(game, "VideoRewardPanelCoin", listener);
        isCoinGroupFront = true;
    }


    /**
     * A tap counts only when canClickVideo is set and clickWatchVideoTime is at least 0.4; both
     * are reset before the ad request, so further taps do nothing until they are set again
     * elsewhere. Any mode other than normal is reported as "challenge".
     */
    private void videoBtnClicked() {
        if (GameData.instance.canClickVideo && (GameData.instance.clickWatchVideoTime >= 0.4f)) {
            String DDNALevelText = (GameData.instance.gameMode == MyEnum.GameMode.normalMode) ? "normal" : "challenge";
            PlatformManager.instance.itemActioned("Item5", 0, GameData.instance.gameSolved, GameData.instance.coinNumber, DDNALevelText, GameData.instance.DDNALevelText);

            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;

            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoRewardPanelRewardVideoState;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }


    @Override
    public void ButtonLoad() {
        Group watchBtnGroup = contentGroup.findActor("watchBtn");
        watchBtn = new ZoomButton(watchBtnGroup, 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                videoBtnClicked();
            }
        });

        //返回按钮
        Group backBtnGroup = contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/videoPanel_coin.json");

        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();

        // The gift group is added to the panel itself rather than to contentGroup.
        giftGroup=new GiftGroup("gongyong/atlas/coins_reward",true);
        addActor(giftGroup);
        giftGroup.setPosition(325,400);
    }


    /**
     * Converts the gift group's local origin to stage coordinates so the particles start where the
     * gift is drawn; the remaining numbers go unchanged to addCoinsWithParticle.
     */
    public void rewardVideoSuccess() {
        Vector2 realPosition= new Vector2();
        giftGroup.localToStageCoordinates(realPosition);
        PlatformManager.getBaseScreen().addCoinsWithParticle(4, 50,50,realPosition.x, realPosition.y,25);
    }


}
