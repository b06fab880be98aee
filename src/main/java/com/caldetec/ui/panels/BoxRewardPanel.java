/*
 * Shows a reward dialog in which a gift-box spine flies from a caller-given stage point to a fixed
 * spot, opens, and reveals a coin, timed coin-event or brush reward with a claim button and,
 * optionally, a video button offering double. setData must run before layout and groupIn, because
 * they read the reward type, value, start point, start scale, title animation and curve point that
 * it stores. groupIn chains the flight, the title animation and showGift, which pops the gift in
 * and, 0.3 s later, calls showClaimBtn. Claiming either opens the coin event or flies particles to
 * the coin or brush counter and then closes. hide fades content and mask and calls end after 0.2 s
 * to notify listeners and remove the panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.CoinEventManager;
import com.caldetec.LevelRushManager;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.DecorateScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.AddCoinsGroup;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.plist.PlistAtlas;

public class BoxRewardPanel extends Dialog {
    /**
     * Reward type codes read from the "rewardType" key in setData; a missing key gives COIN.
     */
    public static final int COIN = 0;
    public static final int COIN_EVENT = 1;
    public static final int BRUSH = 2;

    /**
     * Target of the box flight in contentGroup coordinates, used as the end point of both the
     * straight and the curved move.
     */
    public static final int giftBoxX = 360;
    public static final int giftBoxY = 515;

    /**
     * The reward subgroup chosen in layout and moved into giftGroup; claimReward uses its "coin"
     * child as the particle origin.
     */
    private Group rewardGroup;

    private ZoomButton watchBtn;
    private ZoomButton claimBtn;

    private SpineGroup giftBox;
    private GiftGroup giftGroup;
    private SpineGroup titleSpine;
    private SpineGroup coinEventSpine;

    /**
     * 使用此方程式時記得Data中要有“x”與“y”，否則盒子位置可能錯誤
     */
    private final Vector2 boxVec2 = new Vector2();
    /**
     * Picks the subgroup in layout, the counter shown in groupIn, the button layout in
     * showClaimBtn and the payout branch in claimReward.
     */
    private int rewardType = COIN;

    /**
     * Curve point for the flight; when both are exactly -1, the setData default, groupIn uses a
     * straight move instead.
     */
    private float bezierX;
    private float bezierY;
    private String titleStr;
    /**
     * Scale the box starts at before it grows to 1 during the flight.
     */
    private float boxScale = 0.2f;
    private float giftBoxMoveDuration;
    private int rewardValue;

    /**
     * When set and level rush is open, groupOut hides the box outright.
     */
    private boolean boxClose;
    private boolean showVideoBtn;
    /**
     * Claim button Y from the loaded layout, taken once in ButtonLoad so that showClaimBtn can
     * reposition from the same base every time.
     */
    private float claimBtnY;

    /**
     * A hide time of 0.2 matches the fixed 0.2 s delay before end in hide; back is disabled so the
     * reward can only be left through the buttons.
     */
    public BoxRewardPanel(CrossWordGame main, DialogListener listener) {
        super(main, "BoxRewardPanel", listener);
        panelHideTime = 0.2f;
        maskAlpha = 0.7f;
        backEnable = false;
    }

    /**
     * value is rewardValue from the claim button or twice that from rewardVideoSuccess. A
     * coin-event reward opens the event at once, scaled by 60000 (5 gives 300000), matching the
     * minutes shown in layout.
     */
    private void claimReward(int value) {
        if (rewardType == COIN_EVENT) {//如果類型是活動金幣
            CoinEventManager.getInstance().openEvent(60000 * value);
            close();
        } else {
            // Input stays off while particles fly so the claim cannot fire twice before close
            // runs.
            PlatformManager.getBaseScreen().setInputProcessor(false);

            //奖励点位置
            Vector2 coinPos = new Vector2(0, 0);
            // Converts the origin of the reward's "coin" actor to stage coordinates, where the
            // particles start.
            rewardGroup.findActor("coin").localToStageCoordinates(coinPos);


            if (rewardType == COIN) {
                PlatformManager.instance.resourceCollect(1, 26, value);
                // The float returned by addCoinsWithParticle is used as the delay, so close waits
                // for that time before running.
                addAction(Actions.sequence(Actions.delay(
                        PlatformManager.getBaseScreen().
                                addCoinsWithParticle(7, 55, 55,
                                        coinPos.x, coinPos.y, value), Actions.run(this::close))));
            } else if (rewardType == BRUSH) {
                AddCoinsGroup.brush = true;
                PlatformManager.instance.resourceCollect(2, 26, value);
                // At most 5 particles fly (value 12 gives 5, value 3 gives 3), aimed at the brush
                // counter's position offset by 120 and 5.
                addAction(Actions.delay(PlatformManager.getBaseScreen().
                        addCoinsWithParticle(Math.min(5, value), 35, 35,
                                coinPos.x, coinPos.y,
                                PlatformManager.instance.getBrushGroup().getX() + 120f,
                                PlatformManager.instance.getBrushGroup().getY() + 5f, value),
                        Actions.run(this::close)));
            }
        }
    }

    /**
     * Runs 0.2 s after hide. Each extra listener gets hided, and closed too when the dialog is no
     * longer opened; the main listener follows. Removal and clearing data happen only in that
     * not-opened case, and hided() runs last in both cases.
     */
    private void end() {
        for (int i = 0; i < listeners.size; i++) {
            listeners.get(i).hided(this);
            if (!opened) {
                listeners.get(i).closed(this);
            }
        }
        dialogListener.hided(this);
        if (!opened) {
            remove();
            data = null;
            dialogListener.closed(this);
        }
        hided();
    }

    /**
     * Wraps the "watchBtn" layout group in a ZoomButton. A click plays the video when it is ready;
     * otherwise it starts the loading spinner and shows a warning that depends on network
     * availability.
     */
    private void initVideoBtn() {
        watchBtn = new ZoomButton((Group) contentGroup.findActor("watchBtn"), 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    updateVideoBtn(watchBtn);
                    if (!PlatformManager.instance.isNetworkAvailable()) {
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {/*如果有網路*/
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
            }
        });
    }


    /**
     * With the video option on, only for coin or brush, the video button offers double
     * (rewardValue 50 shows "VIDEO +100") and the claim button turns gray with dark text at
     * claimBtnY. Otherwise the video button is hidden and claim is blue with white text, 72
     * higher. Each shown button grows from 0.5 and fades in over 0.3 s, then turns input back on.
     */
    private void showClaimBtn() {
        final Label claimText = (Label) claimBtn.findActor("text");
        if (showVideoBtn && (rewardType == COIN || rewardType == BRUSH)) {
            updateVideoBtn(watchBtn);
            ((Label) watchBtn.findActor("text")).setText("VIDEO +" + rewardValue * 2);
            Image image = (Image) watchBtn.findActor("coin_2");
            if (rewardType == BRUSH) {
                image.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/brush"))
                );
            } else {
                image.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coin"))
                );
            }
            // Clearing first drops leftover actions from an earlier showing so they do not fight
            // the new scale and fade.
            watchBtn.clearActions();
            watchBtn.setScale(0.5f);
            watchBtn.getColor().a = 0;
            watchBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out),
                            Actions.alpha(1f, 0.3f)),
                    Actions.run(() -> PlatformManager.getBaseScreen().setInputProcessor(true))
            ));


            ((NinePatchDrawable) ((Image) claimBtn.findActor("di")).getDrawable())
                    .setPatch(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/button_bg_gray"), 56, 56, 1, 1));
            claimBtn.setY(claimBtnY);
            claimBtn.clearActions();
            claimBtn.setScale(0.5f);
            claimBtn.getColor().a = 0;
            claimBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out),
                            Actions.alpha(1f, 0.3f)),
                    Actions.run(() -> PlatformManager.getBaseScreen().setInputProcessor(true))
            ));
            claimText.setColor(0.2f, 0.2f, 0.2f, 1);
        } else {
            // Coin-event rewards always take this branch, so they never offer a video.
            watchBtn.setVisible(false);
            ((NinePatchDrawable) ((Image) claimBtn.findActor("di")).getDrawable()).
                    setPatch(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/button_bg_blue"), 56, 56, 1, 1));
            claimBtn.setY(claimBtnY + 72);
            claimBtn.clearActions();
            claimBtn.setScale(0.5f);
            claimBtn.getColor().a = 0;
            claimBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.scaleTo(1f, 1f, 0.3f, Interpolation.pow2Out),
                            Actions.alpha(1f, 0.3f)),
                    Actions.run(() -> PlatformManager.getBaseScreen().setInputProcessor(true))
            ));
            claimText.setColor(Color.WHITE);

        }
    }

    /**
     * Pops the gift from scale 0 to 1 over 0.3 s, and schedules the buttons on the panel after
     * that same 0.3 s so they appear once the gift is fully grown.
     */
    private void showGift() {
        AudioManager.playSound("audio/sfx/reward.ogg", 0.5f);
        giftGroup.setScale(0);
        giftGroup.addAction(Actions.sequence(
                Actions.visible(true), Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out))
        );
        addAction(Actions.delay(0.3f, Actions.run(this::showClaimBtn)));
    }

    /**
     * Does nothing if the button has no "btn_load" child. Clearing its actions first keeps
     * repeated calls from stacking spinners and pollers.
     */
    private void updateVideoBtn(final Group videoBtn) {
        Actor load = videoBtn.findActor("btn_load");
        if (load == null) return;
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            load.setRotation(0);
            // Spins the loader one full turn per second, resetting the angle after each turn so it
            // never grows without limit.
            load.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1), Actions.rotateTo(0))));
            // Polls readiness every frame; once the video is ready it swaps the loader for the
            // normal face and returns true, which ends this action.
            load.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        videoBtn.findActor("normal").setVisible(true);
                        load.setVisible(false);
                        return true;
                    }
                    return false;
                }
            });
            load.setVisible(true);
            videoBtn.findActor("normal").setVisible(false);
        }
    }

    @Override
    public void ButtonLoad() {
        // Must run before the claim button is built; both take their groups from the loaded
        // contentGroup.
        initVideoBtn();                                                                                                                                                //加載按鈕
        claimBtn = new ZoomButton((Group) contentGroup.findActor("claimBtn"), 2, "claimBtn");
        contentGroup.addActor(claimBtn);
        // Read before showClaimBtn ever moves the button, so the base Y stays the layout value.
        claimBtnY = claimBtn.getY();
        claimBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The claim button always pays the base value; doubling only comes through
                // rewardVideoSuccess.
                claimReward(rewardValue);
            }
        });
    }

    @Override
    public void groupIn(float duration) {
        if (rewardType == COIN) {
            PlatformManager.instance.getCoinGroup().show(giftBoxMoveDuration, getStage().getRoot(), false);
            PlatformManager.instance.getCoinGroup().toFront();
        } else if (rewardType == BRUSH) {
            PlatformManager.instance.getBrushGroup().show(giftBoxMoveDuration, getStage().getRoot(), -1);
            PlatformManager.instance.getBrushGroup().toFront();
        }

        setVisible(true);
        giftBox.setAnimation("1");

        watchBtn.setVisible(false);
        claimBtn.setVisible(false);
        contentGroup.setVisible(true);
        contentGroup.getColor().a = 1;
        giftBox.clearActions();
        // A copy is converted so boxVec2 keeps stage coordinates for the next showing.
        Vector2 tempVec2 = new Vector2(boxVec2);

        contentGroup.stageToLocalCoordinates(tempVec2);
        giftBox.setPosition(tempVec2.x, tempVec2.y);

        TemporalAction move;
        if (bezierX == -1 && bezierY == -1) {
            move = Actions.moveTo(giftBoxX, giftBoxY, giftBoxMoveDuration, Interpolation.fastSlow);
        } else {/*裝成bezier*/
            BezierMoveAction bezierMoveAction = new BezierMoveAction(giftBoxMoveDuration, Interpolation.sineIn);
            bezierMoveAction.setBezier(tempVec2.x, tempVec2.y, bezierX, bezierY, giftBoxX, giftBoxY);
            move = bezierMoveAction;
        }

        giftBox.addAction(Actions.sequence(Actions.parallel(move, Actions.scaleTo(1, 1, giftBoxMoveDuration)),
                Actions.run(() -> {
                    giftBox.setAnimation("2", false);
                    titleSpine.setVisible(true);
                    titleSpine.setAnimation(titleStr, false);
                }),
                Actions.delay(0.3f),
                Actions.run(this::showGift)));


        // Gift and title stay hidden until the flight sequence reveals them.
        giftGroup.setVisible(false);
        titleSpine.setVisible(false);
    }

    @Override
    public void groupOut(float duration) {
        // Clears pending actions on the panel, such as the delayed showClaimBtn, before hide
        // queues end.
        clearActions();
        contentGroup.addAction(Actions.sequence(
                Actions.alpha(0, duration),
                Actions.visible(false)
        ));
        if (boxClose && (LevelRushManager.getInstance().levelRushOpen())) {
            giftBox.setVisible(false);
        }
    }

    @Override
    public void hide() {
        // Only a showing panel can hide, so a second hide call does nothing.
        if (state != State.show) return;
        state = State.hide;
        if (PlatformManager.getBaseScreen() instanceof DecorateScreen) {
            PlatformManager.instance.getCoinGroup().hide(panelHideTime);
        }
        PlatformManager.getBaseScreen().setInputProcessor(false);
        // On DecorateScreen the content vanishes at once while the coin counter hides over
        // panelHideTime; elsewhere it fades over 0.2 s, in step with the mask and the delayed end.
        groupOut((PlatformManager.getBaseScreen() instanceof DecorateScreen) ? 0 : 0.2f);
        mask.addAction(Actions.alpha(0, 0.2f));
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
        addAction(Actions.delay(0.2f, Actions.run(this::end)));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/decorateScreen/rewardPanelV3_0.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // When opening animation "2" finishes, the listener switches to "3", so the box opens once
        // and then stays in "3".
        giftBox = new SpineGroup(Assets.getInstance().assetManager.get("spineData/dailybox/lihe.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                if (entry.getAnimation().getName().equals("2")) {
                    giftBox.setAnimation("3");
                }
            }
        });
        giftBox.setSkin("zi");
        // Z-index 0 keeps the box behind the gift, title and buttons added after it.
        giftBox.setZIndex(0);
        contentGroup.addActor(giftBox);

        giftGroup = new GiftGroup(null, false);
        giftGroup.setPosition(360, 814);

        // Created here but added to giftGroup only in layout for coin-event rewards, and removed
        // again at the start of each layout.
        coinEventSpine = new SpineGroup("spineData/lightning/lightning.json");
        coinEventSpine.setAnimation("animation3");
        contentGroup.addActor(giftGroup);

        contentGroup.setOrigin(Align.center);
        giftGroup.setVisible(false);
        titleSpine = new SpineGroup("spineData/title/title.json");
        titleSpine.setPosition(360, 1003);
        titleSpine.setVisible(false);
        contentGroup.addActor(titleSpine);
        ButtonLoad();

    }

    @Override
    public void layout() {
        // Resets the box to its start scale and removes the coin-event effect left from an earlier
        // showing. It then hides all three reward groups and shows the one matching the type;
        // findActor searches children recursively, so groups moved into giftGroup earlier are
        // still found.
        super.layout();
        giftBox.setScale(boxScale);
        coinEventSpine.remove();
        contentGroup.findActor("reward_coin_event").setVisible(false);
        contentGroup.findActor("reward_coin").setVisible(false);
        contentGroup.findActor("reward_other").setVisible(false);

        if (rewardType == COIN) {
            rewardGroup = (Group) contentGroup.findActor("reward_coin");

        } else if (rewardType == COIN_EVENT) {
            rewardGroup = (Group) findActor("reward_coin_event");
            giftGroup.addActor(coinEventSpine);
            coinEventSpine.setZIndex(1);
        } else {
            rewardGroup = (Group) findActor("reward_other");
        }
        rewardGroup.setVisible(true);
        Label showValue = ((Label) rewardGroup.findActor("value_label"));

        if (rewardType == COIN) {
            showValue.setText(rewardValue);
            giftGroup.setGift("gongyong/atlas/coins_reward", 0.9f);
        } else if (rewardType == COIN_EVENT) {
            showValue.setText(rewardValue + "MIN");
        } else if (rewardType == BRUSH) {
            showValue.setText(rewardValue);
            giftGroup.setGift("gongyong/atlas/brush_big");
        }
        // Reparenting makes the reward value scale in with the gift; the coin-event group sits 90
        // below the gift centre, the others 160.
        giftGroup.addActor(rewardGroup);
        if (rewardType == COIN_EVENT) {
            rewardGroup.setPosition(0, -90, Align.center);
        } else {
            rewardGroup.setPosition(0, -160, Align.center);
        }
    }

    /**
     * Pays double the base value through the same claim path as the button.
     */
    public void rewardVideoSuccess() {
        claimReward(rewardValue * 2);
    }

    /**
     * @default data.put("giftBoxMoveDuration", 0.4f); 0.4f
     * data.put("showVideoBtn", false); false
     * data.put("maskAlpha", 0.7f); 0.7f
     * data.put("bezierX", -1f); -1f
     * data.put("bezierY", -1f); -1f
     * data.put("x", Float);
     * data.put("y", Float);
     * data.put("rewardType", Integer);
     * data.put("title", String);
     * data.put("rewardValue", Integer);
     * data.put("boxScale",float);
     * // 0 gold
     * // 1 event gold
     * // 2 brush
     */
    @Override
    public void setData(PythonDict data) {
        // Each key falls back to its default when missing or not convertible; null data leaves all
        // earlier values. "title" has no default, and "boxClose", unlike the others, is absent
        // from the list above.
        super.setData(data);
        if (data != null) {
            float x = ConvertUtil.convertToFloat(data.get("x"), -1f);
            float y = ConvertUtil.convertToFloat(data.get("y"), -1f);
            boxVec2.set(x, y);

            rewardType = ConvertUtil.convertToInt(data.get("rewardType"), 0);
            titleStr = (String) data.get("title");
            boxScale = ConvertUtil.convertToFloat(data.get("boxScale"), 0.2f);
            rewardValue = ConvertUtil.convertToInt(data.get("rewardValue"), 0);
            giftBoxMoveDuration = ConvertUtil.convertToFloat(data.get("giftBoxMoveDuration"), 0.4f);
            maskAlpha = ConvertUtil.convertToFloat(data.get("maskAlpha"), 0.7f);

            bezierX = ConvertUtil.convertToFloat(data.get("bezierX"), -1f);
            bezierY = ConvertUtil.convertToFloat(data.get("bezierY"), -1f);

            boxClose = ConvertUtil.convertToBoolean(data.get("boxClose"), false);
            showVideoBtn = ConvertUtil.convertToBoolean(data.get("showVideoBtn"), false);
        }
    }


    @Override
    public void showed() {
        super.showed();
        // Input stays off from here until the claim buttons finish appearing in showClaimBtn.
        PlatformManager.getBaseScreen().setInputProcessor(false);
    }

    public void videoBtnClicked() {
        // Debounces ad requests: a click counts only while canClickVideo is set and at least 0.4
        // has passed on the click timer, and accepting one clears the flag and restarts the timer.
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoLevelRush;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }
}
