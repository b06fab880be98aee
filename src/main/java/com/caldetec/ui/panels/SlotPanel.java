/*
 * Runs a three-reel slot machine reward panel: initLayout builds the Spine machine, the reels, the
 * gift box and the buttons, then setSlotMachine picks a reward row and fills each reel so the
 * row's symbols can be landed. A tap anywhere on the panel starts the reels one after another.
 * showReward plays the ending and reveals the gift, the coins and the buttons. A claim or
 * watch-video tap calls getReward, which grants coins or an item and then either opens a rewarded
 * video or hides the panel. Fields such as rowIndex, rewardType, rewardCoins and the stop indices
 * are shared state that must be set, in that order, before the reels are filled.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.RollbackSlotGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.plist.PlistAtlas;

import java.util.ArrayList;
import java.util.Collections;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

/**
 * 老虎机奖励面板。
 * 用户点击转盘后触发左、中、右三个滚轴依次旋转，
 * 根据概率表确定最终 symbol，停止后展示奖励动画。
 * 若通过看视频按钮领取且只转过一次（spinCount==1），
 * 奖励派发后播放激励视频。
 */
public class SlotPanel extends Panel {
    /** 滚轴组的纵向坐标 */
    public float slotY;
    /** 左、中、右三个滚轴组件 */
    public RollbackSlotGroup leftSlotGroup, middleSlotGroup, rightSlotGroup;
    /** 当前是否正在旋转，防止用户重复点击 */
    public boolean spinning;
    /** 看视频按钮与领取按钮 */
    public ZoomButton watchButton, claimButton;
    /**
     * Row of the symbols table for this round, 0 to 22; set by rollReward or refreshReward and
     * read by shuffleSymbols, fillReel, the spin handler and getReward.
     */
    public int rowIndex;
    public SpineGroup slotMachine, giftBox;        // 老虎机 (slot2) 与礼盒 (boxgift)
    public SpineGroup[] slotAnimations;  // 三个滚轴上的 slot_3 动画
    /**
     * Stage position of the coin icon in coinGroup, used as the destination of the coin particles
     * in getReward.
     */
    public Vector2 coinTarget;


    /**
     * Coin display shown in showReward only when rewardCoins is non-zero; coinLabel shows the
     * amount.
     */
    public Group coinGroup;
    public Label coinLabel;
    /**
     * Full-screen actor whose tap starts the spin; it is added last in initLayout so it sits above
     * the machine and the gift box.
     */
    public Actor touchArea;
    /** 本次奖励金币数量（由概率决定） */
    public int rewardCoins;
    /**
     * Counts spin taps and is never reset in this class, so the video button and the video after
     * reward are offered only when it is exactly 1.
     */
    public int spinCount = 0;
    /**
     * Set by whichever button is tapped first, so only one reward is granted per round;
     * setSlotMachine clears it.
     */
    public boolean rewardClaimed = false;
    /**
     * 23 rows of left, middle and right symbols, indexed by rowIndex; rows 0 to 2 are three items,
     * row 3 is three coins, and later rows mix them. shuffleSymbols reorders a row in place, so
     * the order of a row carries over into later rounds.
     */
    public String[][] symbols = {
            {"fasthint", "fasthint", "fasthint"}, { "finger", "finger", "finger"}, {"hint", "hint", "hint"},
            {"coin", "coin", "coin"}, {"coin", "coin", "fasthint"}, {"coin", "coin", "finger"}, {"coin", "coin", "hint"},
            {"coin", "fasthint", "fasthint"}, {"coin", "finger", "finger"}, {"coin", "hint", "hint"},
            {"fasthint", "fasthint", "coin"}, {"fasthint", "fasthint", "finger"}, {"fasthint", "fasthint", "hint"},
            {"finger", "finger", "coin"}, {"finger", "finger", "fasthint"}, {"finger", "finger", "hint"},
            {"hint", "hint", "coin"}, {"hint", "hint", "fasthint"}, {"hint", "hint", "finger"},
            {"coin", "fasthint", "hint"}, {"coin", "fasthint", "finger"}, {"coin", "hint", "finger"},
            {"fasthint", "hint", "finger"}};
    /** 奖励类型名称："falsh"/"hint"/"hand"/"coin" */
    public String rewardType="coin";

    /**
     * Index of the target symbol within each reel's four shuffled images, set by fillReel;
     * fillReel keeps middle at or above left and right at or above middle.
     */
    public int leftStopIndex = 0, middleStopIndex = 0, rightStopIndex = 0;
    // 点击看视频按钮时置 true，派发奖励后据此播放激励视频
    public boolean videoRewardPending = false;
    /**
     * Seconds for the swing-out scale-in of the buttons in showReward.
     */
    public float swingDuration = 0.5f;

    /**
     * 构造老虎机面板。
     *
     * @param game 主游戏实例
     */
    public SlotPanel(MyGame game) {
        super(game, "SlotPanel");
        isCoinGroupFront = true;
        isDialog = false;
        panelShowTime = 0.3f;
    }

    /**
     * 初始化按钮与点击区域：
     * - 领取按钮（claimBtn）：直接派发奖励
     * - 看视频按钮（watchBtn）：派发奖励并标记之后播放激励视频
     * - 全屏点击区域（slotTouchArea）：开始转动三个滚轴
     */
    @Override
    public void ButtonLoad() {
        Group watchGroup = (Group) baseGroup.findActor("watchBtn");
        watchButton = new ZoomButton(watchGroup, 2, "watchBtn");
        addActor(watchButton);
        // The watch button grants the reward at once and flags that a rewarded video should follow
        // it.
        watchButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!rewardClaimed) {
                    GameData gameData = GameData.instance;
                    // Debounce: requires the shared video flag and at least 0.4 s since the last
                    // video click, then resets both so a fast second tap is ignored.
                    if (gameData.canClickVideo && gameData.clickWatchVideoTime >= 0.4f) {
                        gameData.canClickVideo = false;
                        gameData.clickWatchVideoTime = 0f;
                        PlatformManager.instance.outPut("ADS_new", "InspireDaily", "true");
                        // Set before getReward so that a later tap on either button does nothing.
                        rewardClaimed = true;
                        videoRewardPending = true;  // 派发奖励后播放激励视频
                        getReward();
                    }
                }
            }
        });

        Group claimGroup = (Group) baseGroup.findActor("claimBtn");
        claimButton = new ZoomButton(claimGroup, 2, "claimBtn");
        addActor(claimButton);
        claimButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The claim button grants the same reward without the video flag, so getReward
                // ends by hiding the panel.
                if (!rewardClaimed) {
                    rewardClaimed = true;
                    getReward();
                }
            }
        });

        // Stretched over the whole extended viewport world, so a tap anywhere on the panel starts
        // the spin.
        touchArea.setPosition(0, 0);
        touchArea.setSize(screen.getExtendViewport().getWorldWidth(), screen.getExtendViewport().getWorldHeight());
        touchArea.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The spinning guard stops repeated taps; only setSlotMachine clears it again.
                if (!spinning) {
                    spinCount++;
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/spin_single.ogg", Sound.class), 1, false, 0.5f);
                    slotMachine.setAnimation("star", false);
                    // Screen input stays off while the reels turn; showReward turns it back on.
                    PlatformManager.getBaseScreen().setInputProcessor(false);
                    // The reels start 0.3 s apart, left first; the value returned by the left
                    // reel's spin is passed to both later reels.
                    final int stopIndex = leftSlotGroup.spin(symbols[rowIndex][0], 0, 0, 0);
                    SlotPanel.this.addAction(Actions.sequence(
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    middleSlotGroup.spin(symbols[rowIndex][1], 0, 1, stopIndex);
                                }
                            }),
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    rightSlotGroup.spin(symbols[rowIndex][2], 1, 2, stopIndex);
                                }
                            })
                    ));
                    spinning = true;
                }
            }
        });
    }

    /**
     * 根据每日计数刷新奖励：
     * 计数未满 6 时加一并随机选取；满 6 后若金币不超过 240 则重置计数并固定给 fasthint，
     * 金币超过 1000 则重置计数后随机选取，否则直接随机选取。
     */
    public final void refreshReward() {
        GameData gameData = GameData.instance;
        // Example: a count of 6 with 200 coins forces row 0 and resets the count; with 1500 coins
        // it resets the count and rolls; with 500 coins it rolls but leaves the count at 6 or
        // more, so the next refresh takes this branch again. A count below 6 is incremented, so
        // the forced or reset case can come on the seventh refresh.
        if (gameData.dailyRewardCount >= 6) {
            if (gameData.coinNumber <= 240) {
                gameData.dailyRewardCount = 0;
                rowIndex = 0;
                rewardType = "falsh";
                rewardCoins = 0;
            } else if (gameData.coinNumber > 1000) {
                gameData.dailyRewardCount = 0;
                rollReward();
            } else {
                rollReward();
            }
        } else {
            gameData.dailyRewardCount += 1;
            rollReward();
        }
        // The coin gift is drawn larger and further left than the item gifts; it stays hidden
        // until showReward reveals it.
        if (rewardType.equals("coin")) {
            giftBox.setScale(1.2f);
            giftBox.setPosition(265, 715);
        } else {
            giftBox.setScale(1);
            giftBox.setPosition(300, 715);
        }
        giftBox.setVisible(false);
    }

    /**
     * 面板关闭时，淡出礼盒和金币组。
     */
    public final void fadeOutItems() {
        // The fades use panelHideTime, the same delay that hide waits before making the panel
        // invisible.
        giftBox.addAction(Actions.sequence(
                Actions.alpha(0, panelHideTime)
        ));
        if(coinGroup.isVisible()){
            coinGroup.addAction(Actions.sequence(
                    Actions.alpha(0, panelHideTime)
            ));
        }
    }

    /**
     * 根据累积概率选取奖励档位。
     */
    public final void rollReward() {
        // Cumulative bands of one uniform draw. Row 0 gets 1.5%, row 1 2.25%, row 2 4.5%, row 3
        // 3.25%, row 4 6.75%, row 5 12%, row 6 25.5%, rows 7 to 9 25%, rows 10 to 18 12.5% and
        // rows 19 to 22 6.75%. Example: 0.25 falls in the band up to 0.3025, which gives row 5 and
        // 30 coins.
        double rand = Math.random();
        if (rand <= 0.015) {
            rowIndex = 0;
            rewardType="falsh";
            rewardCoins=0;
        } else if (rand <= 0.0375) {
            rowIndex = 1;
            rewardType="hand";
            rewardCoins=0;
        } else if (rand <= 0.0825) {
            rowIndex = 2;
            rewardType="hint";
            rewardCoins=0;
        } else if (rand <= 0.115) {
            rowIndex = 3;
            rewardType="coin";
            rewardCoins=40;
        } else if (rand <= 0.1825) {
            rowIndex = 4;
            rewardType="coin";
            rewardCoins=35;
        } else if (rand <= 0.3025) {
            rowIndex = 5;
            rewardType="coin";
            rewardCoins=30;
        } else if (rand <= 0.5575) {
            rowIndex = 6;
            rewardType="coin";
            rewardCoins=25;
        } else if (rand <= 0.8075) {
            // MathUtils.random(n) includes both ends, so this picks a row from 7 to 9, each a
            // third of the band.
            rowIndex = MathUtils.random(2) + 7;
            rewardType="coin";
            rewardCoins=20;
        } else if (rand <= 0.9325) {
            // This picks a row from 10 to 18.
            rowIndex = MathUtils.random(8) + 10;
            rewardType="coin";
            rewardCoins=15;
        } else {
            // This picks a row from 19 to 22, the last row of the table.
            rowIndex = MathUtils.random(3) + 19;
            rewardType="coin";
            rewardCoins=10;
        }
    }

    /**
     * 置换当前 rowIndex 的 symbol 顺序，增加视觉随机性。
     */
    public final void shuffleSymbols() {

        // Eleven random swaps between two of the three columns; a swap may pick the same column
        // twice and then changes nothing. Rows 0 to 3 hold one symbol three times, so they never
        // change.
        for (int i = 10; i >= 0; i--) {
            int index1 = MathUtils.random(2);
            int index2 = MathUtils.random(2);

            String temp = symbols[rowIndex][index1];
            symbols[rowIndex][index1] = symbols[rowIndex][index2];
            symbols[rowIndex][index2] = temp;
        }

    }

    /**
     * 派发奖励：金币类型触发 addCoinsWithParticle，道具类型直接增加对应道具数量。
     * 若通过看视频按钮领取且 spinCount==1，之后播放激励视频，否则关闭面板。
     */
    public void getReward() {
        // Clears the gift box's pending actions, such as the delayed reveal from showReward,
        // before the grant runs.
        giftBox.clearActions();
        giftBox.addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(rewardCoins!=0){
                            // Coin path: the particle call returns its duration, and the panel
                            // waits that long plus 0.4 s before offering the video or closing.
                            float coinTime = PlatformManager.getBaseScreen().addCoinsWithParticle(3, 61, 61, coinTarget.x, coinTarget.y, rewardCoins);
                            addAction(Actions.sequence(Actions.delay(coinTime + 0.4f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if(videoRewardPending && spinCount ==1) {
                                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                        PlatformManager.instance.showRewardedVideoAds();
                                    } else {
                                        PlatformManager.instance.hidePanel(SlotPanel.this);
                                    }
                                }
                            })));
                        }else{
                            // rewardCoins is zero only for rows 0 to 2, because rollReward and
                            // refreshReward give coins to every other row, so one of these three
                            // branches always runs.
                            if(rowIndex == 0){
                                GameData.instance.updateFastHintNum(1, true);
                                addAction(Actions.sequence(
                                        Actions.delay(0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(videoRewardPending && spinCount ==1) {
                                                    GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                                    PlatformManager.instance.showRewardedVideoAds();
                                                } else {
                                                    PlatformManager.instance.hidePanel(SlotPanel.this);
                                                }
                                            }
                                        })
                                ));
                            }else if(rowIndex == 1){
                                GameData.instance.updateFingerNum(1, true);
                                addAction(Actions.sequence(
                                        Actions.delay(0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(videoRewardPending && spinCount ==1) {
                                                    GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                                    PlatformManager.instance.showRewardedVideoAds();
                                                } else {
                                                    PlatformManager.instance.hidePanel(SlotPanel.this);
                                                }
                                            }
                                        })
                                ));
                            } else if(rowIndex==2){
                                GameData.instance.updateHintNum(1, false);

                                // A hint reward also clears lastGetHintIs and saves it at once.
                                GameData.instance.lastGetHintIs = "";
                                Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
                                Prefs.flush();

                                addAction(Actions.sequence(
                                        Actions.delay(0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(videoRewardPending && spinCount ==1) {
                                                    GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                                    PlatformManager.instance.showRewardedVideoAds();
                                                } else {
                                                    PlatformManager.instance.hidePanel(SlotPanel.this);
                                                }
                                            }
                                        })
                                ));
                            }
                        }
                    }
                }))
        );
    }

    public void leftSoltAction() {

    }

    /**
     * 隐藏面板，淡出礼盒与金币组并清除加金币动画。
     */
    @Override
    public void hide() {
        // Marks the panel as not showing right away, but makes it invisible only after
        // panelHideTime, so the fades can finish.
        isShowing = false;
        addAction(Actions.sequence(
                Actions.delay(panelHideTime),
                Actions.visible(false)
        ));
        fadeOutItems();
        PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
    }

    /**
     * 加载老虎机面板的 Spine 和 UI 动画资源。
     */
    @Override
    public void initAsset() {
        // The layout, the machine and the reel-effect data to load for this panel.
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/rewardPanelV3.json");
        assetPath.add("spineData/slot2/slot2.json");
        assetPath.add("spineData/slot3/slot_3.json");
        loadAsset();
    }

    /**
     * 初始化老虎机 UI 布局。
     */
    @Override
    public void initLayout() {
        slotMachine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/slot2/slot2.json"), new AnimationState.AnimationStateAdapter() {

            @Override
            public void start(AnimationState.TrackEntry entry) {
                super.start(entry);
            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {
                super.interrupt(entry);
            }

            @Override
            public void end(AnimationState.TrackEntry entry) {
                super.end(entry);
            }

            @Override
            public void dispose(AnimationState.TrackEntry entry) {
                super.dispose(entry);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Once the one-shot "star" animation started by a spin tap ends, the machine
                // switches to a looping "play" until showReward sets "end".
                if (slotMachine.getAnimationName().equals("star")) {
                    slotMachine.setAnimation("play", true);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                super.event(entry, event);
            }
        });
        addActor(slotMachine);
        // The machine and its child reels take no input, so taps reach touchArea.
        slotMachine.setTouchable(Touchable.disabled);
        // The origin is the point the machine shrinks toward when showReward scales it to 0.
        slotMachine.setOrigin(363, 686.5f);
        Image slotDi = (Image) findActor("slotMachineDi");
        slotY = 651;
        // Three 87 by 117 reels, placed at x 191, 317 and 442 as children of the machine, so they
        // scale and hide with it.
        leftSlotGroup = new RollbackSlotGroup(87, 117);
        slotMachine.addActor(leftSlotGroup);
        leftSlotGroup.setPosition(191, slotY);
        middleSlotGroup = new RollbackSlotGroup(87, 117);
        slotMachine.addActor(middleSlotGroup);
        middleSlotGroup.setPosition(317, slotY);
        rightSlotGroup = new RollbackSlotGroup(87, 117);
        rightSlotGroup.setName("rightSoltGroup");
        slotMachine.addActor(rightSlotGroup);
        rightSlotGroup.setPosition(442, slotY);
        giftBox = new SpineGroup(screen.getSkeletonRenderer() , (SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json") , new AnimationState.AnimationStateListener() {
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
                // After the one-shot reveal animation ends, the matching loop plays: for example
                // "coin_5" is followed by "coin_6", and "hint_1" by "hint_2".
                if (rewardType.equals("coin")) {
                    giftBox.setAnimation(rewardType + "_6", true);
                } else {
                    giftBox.setAnimation(rewardType + "_2", true);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
        addActor(giftBox);
        slotAnimations = new SpineGroup[3];
        for (int i = 0; i < 3; i++) {
            slotAnimations[i] = new SpineGroup("spineData/slot3/slot_3.json");
            slotAnimations[i].setY(slotY + 58.5f);
            slotMachine.addActor(slotAnimations[i]);
        }
        // Each effect is centred on its reel: 64 + 43.5 + 127 = 234.5 = 191 + 87/2, and its y of
        // slotY + 58.5 is half of the 117 height.
        slotAnimations[0].setX(64 + 87 * 0.5f + 127);
        slotAnimations[1].setX(190 + 87 * 0.5f + 127);
        slotAnimations[2].setX(315 + 87 * 0.5f + 127);
        coinGroup = (Group) findActor("coinGroup");
        coinLabel = (Label) coinGroup.findActor("coinLbl");
        // The coin icon's position is converted to stage coordinates once, here at layout time.
        coinTarget = new Vector2(0, 0);
        coinTarget = coinGroup.findActor("coin").localToStageCoordinates(coinTarget);
        // touchArea must be found before ButtonLoad, which sizes it and adds its listener;
        // setSlotMachine comes last because it needs the buttons, the reels and coinLabel.
        touchArea = findActor("slotTouchArea");
        addActor(touchArea);
        ButtonLoad();
        setSlotMachine();
    }


    @Override
    public void justShow() {
        super.justShow();
        // Both show paths store updateReward as false and flush at once.
        Prefs.putBoolean("updateReward", false);
        Prefs.flush();
    }

    public void setSlotMachine() {
        // Resets the round. The reward must be chosen before shuffleSymbols and fillReel, because
        // both read symbols[rowIndex].
        spinning = false;
        rewardClaimed = false;
        refreshReward();
        // Stores the daily count that refreshReward may have changed.
        Prefs.putInteger("dailyRewardCount", GameData.instance.dailyRewardCount);
        shuffleSymbols();
        // Reel order matters: middle reads leftStopIndex and right reads middleStopIndex.
        fillReel(leftSlotGroup, 0);
        fillReel(middleSlotGroup, 1);
        fillReel(rightSlotGroup, 2);
        coinLabel.setText(rewardCoins + "");
        slotMachine.setAnimation("idle", true);
        slotMachine.setScale(1);
        slotMachine.setVisible(true);
        // The buttons and the coin display stay hidden until showReward animates them in.
        watchButton.setVisible(false);
        claimButton.setVisible(false);
        coinGroup.setVisible(false);
    }

    @Override
    public void show() {
        super.show();
        Prefs.putBoolean("updateReward", false);
        Prefs.flush();
    }

    /**
     * 滚轴停止后播放结束动画，并依次展示礼盒、金币和按钮。
     */
    public void showReward() {
        // Stops the spin sound that the tap started and gives input back.
        AudioManager.stopSound(Assets.getInstance().assetManager.get("audio/sfx/spin_single.ogg", Sound.class));
        PlatformManager.getBaseScreen().setInputProcessor(true);
        slotMachine.setAnimation("end", true);
        for (int i = 0; i < 3; i++) {
            slotAnimations[i].setAnimation("animation", false);
        }

        // Timeline: at 1.3 s the gift box plays its sound and reveal animation and becomes
        // visible; at 1.4 s the machine shrinks to nothing over 0.3 s and hides while the coins
        // grow in.
        slotMachine.addAction(sequence(delay(1.4f), scaleTo(0, 0, 0.3f, Interpolation.pow2In), visible(false)));
        giftBox.addAction(sequence(delay(1.3f), run(new Runnable() {
            @Override
            public void run() {
                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/reward.ogg", Sound.class), 0.5f);
                if (rewardType.equals("coin")) {
                    giftBox.setAnimation(rewardType + "_5");
                } else {
                    giftBox.setAnimation(rewardType + "_1");
                }
            }
        }), visible(true)));
        if(rewardCoins!=0){
            coinGroup.addAction(sequence(scaleTo(0, 0), delay(1.4f), visible(true), scaleTo(1, 1, 0.3f, Interpolation.pow2Out)));
        }
        // The watch button appears only on the first spin and when a video is ready; it comes in
        // at 1.3 s and claim at 1.8 s. Otherwise only claim appears, at 1.3 s.
        if(PlatformManager.instance.isRewaedVideoReady() && spinCount == 1){
            watchButton.addAction(sequence(scaleTo(0, 0), delay(1.3f), visible(true), scaleTo(1, 1, swingDuration,  Interpolation.swingOut)));
            claimButton.addAction(sequence(scaleTo(0, 0), delay(1.8f), visible(true), scaleTo(1, 1, swingDuration, Interpolation.swingOut)));
        }else {
            claimButton.addAction(sequence(scaleTo(0, 0), delay(1.3f), visible(true), scaleTo(1, 1, swingDuration, Interpolation.swingOut)));
        }
    }

    /**
     * 给滚轴组填充随机排列的 symbol 图标，
     * 并记录目标 symbol 在该列中的位置。
     */
    public final void fillReel(RollbackSlotGroup reelGroup, int j) {
        // Rebuilds a reel with the four symbols in random order. The target symbol for column j is
        // always among the four, so the search always sets that column's stop index.
        reelGroup.clearChildren();

        ArrayList<String> symbolList = new ArrayList<>();
        symbolList.add("coin");
        symbolList.add("fasthint");
        symbolList.add("hint");
        symbolList.add("finger");

        Collections.shuffle(symbolList);

        if (j == 0) {
            // 找到目标 symbol 的位置
            for (int k = 0; k < symbolList.size(); k++) {
                if (symbolList.get(k).equals(symbols[rowIndex][0])) {
                    leftStopIndex = k;
                    break;
                }
            }
            // 目标 symbol 位于首位时，与一个随机位置交换
            if (leftStopIndex == 0) {
                // The random range includes 0, so the symbol can stay first after the swap.
                int swapIndex = MathUtils.random(0, symbolList.size() - 1);
                String temp = symbolList.get(swapIndex);
                symbolList.set(swapIndex, symbolList.get(leftStopIndex));
                symbolList.set(leftStopIndex, temp);
                leftStopIndex = swapIndex;
            }
        } else if (j == 1) {
            // 第2列必须至少和第1列一样远
            for (int k = 0; k < symbolList.size(); k++) {
                if (symbolList.get(k).equals(symbols[rowIndex][1])) {
                    middleStopIndex = k;
                    break;
                }
            }
            // Example: left stop 2 and middle found at 1 gives a swap with a random index from 2
            // to 3, so the middle reel stops no earlier than the left.
            if (middleStopIndex < leftStopIndex) {
                int swapIndex = MathUtils.random(leftStopIndex, symbolList.size() - 1);
                String temp = symbolList.get(swapIndex);
                symbolList.set(swapIndex, symbolList.get(middleStopIndex));
                symbolList.set(middleStopIndex, temp);
                middleStopIndex = swapIndex;
            }
        } else if (j == 2) {
            // 第3列必须至少和第2列一样远
            for (int k = 0; k < symbolList.size(); k++) {
                if (symbolList.get(k).equals(symbols[rowIndex][2])) {
                    rightStopIndex = k;
                    break;
                }
            }
            // The same rule for the right reel against the middle one; each reel has its own list,
            // so the swap only reorders this reel.
            if (rightStopIndex < middleStopIndex) {
                int swapIndex = MathUtils.random(middleStopIndex, symbolList.size() - 1);
                String temp = symbolList.get(swapIndex);
                symbolList.set(swapIndex, symbolList.get(rightStopIndex));
                symbolList.set(rightStopIndex, temp);
                rightStopIndex = swapIndex;
            }
        }

        // 创建图片
        for (String s : symbolList) {
            // Coin uses its own texture; the item icons come from the shared plist atlas, scaled
            // to 87 by 87 to match the reel width.
            if (s.equals("coin")) {
                Image image = new Image(Assets.getInstance().assetManager.get("ui/startScreen/rewardPanelV3/coin.png", Texture.class));
                reelGroup.addActor(image, s);
            } else if (s.equals("fasthint")) {
                Image image = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFasthint"));
                image.setSize(87, 87);
                reelGroup.addActor(image, s);
            } else if (s.equals("hint")) {
                Image image = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useHint"));
                image.setSize(87, 87);
                reelGroup.addActor(image, s);
            } else if (s.equals("finger")) {
                Image image = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFinger"));
                image.setSize(87, 87);
                reelGroup.addActor(image, s);
            }
        }
    }


}
