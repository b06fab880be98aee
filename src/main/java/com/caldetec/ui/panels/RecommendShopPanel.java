/*
 * Shows a timed recommended-shop offer: two looping gift-box Spine animations, a countdown label
 * and a buy button that hands the purchase to billing. show() marks the offer as seen and works
 * out the time left from the stored start time. act() counts that time down each frame while the
 * offer is active, and when it runs out it clears and saves the active flag and disables buying.
 * setPurchase() saves the purchase, flies reward coins toward the coin box and hides the panel
 * once that animation's delay has passed. hide() clears any pending coin animation on the base
 * screen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.MyGame;

public class RecommendShopPanel extends Panel {

    /**
     * Stage-space point 30 units right of and above the coin box origin, computed once in
     * initLayout; setPurchase flies the reward coins here.
     */
    Vector2 coinTargetPosition;
    Label timeLabel;
    SpineGroup coinBoxGroup;
    SpineGroup adBoxGroup;

    BgZoomButton buyButton;

    /**
     * Milliseconds left in the offer, set in show() and reduced in act(); it can start negative if
     * the hour has already passed.
     */
    private float remainingTime;

    public RecommendShopPanel(MyGame game) {
        super(game, "RecommendShopPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/recommendShopPanel.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        timeLabel = (Label) findActor("timeLbl");

        //coin box
        coinBoxGroup = new SpineGroup(Assets.getInstance().assetManager
                .get("spineData/boxgift/boxgift.json", SkeletonData.class), new AnimationState.AnimationStateListener() {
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
                // coin_7 is started non-looping below, so this fires once when it ends and
                // switches to the looping coin_8; the name check stops each coin_8 loop from
                // restarting it.
                if(coinBoxGroup.getAnimationName().equals("coin_7")){
                    coinBoxGroup.setAnimation("coin_8",true);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
        coinBoxGroup.setAnimation("coin_7",false);
        addActor(coinBoxGroup);
        coinBoxGroup.setPosition(118,360);
        coinBoxGroup.setTouchable(Touchable.disabled);

        //ad box
        adBoxGroup = new SpineGroup(Assets.getInstance().assetManager
                .get("spineData/boxgift/boxgift.json", SkeletonData.class), new AnimationState.AnimationStateListener() {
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
                // Same hand-off for the ad box: ad1 plays once, then ad2 loops.
                if(adBoxGroup.getAnimationName().equals("ad1")){
                    adBoxGroup.setAnimation("ad2",true);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
        adBoxGroup.setAnimation("ad1",false);
        addActor(adBoxGroup);
        adBoxGroup.setPosition(382,360);
        adBoxGroup.setTouchable(Touchable.disabled);

        coinTargetPosition = new Vector2(0, 0);
        // The box must already be added and positioned for this conversion to be correct, which is
        // why it comes after addActor and setPosition; if the panel's parents add no offset,
        // origin (118,360) gives a target of (148,390).
        coinTargetPosition = coinBoxGroup.localToStageCoordinates(coinTargetPosition);
        coinTargetPosition.x += 30;
        coinTargetPosition.y += 30;;

        ButtonLoad();
    }

    @Override
    protected void ButtonLoad() {
        Group backBtn = (Group) ag.findActor("backBtn");
        ZoomButton backButton = new ZoomButton(backBtn, 2, "backBtn");
        addActor(backButton);
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(RecommendShopPanel.this);
            }
        });

        Group buyBtn = (Group) ag.findActor("buyBtn");
        buyButton = new BgZoomButton(buyBtn, 2, "buyBtn");
        addActor(buyButton);
        buyButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The purchase is handed off to billing, and setPurchase is expected to follow.
                // Product index follows the super bundle, normal and double shop entries in
                // the billing list, so changing any of those arrays shifts this index.
                PlatformManager.instance.billingHandler(Constants.superBundleValue.length + Constants.normalShopValue.length + Constants.doubleShopValue.length);
            }
        });

    }

    public void setPurchase(){
        // Blocks further taps on the buy button while the reward plays and after the offer is
        // bought.
        buyButton.setTouchable(Touchable.disabled);
        GameData.instance.hasPurchase = true;
        Prefs.putBoolean("hasPurchase",true);

        // A purchase also ends the offer, so the countdown in act() stops.
        GameData.instance.isInRecommendShop = false;
        Prefs.putBoolean("isInRecommendShop",false);

        // One flush writes all four preference changes above.
        Prefs.flush();

        // The value returned by addCoinsWithParticle is used as the delay before closePanel, so
        // the panel stays open until the coin effect has run; the amount is
        // recommendShopValue[0][1].
        this.addAction(Actions.sequence(Actions.delay(PlatformManager.baseScreen.addCoinsWithParticle(10, 61, 61,
                coinTargetPosition.x, coinTargetPosition.y, Constants.recommendShopValue[0][1])),Actions.run(this::closePanel)));
    }

    private void closePanel(){
        PlatformManager.instance.hidePanel(this);
    }

    @Override
    public void show() {
        super.show();
        // Saved at once, so the offer counts as shown even if the app exits while it is open.
        GameData.instance.hasShowRecommendShopEver = true;
        Prefs.putBoolean("hasShowRecommendShopEver",true);
        Prefs.flush();

        // offer lasts one hour from its start time
        remainingTime = GameData.instance.recommendShopStartTime + 3600000L - CalendarUtils.getTimeInMillis();
        // Moves the base screen's coin group to the front of its parent's draw order.
        PlatformManager.baseScreen.coinGroup.toFront();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isVisible()) return;

        // Counts down only while the offer is active, so after expiry or purchase the label keeps
        // its last text.
        if(isShowing && GameData.instance.isInRecommendShop){
            remainingTime -= delta*1000;
            // Expiry clears isInRecommendShop, which makes the check above false from then on, so
            // this branch runs only once per active offer.
            if (remainingTime <= 0) {
                GameData.instance.isInRecommendShop = false;
                Prefs.putBoolean("isInRecommendShop",false);
                Prefs.flush();
                buyButton.setTouchable(Touchable.disabled);
                timeLabel.setText("00:00:00");
            } else {
                // The cast drops fractional milliseconds before formatting.
                timeLabel.setText(StringUtils.millsTimeToString((int) remainingTime));
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Also stops any coin animation still pending when the panel is closed early, for example
        // with the back button.
        PlatformManager.baseScreen.clearAddCoinsGroupAction();
    }
}
