/*
 * Shows a limited-time recommended pack with two Spine box animations, a back button and a buy
 * button. Each box plays an intro clip once and then loops a follow-up clip. show marks the offer
 * as seen, saves that, and starts a one-hour countdown from
 * GameData.instance.recommendShopStartTime. act ticks the countdown each frame while the
 * recommend-shop flag is set, and closes the offer at zero. setPurchase saves the purchase, plays
 * a coin reward from boxPos and hides the panel once the reward's returned delay has passed.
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

public class PackShopPanel extends Panel {
    /**
     * Stage-space point near the coin box, computed once in initLayout and used as the starting
     * point of the coin reward in setPurchase.
     */
    Vector2 boxPos;

    Label timeLabel;

    SpineGroup coinBox;
    SpineGroup adBox;

    BgZoomButton buyButton;

    /**
     * Milliseconds left on the offer: recomputed from the wall clock in show, then reduced by
     * frame time in act.
     */
    private float remainingTime;

    public PackShopPanel(MyGame g) {
        super(g, "PackShopPanel");
    }

    /**
     * 集合该panel使用的资源
     */
    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        // The panel's layout JSON is its only listed asset and is loaded before initLayout looks
        // up actors such as timeLbl.
        assetPath.add("ui/Json/gameplayScreenJson/recommendShopPanel.json");

        loadAsset();
    }

    /**
     * 将页面需要的组件进行初始化
     */
    @Override
    protected void initLayout() {
        timeLabel = (Label) findActor("timeLbl");

        // Both boxes share the boxgift skeleton data, which must already be in the asset manager,
        // because AssetManager.get throws for assets that are not loaded.
        coinBox = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"),
                new AnimationState.AnimationStateListener() {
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
                        // Spine fires complete at the end of every loop, so the name check keeps
                        // coin_8 from being restarted each cycle and switches only once, after the
                        // single play of coin_7.
                        if (coinBox.getAnimationName().equals("coin_7")) {
                            coinBox.setAnimation("coin_8", true);
                        }
                    }

                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {

                    }
                });
        // Played without looping so its completion triggers the switch to the looping clip above.
        coinBox.setAnimation("coin_7", false);
        addActor(coinBox);
        coinBox.setPosition(118f, 360f);
        // Disabled so the animation never takes input, and taps reach the buttons instead.
        coinBox.setTouchable(Touchable.disabled);

        adBox = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"),
                new AnimationState.AnimationStateListener() {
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
                        // Same intro-then-loop chaining as the coin box: the check lets only the
                        // end of ad1 start the looping ad2.
                        if (adBox.getAnimationName().equals("ad1")) {
                            adBox.setAnimation("ad2", true);
                        }
                    }

                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {

                    }
                });
        adBox.setAnimation("ad1", false);
        addActor(adBox);
        adBox.setPosition(382f, 360f);
        adBox.setTouchable(Touchable.disabled);

        // Converts the coin box's local origin to stage space and then offsets it by 30 on each
        // axis. For example, a box at (118, 360) in a panel at stage (0, 0) gives (148, 390). The
        // point is taken at layout time, so it reflects where the panel is at that moment.
        boxPos = new Vector2(0, 0);
        boxPos = coinBox.localToStageCoordinates(boxPos);
        boxPos.x += 30;
        boxPos.y += 30;

        ButtonLoad();
    }

    /**
     * 按钮初始化
     */
    @Override
    protected void ButtonLoad() {
        // The layout's back button group is wrapped in a ZoomButton, and clicking it only hides
        // this panel.
        Group backBtn = ag.findActor("backBtn");
        ZoomButton backButton = new ZoomButton(backBtn, 2, "backBtn");
        addActor(backButton);
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(PackShopPanel.this);
            }
        });

        Group buyBtn = ag.findActor("buyBtn");
        buyButton = new BgZoomButton(buyBtn, 2, "buyBtn");
        addActor(buyButton);
        buyButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The billing index is the sum of the three product array lengths. For example, 3
                // super, 4 normal and 2 double entries give index 9.
                PlatformManager.instance.billingHandler(Constants.superBundleValue.length + Constants.normalShopValue.length + Constants.doubleShopValue.length);
            }
        });
    }

    /**
     * Disables buy first so the purchase can't be repeated, then writes both flags and flushes
     * once so they are saved together.
     */
    public void setPurchase(){
        buyButton.setTouchable(Touchable.disabled);

        GameData.instance.hasPurchase = true;
        Prefs.putBoolean("hasPurchase", true);

        GameData.instance.isInRecommendShop = false;
        Prefs.putBoolean("isInRecommendShop", false);

        Prefs.flush();

        PackShopPanel panel = this;
        // addCoinsWithParticle receives the second value of recommendShopValue's first row. Its
        // return value is used as the delay in seconds, so the panel hides only after the coin
        // effect.
        addAction(Actions.sequence(
                Actions.delay(PlatformManager.baseScreen.addCoinsWithParticle(10,61,61,boxPos.x,boxPos.y,Constants.recommendShopValue[0][1])),
                Actions.run(() -> panel.hideSelf())
        ));
    }

    private void hideSelf(){
        PlatformManager.instance.hidePanel(this);
    }

    @Override
    public void show() {
        super.show();

        GameData.instance.hasShowRecommendShopEver = true;
        Prefs.putBoolean("hasShowRecommendShopEver", true);
        Prefs.flush();

        // The offer lasts one hour (3,600,000 ms) from its stored start. A start 1,000,000 ms ago
        // leaves 2,600,000 ms. More than an hour ago gives a negative value, and act then closes
        // the offer on its first tick.
        remainingTime = GameData.instance.recommendShopStartTime + 3600000L - CalendarUtils.getTimeInMillis();

        // Brings the base screen's coin display in front of this panel.
        PlatformManager.baseScreen.coinGroup.toFront();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Nothing counts down while hidden; show recomputes the remaining time from the clock
        // anyway.
        if (!this.isVisible()) {
            return;
        }

        if (isShowing) {
            if (GameData.instance.isInRecommendShop) {
                // delta is in seconds, while remainingTime is in milliseconds.
                remainingTime -= delta * 1000;

                // Clearing and saving isInRecommendShop at expiry makes later frames skip the
                // countdown, so this branch runs only once.
                if (remainingTime <= 0) {
                    GameData.instance.isInRecommendShop = false;
                    Prefs.putBoolean("isInRecommendShop",false);
                    Prefs.flush();
                    buyButton.setTouchable(Touchable.disabled);
                    timeLabel.setText("00:00:00");
                } else {
                    // An hour in milliseconds fits easily in an int.
                    String time = StringUtils.millsTimeToString((int) remainingTime);
                    timeLabel.setText(time);
                }
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Pairs with the coin reward started in setPurchase, clearing the base screen's pending
        // coin actions when the panel closes.
        PlatformManager.baseScreen.clearAddCoinsGroupAction();
    }
}
