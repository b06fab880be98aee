/*
 * Panel that presents a coin reward with a Spine gift box. It builds its layout once from an
 * editor asset, shows a fixed amount of 20 coins, and plays "coin_6" once before looping it.
 * Showing it again reuses the same actors: initAsset, initLayout and initPanel each return early
 * once built, and justShow restores full opacity. hide fades out the gift and a visible coin
 * group, and a delayed action makes the panel invisible after panelHideTime.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class AdRewardPanel extends Panel {

  SpineGroup giftSpine;

  Group coinGroup;
  Label coinLabel;
  public Vector2 coinVec;

  public AdRewardPanel(MyGame game){
    super(game, "AdRewardPanel");
    isCoinGroupFront = true;
  }

  @Override
  protected void initAsset() {
    // af is set on the first call, so later calls keep the existing group instead of adding a
    // second copy.
    if(af != null) return;

    af = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gameplayScreenJson/AdRewardPanel.json");
    ag = af.createGroup();
    addActor(ag);

    setSize(ag.getWidth(), ag.getHeight());
    setOrigin(ag.getWidth()/2, ag.getHeight()/2);

    // Centres the panel on (360, 640); a 600×400 panel sits at (60, 440) with a background, or 50
    // higher at (60, 490) without one.
    if (isBg){
      setPosition(360 - getWidth() /2, 640 - getHeight() /2);
    }else{
      setPosition(360 - getWidth() /2, 640 - getHeight()/2 + 50);
    }
  }

  @Override
  protected void initLayout() {
    // coinGroup marks the layout as already built.
    if (coinGroup != null) return;

    coinGroup = (Group)findActor("coinGroup");
    coinLabel = (Label)coinGroup.findActor("coinLbl");
    coinLabel.setText("20");
    coinVec = new Vector2(0, 0);
    coinVec = coinGroup.findActor("coin").localToStageCoordinates(coinVec);
    giftSpine = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"),  new AnimationState.AnimationStateListener() {
      @Override
      public void start(AnimationState.TrackEntry entry) {

      }

      @Override
      public void interrupt(AnimationState.TrackEntry entry) {

      }

      @Override
      public void end(AnimationState.TrackEntry entry) {

      }

      @Override
      public void dispose(AnimationState.TrackEntry entry) {

      }

      @Override
      public void complete(AnimationState.TrackEntry entry) {
        // Each completion sets the same animation again, now looping.
        giftSpine.setAnimation("coin_6", true);
      }

      @Override
      public void event(AnimationState.TrackEntry entry, Event event) {

      }
    });
    addActor(giftSpine);
    // The first play does not loop, so its completion reaches the listener, which switches to
    // looping.
    giftSpine.setAnimation("coin_6");
    giftSpine.setScale(1.2f);
    giftSpine.setPosition(265, 630);
  }

  @Override
  public void justShow(){
    super.justShow();
    PlatformManager.baseScreen.setMaskAlpha(0.5f);
    PlatformManager.baseScreen.coinGroup.toFront();
    // A previous hide left these actors faded to zero alpha; clearing pending actions and
    // resetting the colour makes them visible again.
    coinGroup.clearActions();
    coinGroup.setColor(1, 1, 1, 1);
    giftSpine.clearActions();
    giftSpine.setColor(1, 1, 1, 1);
  }

  @Override
  public void initPanel(){
    // A null giftSpine means the layout was never built; later calls skip the rebuild.
    if(giftSpine == null){
      super.initPanel();
    }
  }

  public void createPanel() {
    initPanel();
  }

  @Override
  public void hide(){
    isShowing = false;
    PlatformManager.baseScreen.showMask();
    // Visibility turns off only after the fade time, so the fade can be seen.
    addAction(Actions.sequence(Actions.delay(panelHideTime),Actions.visible(false)));
    fadeOutActors();

    PlatformManager.baseScreen.clearAddCoinsGroupAction();
  }

  private void fadeOutActors(){
    giftSpine.addAction(Actions.sequence(Actions.alpha(0, panelHideTime)));
    // A hidden coin group gets no fade.
    if (coinGroup.isVisible()){
      coinGroup.addAction(Actions.sequence(Actions.alpha(0, panelHideTime)));
    }
  }

  @Override
  public void dispose() {

  }

  @Override
  protected void ButtonLoad() {

  }
}
