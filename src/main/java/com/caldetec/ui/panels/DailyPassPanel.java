/*
 * A result panel shown after a daily puzzle. It counts up the coin and feng rewards and then sends
 * the player on to the next game. show() marks the day as passed, works out the rewards from the
 * star count and saves the feng totals to GameData and Prefs, then starts a timed entrance. When
 * the rewards group has faded in, rewardsReady lets act() run both counters and pop coin spines
 * and small feng images in turn. The claim button flies the coins and a feng image into their
 * counters and switches to GameplayScreen. initLayout must run before show(), which uses the
 * actors it builds.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import particle.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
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
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ItemGroup;
import com.caldetec.ui.groups.TempCoinGroup;
import com.caldetec.ui.someactor.AudioInterpolationNumber;
import com.caldetec.ui.someactor.InterpolationNumber;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.plist.PlistAtlas;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class DailyPassPanel extends Panel {

    Image flyingFengImage;
    /**
     * The player's feng total from before show() adds this reward; the claim click passes it to
     * updateItemGroup.
     */
    int savedFengNum;
    /**
     * Counts the feng label from dailyJindu up to totalReward; show() creates it again each time.
     */
    InterpolationNumber jinduNumber;
    AudioInterpolationNumber coinNumber;

    Label dayLabel;
    Label fengLabel;
    Label coinLabel;

    Image coinImage;
    Image fengImage;

    Group dayLabelGroup;
    Group coinLabelGroup;
    Group fengLabelGroup;
    Group todayRewardsGroup;
    int coinReward;
    int totalReward;

    SpineGroup successSpine;
    SpineGroup starSpine;

    ParticleEffectActor coinParticle;
    ParticleEffectActor fengParticle;
    SpineGroup[] coinSpines;
    Image[] smallFengImages;
    /**
     * One flag per pop slot, so act() calling animateCoin every frame starts each coin and feng
     * pop only once.
     */
    boolean[] coinTriggered;

    /**
     * The number of coin spines, small feng images and trigger flags; all three arrays are sized
     * from it.
     */
    final int coinCount;

    float numberDuration = 1.25f;

    /**
     * Set only when the rewards group finishes fading in; act() waits for it, which also keeps it
     * from reading coinNumber before show() has created it.
     */
    boolean rewardsReady = false;

    /**
     * How far the coin group starts beyond the right edge of the screen, and how far left of it
     * the item group is placed.
     */
    float slideOffset= 140;
    ItemGroup itemGroup;
    TempCoinGroup tempCoinGroup;
    /**
     * Base leaf bonus; show() resets it to this base and then adds to it per star.
     */
    int fengBonus = 3;
    /**
     * Extra coins for the star count; show() adds the base of 10 to this to get coinReward.
     */
    int coinBonus = 0;

    ZoomButton claimButton;
    public DailyPassPanel(MyGame game) {
        super(game,"DailyPassPanel");

        coinCount=15;
        isBg=true;//有背景
    }

    @Override
    protected void initAsset() {
        assetPath=new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/dailypassPanelNew_11.json");
        assetPath.add("spineData/jiesuan/jiesuan.json");
        assetPath.add("spineData/success/success.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        // These names must exist in the loaded layout JSON, or the casts below fail.
        dayLabelGroup = (Group) findActor("dayLblGroup");
        dayLabel = (Label) dayLabelGroup.findActor("dayLbl");

        fengLabelGroup = (Group) findActor("fengLblGroup");
        // A centred origin makes the scale pop in playEntranceAnimation grow from the middle of
        // the group.
        fengLabelGroup.setOrigin(Align.center);
        fengImage = (Image) fengLabelGroup.findActor("feng");
        fengLabel = (Label) fengLabelGroup.findActor("fengLbl");

        coinLabelGroup = (Group) findActor("coinLblGroup");
        coinLabelGroup.setOrigin(Align.center);
        coinImage = (Image) coinLabelGroup.findActor("coin");
        coinLabel = (Label) coinLabelGroup.findActor("coinLbl");

        todayRewardsGroup = (Group) findActor("todayRewardsGroup");

        ButtonLoad();
        successSpine = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/success/success.json", SkeletonData.class));
        successSpine.setScale(1.35f);
        successSpine.setPosition(155, 1060);
        addActor(successSpine);

        // When a one-shot star animation ends, its first-stage name ("hui1", "tong1", "yin1" or
        // "jin1") is followed by the matching second stage. Any other name, or a looping
        // animation, is left alone.
        starSpine = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/jiesuan/jiesuan.json", SkeletonData.class), new AnimationState.AnimationStateListener() {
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
                if (!starSpine.getLoop()) {
                    if (starSpine.getAnimationName().equals("hui1")) {
                        starSpine.setAnimation("hui2");
                    } else if (starSpine.getAnimationName().equals("tong1")) {
                        starSpine.setAnimation("tong2");
                    } else if (starSpine.getAnimationName().equals("yin1")) {
                        starSpine.setAnimation("yin2");
                    } else if (starSpine.getAnimationName().equals("jin1")) {
                        starSpine.setAnimation("jin2");
                    }
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });
        starSpine.setVisible(false);
        addActor(starSpine);
        starSpine.setPosition(249, 794);

        tempCoinGroup = new TempCoinGroup();
        tempCoinGroup.setName("tempCoinGroup");
        addActor(tempCoinGroup);
        // The coin group's resting position, which the entrance slide returns it to.
        tempCoinGroup.setPosition(tempCoinGroup.posX, tempCoinGroup.posY);

        itemGroup = new ItemGroup(Assets.getInstance().assetManager
                .get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/smallfeng"));
        addActor(itemGroup);
        // Places the item group slideOffset (140) to the left of the coin group.
        itemGroup.setInitPos(tempCoinGroup.getX()-slideOffset, itemGroup.posY);

        coinTriggered = new boolean[coinCount];
        // The coin icon's stage position is read once here, and every coin spine and the coin
        // particle start from it.
        Vector2 coinPos = coinImage.localToStageCoordinates(new Vector2(0, 0));
        coinSpines = new SpineGroup[coinCount];
        for (int i = 0; i < coinCount; i++) {
            coinTriggered[i] = false;
            int index = i;
            coinSpines[i] = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbi/jinbi.json", SkeletonData.class), new AnimationState.AnimationStateListener() {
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
                    // A coin hides itself when its one-shot "tan2" pop finishes, so each pop
                    // leaves nothing behind.
                    if (coinSpines[index].getAnimationName().equals("tan2")) {
                        coinSpines[index].setVisible(false);
                    }
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {

                }

            });
            addActor(coinSpines[i]);
            // i % 2 alternates the x offset between 0 and 32, so the coins fall into two columns
            // at the same height.
            coinSpines[i].setPosition(coinPos.x + 32 * (i % 2), coinPos.y);
            coinSpines[i].setVisible(false);
            coinSpines[i].setScale(1.215f);
            coinSpines[i].setZIndex(0);
        }

        ParticleEffect coin = new ParticleEffect();
        coin.load(Gdx.files.internal("particleData/dailyJiesuan/jb"), Gdx.files.internal("particleData/dailyJiesuan"));
        coinParticle = new ParticleEffectActor(coin);
        addActor(coinParticle);
        coinParticle.setPosition(coinPos.x + 30, coinPos.y);
        coinParticle.setVisible(false);

        Vector2 fengPos = fengImage.localToStageCoordinates(new Vector2(0, 0));
        smallFengImages = new Image[coinCount];

        for (int i = 0; i < coinCount; i++) {
            smallFengImages[i] = new Image(Assets.getInstance().assetManager
                    .get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/atlas/smallfeng"));
            addActor(smallFengImages[i]);
            smallFengImages[i].setPosition(fengPos.x + 32 * (i % 2), fengPos.y);
            smallFengImages[i].setVisible(false);
            // Half the feng icon's size, times the same 1.215 used to scale the coin spines. A
            // 64-wide icon gives 38.88.
            smallFengImages[i].setSize(fengImage.getWidth() / 2f * 1.215f, fengImage.getHeight() / 2f * 1.215f);
            smallFengImages[i].setZIndex(0);
        }

        ParticleEffect feng = new ParticleEffect();
        feng.load(Gdx.files.internal("particleData/dailyJiesuan/fy"), Gdx.files.internal("particleData/dailyJiesuan"));
        fengParticle = new ParticleEffectActor(feng);
        addActor(fengParticle);
        fengParticle.setPosition(fengPos.x + 30, fengPos.y);
        fengParticle.setVisible(false);

        // The one feng image that updateItemGroup flies into the item group after the claim click.
        flyingFengImage=new Image(Assets.getInstance().assetManager
                .get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/smallfeng"));
        addActor(flyingFengImage);
        flyingFengImage.setVisible(false);
    }

    @Override
    protected void ButtonLoad() {
        // The local ag shadows the field of the same name; the button group is looked up in the
        // loaded layout and wrapped in a ZoomButton.
        Group ag=(Group)this.ag.findActor("claimBtn");
        claimButton=new ZoomButton(ag,2,"claimBtn");
        Label lb= (Label) claimButton.findActor("lbl");
        lb.setText("Next");
        lb.setX(216.325f);
        addActor(claimButton);
        claimButton.addListener(new ButtonClickListener(true,0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabling touch on the whole panel stops a second click from starting the coin
                // flight and the screen switch again; show() turns it back on.
                super.clicked(event, x, y);
                // 禁止面板点击
                DailyPassPanel.this.setTouchable(Touchable.disabled);
                Vector2 vector2=coinImage.localToStageCoordinates(new Vector2(0,0));
                // Sends coinReward coins in a particle flight from the coin icon to the coin image
                // of tempCoinGroup.
                PlatformManager.baseScreen.addCoinsWithParticleInTempCoinGroup(tempCoinGroup,1,65,65,vector2.x,vector2.y,tempCoinGroup.coinImageX,tempCoinGroup.coinImageY,coinReward);
                DailyPassPanel.this.addAction(sequence(delay(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the total from before this reward, as saved by show().
                        updateItemGroup(savedFengNum);//弹起蜂叶
                    }
                }),delay(1.5f), run(new Runnable() {
                    @Override
                    public void run() {
                        GameData.instance.changeBgEntrance="DailyPassPanel";
                        GameData.instance.gameContinuous=true;//标记是连续游戏
                        // The next puzzle starts in normal mode and is marked as a continuous game
                        // entered from this panel.
                        GameData.instance.gameMode= MyEnum.GameMode.normalMode;
                        GameData.instance.gameIs=GameData.instance.gameSolved;
                        PlatformManager.instance.gotoScreen("GameplayScreen");
                    }
                })));
            }
        });
    }

    @Override
    public void show() {
        // Only the two daily modes set a pass flag; any other mode sets neither.
        if (GameData.instance.gameMode == MyEnum.GameMode.dailyWatchMode) {
            GameData.instance.dailyWatchPass=true;
        } else if (GameData.instance.gameMode == MyEnum.GameMode.dailyMode) {
            GameData.instance.dailyPass=true;
        }
        initPanel();
        // These resets let a later show() replay the counters, the coin pops and the particle fade
        // from the start.
        rewardsReady = false;
        fadeOutStarted = false;
        elapsedTime = 0f;
        for (int i = 0; i < coinCount; i++) {
            coinTriggered[i] = false;
        }
        // Touch is turned back on because the previous claim click disabled it.
        setTouchable(Touchable.enabled);
        isShowing = true;
        PlatformManager.baseScreen.setInputProcessor(true);
        PlatformManager.baseScreen.setMaskAlpha(.2f);
        PlatformManager.baseScreen.showMask();//显示背景遮罩
        setVisible(true);

        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/success.ogg", Sound.class));
        // The Prefs key for each day makes the "Challenge"/"Pass" output fire only once per
        // selected day in daily mode.
        if (GameData.instance.gameMode== MyEnum.GameMode.dailyMode&&!Prefs.getBoolean("DailyChallengePass"+GameData.instance.selectDay ,false)){
            PlatformManager.instance.outPut("Challenge", "Pass",""+GameData.instance.selectDay);
            Prefs.putBoolean("DailyChallengePass"+GameData.instance.selectDay,true);
        }
        // 数据获取
        int month = CalendarUtils.getMonth(GameData.instance.selectDay);
        int day = CalendarUtils.getDay(GameData.instance.selectDay);
        // The month from CalendarUtils is used directly as an index into Constants.MONTH_TEXT.
        dayLabel.setText(Constants.MONTH_TEXT[month]+" "+day);
        // Star table: 0 stars gives feng 3 and coins 10; 1 gives 4 and 15; 2 gives 6 and 20; 3
        // gives 8 and 25. Any other star count gets the 0-star values. With 2 stars and dailyJindu
        // 7, totalReward is 13, coinReward is 20, and the feng counter runs from 7 to 13.
        fengBonus = 3;
        coinBonus = 0;
        if (GameData.instance.dayStarNum == 1) {
            fengBonus++;
            coinBonus = 5;
        } else if (GameData.instance.dayStarNum == 2) {
            fengBonus += 3;
            coinBonus = 10;
        } else if (GameData.instance.dayStarNum == 3) {
            fengBonus += 5;
            coinBonus = 15;
        }
        totalReward=GameData.instance.dailyJindu + fengBonus;
        coinReward=coinBonus+10;
        if(coinBonus<=1){
            coinNumber=new AudioInterpolationNumber(Assets.getInstance().assetManager.get("audio/sfx/Number_increas.ogg",Sound.class),0,coinReward,numberDuration,Interpolation.linear);
        }else {
            coinNumber=new AudioInterpolationNumber(Assets.getInstance().assetManager.get("audio/sfx/Number_increas.ogg",Sound.class),0,coinReward,numberDuration,Interpolation.linear);
        }
        jinduNumber= new InterpolationNumber(GameData.instance.dailyJindu, totalReward, numberDuration, Interpolation.linear);
        // Read before the reward is added, so it holds the old total.
        savedFengNum = GameData.instance.allFengNum;
        // The feng reward is saved here, in show(), so it is kept even if the claim button is
        // never pressed. The coin reward goes out only from the claim click.
        GameData.instance.allFengNum = GameData.instance.allFengNum + totalReward;
        Prefs.putInteger("allFengNum", GameData.instance.allFengNum);
        GameData.instance.fengNum =GameData.instance.fengNum + totalReward;
        Prefs.putInteger("fengNum", GameData.instance.fengNum);

        // 初始显示
        fengLabel.setText(GameData.instance.dailyJindu+"");
        coinLabel.setText("0");
        // One flush writes both feng totals and the day's challenge flag.
        Prefs.flush();

        // 执行入场动画
        playEntranceAnimation();
    }

    /**
     * 入场动画
     */
    void playEntranceAnimation() {
        // Timeline from show(): the date fades in at once, the side groups slide in over
        // panelShowTime, and the star appears at 0.5 s. The reward group and labels pop at 1 s,
        // rewardsReady is set at about 1.3 s, and the claim button appears at 2 s.
        isInAnimation=true;
        successSpine.setAnimation("1", false);
        // 日期渐显
        dayLabelGroup.addAction(sequence(Actions.alpha(0), delay(0),Actions.alpha(1,0.3f)));
        // Clearing first stops a slide left over from an earlier show from fighting the new one.
        tempCoinGroup.clearActions();
        // The coin group jumps to slideOffset past the right edge, shows, and eases back to its
        // home position.
        tempCoinGroup.addAction(sequence(moveTo(ViewportUtils.getRight()+slideOffset, tempCoinGroup.posY),visible(true),
                moveTo(tempCoinGroup.posX,tempCoinGroup.posY,panelShowTime, Interpolation.pow2Out)));
        itemGroup.clearActions();
        itemGroup.addAction(sequence(moveTo(ViewportUtils.getRight(),itemGroup.posY),visible(true),
                moveTo(itemGroup.posX,itemGroup.posY,panelShowTime,Interpolation.pow2Out)));
        starSpine.addAction(sequence(delay(0.5f), run(new Runnable() {
            @Override
            public void run() {
                // The star animation is picked by dayStarNum; its listener then chains the second
                // stage.
                if (GameData.instance.dayStarNum == 0) {
                    starSpine.setAnimation("hui1", false);
                } else if (GameData.instance.dayStarNum == 1) {
                    starSpine.setAnimation("tong1", false);
                } else if (GameData.instance.dayStarNum == 2) {
                    starSpine.setAnimation("yin1", false);
                } else if (GameData.instance.dayStarNum == 3) {
                    starSpine.setAnimation("jin1", false);
                }
            }
        }), visible(true)));
        todayRewardsGroup.addAction(sequence(alpha(0), delay(1), Actions.alpha(1,0.3f), run(new Runnable() {
            @Override
            public void run() {
                rewardsReady=true;
            }
        })));
        // Both label groups start at scale 0, so they stay hidden until their pop at 1 s.
        coinLabelGroup.addAction(sequence(Actions.scaleTo(0, 0), delay(1), Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out)));
        fengLabelGroup.addAction(sequence(Actions.scaleTo(0, 0), delay(1), Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out)));
        claimButton.addAction(sequence(Actions.scaleTo(0, 0), delay(2f), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut)));
    }

    @Override
    public void hide() {
        super.hide();
    }


    float elapsedTime = 0f;
    boolean fadeOutStarted =false;

    public boolean isInAnimation;
    @Override
    public void act(float delta) {
        super.act(delta);
        if(!isVisible()) return;
        if(!rewardsReady) return;
        if(coinNumber.isComplete()){
            if(!fadeOutStarted){
                // The flag adds the particle fade once; without it, a new fade pair would be added
                // every frame after the counter ends.
                fadeOutStarted=true;
                fengParticle.addAction(sequence(alpha(0f,0.2f), visible(false)));
                coinParticle.addAction(sequence(alpha(0f,0.2f), visible(false)));
            }
        }else {
            // elapsedTime only grows while the coin counter runs, and the pop schedule below is
            // measured from it.
            elapsedTime += delta;
            coinNumber.act(delta);
            jinduNumber.act(delta);
            coinLabel.setText((int)coinNumber.getNowNum()+"");
            fengLabel.setText((int)jinduNumber.getNowNum()+"");

            for (int i = 0; i < coinCount; i++) {
                // Slot i is due at i × 0.1 s. Slots come due in order, so the loop stops at the
                // first one not yet due.
                if (elapsedTime >= i * 0.1f) {
                    animateCoin(i);
                } else {
                    break; // 按照顺序触发，未到时间不再检查后续
                }
            }
            // The particles are shown every frame while counting, and the block above fades them
            // once the coin counter ends.
            fengParticle.setVisible(true);
            coinParticle.setVisible(true);
        }
    }

    public void updateItemGroup(int num){
        // The flight starts at the feng icon's stage position and ends at the slot position
        // reported by the item group.
        Vector2 fyposition = new Vector2(0, 0);
        Vector2 fyimagePos = fengImage.localToStageCoordinates(fyposition);
        Vector2 reposition = itemGroup.getItemPos();
        // Bringing the image to the front keeps the flight drawn above the panel's other actors.
        flyingFengImage.toFront();
        // The image resets to 64×63 at the start, then moves and shrinks to 40×40 over 0.7 s. On
        // arrival it updates the item group with num and plays the leaves sound, then hides.
        flyingFengImage.addAction(sequence(sizeTo(64,63), moveTo(fyimagePos.x, fyimagePos.y), visible(true),
                parallel( moveTo(reposition.x,reposition.y, 0.7f, Interpolation.pow2In), sizeTo(40,40,0.7f,Interpolation.pow2In)),
                run(new Runnable() {
                    @Override
                    public void run() {
                        itemGroup.update(num);
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/leaves.ogg", Sound.class));
                    }
                }),
                visible(false)));
    }

    /** 单个金币和蜂叶的弹出动画 */
    void animateCoin(int i) {
        // Guards against indexes past the arrays.
        if(i>=coinCount) return;
        // No pop starts before 0.3 s. Slots 0 to 3, due at 0 to 0.3 s, therefore start together
        // once that much time has passed.
        if(elapsedTime<0.3f) return;
        // Each coin and leaf pops once per show; coinTriggered is reset in show(), so a second
        // show replays them.
        if(!coinTriggered[i] ){
            coinTriggered[i]=true;
            coinSpines[i].setVisible(true);
            coinSpines[i].setAnimation("tan2", false);
            smallFengImages[i].setVisible(true);
            // The feng image rises 151.875 (125 × 1.215) in 0.2 s and then hides.
            smallFengImages[i].addAction(sequence( moveBy(0, 151.875f, 0.2f, Interpolation.pow2Out), visible(false)));
        }
    }
}
