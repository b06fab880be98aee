/*
 * Shows the weekly-rank reward dialog. Its contents depend on the rank passed to setData: 0 gives
 * a hint, a finger and a ten-minute coin event, 1 gives a fast hint, and any other value gives 100
 * coins. layout() rebuilds the gift groups for that rank, and groupIn() plays the entrance; for
 * rank 0 a gift box flies in from a stage point, opens and fans out three gifts. The claim button
 * appears last and turns back on the screen input that showed() turned off. Claiming grants the
 * reward through the game's managers and closes the dialog, and hide() fades out before end()
 * notifies listeners.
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
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.CoinEventManager;
import com.caldetec.WeeklyRankManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.DecorateScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.plist.PlistAtlas;

public class RankRewardPanel extends Dialog {

    private ZoomButton watchBtn;
    private ZoomButton claimBtn;
    /**
     * The claim button's Y as laid out from the JSON. showClaimBtn positions the button relative
     * to it, so repeated reveals do not keep adding 72.
     */
    private float claimBtnY;
    /**
     * Stage-space start point of the gift box, taken from setData; it is (-1, -1) when x or y is
     * missing.
     */
    private final Vector2 boxVec2 = new Vector2();
    /**
     * Reward tier: 0, 1, or any other value for the coin reward. It defaults to 0 when the data
     * has no rank.
     */
    private int rank;
    /**
     * Scale the gift box is reset to in layout(); the rank-0 entrance grows it from this value to
     * 1.
     */
    private float boxScale = 0.2f;
    private SpineGroup giftBox;
    private GiftGroup[] giftGroups;
    /**
     * Target of the gift box flight, in contentGroup coordinates.
     */
    public static final int giftBoxX = 360;
    public static final int giftBoxY = 515;
    private SpineGroup titleSpine;
    private SpineGroup coinEventSpine;
    /**
     * Seconds used for the box flight and its growth, and for showing the coin group in groupIn().
     */
    private float giftBoxMoveDuration = 0.3f;
    /**
     * Reward template group currently moved into a gift group. layout() puts it back into
     * contentGroup before rebuilding so it can be found by name again.
     */
    private Group rewardGroup;

    public RankRewardPanel(CrossWordGame game, DialogListener listener) {
        super(game, "RankRewardPanel", listener);
        panelHideTime = 0.2f;
        maskAlpha = 0.7f;
        backEnable = false;
    }

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        // Missing entries fall back to the given defaults, so data without a rank shows the rank-0
        // reward.
        if (data != null) {
            float x = ConvertUtil.convertToFloat(data.get("x"), -1f);
            float y = ConvertUtil.convertToFloat(data.get("y"), -1f);
            rank = ConvertUtil.convertToInt(data.get("rank"), 0);
            boxVec2.set(x, y);
        }
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/decorateScreen/rewardPanelV3_0.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        giftBox = new SpineGroup(Assets.getInstance().assetManager.get("spineData/dailybox/lihe.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                super.complete(trackEntry);
                // The opening animation "2", started once in groupIn() for rank 0, hands over to
                // animation "3" when it completes.
                if (trackEntry.getAnimation().getName().equals("2")) {
                    giftBox.setAnimation("3");
                }
            }
        });
        giftBox.setSkin("zi");
        giftBox.setZIndex(0);
        contentGroup.addActor(giftBox);
        // Lightning effect for the coin-event gift. It is not added here; layout() attaches it to
        // giftGroups[2] for rank 0.
        coinEventSpine = new SpineGroup("spineData/lightning/lightning.json");
        coinEventSpine.setAnimation("animation3");
        coinEventSpine.setScale(0.8f);
        contentGroup.setOrigin(Align.center);

        titleSpine = new SpineGroup("spineData/title/title.json");
        titleSpine.setPosition(360, 1003);
        // The title stays hidden until the entrance reaches its reveal step in groupIn().
        titleSpine.setVisible(false);
        contentGroup.addActor(titleSpine);

        ButtonLoad();
    }

    @Override
    public void ButtonLoad() {
        initVideoBtn();

        claimBtn = new ZoomButton((Group) contentGroup.findActor("claimBtn"), 2, "claimBtn");
        contentGroup.addActor(claimBtn);
        claimBtnY = claimBtn.getY();

        claimBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                claimReward();
            }
        });
    }

    private void claimReward() {
        // Advances the weekly rank state before any tier's reward is granted.
        WeeklyRankManager.getInstance().newRank();

        if (rank == 0) {
            Prefs.putBoolean("user_weekly_rank_top1", true);
            // 10 * 60 * 1000 = 600000 ms, the ten minutes shown as "10 MIN" on the event label in
            // layout().
            CoinEventManager.getInstance().openEvent(10 * 60 * 1000L);
            GameData.instance.updateFingerNum(1, false);
            GameData.instance.updateHintNum(1, false);

            close();
        } else if (rank == 1) {
            GameData.instance.updateFastHintNum(1, true);

            close();
        } else {
            Vector2 vec2 = new Vector2(0, 0);
            // Converts the coin icon's position to stage coordinates so the coin particles start
            // from it. For this tier, rewardGroup is the reward_coin group set in layout().
            rewardGroup.findActor("coin").localToStageCoordinates(vec2);
            PlatformManager.instance.resourceCollect(1, 26, 100);
            float coinsTime = PlatformManager.getBaseScreen().addCoinsWithParticle(7, 55, 55, vec2.x, vec2.y, 100);
            // The close is delayed by the particle animation's returned duration plus 0.1 s, so
            // the dialog stays up until the coin animation ends.
            addAction(Actions.sequence(Actions.delay(coinsTime + 0.1f, Actions.run(this::close))));
        }
    }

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
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
            }
        });
    }

    /**
     * Swaps in the blue nine-patch background (56 px fixed on the left and right, 1 px on the top
     * and bottom). It lifts the button 72 above its laid-out Y and pops it in from half scale and
     * zero alpha over 0.3 s.
     */
    private void showClaimBtn() {
        Label claimText = (Label) claimBtn.findActor("text");
        watchBtn.setVisible(false);
        ((NinePatchDrawable) ((Image) claimBtn.findActor("di")).getDrawable()).setPatch(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/button_bg_blue"), 56, 56, 1, 1));
        claimBtn.setY(claimBtnY + 72);

        // Clearing the button's actions stops an earlier reveal from overriding this one.
        claimBtn.clearActions();
        claimBtn.setScale(0.5f);
        claimBtn.getColor().a = 0;
        // Input is turned back on only when the pop-in ends, because showed() turned it off; taps
        // stay blocked through the whole entrance.
        claimBtn.addAction(Actions.sequence(Actions.visible(true), Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out), Actions.alpha(1, 0.3f)), Actions.run(() -> PlatformManager.getBaseScreen().setInputProcessor(true))));

        claimText.setColor(Color.WHITE);
    }

    private void showGift() {
        AudioManager.playSound("audio/sfx/reward.ogg", 0.5f);
        if (rank == 0) {
            // Gift i starts 0.05*i s later and moves by (i*120 - 120, 180). So i=0 goes 120 left,
            // i=1 goes straight up and i=2 goes 120 right, all rising 180 from the shared start at
            // (360, 585).
            for (int i = 0; i < giftGroups.length; i++) {
                giftGroups[i].addAction(Actions.sequence(
                        Actions.delay(0.05f * i),
                        Actions.visible(true),
                        Actions.parallel(Actions.alpha(1, 0.2f),
                                Actions.moveBy(i * 120 - 120, 180, 0.3f, Interpolation.fastSlow))));
            }
            // The 0.5 s covers the last gift's 0.1 s delay plus its 0.3 s move before the claim
            // button appears.
            addAction(Actions.delay(0.5f, Actions.run(this::showClaimBtn)));
        } else
            addAction(Actions.delay(0.3f, Actions.run(this::showClaimBtn)));
    }

    private void updateVideoBtn(Group videoBtn) {
        Actor loadIcon = videoBtn.findActor("btn_load");
        // Returns early when the button has no btn_load spinner.
        if (loadIcon == null)
            return;

        // Clearing the spinner's actions first keeps repeated calls from stacking spins and
        // polling actions.
        loadIcon.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            loadIcon.setVisible(false);
            return;
        }

        loadIcon.setRotation(0);
        // Rotation is reset to 0 after each full turn so the angle does not grow without bound.
        loadIcon.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1), Actions.rotateTo(0))));
        // Swap the loading spinner back to the normal icon once the video is ready
        loadIcon.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtn.findActor("normal").setVisible(true);
                    loadIcon.setVisible(false);
                    return true;
                }
                return false;
            }
        });
        loadIcon.setVisible(true);
        videoBtn.findActor("normal").setVisible(false);
    }

    @Override
    public void groupIn(float f) {
        // Only rank 2 shows the coin balance. It is shown on top of the stage root over the same
        // duration as the box flight.
        if (rank == 2) {
            PlatformManager.instance.getCoinGroup().show(giftBoxMoveDuration, getStage().getRoot(), false);
            PlatformManager.instance.getCoinGroup().toFront();
        }
        setVisible(true);
        giftBox.setAnimation("1");
        watchBtn.setVisible(false);
        claimBtn.setVisible(false);
        contentGroup.setVisible(true);
        contentGroup.getColor().a = 1;

        // boxVec2 is in stage coordinates, so it is converted into contentGroup space before the
        // box is placed there. The box then flies to (360, 515) while growing from boxScale to 1.
        if (rank == 0) {
            giftBox.clearActions();
            Vector2 startVec2 = new Vector2(boxVec2);
            contentGroup.stageToLocalCoordinates(startVec2);
            giftBox.setPosition(startVec2.x, startVec2.y);
            MoveToAction move = Actions.moveTo(giftBoxX, giftBoxY, giftBoxMoveDuration, Interpolation.slowFast);
            giftBox.addAction(Actions.sequence(Actions.parallel(move, Actions.scaleTo(1, 1, giftBoxMoveDuration)),
                    Actions.run(() -> {
                        // The opening animation plays once, and its completion starts "3" through
                        // the listener set up in initLayout().
                        giftBox.setAnimation("2", false);
                        titleSpine.setVisible(true);
                        titleSpine.setAnimation("rank reward", false);
                    }), Actions.delay(0.2f), Actions.run(this::showGift)));
            // This runs at once, before the sequence's run step shows the title, so the title
            // stays hidden during the flight.
            titleSpine.setVisible(false);
        } else {
            // Other ranks skip the box. The single gift from layout() pops from scale 0 after 0.2
            // s, and the claim button follows after another 0.2 s.
            giftBox.setVisible(false);
            titleSpine.setVisible(true);
            titleSpine.setAnimation("rank reward", false);
            giftGroups[0].setScale(0);
            giftGroups[0].addAction(Actions.sequence(Actions.delay(0.2f), Actions.visible(true),
                    Actions.scaleTo(1, 1, 0.3f), Actions.delay(0.2f), Actions.run(this::showClaimBtn)));
        }
    }

    @Override
    public void groupOut(float f) {
        // Clearing the panel's own actions drops any delayed showClaimBtn that is still pending,
        // so it cannot fire during the fade-out.
        clearActions();
        contentGroup.addAction(Actions.sequence(Actions.alpha(0, f), Actions.visible(false)));
    }

    @Override
    public void hide() {
        // Does nothing unless the dialog is currently shown, so the hide steps run only once per
        // showing.
        if (state != State.show)
            return;

        state = State.hide;
        if (PlatformManager.getBaseScreen() instanceof DecorateScreen)
            PlatformManager.instance.getCoinGroup().hide(panelHideTime);
        PlatformManager.getBaseScreen().setInputProcessor(false);
        // On DecorateScreen the content disappears at once (duration 0); on other screens it fades
        // over 0.2 s. The mask fades and end() runs after 0.2 s in both cases.
        groupOut(PlatformManager.getBaseScreen() instanceof DecorateScreen ? 0 : 0.2f);
        mask.addAction(Actions.alpha(0, 0.2f));
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();

        addAction(Actions.delay(0.2f, Actions.run(this::end)));
    }

    private void end() {
        // Each extra listener gets hided, and also closed when opened is false.
        for (int i = 0; i < listeners.size; i++) {
            listeners.get(i).hided(this);
            if (!opened)
                listeners.get(i).closed(this);
        }
        dialogListener.hided(this);
        // Only when opened is false is the panel removed, its data cleared and closed sent to the
        // main listener.
        if (!opened) {
            remove();
            data = null;
            dialogListener.closed(this);
        }
        hided();
    }

    @Override
    public void layout() {
        // layout() may run on a panel that was laid out before, so it first undoes the last build.
        // It resets the box scale, detaches the lightning spine, and moves labels and reward
        // groups back into contentGroup, where the lookups below expect them.
        super.layout();
        giftBox.setScale(boxScale);
        coinEventSpine.remove();
        if (rewardGroup != null)
            contentGroup.addActor(rewardGroup);
        // All three reward templates start hidden; the branch for the current rank shows only the
        // one it uses.
        contentGroup.findActor("reward_coin_event").setVisible(false);
        contentGroup.findActor("reward_coin").setVisible(false);
        contentGroup.findActor("reward_other").setVisible(false);

        if (giftGroups != null)
            for (int i = 0; i < giftGroups.length; i++) {
                GiftGroup group = giftGroups[i];
                if (group != null) {
                    // Gift i holds the label valueLbl+i. The label goes back to contentGroup,
                    // hidden, before its group is removed; otherwise the lookup by name below
                    // would not find it.
                    Actor valueLabel = group.findActor("valueLbl" + i);
                    if (valueLabel != null) {
                        valueLabel.setVisible(false);
                        contentGroup.addActor(valueLabel);
                    }
                    group.remove();
                }
            }

        if (rank == 0) {
            // The coin-event gift has no icon name; it shows the lightning spine with the
            // reward_coin_event group added after it.
            giftGroups = new GiftGroup[3];
            giftGroups[0] = new GiftGroup("gongyong/atlas/useHint", false);
            giftGroups[1] = new GiftGroup("gongyong/atlas/useFinger", false);
            giftGroups[2] = new GiftGroup("", false);
            giftGroups[2].addActor(coinEventSpine);
            coinEventSpine.setZIndex(1);
            rewardGroup = (Group) findActor("reward_coin_event");
            ((Label) rewardGroup.findActor("value_label")).setText("10 MIN");
            rewardGroup.setVisible(true);
            rewardGroup.setPosition(0, -80, Align.center);
            giftGroups[2].addActor(rewardGroup);
            for (int i = 0; i < giftGroups.length; i++) {
                giftGroups[i].setScale(0.5f);
                // All three start stacked at (360, 585) at half scale, and showGift() spreads them
                // apart.
                giftGroups[i].setPosition(360, 585);
                giftGroups[i].setLightAlpha(0.5f);

                Label valueLabel = (Label) contentGroup.findActor("valueLbl" + i);
                valueLabel.setText("×1");
                // The label is sized to its preferred size so that the centered origin and the
                // Align.center placement 140 below the gift line up with the text.
                valueLabel.setSize(valueLabel.getPrefWidth(), valueLabel.getPrefHeight());
                valueLabel.setOrigin(Align.center);
                giftGroups[i].addActor(valueLabel);
                valueLabel.setPosition(0, -140, Align.center);
                valueLabel.setFontScale(1.4f);
                valueLabel.setVisible(true);
            }
        } else if (rank == 1) {
            // Rank 1 gets one fast-hint gift with the same ×1 label, but without the 1.4 font
            // scale used for rank 0.
            giftGroups = new GiftGroup[1];
            giftGroups[0] = new GiftGroup("gongyong/atlas/useFasthint", false);
            giftGroups[0].setPosition(360, 680);

            Label valueLabel = (Label) contentGroup.findActor("valueLbl0");
            valueLabel.setText("×1");
            valueLabel.setSize(valueLabel.getPrefWidth(), valueLabel.getPrefHeight());
            valueLabel.setOrigin(Align.center);
            giftGroups[0].addActor(valueLabel);
            valueLabel.setPosition(0, -140, Align.center);
            valueLabel.setVisible(true);
        } else {
            // Any other rank gets one coin gift whose reward_coin group reads 100, the amount
            // claimReward() collects.
            giftGroups = new GiftGroup[1];
            giftGroups[0] = new GiftGroup("gongyong/atlas/coins_reward", false);
            rewardGroup = (Group) contentGroup.findActor("reward_coin");
            rewardGroup.setVisible(true);
            giftGroups[0].addActor(rewardGroup);
            rewardGroup.setPosition(0, -160, Align.center);
            giftGroups[0].setPosition(360, 680);
            ((Label) rewardGroup.findActor("value_label")).setText(100);
        }
        // Gifts are added hidden; groupIn() or showGift() makes them visible.
        for (int i = 0; i < giftGroups.length; i++) {
            contentGroup.addActor(giftGroups[i]);
            giftGroups[i].setVisible(false);
        }
    }

    @Override
    public void showed() {
        super.showed();
        // Screen input stays off after the dialog appears until showClaimBtn's pop-in finishes.
        PlatformManager.getBaseScreen().setInputProcessor(false);
    }

    public void videoBtnClicked() {
        // Debounces video requests: both canClickVideo and a clickWatchVideoTime of at least 0.4
        // are needed. Both are reset before the platform is asked to show the rewarded ad.
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoLevelRush;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }

    public void rewardVideoSuccess() {

    }

}
