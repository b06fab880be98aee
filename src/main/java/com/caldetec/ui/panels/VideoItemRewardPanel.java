/*
 * Offers one free booster (hint, hand or flash, chosen by the item key passed to setData) in
 * exchange for watching a rewarded video, with a per-item count kept in Prefs. setData stores the
 * item, groupIn picks the gift icon and reward type, resets rewarded and refreshes the watch
 * button, and the watch button requests the ad. rewardVideoSuccess bumps the stored count, closes
 * the panel and grants the booster. getItem reports the item only after a successful reward.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

public class VideoItemRewardPanel extends Dialog {
    /**
     * collectBtn is hidden in groupIn and only closes the panel when clicked.
     */
    ZoomButton watchBtn,collectBtn;
    private Label contentLabel,titleLabel;
    private final int rewardValue=1;
    private String item;
    private boolean rewarded;
    private GiftGroup giftGroup;
    /**
     * 2 means hint, 3 hand and 4 flash; it is set in groupIn and read by rewardVideoSuccess, and
     * it keeps its previous value when item matches none of the keys.
     */
    private int rewardType=2;
    public VideoItemRewardPanel(CrossWordGame game, DialogListener listener) {
        super(game, "VideoItemRewardPanel", listener);
    }
    /**
     * Shows the normal face when a video is ready; otherwise it spins btn_load and adds a polling
     * action that swaps the faces back and ends itself by returning true once a video becomes
     * ready. Buttons without btn_load are left untouched.
     */
    private void updateVideoBtn(Group btn) {
        Actor load = btn.findActor("btn_load");
        if (load == null)
            return;
        // Removes spin and polling actions from earlier calls so they do not stack.
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            btn.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            // Resets the rotation so each spin cycle starts from zero.
            load.setRotation(0.0f);
            load.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360.0f, 1.0f), Actions.rotateTo(0))));
            load.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        btn.findActor("normal").setVisible(true);
                        load.setVisible(false);
                        return true;
                    }
                    return false;
                }
            });
            load.setVisible(true);
            btn.findActor("normal").setVisible(false);
        }
    }

    /**
     * Requests the ad only when the shared GameData flag allows it and at least 0.4 has passed
     * since the last click, then clears both and records BoosterVideo as the reward video state.
     */
    private void videoBtnClicked() {
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.BoosterVideo;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }
    @Override
    public void ButtonLoad() {
        Group btn = (Group) contentGroup.findActor("watchBtn");
        watchBtn = new ZoomButton(btn, 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                }else {
                    // No video yet, so the button switches to the spinner until one is ready.
                    updateVideoBtn(watchBtn);
                }
            }
        });
        Group btn2 = (Group) contentGroup.findActor("collectBtn");
        collectBtn = new ZoomButton(btn2, 2, "collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group backBtn = (Group) contentGroup.findActor("backBtn");
        Actor btn3 = new ZoomButton(backBtn, 2, "backBtn");
        contentGroup.addActor(btn3);
        btn3.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

    }

    /**
     * Returns null unless rewardVideoSuccess has run since the last groupIn.
     */
    public String getItem() {
        if (rewarded)
            return item;
        return null;
    }

    @Override
    public void groupIn(float delta) {
        super.groupIn(delta);

        // Once setData has run, item is at least the empty string, so equals does not throw.
        if (item.equals("hint")){
            rewardType = 2;
            giftGroup.setGift("gongyong/atlas/useHint");
        }
        else if (item.equals("hand")){
            rewardType = 3;
            giftGroup.setGift("gongyong/atlas/useFinger");
        }
        else if (item.equals("flash")){
            rewardType = 4;
            giftGroup.setGift("gongyong/atlas/useFasthint");
        }
        watchBtn.setVisible(true);
        collectBtn.setVisible(false);


        // Remaining uses are 3 minus the stored count; e.g. a count of 1 shows "Only 2 left
        // today!".
        int mLimitRewardCount = Prefs.getInteger(item + "_limitRewardCount",0);
        contentLabel.setText("Watch a video to earn 1 boosters!\nOnly " + (3 - mLimitRewardCount) + " left today!");
        titleLabel.setText("LIMIT FREE GIFT");
        updateVideoBtn(watchBtn);
        rewarded = false;
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/videoPanel_item.json");
        loadAsset();
    }

    @Override
    public void initLayout() {

        ButtonLoad();
        // The gift icon is set later in groupIn, according to item.
        giftGroup = new GiftGroup(null, true);
        contentGroup.addActor(giftGroup);
        giftGroup.setPosition(325,400);
        Label itemValue =  contentGroup.findActor("itemValue");
        itemValue.setText("× 1");

        contentLabel =  contentGroup.findActor("content");
        titleLabel =  contentGroup.findActor("title");
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    /**
     * rewarded is set before close() so getItem already returns the item while the panel closes.
     * The count is incremented and flushed before the booster is granted.
     */
    public void rewardVideoSuccess() {
        rewarded = true;
        updateVideoBtn(watchBtn);
        int mLimitRewardCount = Prefs.getInteger(item + "_limitRewardCount",0);
        Prefs.putInteger(item + "_limitRewardCount", mLimitRewardCount + 1);
        Prefs.flush();
        close();
        switch (rewardType){
            case 2:
                GameData.instance.updateHintNum(1, true);
                PlatformManager.instance.resourceCollect(3,27, 1);
                break;
            case 3:
                PlatformManager.instance.resourceCollect(4,27, 1);
                GameData.instance.updateFingerNum(1, true);
                break;
            case 4:
                PlatformManager.instance.resourceCollect(5,27, 1);
                GameData.instance.updateFastHintNum(1, true);

                break;
        }
    }

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        item = "";
        if(data != null && data.containsKey("item"))
            item = data.get("item").toString();
    }
}
