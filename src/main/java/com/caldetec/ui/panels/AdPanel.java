/*
 * Panel that offers a rewarded video for coins. It loads its layout and a yellow Spine animation,
 * places the animation, and wires a back button and a watch button. The watch button records which
 * panel asked for the video. When the platform reports a video ready, it arms a 20-coin reward and
 * starts the video; otherwise it shows a warning chosen by network state. coinVec holds the stage
 * position of the layout's coin actor.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;

public class AdPanel extends Panel {

  SpineGroup yellowSpine;
  public Vector2 coinVec;

  public AdPanel(MyGame game){
    super(game, "AdPanel");
    isCoinGroupFront = true;
  }

  @Override
  protected void initAsset() {
    // The yellow skeleton listed here is read back from the asset manager in initLayout under this
    // same path.
    assetPath = new Array<>();
    assetPath.add("ui/Json/gongyong/adPanel_11.json");
    assetPath.add("spineData/yellow/yellow.json");
    loadAsset();
  }

  @Override
  protected void initLayout() {
    ButtonLoad();
    coinVec = new Vector2(0, 0);
    // Converts the coin actor's local origin to stage coordinates, so (0, 0) becomes the coin's
    // position on the stage.
    coinVec = findActor("coin").localToStageCoordinates(coinVec);
    yellowSpine = new SpineGroup(ah.getSkeletonRenderer(),
            Assets.getInstance().assetManager.get("spineData/yellow/yellow.json", SkeletonData.class));
    // Loops animation "2"; the scale of 2 and the position (318, 300) are in the panel's own
    // coordinates.
    yellowSpine.setAnimation("2", true);
    addActor(yellowSpine);
    yellowSpine.setScale(2);
    yellowSpine.setPosition(318, 300);
  }

  @Override
  protected void ButtonLoad() {
    Group backBtnGroup = (Group) ag.findActor("backBtn");
    ZoomButton backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
    addActor(backBtn);
    backBtn.addListener(new ButtonClickListener(true, 1){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The platform manager closes the panel rather than the panel hiding itself.
        PlatformManager.instance.hidePanel(AdPanel.this);
      }
    });
    Group watchBtnGroup = (Group) ag.findActor("watchBtn");
    BgZoomButton watchBtn = new BgZoomButton(watchBtnGroup, 2,  "watchBtn");
    addActor(watchBtn);
    watchBtn.addListener(new ButtonClickListener(true, 0){
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // The state is set before the readiness check, so it changes even when no video plays.
        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.AdPanelRewardVideoState;
        if (PlatformManager.instance.isRewaedVideoReady()){
          // A click needs both the flag and a time of at least 0.4 since the last accepted click;
          // clearing both here blocks repeated taps until other code restores them.
          if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4){
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0.0f;
            GameData.instance.rewardVideoAddCoinNum = 20;
            PlatformManager.instance.showRewardedVideoAds();
          }
        } else {
          // With no video ready, the warning reports a lost connection when the network is down
          // and a loading video otherwise.
          if (!PlatformManager.instance.isNetworkAvailable()){
            PlatformManager.baseScreen.showWarningGroup("No internet connection!");
          } else {
            PlatformManager.baseScreen.showWarningGroup("The video is loading ...");
          }
        }
      }
    });
  }

  @Override
  public void show(){
    super.show();
  }
}
