/*
 * Runs the screen shown after a level is completed: it counts up a stored score, grows a chapter
 * progress bar, opens a reward box, reveals coins or item rewards, and then shows the next and
 * watch-video buttons. initLayout() finds the actors and builds the spines, and show() relies on
 * them, so initLayout() must run first. show() computes and saves the score bonus, then
 * setAnimation() chains timed actions that end in updateLevelProgress() and showBtn(). When the
 * box finishes opening, createRewardItems() runs. A next click sets flags that act() polls every
 * frame to play a transition, an optional interstitial ad and a background swap before switching
 * to GameplayScreen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.aws.DynamoDBUtils;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.LevelUtil;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

import java.text.DecimalFormat;

public class LevelPassPanel extends Panel {

    public Actor levelPassLogo;
    public Group scoreGroup, coinGroup, dictButton, progressGroup;
    public ZoomButton nextButton, watchButton;
    public Label iqLabel, levelLabel;
    /**
     * Makes the one-time setup in show() run once. initLayout() sets it back to false.
     */
    public boolean hasShown;
    /**
     * Score gained for this pass. show() sets it from word counts, and setAnimation() counts the
     * label up by it.
     */
    public int iqBonus;

    /**
     * Groups thousands, so 12345 is shown as "12,345" in an English locale.
     */
    public DecimalFormat scoreFormat = new DecimalFormat(",###");

    /**
     * Duration used for the logo slide and fade and for the button scale and fade actions.
     */
    public float animDuration = 0.5f;
    public SpineGroup boxSpine, bubbleSpine;
    public SpineGroup boxGiftSpine;
    public SpineGroup nextButtonSpine, watchButtonSpine;
    /**
     * baseIq is the saved score before this pass. totalIq is baseIq + iqBonus, which show() writes
     * back to Prefs.
     */
    public int baseIq, totalIq;
    /**
     * Copy of GameData.gameIs taken in show(). The next button later increments gameIs but not
     * this field.
     */
    public int currentLevelIndex;

    /**
     * Set by createRewardItems(). When either is true, the two item spines are shown instead of
     * the coin gift.
     */
    public boolean hasHintItem = false, hasSpecialReward = false;

    /**
     * Stage point where the coin particles start when next is clicked. showBtn() fills it in.
     */
    public Vector2 vec;
    /**
     * Stays 0 until createRewardItems() sets it. When it is 0, the next click adds no coins and
     * the watch button does nothing.
     */
    public int rewardCoins;
    public int findWordFoundCount = 0;

    /**
     * When true, act() starts the jump to the gameplay screen. passSequenceNeeded decides whether
     * the transition animation plays first.
     */
    public boolean gameJumpPending = false;
    public boolean passSequenceNeeded = false;

    /**
     * State for the transition in act(). Each flag makes its step run only once per jump.
     */
    public boolean zcSpineAdded = false;
    public boolean interstitialReady = false, interstitialShown = false;
    public float elapsedTime = 0;
    public boolean bgLoaded = false;

    public LevelPassPanel(MyGame game) {
        super(game, "LevelPassPanel");
        isDialog = false;
        isCoinGroupFront = true;
    }

    public static void createRewardItemsOf(LevelPassPanel panel) {
        panel.createRewardItems();
    }

    @Override
    public void ButtonLoad() {
        Group nextButtonGroup = (Group) baseGroup.findActor("nextBtn");
        nextButton = new ZoomButton(nextButtonGroup, 2, "nextBtn");
        addActor(nextButton);
        vec = new Vector2();
        // The listener locks the panel and this button, so a second tap cannot increment gameIs
        // twice or queue a second jump.
        nextButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (GameData.instance.canClickNextGame) {
                    LevelPassPanel.this.setTouchable(Touchable.disabled);
                    nextButton.setTouchable(Touchable.disabled);
                    try {
                        // 禁用coinGroup的点击
                        if (PlatformManager.getBaseScreen().coinGroup != null) {
                            PlatformManager.getBaseScreen().coinGroup.setTouchable(Touchable.disabled);
                        }
                    } catch (Exception e) {
                    }

                    // When coins are awarded, the jump waits 1.6 seconds so the coin particles can
                    // fly first. Without coins it starts on the next action step.
                    float delay = 0;
                    if (rewardCoins != 0) {
                        PlatformManager.getBaseScreen().addCoinsWithParticle(vec.x, vec.y, rewardCoins);
                        delay = 1.6f;
                    }

                    // The level index advances at click time, before the delayed runnable and
                    // before act() switches screens.
                    GameData.instance.gameIs++;

                    LevelPassPanel.this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            // 广告显示等待时间
                            if (GameData.instance.dnaSetInsertcd) {
                                if (GameData.instance.gameSolved <= 100) {
                                    Constants.levelPassTimeGap = 110;
                                } else if (GameData.instance.gameSolved <= 200) {
                                    Constants.levelPassTimeGap = 100;
                                } else if (GameData.instance.gameSolved <= 300) {
                                    Constants.levelPassTimeGap = 90;
                                } else if (GameData.instance.gameSolved <= 400) {
                                    Constants.levelPassTimeGap = 80;
                                } else if (GameData.instance.gameSolved <= 500) {
                                    Constants.levelPassTimeGap = 70;
                                } else {
                                    Constants.levelPassTimeGap = 60;
                                }
                            } else {
                                Constants.levelPassTimeGap = 60;
                            }

                            // 插屏广告就绪且间隔足够时，先播转场再弹广告
                            if (PlatformManager.instance.isInterstitialReady() && GameData.instance.interstitialAdTime >= Constants.levelPassTimeGap) {
                                interstitialReady = true;
                                passSequenceNeeded = true;
                            }

                            // Set last so act() sees the final values of the other flags on its
                            // next frame.
                            gameJumpPending = true;
                        }
                    })));
                }
            }
        });

        Group watchButtonGroup = (Group) baseGroup.findActor("watchBtn");
        watchButton = new ZoomButton(watchButtonGroup, 2, "watchBtn");
        addActor(watchButton);
        watchButton.addListener(new ButtonClickListener(true, 0) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only rewards with coins can be doubled. canClickVideo and the 0.4 second
                // clickWatchVideoTime check stop repeated taps while an ad is opening.
                if (rewardCoins != 0) {
                    if (PlatformManager.instance.isRewaedVideoReady()) {
                        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                            GameData.instance.canClickVideo = false;
                            GameData.instance.clickWatchVideoTime = 0;
                            // The reward state and the doubled amount are stored for the ad
                            // callback. For example, 20 reward coins become 40.
                            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.LevelPassPanelRewardVideoState;
                            PlatformManager.instance.outPut("ADS_new", "InspireLevel", "true");
                            GameData.instance.rewardVideoAddCoinNum = rewardCoins * 2;
                            PlatformManager.instance.showRewardedVideoAds();
                        }
                    } else {
                        // No ad is loaded. The warning tells the player whether the network is
                        // down or the video is still loading.
                        if (!PlatformManager.instance.isNetworkAvailable()) {
                            PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                        } else {
                            PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        // Scaling delta before super.act() speeds up or slows down every action on this panel, and
        // also the 0.3 second wait below. For example, animationSpeed 2 halves all durations.
        delta *= animationSpeed;
        super.act(delta);

        if (!isVisible()) return;

        if (gameJumpPending) { // 跳转游戏
            if (passSequenceNeeded) { // 播放转场
                // The shared transition group is added to the stage once, moved to the front at
                // the origin, and starts its first half. Banner ads are closed while it plays.
                if (!zcSpineAdded) { // 转场动画一次性添加
                    zcSpineAdded = true;
                    PlatformManager.getBaseScreen().getStage().addActor(PlatformManager.instance.game.zcSpineGroup);
                    PlatformManager.instance.game.zcSpineGroup.toFront();
                    PlatformManager.instance.game.zcSpineGroup.setPosition(0, 0);
                    PlatformManager.instance.game.zcSpineGroup.setFirstHalfAnimation();
                    PlatformManager.instance.closeBannerAds();
                }

                // This is checked every frame. Nothing more happens until the first half of the
                // transition has finished.
                if (zcSpineAdded && PlatformManager.instance.game.zcSpineGroup.finishFirstHalfAnimation()) {
                    if (interstitialReady) { // 插屏广告已就绪
                        // The ad is shown once. Resetting interstitialAdTime to 0 restarts the gap
                        // that the next button checks.
                        if (!interstitialShown) { // 显示Ad过程
                            interstitialShown = true;
                            GameData.instance.interstitialAdTime = 0;
                            PlatformManager.instance.showInterstitialAd();
                        } else {
                            if (!bgLoaded) { // 显示Ad之后
                                // After the ad, 0.3 seconds of scaled time pass before the
                                // background is handled. bgLoaded makes this block finish once.
                                elapsedTime += delta; // 过渡时间
                                if (elapsedTime > 0.3f) {

                                    // When a new background is being loaded, setMiddleAnimation()
                                    // is called every frame until hasLoadNewBgFlag reports it
                                    // ready. Then the background is swapped, and the final
                                    // animation's callback opens GameplayScreen with chapter info
                                    // enabled.
                                    if (GameData.instance.loadNewBgFlag) {
                                        PlatformManager.instance.game.zcSpineGroup.setMiddleAnimation();
                                        if (GameData.instance.hasLoadNewBgFlag) {
                                            Assets.getInstance().unloadAndSetBgActor(GameData.instance.replaceBgName);

                                            PlatformManager.getBaseScreen().addNeedBgActorToFront(game.getNowBgUseIndex());
                                            bgLoaded = true;
                                            PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                                                @Override
                                                public void run() {
                                                    GameData.instance.newBgshowChapterInfo = true;
                                                    PlatformManager.getBaseScreen().gotoScreen("GameplayScreen");
                                                }
                                            });

                                        } else {
                                            System.out.println("aaa");
                                        }
                                    } else {
                                        // With no new background, the existing actor is only moved
                                        // to the front before the final animation and the screen
                                        // switch.
                                        PlatformManager.getBaseScreen().justSetNeedBgActorToFront(game.getNowBgUseIndex());
                                        bgLoaded = true;
                                        PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                                            @Override
                                            public void run() {
                                                PlatformManager.getBaseScreen().gotoScreen("GameplayScreen");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else { // 不显示广告
                        // Without an ad, the background swap happens right after the first half.
                        // With loadNewBgFlag, it still waits for hasLoadNewBgFlag. Both paths set
                        // newBgshowChapterInfo before switching.
                        if (GameData.instance.loadNewBgFlag) {
                            if (GameData.instance.hasLoadNewBgFlag && !bgLoaded) {
                                Assets.getInstance().unloadAndSetBgActor(GameData.instance.replaceBgName);
                                PlatformManager.getBaseScreen().addNeedBgActorToFront(game.getNowBgUseIndex());
                                bgLoaded = true;
                                PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameData.instance.newBgshowChapterInfo = true;
                                        PlatformManager.getBaseScreen().gotoScreen("GameplayScreen");
                                    }
                                });
                            }
                        } else {
                            if (!bgLoaded) {
                                Assets.getInstance().unloadAndSetBgActor(GameData.instance.replaceBgName);
                                PlatformManager.getBaseScreen().addNeedBgActorToFront(game.getNowBgUseIndex());
                                bgLoaded = true;
                                PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameData.instance.newBgshowChapterInfo = true;
                                        PlatformManager.getBaseScreen().gotoScreen("GameplayScreen");
                                    }
                                });
                            }
                        }
                    }
                }
            } else { // 不需要转场，直接跳转。
                // The flag is cleared so gotoScreen() is called only once.
                gameJumpPending = false;
                PlatformManager.getBaseScreen().gotoScreen("GameplayScreen");
            }
        }
    }

    /**
     * 判断通过本关后是否进入新章节
     */
    public final boolean isLevelStartingChapter() {
        // Replayed levels never start a chapter. Otherwise the check is whether the chapter of
        // currentLevelIndex + 1 is chapterIs + 1. For example, with chapterIs 2 it is true when
        // getLevelChapterId returns 3.
        if (!GameData.instance.isNewLevel) return false;
        int chapterId = ChapterUtil.getLevelChapterId(currentLevelIndex + 1);
        return chapterId == GameData.instance.chapterIs + 1;
    }

    @Override
    public void hide() {
        // Clearing actions first cancels pending panel actions, including the delayed runnable
        // queued by the next button. Then the panel and the dictionary button fade out over 0.2
        // seconds and become hidden.
        clearActions();
        addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
        dictButton.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
    }

    public void hideAlpha() {
        clearActions();
        addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
        dictButton.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
    }

    public final void updateLevelProgress() {
        // Shows the passed level as done. For a level index of 4 in a 10-level chapter, show()
        // first sets "4/10" and this sets "5/10".
        levelLabel.setText((ChapterUtil.getLevelIndex(GameData.instance.gameIs) + 1) + "/" + ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs));
        // At the end of a chapter, after 0.1 seconds the bar parts are hidden and the box moves
        // and scales toward the middle. 0.3 seconds later box animation "3" plays, and its
        // completion in initLayout() reveals the rewards. Other levels go straight to the buttons.
        if (isLevelStartingChapter()) {
            addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    progressGroup.findActor("progress_bar_bg_1").setVisible(false);
                    progressGroup.findActor("level_label").setVisible(false);
                    progressGroup.findActor("progress").setVisible(false);
                    boxSpine.addAction(Actions.parallel(Actions.moveTo(progressGroup.getWidth() / 2 - 60, boxSpine.getY(), 0.2f), Actions.scaleTo(0.7f, 0.7f, 0.2f)));
                }
            }), Actions.delay(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    boxSpine.setAnimation("3", false);
                }
            })));

        } else {
            showBtn();
        }
    }

    public SpineGroup firstItemSpine, secondItemSpine;

    @Override
    public void initAsset() {
        // Registers the panel's layout file before loadAsset() loads it.
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/levelPassPanelNew_12.json");
        loadAsset();
    }

    @Override
    public void initLayout() {

        // currentLevelIndex is not yet set here, so the next chapter is read from gameIs + 1.
        if (GameData.instance.isNewLevel) {
            int chapterId = ChapterUtil.getLevelChapterId(GameData.instance.gameIs + 1);
            if (chapterId == GameData.instance.chapterIs + 1) {// 新章节

                boolean isFirstInChapter = Prefs.getBoolean("isFirstInChapter" + chapterId, true);

                int bgIndexPre;

                // Inside the known chapter range, the picture for chapterId % chapterBgSize is
                // marked as obtained. Beyond that range, a random background is picked for the
                // chapter.
                if (chapterId < ChapterUtil.chapterCount) {
                    bgIndexPre = chapterId % Constants.chapterBgSize;
                    GameData.instance.pictureDataArray.get(bgIndexPre).setGet(true);
                } else {
                    GameData.instance.setRandomBg(chapterId);
                }

                String newBgPath = GameData.instance.getGameplayBgPath(chapterId);

                GameData.instance.changeBgEntrance = "LevelPassPanel";
                // The new background is loaded now so that act() can swap it during the
                // transition. If isChangeBg() is true, passSequenceNeeded makes the next click
                // play the transition even without an ad.
                Assets.getInstance().loadGameplayBgAssets(newBgPath, true);

                if (GameData.instance.isChangeBg()) {
                    PurchaseManager.getInstance().setUnlockPic(true);
                    RuntimeData.instance.loadBgTried = true;
                    GameData.instance.newBgshowChapterInfo = true;
                    passSequenceNeeded = true;
                } else {
                    PurchaseManager.getInstance().setUnlockPic(false);
                }
            }
        }

        hasShown = false;
        // Load the stored IQ score
        baseIq = Prefs.getInteger("questEruditionValue", 0);

        // Moves a score saved under the old "Score" key to "questEruditionValue", but only when
        // the new key holds 0.
        if (baseIq == 0 && Prefs.containsKey("Score")) {
            baseIq = Prefs.getInteger("Score", 0);
            Prefs.putInteger("questEruditionValue", baseIq);
            Prefs.remove("Score");
        }

        // No stored score: estimate it from the number of solved levels.
        int s;
        // The formula has tiers. gameSolved 5 gives 4*4 = 16, gameSolved 50 gives 49*18-140 = 742,
        // and gameSolved 100 gives 99*38-1740 = 2022. The estimate is not saved here; show() saves
        // totalIq for new levels.
        if (GameData.instance.gameSolved > 1 && baseIq == 0) {
            if (GameData.instance.gameSolved < 10)
                s = (GameData.instance.gameSolved - 1) * 4;
            else if (GameData.instance.gameSolved < 80)
                s = (GameData.instance.gameSolved - 1) * 18 - 140;
            else if (GameData.instance.gameSolved < 400)
                s = (GameData.instance.gameSolved - 1) * 38 - 1740;
            else
                s = (GameData.instance.gameSolved - 1) * 42 - 3340;
            baseIq = s < 0 ? 0 : s;
        }

        iqLabel = (Label) baseGroup.findActor("iqLbl");
        iqLabel.setText(scoreFormat.format(baseIq));
        if (GameData.instance.gameSolved == 21) {
            boolean isFound = GameData.instance.isYindaoed[8];
        }

        // The logo starts hidden and transparent with its top at 1180. setAnimation() slides it 50
        // units down while it fades in.
        levelPassLogo = baseGroup.findActor("level_pass_logo");
        levelPassLogo.setVisible(false);
        levelPassLogo.getColor().a = 0;
        levelPassLogo.setY(1180, Align.top);

        // The looping bubble animation goes to index 0 of scoreGroup, so it is drawn behind the
        // score contents.
        bubbleSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/level_pass/paopao.json"), new AnimationState.AnimationStateAdapter() {});
        bubbleSpine.setAnimation("animation1", true);

        scoreGroup = (Group) findActor("scoreGroup");
        scoreGroup.addActor(bubbleSpine);
        bubbleSpine.setZIndex(0);
        bubbleSpine.setPosition(100, 100);

        // The score starts at scale 0 and hidden, and setAnimation() grows it. Its centre Y is
        // kept and show() shifts it by the viewport delta.
        scoreGroup.setScale(0);
        scoreGroup.setVisible(false);
        scoreGroupBaseY = scoreGroup.getY(Align.center);

        boxSpine = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/box/box.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Only the end of the opening animation "3" gives rewards. The looping idle
                // animation "2" also completes cycles and must be ignored.
                if (boxSpine.getAnimationName().equals("3")) {

                    AudioManager.playSound("audio/sfx/reward.ogg", 0.5f);

                    createRewardItemsOf(LevelPassPanel.this);

                    // Item rewards return early here. In that case the buttons appear later, from
                    // secondItemSpine's completion listener in createRewardItems().
                    if (hasHintItem || hasSpecialReward) {
                        if (firstItemSpine != null && secondItemSpine != null) {
                            firstItemSpine.setAnimation("1", false);
                            secondItemSpine.setAnimation("1", false);
                            firstItemSpine.setVisible(true);
                            secondItemSpine.setVisible(true);
                            // The "jinbi" skin is the coin item, so the coin value label is moved
                            // next to it.
                            if (secondItemSpine.getSkin().equals("jinbi")) {
                                showCoinValue(LevelPassPanel.this, rewardCoins);
                                findActor("coinValue").setX(secondItemSpine.getX() + 10);
                            }
                            return;
                        }
                    }
                    // Coin-only reward: the gift plays "coin_7" once, and the buttons appear 0.3
                    // seconds later.
                    boxGiftSpine.setVisible(true);
                    showCoinValue(LevelPassPanel.this, rewardCoins);
                    boxGiftSpine.setAnimation("coin_7", false);
                    addAction(Actions.delay(0.3f, Actions.run(() -> showBtn())));
                }
            }
        });
        // Idle loop until updateLevelProgress() plays "3".
        boxSpine.setAnimation("2", true);

        boxGiftSpine = new SpineGroup(game.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // After the one-time "coin_7", the gift loops "coin_8".
                if (boxGiftSpine.getAnimationName().equals("coin_7")) {
                    boxGiftSpine.setAnimation("coin_8", true);
                }
            }
        });

        coinGroup = (Group) baseGroup.findActor("coinGroup");
        coinGroup.addActor(boxGiftSpine);

        boxGiftSpine.setPosition(310, 45);
        boxGiftSpine.setVisible(false);
        boxGiftSpine.setScale(0.7f);

        // The bar stays hidden until setAnimation() shows it. The box sits at the right end of the
        // bar at half scale.
        progressGroup = (Group) findActor("progressGroup");
        progressGroup.setVisible(false);
        progressGroup.addActor(boxSpine);
        boxSpine.setPosition(progressGroup.getWidth() - 40, -10);
        boxSpine.setScale(0.5f);

        // Creates the buttons and the vec field, which showBtn() needs later.
        ButtonLoad();
    }

    public final void onPassFinished() {
        // Touch comes back once the buttons have appeared. The next listener had disabled it.
        setTouchable(Touchable.enabled);

        // One-time coin offer at level index 10 when the player has fewer than 60 coins. The flag
        // is saved only if showPanel() does not throw.
        if (!Prefs.getBoolean("COIN_SUPPLY", false) && currentLevelIndex == 10 && GameData.instance.coinNumber < 60) {
            try {
                PlatformManager.instance.showPanel("CoinSupplyPanel");
                Prefs.putBoolean("COIN_SUPPLY", true);
            } catch (Exception e) {

            }
        }

        // At 21 solved levels, guide step 8 is marked and a rating request is shown once. It is
        // the in-app review on SDK 21 or later, and RatePanel otherwise.
        if (GameData.instance.gameSolved == 21 && !GameData.instance.isYindaoed[8]) {
            GameData.instance.setYindao(8);

            if (PlatformManager.instance.getSdkVersion() >= 21){
                PlatformManager.instance.showInAppReview();
            }else {
                PlatformManager.instance.showPanel("RatePanel");
            }
        }
    }

    public void setAnimation() {
        try {
            // 禁用coinGroup的点击
            if (PlatformManager.getBaseScreen().coinGroup != null) {
                PlatformManager.getBaseScreen().coinGroup.setTouchable(Touchable.disabled);
            }
        } catch (Exception e) {
        }
        levelPassLogo.addAction(Actions.parallel(Actions.visible(true), Actions.moveBy(0, -50, animDuration), Actions.alpha(1, animDuration)));

        // On the first level, the coin counter slides in from the right edge of the viewport.
        if (currentLevelIndex == 0) {
            PlatformManager.getBaseScreen().coinGroup.clearActions();
            PlatformManager.getBaseScreen().coinGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), PlatformManager.getBaseScreen().coinGroup.posY), Actions.visible(true),
                    Actions.delay(0.05f), Actions.moveTo(PlatformManager.getBaseScreen().coinGroup.posX, PlatformManager.getBaseScreen().coinGroup.posY, 0.2f, Interpolation.pow2Out)));
        }

        dictButton.toFront();

        // The score scales up over 0.8 seconds while, after 0.25 seconds, the count-up starts in
        // parallel.
        scoreGroup.addAction(Actions.scaleTo(1f, 1f, 0.8f));
        scoreGroup.addAction(Actions.sequence(Actions.visible(true), Actions.delay(0.25f), Actions.run(() -> {

            if (GameData.instance.isNewLevel) {
                // The count-up has 10 ticks, 0.05 seconds apart. With baseIq 742 and iqBonus 14,
                // the step is 1.4: tick 1 shows round(743.4) = 743 and tick 10 shows 756. A value
                // above baseIq + iqBonus is replaced by totalIq.
                float iqStep = (float) iqBonus / 10;

                scoreGroup.addAction(Actions.repeat(10, Actions.sequence(Actions.delay(0.05f), Actions.run(() -> {
                    int value = Math.round(baseIq + countUpStep * iqStep);
                    if (value <= baseIq + iqBonus)
                        iqLabel.setText(scoreFormat.format(value));
                    else
                        iqLabel.setText(scoreFormat.format(totalIq));

                    // The tick sound is limited to once per second.
                    if (System.currentTimeMillis() - lastSoundTime > 1000) {
                        AudioManager.playSound("audio/sfx/gift_acceptLight.ogg");
                        lastSoundTime = System.currentTimeMillis();
                    }

                    countUpStep++;
                }))));

                progressGroup.setScale(0);

                Image progressImage = (Image) progressGroup.findActor("progress");

                int levelIndex = ChapterUtil.getLevelIndex(GameData.instance.gameIs);

                // The bar is 542 units wide, split evenly over the chapter's levels. With 10
                // levels a unit is 54.2, so level index 4 starts at 216.8 and grows by 54.2.
                float progressBarUnitWidth = 542.0f / ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs);

                float progressWidth = levelIndex * progressBarUnitWidth;
                // The bar never starts narrower than 50. At index 0 of a 10-level chapter, the
                // growth is 54.2 - 50 = 4.2. A negative growth, such as 27.1 - 50 in a 20-level
                // chapter, is clamped to 0.
                if (progressWidth < 50) progressWidth = 50;
                progressImage.setWidth(progressWidth);

                float progressGain = (levelIndex + 1) * progressBarUnitWidth - progressWidth;
                float sizeGain = progressGain < 0 ? 0 : progressGain;

                // The bar pops in after 0.5 seconds, then grows over 0.5 seconds, and only then
                // updates the label and either opens the box or shows the buttons.
                progressGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.scaleTo(1f, 1f, 0.2f), Actions.delay(0.2f), Actions.run(() -> {
                    progressImage.addAction(Actions.sequence(Actions.sizeBy(sizeGain, 0, 0.5f), Actions.run(() -> {
                        updateLevelProgress();
                    })));
                })));

            } else {
                // Replayed levels skip the count-up, the bar and the box, and go straight to the
                // buttons.
                showBtn();
            }
        })));
    }

    /**
     * Multiplier act() applies to delta. 1 is normal speed.
     */
    public float animationSpeed = 1;
    public long lastSoundTime = 0;
    /**
     * Starts at 1 so the first tick already adds one step. It ends at 11 after the count-up.
     */
    public int countUpStep = 1;
    /**
     * Default centre Y. initLayout() replaces it with the group's real centre, and show() adds the
     * viewport delta.
     */
    public float scoreGroupBaseY = 756;

    public final void setCoinValue(int value) {
        Label coinValue = (Label) findActor("coinValue");
        // Shows the amount as "+ 20" for 20 coins, in front of its siblings, and makes it visible
        // after 0.2 seconds.
        coinValue.setText("+ " + value);
        coinValue.setZIndex(Integer.MAX_VALUE);
        coinValue.addAction(Actions.delay(0.2f, Actions.visible(true)));
    }

    public void setGameJumpFlag() {
        // Starts the jump in act(). Whether the transition plays first depends on the current
        // passSequenceNeeded.
        gameJumpPending = true;
    }

    @Override
    public void show() {
        // Removes listeners on the panel itself. The button listeners are attached to the buttons
        // and stay.
        clearListeners();

        GameplayScreen screen = (GameplayScreen) PlatformManager.getBaseScreen();

        GameData.instance.gameContinuous = true;

        initPanel();

        PlatformManager.getBaseScreen().setInputProcessor(true);
        setVisible(true);

        dictButton = ((GameplayScreen) PlatformManager.getBaseScreen()).getDictBtn();
        // If an earlier hide() faded the panel, it fades back in and is touchable only once the
        // fade has finished.
        if (getColor().a < 1) {
            addAction(Actions.sequence(Actions.alpha(1, 0.2f), Actions.run(() -> setTouchable(Touchable.enabled))));
            dictButton.setVisible(true);
            dictButton.addAction(Actions.alpha(1, 0.2f));
        }

        // The dictionary button fades in over panelShowTime when it was hidden.
        if (!dictButton.isVisible()) {
            dictButton.setVisible(true);
            dictButton.setColor(1, 1, 1, 0);
            dictButton.addAction(Actions.alpha(1, panelShowTime));
        }

        // Everything below runs once until initLayout() sets hasShown back to false.
        if (hasShown) return;

        hasShown = true;
        levelLabel = (Label) findActor("level_label");
        int curLevel = ChapterUtil.getLevelIndex(GameData.instance.gameIs);
        int levelCount = ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs);
        // Past the chapter's midpoint the label is black, otherwise white. For example, in 10
        // levels, index 5 gives 6 > 5, so black.
        if (curLevel + 1 > levelCount / 2) {
            levelLabel.setColor(Color.BLACK);
        } else {
            levelLabel.setColor(Color.WHITE);
        }

        // The label shows the index without +1 here. updateLevelProgress() adds one after the bar
        // grows, which reads as the level being completed.
        levelLabel.setText(curLevel + "/" + levelCount);

        AudioManager.playSound("audio/sfx/success.ogg", 0.7f);

        currentLevelIndex = GameData.instance.gameIs;

        // The day is saved once, when 12 levels are solved and no day has been stored yet.
        if (GameData.instance.gameSolved >= 12 && Prefs.getInteger("dailyUnlockDay", 0) == 0) {
            Prefs.putInteger("dailyUnlockDay", GameData.instance.today);
        }

        PlatformManager.instance.outPut("Pass", "level", "" + (currentLevelIndex + 1));

        if (!GameData.instance.isNewLevel) {
            boxSpine.setVisible(false);
        }

        // When DynamoDBUtils.canWork() is false, the index array is not cleared, and this pass
        // adds to what it already holds.
        if (DynamoDBUtils.canWork()) {
            GameData.instance.levelPassFindWordIndexArray.clear();
        }

        // New levels mark the main words in the trie and replays mark the extra words. Only words
        // found in the trie (index not -1) are recorded and counted.
        if (GameData.instance.isNewLevel) {
            for (int i = 0; i < GameData.instance.findWordLength; i++) {
                String tempWord = GameData.instance.findWord[i];
                int index = GameData.instance.trieTree.setWordFind(tempWord);
                if (index != -1) {
                    GameData.instance.levelPassFindWordIndexArray.add(index);
                    findWordFoundCount++;
                }
            }

        } else {
            for (int i = 0; i < GameData.instance.findExtraWordLength; i++) {
                String tempWord = GameData.instance.findExtraWord[i];
                int index = GameData.instance.trieTree.setWordFind(tempWord);
                if (index != -1) {
                    GameData.instance.levelPassFindWordIndexArray.add(index);
                    findWordFoundCount++;
                }
            }
        }

        if (GameData.instance.isNewLevel) {
            // The bonus grows with the gap between main and extra word counts and depends on the
            // level tier. With diff 8: index 5 gives 14, index 50 gives 20, and later levels give
            // 32 with quickFinish or 26 without.
            int diff = GameData.instance.findWordLength - GameData.instance.findExtraWordLength;
            if (currentLevelIndex < 10) {
                iqBonus = 2 * diff - 2;
            } else if (currentLevelIndex < 80) {
                iqBonus = 3 * diff - 4;
            } else if (GameData.instance.quickFinish) {
                iqBonus = 5 * diff - 8;
            } else {
                iqBonus = 4 * diff - 6;
            }

            totalIq = baseIq + iqBonus;

            // The new total is saved at once, and the old key is removed so the move in
            // initLayout() does not run again.
            if (Prefs.containsKey("Score")) Prefs.remove("Score");
            Prefs.putInteger("questEruditionValue", totalIq);
        }

        // Both buttons stay hidden at scale 0 until showBtn() animates one or both in.
        nextButton.setScale(0);
        nextButton.setVisible(false);
        watchButton.setScale(0);
        watchButton.setVisible(false);

        // New button spines are created and attached in each setup cycle. They are centred on
        // their buttons and hidden until the button pop finishes.
        nextButtonSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite.json"), new AnimationState.AnimationStateAdapter() {});
        watchButtonSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite_lv.json"), new AnimationState.AnimationStateAdapter() {});

        nextButtonSpine.setPosition(nextButton.getWidth() / 2, nextButton.getHeight() / 2);
        watchButtonSpine.setPosition(watchButton.getWidth() / 2, watchButton.getHeight() / 2);

        nextButton.addActor(nextButtonSpine);
        watchButton.addActor(watchButtonSpine);
        nextButtonSpine.setVisible(false);
        watchButtonSpine.setVisible(false);

        // The layout is shifted for the viewport's extra height. The coin group moves by half the
        // delta, and the progress group is placed at the shifted coin group's Y plus another half
        // delta.
        scoreGroupBaseY += ViewportUtils.getDeltaY();
        levelPassLogo.setY(levelPassLogo.getY() + ViewportUtils.getDeltaY());
        scoreGroup.setY(scoreGroup.getY() + ViewportUtils.getDeltaY());
        coinGroup.setY(coinGroup.getY() + ViewportUtils.getDeltaY() / 2);
        progressGroup.setY(coinGroup.getY() + ViewportUtils.getDeltaY() / 2);

        findActor("coinValue").setVisible(false);

        setAnimation();

        // Counts new levels finished within their time limit, for the level indices that have one.
        // A limit of 0 means no entry. For example, limit 60 and gameTime 45 adds 1 to
        // timeCostRfm, and the count grows either way.
        if (GameData.instance.isNewLevel) {
            if (currentLevelIndex < LevelUtil.rfmTimeLength()) {
                float limit = LevelUtil.getRfmTime(currentLevelIndex);
                if (limit != 0) {
                    GameData.instance.timeCostRfm += RuntimeData.instance.gameTime > limit ? 0 : 1;
                    Prefs.putInteger("timeCostRfm", GameData.instance.timeCostRfm);
                    GameData.instance.timeCostRfmCount++;
                    Prefs.putInteger("timeCostRfmCount", GameData.instance.timeCostRfmCount);
                }
            }
        }

        // At chapter end, a chapter whose item cost was above its limit adds 1. A limit of -1
        // skips the check. chapterCost is reset so the next chapter starts from 0.
        if (isLevelStartingChapter()) {
            if (GameData.instance.chapterIs < LevelUtil.rfmCostLength()) {
                int limit = LevelUtil.getRfmCost(GameData.instance.chapterIs);
                if (limit != -1) {
                    GameData.instance.itemUsedRfm += GameData.instance.chapterCost > limit ? 1 : 0;
                    Prefs.putInteger("itemUsedRfm", GameData.instance.itemUsedRfm);
                    GameData.instance.itemUsedRfmCount++;
                    Prefs.putInteger("itemUsedRfmCount", GameData.instance.itemUsedRfmCount);
                    GameData.instance.chapterCost = 0;
                    Prefs.putInteger("chapterCost", GameData.instance.chapterCost);
                }
            }
        }

        // Writes all the Prefs changes made above in one flush.
        Prefs.flush();
    }

    public void showBtn() {
        initPanel();
        try {
            // 启用coinGroup的点击
            if (PlatformManager.getBaseScreen().coinGroup != null) {
                // Taps on the coin counter are allowed again. setAnimation() and the next button
                // disable them.
                PlatformManager.getBaseScreen().coinGroup.setTouchable(Touchable.enabled);
            }
        } catch (Exception e) {
        }

        Actor coinValue = findActor("coinValue");
        // The point 20 left of and 40 above the coin label's centre is converted through
        // coinGroup. coinVec keeps that result, and vec then also goes through baseGroup's
        // conversion and becomes the particle origin.
        vec.set(coinValue.getX(Align.center) - 20, coinValue.getY(Align.center) + 40);
        coinGroup.localToStageCoordinates(vec);
        coinVec = new Vector2(vec);
        baseGroup.localToStageCoordinates(vec);

        Label text = nextButton.findActor("text");

        nextButton.setTouchable(Touchable.enabled);

        // At chapter end the button reads "CLAIM". When more than 12 levels are solved, a video is
        // ready and coins are given, the two buttons swap Y positions. The watch button pops in
        // first, and next fades in after 1.5 seconds.
        if (isLevelStartingChapter()) {
            text.setText("CLAIM");

            if (GameData.instance.gameSolved > 12 && PlatformManager.instance.isRewaedVideoReady() && rewardCoins != 0) {

                float i = nextButton.getY();
                nextButton.setY(watchButton.getY());
                watchButton.setY(i);
                watchButton.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, animDuration, Interpolation.swingOut), Actions.run(() -> {
                    watchButtonSpine.setVisible(true);
                    AudioManager.playSound("audio/sfx/word.ogg");
                    watchButtonSpine.setAnimation("animation2", false);
                    // onPassFinished() runs once the visible button has popped in, so touch and
                    // any follow-up panels come after the buttons.
                    onPassFinished();
                })));

                nextButton.setScale(1);
                nextButton.getColor().a = 0;
                nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.delay(1.5f), Actions.alpha(1, animDuration)));

            } else {

                nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, animDuration, Interpolation.swingOut), Actions.run(() -> {
                    nextButtonSpine.setVisible(true);
                    AudioManager.playSound("audio/sfx/word.ogg");
                    nextButtonSpine.setAnimation("animation2", false);
                    onPassFinished();
                })));
            }
        } else {
            // The button first shows the passed level and then, 0.15 seconds after its sparkle,
            // the next one. For example, gameIs 7 shows "LEVEL 8" and then "LEVEL 9".
            text.setText("LEVEL " + (GameData.instance.gameIs + 1));

            nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, animDuration, Interpolation.swingOut), Actions.delay(0.1f), Actions.run(() -> {
                nextButtonSpine.setVisible(true);
                AudioManager.playSound("audio/sfx/word.ogg");
                nextButtonSpine.setAnimation("animation2", false);
            }), Actions.delay(0.15f, Actions.run(() -> {
                text.setText("LEVEL " + (GameData.instance.gameIs + 2));
                onPassFinished();
            }))));
        }
    }

    public static void showCoinValue(LevelPassPanel panel, int coinValue) {
        panel.setCoinValue(coinValue);
    }

    public Vector2 coinVec;

    public final void createRewardItems() {
        // At 20 solved levels the reward is the special item pair plus 20 coins. At 4 solved
        // levels the hint pair is given, and rewardCoins is left as it is.
        if (GameData.instance.gameSolved == 20) {
            hasSpecialReward = true;
            rewardCoins = 20;
        }
        if (GameData.instance.gameSolved == 4) {
            hasHintItem = true;
        }
        if (hasHintItem || hasSpecialReward) {

            // The first item plays "1" once and then loops "2".
            firstItemSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/daojunew/daoju_new.json"), new AnimationState.AnimationStateAdapter() {

                @Override
                public void complete(AnimationState.TrackEntry entry) {

                    if (firstItemSpine.getAnimationName().equals("1")) {
                        firstItemSpine.setAnimation("2", true);
                    }
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {
                }
            });
            // When the second item finishes "1", it loops "2" and shows the buttons. This is the
            // only path to showBtn() for item rewards.
            secondItemSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/level_pass/daoju_new2.json"), new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (secondItemSpine.getAnimationName().equals("1")) {
                        secondItemSpine.setAnimation("2", true);
                        showBtn();
                    }
                }

            });

            firstItemSpine.setPosition(192.69f, 45);
            secondItemSpine.setPosition(418.5f, 45);

            firstItemSpine.setScale(0.7f);
            secondItemSpine.setScale(0.7f);

            // Up to 4 solved levels the pair is hint and refresh. After that it is the "shou" and
            // "jinbi" pair, whose coin skin the box listener looks for.
            if (GameData.instance.gameSolved <= 4) {
                firstItemSpine.setSkin("hint");
                secondItemSpine.setSkin("refresh");
            } else {
                firstItemSpine.setSkin("shou");
                secondItemSpine.setSkin("jinbi");
            }
            coinGroup.addActor(firstItemSpine);
            coinGroup.addActor(secondItemSpine);
            firstItemSpine.setVisible(false);
            secondItemSpine.setVisible(false);
        } else {
            // Every other pass gives a flat 20 coins through the gift animation.
            rewardCoins = 20;
        }
    }
}
