/*
 * Shows the VIP daily coin gift dialog, where every way out (the collect button, the back button
 * and a click outside) goes through claim. claim records "vip_daily_reward_claimed" in Prefs,
 * disables touch on the dialog, turns off screen input and flies coins from the gift image. It
 * closes the dialog once the animation time has passed. show re-enables touch and brings up the
 * shared coin counter, undoing what claim disabled.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class VipGiftCoinPanel extends Dialog {
    ZoomButton collectBtn;
    private GiftGroup giftGroup;
    private Label coinValueLabel;
    private Vector2 coinVec;

    public VipGiftCoinPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "VipGiftCoinPanel", dialogListener);
        isCoinGroupFront = true;
    }

    private void claim() {
        Prefs.putBoolean("vip_daily_reward_claimed", true);
        Prefs.flush();
        // Touchable.disabled stops the dialog and all its children from receiving touches, so
        // neither button can start claim a second time.
        setTouchable(Touchable.disabled);
        //添加粒子
        coinVec = new Vector2();
        // Stage coordinates of the gift image's origin, used as the particles' start point.
        coinVec = giftGroup.localToStageCoordinates(coinVec);
        PlatformManager.getBaseScreen().setInputProcessor(false);
        float dt = PlatformManager.getBaseScreen().addCoinsWithParticle(3, coinVec.x, coinVec.y, 100);
        // Closes only after dt, the duration the particle call returns.
        addAction(Actions.sequence(Actions.delay(dt, Actions.run(this::close))));
    }

    @Override
    public void ButtonLoad() {
        Group claim = contentGroup.findActor("collectBtn");
        collectBtn = new ZoomButton(claim, 2, "collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                claim();
            }
        });

        Group back = contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(back, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The back button claims too, so dismissing the dialog still grants the gift.
                claim();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/vip_daily_gift_panel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        giftGroup = new GiftGroup("gongyong/atlas/coins_reward", true);
        contentGroup.addActor(giftGroup);
        giftGroup.setZIndex(2);
        giftGroup.getRewardImg().setScale(0.85f);
        giftGroup.setPosition(322, 405);

        coinValueLabel = findActor("itemValue");
        coinValueLabel.toFront();
        // Adding the label to contentGroup moves it there as the last child, so it draws above
        // giftGroup.
        contentGroup.addActor(coinValueLabel);
    }

    @Override
    public void outClicked() {
        super.outClicked();
        claim();
    }

    @Override
    public boolean show() {
        if (super.show()) {
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            // Undoes the touch disabling done in claim.
            setTouchable(Touchable.enabled);
            return true;
        }
        return false;
    }
}
