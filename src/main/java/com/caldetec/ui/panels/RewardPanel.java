/*
 * Runs a three-reel slot machine panel that hands out one daily reward. setSlotMachine picks the
 * reward through prepareReward and rollReward, shuffles that reward's row of reelSymbols and fills
 * each reel with four symbols. A tap on the touch area spins the reels in a staggered order with
 * screen input switched off through setInputProcessor(false), and showReward then swaps the
 * machine for the gift box, coin count and buttons. The claim and watch buttons both call
 * getReward, which grants coins or one item and then either shows a rewarded video or hides the
 * panel. rewardIndex, rewardType and rewardAmount are shared by all these steps and must be set
 * before the reels are filled.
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
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.plist.PlistAtlas;

import java.util.ArrayList;
import java.util.Collections;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class RewardPanel extends Panel {

    /**
     * Counts spins started from the touch area; the watch button, and the video after claiming,
     * are only offered while it equals 1.
     */
    int clickCount = 0;
    boolean rewardClaimed = false; // 标记奖励是否已被领取
    /**
     * Each row is the symbol trio one reward shows across the left, center and right reels,
     * addressed by rewardIndex; rows 0 to 2 are the item rewards and row 3 pays the most coins.
     * shuffleSymbols reorders the chosen row in place, so a row's order carries over into later
     * rounds.
     */
    String[][] reelSymbols = {
            {"fasthint", "fasthint", "fasthint"}, //0
            {"finger", "finger", "finger"}, //1
            {"hint", "hint", "hint"}, //2
            {"coin", "coin", "coin"}, //3
            {"coin", "coin", "fasthint"}, //4
            {"coin", "coin", "finger"}, //5
            {"coin", "coin", "hint"}, //6
            {"coin", "fasthint", "fasthint"}, //7
            {"coin", "finger", "finger"}, //8
            {"coin", "hint", "hint"}, //9
            {"fasthint", "fasthint", "coin"}, //10
            {"fasthint", "fasthint", "finger"}, //11
            {"fasthint", "fasthint", "hint"}, //12
            {"finger", "finger", "coin"}, //13
            {"finger", "finger", "fasthint"}, //14
            {"finger", "finger", "hint"}, //15
            {"hint", "hint", "coin"}, //16
            {"hint", "hint", "fasthint"}, //17
            {"hint", "hint", "finger"}, //18
            {"coin", "fasthint", "hint"}, //19
            {"coin", "fasthint", "finger"}, //20
            {"coin", "hint", "finger"}, //21
            {"fasthint", "hint", "finger"}, //22
    };
    /**
     * Holds "coin", "hint", "hand" or "falsh" as set by rollReward and prepareReward; it also
     * forms the gift box animation names.
     */
    String rewardType = "coin";

    /**
     * Position of the reward symbol in each reel's four-symbol list, set by fillReel; the three
     * never decrease from left to right.
     */
    int leftStopIndex = 0;
    int centerStopIndex = 0;
    int rightStopIndex = 0;

    /**
     * Set when the watch button claims; getReward then ends with a rewarded video instead of
     * closing the panel, provided clickCount is 1.
     */
    boolean watchedVideo = false;

    // actors
    Image slotMachineImage;
    float slotY, slotTopY;
    RollbackSlotGroup leftReel;
    RollbackSlotGroup centerReel;
    RollbackSlotGroup rightReel;

    /**
     * True from the tap that starts the spins; while set, further taps on the touch area are
     * ignored.
     */
    boolean isSpinning;
    ZoomButton watchButton, claimButton;
    int rewardIndex;
    SpineGroup slotMachineSpine, giftBox;
    /**
     * One overlay per reel, placed over it and played once in showReward.
     */
    SpineGroup slotSpines[];//就是3个slot_3

    /**
     * Stage position of the coin icon in the coin group, used as the destination of the flying
     * coins in getReward.
     */
    Vector2 coinTargetPosition;
    Group coinDisplayGroup;
    Label coinLabel;
    Actor touchArea;

    int rewardAmount;

    /**
     * Length of the swing-out scale used when the buttons pop in.
     */
    float swingDuration = 0.5f;

    public RewardPanel(MyGame game) {
        super(game, "RewardPanel");
        this.isCoinGroupFront = true;
        this.isBg = true;
    }


    @Override
    protected void initAsset() {

        // Assets for loadAsset: the panel layout, the lever machine spine and the per-reel overlay
        // spine.
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/rewardPanelV3.json");
        assetPath.add("spineData/slot2/slot2.json");//拉杆动画

        //-----selectSLotAnimation
        assetPath.add("spineData/slot3/slot_3.json");//选择，滚动
        loadAsset();
    }

    @Override
    protected void initLayout() {

        // Only the complete callback acts; the other callbacks just defer to the adapter.
        slotMachineSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/slot2/slot2.json"),
                new AnimationState.AnimationStateAdapter() {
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
                        // After the one-shot "star" lever animation started by a tap finishes, the
                        // machine switches to looping "play"; completions of other animations
                        // change nothing.
                        if (slotMachineSpine.getAnimationName().equals("star")) {
                            slotMachineSpine.setAnimation("play", true);
                        }
                    }

                    @Override
                    public void event(AnimationState.TrackEntry entry, Event event) {
                        super.event(entry, event);
                    }
                });

        addActor(slotMachineSpine);
        slotMachineSpine.setTouchable(Touchable.disabled);
        // Scaling pivot; showReward shrinks the machine to zero around this point.
        slotMachineSpine.setOrigin(363, 686.5f);
        slotMachineImage = (Image) findActor("slotMachineDi");

        slotY = 651f;
        slotTopY = 768f;

        // The reels are children of the machine spine, so they shrink and hide along with it in
        // showReward.
        leftReel = new RollbackSlotGroup(87, 117);
        slotMachineSpine.addActor(leftReel);
        leftReel.setPosition(191, slotY);
        centerReel = new RollbackSlotGroup(87, 117);
        slotMachineSpine.addActor(centerReel);
        centerReel.setPosition(317, slotY);
        rightReel = new RollbackSlotGroup(87, 117);
        rightReel.setName("rightSoltGroup");
        slotMachineSpine.addActor(rightReel);
        rightReel.setPosition(442, slotY);

        giftBox = new SpineGroup(game.getSkeletonRenderer(),
                (SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"),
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

                    // Whatever gift box animation completes, the box falls back to a looping
                    // follow-up for the reward type: "coin_6" for coins, otherwise the type
                    // followed by "_2".
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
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

        slotSpines = new SpineGroup[3];
        // Each overlay sits 43.5 right of its reel's x and 58.5 above slotY, e.g. 191 + 43.5 =
        // 234.5 for the left reel; 43.5 and 58.5 are half of the 87 and 117 passed to each reel.
        for (int i = 0; i < 3; i++) {
            slotSpines[i] = new SpineGroup("spineData/slot3/slot_3.json");
            slotSpines[i].setY(slotY + 58.5f);
            slotMachineSpine.addActor(slotSpines[i]);
        }
        slotSpines[0].setX(234.5f);
        slotSpines[1].setX(360.5f);
        slotSpines[2].setX(485.5f);


        coinDisplayGroup = (Group) findActor("coinGroup");
        coinLabel = (Label) coinDisplayGroup.findActor("coinLbl");
        coinTargetPosition = new Vector2(0, 0);
        // Converted once here, so the target holds the coin icon's stage position as laid out at
        // this moment.
        coinTargetPosition = coinDisplayGroup.findActor("coin").localToStageCoordinates(coinTargetPosition);

        //-------------------------触屏Area-------------------------
        touchArea = (Actor) findActor("slotTouchArea");
        // Re-adding the touch area to this panel moves it last among the children, so it is drawn
        // and hit-tested above the machine and gift box.
        addActor(touchArea);

        // ButtonLoad must run before setSlotMachine, which hides the buttons it creates.
        ButtonLoad();
        setSlotMachine();
    }

    /**
     * Resets the panel for a fresh round: chooses the reward, arranges the reels to land on it and
     * hides every result actor until showReward.
     */
    public void setSlotMachine() {
        isSpinning = false;
        rewardClaimed = false;
        prepareReward();

        // Stores the daily counter after prepareReward has raised or cleared it.
        Prefs.putInteger("dailyRewardCount", GameData.instance.dailyRewardCount);

        shuffleSymbols(); // 打乱当前奖励组合中三个符号的顺序
        // shuffleSymbols has to come first, because each fillReel call looks up its target symbol
        // in the shuffled row.
        fillReel(leftReel, /* reelIndex= */0);
        fillReel(centerReel, /* reelIndex= */1);
        fillReel(rightReel, /* reelIndex= */2);

        // The label is filled even for item rewards, but the coin group only becomes visible in
        // showReward when rewardAmount is not 0.
        coinLabel.setText(rewardAmount + "");

        slotMachineSpine.setAnimation("idle", true);
        // Undoes the zero scale and hidden state that showReward leaves on the machine.
        slotMachineSpine.setScale(1f);
        slotMachineSpine.setVisible(true);

        watchButton.setVisible(false);
        claimButton.setVisible(false);
        coinDisplayGroup.setVisible(false);
    }

    /**
     * Chooses the reward while counting daily rounds: below 6 the counter is raised and a random
     * roll is used; at 6 or more a player with 240 coins or fewer gets the row 0 item with the
     * counter cleared, one above 1000 gets a roll with the counter cleared, and anyone in between
     * rolls with the counter left as it is.
     */
    private void prepareReward() {
        if (GameData.instance.dailyRewardCount >= 6) {
            if (GameData.instance.coinNumber <= 240) { // 硬币不足
                GameData.instance.dailyRewardCount = 0;
                rewardIndex = 0;
                rewardType = "falsh";//yuer不足，直接给加速
                rewardAmount = 0;
            } else if (GameData.instance.coinNumber > 1000) {
                GameData.instance.dailyRewardCount = 0;
                rollReward();
            } else {
                rollReward();
            }
        } else {
            // 🎁 否则，随机获取奖励
            GameData.instance.dailyRewardCount += 1;
            rollReward();//随机获取一个奖励
        }
        // Coin boxes are drawn at scale 1.2 and 35 units further left than item boxes; the box
        // stays hidden until showReward reveals it.
        if (rewardType.equals("coin")) {
            giftBox.setScale(1.2f);//boxgift的
            giftBox.setPosition(265, 715);//boxgift的
        } else {
            giftBox.setScale(1);//boxgift的
            giftBox.setPosition(300, 715);//boxgift的
        }
        giftBox.setVisible(false);
    }

    /**
     * 按概率随机选出奖励组合、奖励类型和金币数量
     */
    private void rollReward() {
        // Thresholds are cumulative, so each band's chance is its width: row 0 1.5%, row 1 2.25%,
        // row 2 4.5%, 40 coins 3.25%, 35 coins 6.75%, 30 coins 12%, 25 coins 25.5%, 20 coins 25%,
        // 15 coins 12.5% and 10 coins the last 6.75%; e.g. 0.5 falls in the band ending at 0.5575
        // and pays 25 coins with row 6.
        double prob = Math.random();
        if (prob <= 0.015) {
            rewardIndex = 0;
            rewardType = "falsh";
            rewardAmount = 0;
        } else if (prob <= 0.0375) {
            rewardIndex = 1;
            rewardType = "hand";
            rewardAmount = 0;
        } else if (prob <= 0.0825) {
            rewardIndex = 2;
            rewardType = "hint";
            rewardAmount = 0;
        } else if (prob <= 0.115) {
            rewardIndex = 3;
            rewardType = "coin";
            rewardAmount = 40;
        } else if (prob <= 0.1825) {
            rewardIndex = 4;
            rewardType = "coin";
            rewardAmount = 35;
        } else if (prob <= 0.3025) {
            rewardIndex = 5;
            rewardType = "coin";
            rewardAmount = 30;
        } else if (prob <= 0.5575) {
            rewardIndex = 6;
            rewardType = "coin";
            rewardAmount = 25;
        } else if (prob <= 0.8075) {
            // MathUtils.random(int) includes its upper bound, so each row in the range is equally
            // likely.
            rewardIndex = MathUtils.random(2) + 7; // 7,8,9
            rewardType = "coin";
            rewardAmount = 20;
        } else if (prob <= 0.9325) {
            rewardIndex = MathUtils.random(8) + 10; // 10~18
            rewardType = "coin";
            rewardAmount = 15;
        } else {
            rewardIndex = MathUtils.random(3) + 19; // 19,20,21,22
            rewardType = "coin";
            rewardAmount = 10;
        }
    }

    /**
     * Builds one reel from the four symbols in random order and records where the reward symbol
     * sits, keeping leftStopIndex <= centerStopIndex <= rightStopIndex; each reel reads the stop
     * of the reel to its left, so they must be filled left, center, right.
     */
    private void fillReel(RollbackSlotGroup reel, int reelIndex) {
        reel.clearChildren();
        ArrayList<String> symbols = new ArrayList<>();
        symbols.add("coin");
        symbols.add("fasthint");
        symbols.add("hint");
        symbols.add("finger");

        Collections.shuffle(symbols);

        if (reelIndex == 0) {//左轴
            for (int i = 0; i < symbols.size(); i++) {
                // Every symbol in reelSymbols is one of these four, so the loop always finds a
                // match and overwrites the previous round's stop index.
                if (symbols.get(i).equals(reelSymbols[rewardIndex][0])) {
                    leftStopIndex = i;
                    break;
                }
            }
            // A left stop at position 0 is swapped with a random position; e.g. a pick of 2 moves
            // the reward symbol to position 2 and the symbol there to 0. The pick may be 0 again,
            // in which case nothing moves.
            if (leftStopIndex == 0) {
                int randomIndex = MathUtils.random(0, symbols.size() - 1);
                String temp = symbols.get(randomIndex);
                symbols.set(randomIndex, symbols.get(leftStopIndex));
                symbols.set(leftStopIndex, temp);
                leftStopIndex = randomIndex;
            }
        } else if (reelIndex == 1) {//中间轴
            for (int i = 0; i < symbols.size(); i++) {
                if (symbols.get(i).equals(reelSymbols[rewardIndex][1])) {
                    centerStopIndex = i;
                    break;
                }
            }
            // Keeps the center stop at or after the left stop by moving the reward symbol to a
            // random position from leftStopIndex to 3; e.g. a left stop of 2 and a center match at
            // 1 gives a new center stop of 2 or 3.
            if (centerStopIndex < leftStopIndex) {
                int randomIndex = MathUtils.random(leftStopIndex, symbols.size() - 1);
                String temp = symbols.get(randomIndex);
                symbols.set(randomIndex, symbols.get(centerStopIndex));
                symbols.set(centerStopIndex, temp);
                centerStopIndex = randomIndex;
            }
        } else if (reelIndex == 2) {
            for (int i = 0; i < symbols.size(); i++) {
                if (symbols.get(i).equals(reelSymbols[rewardIndex][2])) {
                    rightStopIndex = i;
                    break;
                }
            }
            // Same rule against the center stop, applied to the right reel.
            if (rightStopIndex < centerStopIndex) {
                int randomIndex = MathUtils.random(centerStopIndex, symbols.size() - 1);
                String temp = symbols.get(randomIndex);
                symbols.set(randomIndex, symbols.get(rightStopIndex));
                symbols.set(rightStopIndex, temp);
                rightStopIndex = randomIndex;
            }
        }
        // Adds one image per symbol in list order, tagged with its symbol name; the coin keeps its
        // texture's own size while the atlas icons are set to 87 by 87.
        for (String symbol : symbols) {
            if (symbol.equals("coin")) {
                reel.addActor(new Image(Assets.getInstance().assetManager.get("ui/startScreen/rewardPanelV3/coin.png", Texture.class)), symbol);
            } else if (symbol.equals("fasthint")) {
                Image fasthint = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFasthint"));
                fasthint.setSize(87, 87);
                reel.addActor(fasthint, symbol);
            } else if (symbol.equals("hint")) {
                Image hint = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useHint"));
                hint.setSize(87, 87);
                reel.addActor(hint, symbol);
            } else if (symbol.equals("finger")) {
                Image finger = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/useFinger"));
                finger.setSize(87, 87);
                reel.addActor(finger, symbol);
            }
        }
    }

    @Override
    protected void ButtonLoad() {
        Group watchbIn = (Group) root.findActor("watchBtn");
        watchButton = new ZoomButton(watchbIn, 2, "watchBtn");
        addActor(watchButton);
        watchButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Needs an unclaimed reward, the shared video flag and clickWatchVideoTime of at
                // least 0.4; both shared values are reset here, so an immediate second tap fails
                // the check.
                if (!rewardClaimed && GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                    GameData.instance.canClickVideo = false;
                    GameData.instance.clickWatchVideoTime = 0.0f;

                    PlatformManager.instance.outPut("ADS_new", "InspireDaily", "true");

                    // The reward is granted now, before any video; watchedVideo makes getReward
                    // end by showing the video when clickCount is 1.
                    rewardClaimed = true;
                    watchedVideo = true;
                    getReward();
                }
            }
        });

        Group claimBIn = (Group) root.findActor("claimBtn");
        claimButton = new ZoomButton(claimBIn, 2, "claimBtn");
        addActor(claimButton);
        claimButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // rewardClaimed is shared with the watch button, so only the first tap on either
                // button grants the reward.
                if (!rewardClaimed) {
                    rewardClaimed = true;
                    getReward();
                }
            }
        });

        // With this flag the touch area covers the whole extended viewport, so a tap anywhere
        // spins.
        if (GameData.instance.dnaSetButtonLogic) {
            touchArea.setPosition(0, 0);
            touchArea.setSize(game.getExtendViewport().getWorldWidth(), game.getExtendViewport().getWorldHeight());
        }
        touchArea.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Starting a spin plays the sound and the one-shot "star" animation, switches
                // input off, then spins the left reel at once and the center and right reels 0.3 s
                // and 0.6 s later; each reel gets its reward symbol, and the seed returned by the
                // left spin is passed to the other two.
                if (!isSpinning) {
                    clickCount++;
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/spin_single.ogg", Sound.class), 1, false, 0.5F);
                    slotMachineSpine.setAnimation("star", false);
                    PlatformManager.baseScreen.setInputProcessor(false);
                    int spinSeed = leftReel.spin(reelSymbols[rewardIndex][0], 0, 0, 0);//每次拉动摇杆
                    addAction(Actions.sequence(
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    centerReel.spin(reelSymbols[rewardIndex][1], 0, 1, spinSeed);//每次拉动摇杆
                                }
                            }),
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    rightReel.spin(reelSymbols[rewardIndex][2], 1, 2, spinSeed);//每次拉动摇杆
                                }
                            })
                    ));
                    // Set right away, not when the delayed spins run, so taps during the 0.6 s
                    // stagger are ignored.
                    isSpinning = true;
                }
            }
        });
    }

    /**
     * Eleven random swaps within the chosen row, done in place on the shared table; the two
     * indices may match, leaving that step without effect, and the three symbols stay the same
     * while only their reel order changes.
     */
    private void shuffleSymbols() {
        for (int i = 10; i >= 0; i--) {
            int index1 = MathUtils.random(2);
            int index2 = MathUtils.random(2);
            // 交换元素
            String temp = reelSymbols[rewardIndex][index1];
            reelSymbols[rewardIndex][index1] = reelSymbols[rewardIndex][index2];
            reelSymbols[rewardIndex][index2] = temp;
        }
    }

    @Override
    public void show() {
        super.show();
        // Both show paths darken the mask to 0.5 and save updateReward as false straight away.
        PlatformManager.baseScreen.setMaskAlpha(0.5f);
        Prefs.putBoolean("updateReward", false);
        Prefs.flush();
    }

    @Override
    public void justShow() {
        super.justShow();
        PlatformManager.baseScreen.setMaskAlpha(0.5f);
        Prefs.putBoolean("updateReward", false);
        Prefs.flush();

        // Slides the top coin group in from the right edge of the viewport to its home position
        // over panelShowTime.
        PlatformManager.baseScreen.coinGroup.addAction(sequence(
                moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY),
                visible(true),
                moveTo(PlatformManager.baseScreen.coinGroup.posX, PlatformManager.baseScreen.coinGroup.posY, panelShowTime, Interpolation.pow2Out)
        ));
    }

    @Override
    public void hide() {
        // Marks the panel hidden at once, while the panel itself only turns invisible after
        // panelHideTime so the fade-outs can play.
        isShowing = false;
        PlatformManager.baseScreen.showMask();
        addAction(sequence(delay(panelHideTime), visible(false)));
        fadeOutItems();

        PlatformManager.baseScreen.clearAddCoinsGroupAction();
    }

    private void fadeOutItems() {
        Interpolation.PowOut motionInterpolation = Interpolation.pow2Out;

        //coin group的ainmation
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.addAction(sequence(
                moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY, panelHideTime, motionInterpolation),
                visible(false)
        ));
        giftBox.addAction(sequence(alpha(0, panelHideTime)));
        // The coin group is only faded when showReward made it visible, which happens for coin
        // rewards.
        if (coinDisplayGroup.isVisible()) {
            coinDisplayGroup.addAction(sequence(alpha(0, panelHideTime)));
        }
    }

    /**
     * Turns the spun machine into the result screen; input comes back on at once and the timed
     * steps overlap: the machine shrinks away from 1.4 s, the gift box opens at 1.3 s, coins pop
     * in at 1.4 s, and the buttons follow.
     */
    public void showReward() {
        AudioManager.stopSound(Assets.getInstance().assetManager.get("audio/sfx/spin_single.ogg", Sound.class));
        PlatformManager.baseScreen.setInputProcessor(true);
        slotMachineSpine.setAnimation("end", true);
        for (int i = 0; i < 3; i++) {
            slotSpines[i].setAnimation("animation", false);//老虎机的动画3个
        }

        slotMachineSpine.addAction(sequence(
                delay(1.4f),
                scaleTo(0, 0, 0.3f, Interpolation.pow2In),
                visible(false)));

        // The opening animation, "coin_5" or the type followed by "_1", is set just before the box
        // becomes visible; when it completes, the box listener switches to the looping follow-up.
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
        // Scale is set to 0 first so the group grows from nothing once visible.
        if (rewardAmount != 0)
            coinDisplayGroup.addAction(sequence(
                    scaleTo(0, 0),
                    delay(1.4f),
                    visible(true),
                    scaleTo(1, 1, 0.3f, Interpolation.pow2Out)
            ));
        // The watch button is offered only when a rewarded video is ready and this is the first
        // spin, with claim appearing 0.5 s after it; otherwise claim alone appears at 1.3 s.
        if (PlatformManager.instance.isRewaedVideoReady() && clickCount == 1) {
            watchButton.addAction(sequence(
                    scaleTo(0, 0),
                    delay(1.3f),
                    visible(true),
                    scaleTo(1, 1, swingDuration, Interpolation.swingOut)
            ));
            claimButton.addAction(sequence(
                    scaleTo(0, 0),
                    delay(1.8f),
                    visible(true),
                    scaleTo(1, 1, swingDuration, Interpolation.swingOut)
            ));
        } else {
            claimButton.addAction(sequence(
                    scaleTo(0, 0),
                    delay(1.3f),
                    visible(true),
                    scaleTo(1, 1, swingDuration, Interpolation.swingOut)
            ));
        }
    }

    /**
     * Grants the reward, then closes the panel or switches to the video; the grant runs as an
     * action on the gift box after clearing any of its queued actions, so it happens on the box's
     * next update.
     */
    public void getReward() {
        giftBox.clearActions();
        giftBox.addAction(sequence(run(new Runnable() {
            @Override
            public void run() {
                if (rewardAmount != 0) {
                    // Coin rewards fly to the coin icon's stage position; the call returns a
                    // delay, and the follow-up waits that delay plus 0.4 s.
                    float coinFlightDelay = PlatformManager.baseScreen.addCoinsWithParticle(3, 61, 61, coinTargetPosition.x, coinTargetPosition.y, rewardAmount);
                    addAction(sequence(
                            delay(coinFlightDelay + 0.4f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Ending shared by every branch: after a claim through the
                                    // watch button on the first spin, the reward video state is
                                    // set and the rewarded video is shown; otherwise the panel is
                                    // hidden.
                                    if (watchedVideo && clickCount == 1) {
                                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                        PlatformManager.instance.showRewardedVideoAds();
                                    } else {
                                        PlatformManager.instance.hidePanel(RewardPanel.this);
                                    }
                                }
                            })
                    ));
                } else if (rewardIndex == 0) {
                    GameData.instance.updateFastHintNum(1, true);
                    addAction(sequence(
                            delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (watchedVideo && clickCount == 1) {
                                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                        PlatformManager.instance.showRewardedVideoAds();
                                    } else {
                                        PlatformManager.instance.hidePanel(RewardPanel.this);
                                    }
                                }
                            })
                    ));
                } else if (rewardIndex == 1) {
                    GameData.instance.updateFingerNum(1, true);
                    addAction(sequence(
                            delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (watchedVideo && clickCount == 1) {
                                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                        PlatformManager.instance.showRewardedVideoAds();
                                    } else {
                                        PlatformManager.instance.hidePanel(RewardPanel.this);
                                    }
                                }
                            })
                    ));
                } else if (rewardIndex == 2) {
                    // The hint branch passes false rather than true, and also clears and saves
                    // lastGetHintIs.
                    GameData.instance.updateHintNum(1, false);
                    GameData.instance.lastGetHintIs = "";
                    Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
                    Prefs.flush();
                    addAction(sequence(
                            delay(0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (watchedVideo && clickCount == 1) {
                                        GameData.instance.rewardVideoState = MyEnum.RewardVideoState.RewardPanelRewardVideoState;
                                        PlatformManager.instance.showRewardedVideoAds();
                                    } else {
                                        PlatformManager.instance.hidePanel(RewardPanel.this);
                                    }
                                }
                            })
                    ));
                }
            }
        })));
    }

    public void leftSoltAction() {
    }
}
