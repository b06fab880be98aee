/*
 * Runs the level-complete panel. It shows the level title and a jigsaw picture that reveals one
 * more piece per level, then offers a Next button and, when eligible, a Watch button. initLayout
 * builds two stacked layers, swaps the gameplay background if it changed, and decides whether the
 * chapter is complete. initPieceOrder then works out which pieces show, keeping a random reveal
 * order in Prefs under "jigShowOrder". show() records pass statistics and found words, sets the
 * reward and tutorial flags, lays out the buttons and starts playEntranceAnimation. The Next click
 * either runs the postcard exit through exitPanel, goes straight to GameplayScreen, or sets flags
 * that act() turns into an interstitial ad wrapped in a transition animation.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import particle.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.aws.DynamoDBUtils;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.Bg.JigSawBgCopyGroup;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.ui.someactor.PostCard.BgPostcardGroup;
import com.caldetec.ui.someactor.PostCard.PostcardGroup;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class JigsawLevelPassPanel extends Panel {

    ZoomButton nextButton, watchButton;
    Group levelLabelGroup;
    Label levelLabel, nextCoinLabel, watchCoinLabel;
    SpineGroup lhDkGroup, boxGiftGroup, daojuGroup, daojuGroup2, btnSpriteGroup;
    ParticleEffectActor passEffectActor;
    /**
     * rewardCoins is set in show(): 20 when every piece is revealed and this is not the hint
     * tutorial, otherwise left at 0. levelIndex and solvedValue are copies of gameIs and
     * gameSolved taken at show time, before the Next click increments gameIs.
     */
    int rewardCoins, levelIndex, solvedValue;
    private String bgPath;
    GameplayScreen gameScreen;
    /**
     * coinVec is the stage position of the Watch button's coin image. vec is the stage position of
     * the Next button's coin image, and coins fly from there when Next grants the reward.
     */
    public Vector2 coinVec, vec;

    /**
     * pieceCount is the number of pieces in the current chapter's picture. shownPieceCount is how
     * many of them are revealed; it is the full count when the chapter is complete.
     */
    int pieceCount, shownPieceCount;
    Group pieceLabelGroup;
    Label pieceLabel;
    /**
     * leaving is the flag that act() polls to leave the panel. watchBtnVisible is decided in
     * show() and controls both the button layout and which button carries the particle effect.
     */
    boolean watchBtnVisible, leaving = false;
    /**
     * layers[0] holds the loaded layout, the jigsaw and the piece label. layers[1] holds the
     * buttons and spine effects, and it is brought to the front before the box opens so they draw
     * over the jigsaw.
     */
    Group[] layers;
    /**
     * pieceOrder holds 1-based piece numbers in reveal order, one per level played in the chapter.
     * lastPiece is the piece revealed by this level.
     */
    int[] pieceOrder;
    int lastPiece;
    JigSawBgCopyGroup jigsawBgGroup;
    /**
     * The flags from here to gameplayNavigated form the interstitial state machine run by act().
     * Each one only moves from false to true, so every step fires once.
     */
    boolean interstitialPending = false;
    boolean zcStarted = false;
    boolean adShowRequested = false;
    boolean interstitialShown = false;
    float adWaitTime = 0f;
    boolean gameplayNavigated = false;
    /**
     * allSolved is true when pieceOrder covers every piece of the chapter. This selects the
     * box-reward path instead of going straight to the next level.
     */
    boolean allSolved = false;
    boolean isChapterComplete = false;
    boolean isHintTutorial = false;
    boolean isRefreshTutorial = false;
    boolean isSpecialLevel = false;
    /**
     * hasShown makes the one-time work in show() (sounds, statistics, word counting, layout) run
     * only once for this panel instance.
     */
    public boolean hasShown;
    BgPostcardGroup bgPostcardGroup;

    int foundWordCount = 0;

    PostcardGroup postcardGroup;
    float postcardScaleX, postcardScaleY;
    int chapterNum;
    /**
     * animDuration is the pop-in time for the title and buttons, pieceLabelDuration is for the
     * piece label, and fadeDuration is for the exit fades.
     */
    float animDuration = 0.5f;
    float pieceLabelDuration = 0.3f;
    float fadeDuration = 0.5f;
    int unusedCount = 0;
    boolean inputLocked = false;

    public JigsawLevelPassPanel(MyGame g) {
        super(g, "JigsawLevelPassPanel");
        isBg = true;
        isCoinGroupFront = true;
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/levelPassPanelNew_11.json");

        assetPath.add("spineData/box/box.json");
        assetPath.add("spineData/success/success.json");
        assetPath.add("spineData/lh_dk/lh_dk.json");
        // Four postcard spine skeletons, taken from indices 0 to 3 of
        // Constants.spinePostcardZsPath.
        assetPath.add(Constants.spinePostcardZsPath[0]);
        assetPath.add(Constants.spinePostcardZsPath[1]);
        assetPath.add(Constants.spinePostcardZsPath[2]);
        assetPath.add(Constants.spinePostcardZsPath[3]);
        assetPath.add("spineData/youpiao/youpiao.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {

        // Both layers cover the 720x1280 design area with a centered origin, so any scaling
        // applied to a whole layer happens around the screen center.
        layers = new Group[2];
        layers[0] = new Group();
        layers[1] = new Group();
        addActor(layers[0]);
        addActor(layers[1]);

        layers[0].setSize(720f, 1280f);
        layers[1].setSize(720f, 1280f);
        layers[0].setOrigin(Align.center);
        layers[1].setOrigin(Align.center);

        layers[0].addActor(ag);
        // chapterNum is worked out for gameIs + 1, the level that follows this one, and bgPath is
        // taken for chapterIs + 1. This lets the next test detect that the coming level lies in a
        // different chapter.
        chapterNum = GameData.getChapterIs(GameData.instance.gameIs + 1);
        bgPath = GameData.instance.getGameplayBgPath(GameData.instance.chapterIs + 1);

        int nowBgIndex = ah.getNowBgUseIndex(GameData.instance.nowBgName);
        int newBgIndex = ah.getNowBgUseIndex(bgPath);

        // The background is only reloaded and resized when its index differs from the one in use,
        // so staying in the same chapter keeps the current background actor.
        if (nowBgIndex != newBgIndex) {
            Assets.getInstance().setBgActorWithOutPictureDataDeal(bgPath);
            gameScreen.justSetNeedBgActorSizeAndRemoveFromStage(ah.getNowBgUseIndex(bgPath));
        }

        int levelInChapter = GameData.getChapterIs(GameData.instance.gameSolved);
        // For a new level whose following level starts the next chapter, the next chapter's
        // picture is marked as owned and a BgPostcardGroup is placed at the back of the stage. For
        // example, if chapterBgSize were 10 and USE_SEASON_LENGTH 4, chapter 13 would unlock
        // pictureDataArray index 3 + 4 = 7.
        if (GameData.instance.isNewLevel) {
            if (chapterNum == GameData.instance.chapterIs + 1) {

                int tempIndex = chapterNum % Constants.chapterBgSize;
                int bgIndex = tempIndex + Constants.USE_SEASON_LENGTH;
                GameData.instance.pictureDataArray.get(bgIndex).setGet(true);
                GameData.instance.changeBgEntrance = "LevelPassPanel";
                bgPostcardGroup = new BgPostcardGroup(ah);
                PlatformManager.baseScreen.getStage().addActor(bgPostcardGroup);
                bgPostcardGroup.setZIndex(0);
            }
            isChapterComplete = false;
        } else if (levelInChapter >= GameData.getChapterIs(GameData.instance.gameIs) + 1) {
            isChapterComplete = true;
        } else {
            isChapterComplete = false;
        }

        hasShown = false;

        // The special level is gameSolved 21 with tutorial flag 8 unset. In that case openBox does
        // not pop up the Next or Watch buttons.
        if (GameData.instance.gameSolved == 21 && !GameData.instance.isYindaoed[8])
            isSpecialLevel = true;

        // The title group starts at scale 0 and alpha 0, and playEntranceAnimation grows and fades
        // it in.
        levelLabelGroup = (Group) findActor("levelLblGroup");
        levelLabelGroup.setScale(0f);
        levelLabelGroup.getColor().a = 0f;
        levelLabel = (Label) levelLabelGroup.findActor("levelLbl");
        levelLabel.setFontScale(1f);

        // Places the title 132 units below the top of the 1280-high design area, at y 1148.
        levelLabelGroup.setY(1280 - 132);
        ag.findActor("iqGroup").setVisible(false);
        ag.findActor("huandiGroup").setVisible(false);

        // The lh_dk effect stays hidden at (360, 770) until openBox plays it once. show() shifts
        // it by (-10, +5) outside the tutorials.
        lhDkGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/lh_dk/lh_dk.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                super.start(entry);
            }
        });

        lhDkGroup.setVisible(false);
        layers[1].addActor(lhDkGroup);
        lhDkGroup.setVisible(false);
        lhDkGroup.setPosition(360, 770);

        // The box effect plays "coin_5" once. Its complete callback then switches it to a looping
        // "coin_6", and the check on the current name keeps that switch from repeating.
        boxGiftGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/boxgift/boxgift.json"), new AnimationState.AnimationStateListener() {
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
                if (boxGiftGroup.getAnimationName().equals("coin_5")) {
                    boxGiftGroup.setAnimation("coin_6", true);
                }
            }

            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {

            }
        });

        boxGiftGroup.setPosition(265, 700);
        boxGiftGroup.setVisible(false);
        boxGiftGroup.setScale(1.2f);
        layers[1].addActor(boxGiftGroup);

        // These labels show the Next reward and the doubled Watch reward. ButtonLoad needs layers
        // to exist already, because it adds both buttons to layers[1].
        nextCoinLabel = (Label) ag.findActor("nextcoinLbl");
        watchCoinLabel = (Label) ag.findActor("watchcoinLbl");
        ButtonLoad();

        // The piece counter starts at scale 0 and alpha 0 and only becomes visible through
        // showPieceLblAnimation.
        pieceLabelGroup = new Group();
        pieceLabelGroup.setSize(200, 100);
        pieceLabelGroup.setScale(0f);
        pieceLabelGroup.getColor().a = 0f;
        pieceLabelGroup.setOrigin(Align.center);
        layers[0].addActor(pieceLabelGroup);

        BitmapFont font = Assets.getInstance().assetManager.get("ui/gameplayNew/levelPassPanelNew/MuseoSansRounded-500_43_1.fnt", BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(font, font.getColor());
        pieceLabel = new Label("", style);
        pieceLabel.setAlignment(Align.center);
        pieceLabel.setOrigin(Align.center);
        pieceLabel.setFontScale(1.1162791f);
        pieceLabel.setPosition(pieceLabelGroup.getWidth() / 2, pieceLabelGroup.getHeight() / 2, Align.center);
        pieceLabelGroup.addActor(pieceLabel);

        // Must run after pieceLabelGroup exists, because the chapter-complete branch hides it. It
        // must also run before the two lines below, because it sets pieceCount, shownPieceCount
        // and jigsawBgGroup.
        initPieceOrder();

        // Produces text such as "Piece 3/9" when three of nine pieces are revealed.
        pieceLabel.setText("Piece " + shownPieceCount + "/" + pieceCount);
        // Centers the counter horizontally, 69 units below the bottom edge of the jigsaw group.
        // The jigsaw's position was already set in initPieceOrder.
        pieceLabelGroup.setPosition(360f, jigsawBgGroup.getY() - 69, Align.center);

    }

    /**
     * Chooses which pieces of the chapter picture are revealed and builds the jigsaw group. When
     * the chapter is complete, it also builds the finished postcard.
     */
    private void initPieceOrder() {

        pieceCount = GameData.getChapterNum(GameData.instance.chapterIs);
        if (isChapterComplete) {
            // When the chapter is complete, the full jigsaw is still built but kept hidden. The
            // postcard is shown instead, scaled by playEntranceAnimation to fit a 366x641 box; for
            // example, a postcard 732 wide gets postcardScaleX 0.5.
            jigsawBgGroup = new JigSawBgCopyGroup(ah, ah.getNowBgUseIndex(bgPath), false, pieceCount);
            layers[0].addActor(jigsawBgGroup);
            shownPieceCount = pieceCount;
            jigsawBgGroup.setVisible(false);
            pieceLabelGroup.setVisible(false);
            postcardGroup = new PostcardGroup(null, GameData.instance.getCurrentChapterPictureData().getPostcardDescription());
            addActor(postcardGroup);
            postcardScaleX = 366f / postcardGroup.getWidth();
            postcardScaleY = 641f / postcardGroup.getHeight();
            postcardGroup.setPosition(360, 762.5f, Align.center);
            postcardGroup.setShowState();
            postcardGroup.setScale(0f);

        } else {

            // One slot for each level played so far in the chapter, counting this one. The third
            // level of a chapter gives three entries.
            pieceOrder = new int[GameData.getCurrentGameIndexInChapter() + 1];
            PictureData pictureData = GameData.instance.getNextChapterPictureData();

            jigsawBgGroup = new JigSawBgCopyGroup(ah, ah.getNowBgUseIndex(bgPath), false, pieceCount);
            layers[0].addActor(jigsawBgGroup);
            // From the last picture index onward the order is always random; otherwise it comes
            // from the next chapter's picture data.
            String jigsawOrder = GameData.instance.gameIs >= GameData.getLastPicIndex() ? "random" : pictureData.getJigsawShowOrder();
            if (!jigsawOrder.equals("") && !jigsawOrder.equals("random")) {
                // "order" reveals pieces in ascending order. With three slots pieceOrder is [1, 2,
                // 3] and lastPiece is 3.
                if (jigsawOrder.equals("order")) {
                    for (int i = 1; i <= pieceOrder.length; i++) {
                        pieceOrder[i - 1] = i;
                    }
                    lastPiece = pieceOrder.length;
                } else {
                    // An explicit dot-separated list must have at least as many entries as there
                    // are slots. With "4.1.7" and two slots, pieceOrder is [4, 1] and lastPiece is
                    // 1.
                    String[] pieces = jigsawOrder.split("\\.");
                    for (int i = 0; i < pieceOrder.length; i++) {
                        pieceOrder[i] = Integer.parseInt(pieces[i]);
                    }
                    lastPiece = pieceOrder[pieceOrder.length - 1];
                }
            } else {

                // For a random order, a BoxUtils bag is filled with piece numbers 1 to pieceCount.
                // Pieces are drawn from it with randomGet.
                BoxUtils<Integer> boxUtils = new BoxUtils<Integer>();
                for (int i = 1; i <= pieceCount; i++) {
                    boxUtils.add(i);
                }
                boxUtils.init();

                // The first new level of a chapter draws one piece and starts a fresh record. For
                // example, the record becomes "6." and replaces any record from an earlier
                // chapter.
                if (GameData.instance.isNewLevel && pieceOrder.length == 1) {
                    int piece = boxUtils.randomGet();
                    pieceOrder[0] = piece;
                    lastPiece = piece;
                    Prefs.putString("jigShowOrder", piece + ".");
                } else {
                    // Otherwise the recorded order is replayed and extended. With record "5.2."
                    // and three slots, pieces 5 and 2 are taken out of the bag, a third piece x is
                    // drawn, and the record is rewritten as "5.2.x.".
                    String recordString = Prefs.getString("jigShowOrder", "");
                    int recordLength = 0;
                    String[] recordStrings = null;
                    if (!recordString.equals("")) {
                        recordStrings = recordString.split("\\.");
                        recordLength = recordStrings.length;
                    }

                    // If the record is longer than the slots expected, the array grows to the
                    // record's length so every recorded piece still shows.
                    if (pieceOrder.length < recordLength) {
                        pieceOrder = new int[recordLength];
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < recordLength; i++) {
                        pieceOrder[i] = Integer.parseInt(recordStrings[i]);
                        boxUtils.remove(Integer.valueOf(pieceOrder[i]));
                        sb.append(pieceOrder[i] + ".");
                    }
                    for (int i = recordLength; i < pieceOrder.length; i++) {
                        pieceOrder[i] = boxUtils.randomGet();
                        sb.append(pieceOrder[i] + ".");
                    }
                    lastPiece = pieceOrder[pieceOrder.length - 1];
                    Prefs.putString("jigShowOrder", sb.toString());
                }
                Prefs.flush();
            }
            jigsawBgGroup.getJigSawActorNew().show(pieceOrder, lastPiece);

            // Every piece is revealed when the slot count reaches the chapter's piece count, for
            // example on the ninth level of a nine-piece chapter. This enables the reward path.
            if (pieceOrder.length == pieceCount) {
                allSolved = true;
            }

            shownPieceCount = pieceOrder.length;
        }

        // A complete chapter shows every piece. A new level also passes lastPiece, while a replay
        // shows the same set without it.
        if (isChapterComplete) {
            jigsawBgGroup.getJigSawActorNew().showAll();
        } else if (GameData.instance.isNewLevel) {
            jigsawBgGroup.getJigSawActorNew().show(pieceOrder, lastPiece);
        } else {
            jigsawBgGroup.getJigSawActorNew().show(pieceOrder);
        }
        // The jigsaw starts at scale 0, centered at (360, 762.5). showAppearAnimation in
        // playEntranceAnimation returns how long it runs, and that time is used as a delay.
        jigsawBgGroup.setScale(0f);
        jigsawBgGroup.setPosition(360f, 762.5f, Align.center);


        // bgPostcardGroup exists only when this new level ends the chapter. It receives the jigsaw
        // here for the later bgScaleAndFlip in exitPanel.
        if (bgPostcardGroup != null) {
            bgPostcardGroup.setJigSawBgCopyGroup(jigsawBgGroup);
        }
    }

    @Override
    protected void ButtonLoad() {
        Group nextBtn = (Group) ag.findActor("nextBtn");
        nextButton = new ZoomButton(nextBtn, 2, "nextBtn");
        layers[1].addActor(nextButton);

        vec = new Vector2();
        vec.set(0, 0);
        nextButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Touch is disabled first so repeated taps do nothing. gameIs then advances only
                // when GameData allows the next game.
                setTouchable(Touchable.disabled);
                if (GameData.instance.canClickNextGame) {
                    GameData.instance.gameIs++;
                    // With every piece revealed, the tutorials leave at once. Other levels fly
                    // rewardCoins from the Next button's coin and start the postcard exit, which
                    // calls exitPanel after 1.6 s.
                    if (allSolved) {
                        if (isHintTutorial || isRefreshTutorial) {
                            exitPanel();
                        } else {
                            PlatformManager.baseScreen.addCoinsWithParticle(vec.x, vec.y, rewardCoins);
                            showPostcardAnimation();
                        }
                    } else {
                        // An interstitial is only attempted when one is ready and at least 60 s
                        // have passed since the last one. The flags hand control to act();
                        // otherwise the game goes straight to GameplayScreen.
                        if (PlatformManager.instance.isInterstitialReady() && GameData.instance.interstitialAdTime >= 60f) {
                            interstitialPending = true;
                            adShowRequested = true;
                            leaving = true;
                        } else {
                            PlatformManager.instance.gotoScreen("GameplayScreen");
                        }
                    }
                }
            }
        });

        Group watchGroup = (Group) ag.findActor("watchBtn");
        watchBtnVisible = false;
        watchButton = new ZoomButton(watchGroup, 2, "watchBtn");
        layers[1].addActor(watchButton);

        coinVec = new Vector2();
        coinVec.set(0, 0);
        // Converts the coin image's local origin to stage coordinates once, while the layout is
        // loaded.
        watchButton.findActor("coinImage").localToStageCoordinates(coinVec);
        watchButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Nothing happens when there is no reward. The video needs to be ready and to pass
                // the canClickVideo and 0.4 s debounce. The state and coin amount are stored for
                // the video callback to credit, so a reward of 20 becomes 40.
                if (rewardCoins != 0) {
                    //点击视频
                    if (PlatformManager.instance.isRewaedVideoReady()) {
                        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                            GameData.instance.canClickVideo = false;
                            GameData.instance.clickWatchVideoTime = 0f;
                            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.PostcardLevelPassPanelRewardVideoState;
                            PlatformManager.instance.outPut("ADS_new", "InspireLevel", "true");
                            GameData.instance.rewardVideoAddCoinNum = rewardCoins * 2;
                            PlatformManager.instance.showRewardedVideoAds();
                        }
                    } else if (PlatformManager.instance.isNetworkAvailable() == false) {
                        PlatformManager.baseScreen.showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.baseScreen.showWarningGroup("The video is loading ...");
                    }
                }
            }
        });

        // The effect is loaded from internal files here and attached in show() to whichever button
        // is primary.
        ParticleEffect passEffect = new ParticleEffect();
        passEffect.load(Gdx.files.internal("particleData/passBtn/passBtn"), Gdx.files.internal("particleData/passBtn"));
        passEffectActor = new ParticleEffectActor(passEffect);

    }


    @Override
    public void show() {
        gameScreen = (GameplayScreen) PlatformManager.baseScreen;
        initPanel();
        GameData.instance.gameContinuous = true;

        isShowing = true;

        PlatformManager.baseScreen.setInputProcessor(true);
        PlatformManager.baseScreen.setMaskAlpha(0.1f);
        PlatformManager.baseScreen.showMask();

        this.setVisible(true);

        if (hasShown) {
            return;
        }
        hasShown = true;

        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/success.ogg", Sound.class), 0.7f);

        //设置DailyPlayPass

        {
            // Reports "PlayPass" once per calendar day, using a Prefs flag keyed by today's value.
            int useToday = CalendarUtils.getToday();
            boolean useDailyPlayPass = Prefs.getBoolean("DailyPlayPass" + useToday, false);

            if (!useDailyPlayPass) {
                PlatformManager.instance.outPut("Daily", "PlayPass", "" + PlatformManager.baseScreen.useToday);
                Prefs.putBoolean("DailyPlayPass" + useToday, true);
            }
        }

        levelIndex = GameData.instance.gameIs;
        solvedValue = GameData.instance.gameSolved;
        // Analytics use 1-based level numbers, so gameIs 4 is reported as "5". "Initial_Pass" is
        // reported only the first time each level is passed.
        PlatformManager.instance.outPut("Pass", "level", "" + (levelIndex + 1));

        if (!Prefs.getBoolean("Initial_Pass" + GameData.instance.gameIs, false)) {
            PlatformManager.instance.outPut("Initial_Pass", "level", "" + (levelIndex + 1), true);
            Prefs.putBoolean("Initial_Pass" + GameData.instance.gameIs, true);
        }
        Prefs.flush();

        // Builds a title such as "<chapter description> - 3 Complete" from chapterIs and levelIs.
        levelLabel.setText(Constants.chapterDescription[GameData.instance.chapterIs] + " - " + GameData.instance.levelIs + " Complete");


        // With every piece revealed, the hint-tutorial level grants no coins and sets
        // isHintTutorial; any other level grants 20. A partial jigsaw always gives 0.
        if (allSolved) {
            GameData.instance.DDNAGameHasReward = true;
            if (solvedValue == Constants.hintYindaoStart) {
                isHintTutorial = true;
            } else {
                rewardCoins = 20;
            }
        } else {
            rewardCoins = 0;
        }
        // The refresh tutorial runs when a new level is passed with gameSolved at 20,
        // independently of the reward.
        if (GameData.instance.isNewLevel && GameData.instance.gameSolved == 20) {
            isRefreshTutorial = true;
        }

        if (!(isHintTutorial || isRefreshTutorial)) {
            lhDkGroup.setPosition(lhDkGroup.getX() - 10, lhDkGroup.getY() + 5);
        }

        //记录有效关卡各单词查找次数
        int levelPassWord = Prefs.getInteger("FindWordNum", 0);

        {

            // The index list is only cleared when DynamoDBUtils.canWork() reports true; otherwise
            // new indices are appended to what is already there.
            if (DynamoDBUtils.canWork()) {
                GameData.instance.levelPassFindWordIndexArray.clear();
            }

            // New levels mark the level's words and replays mark the extra words. Only words that
            // were not already found (setWordFind not returning -1) are recorded and counted.
            if (GameData.instance.isNewLevel) {
                for (int i = 0; i < GameData.instance.findWordLength; i++) {
                    String findWord = GameData.instance.findWord[i];
                    int setWordIndex = GameData.instance.trieTree.setWordFind(findWord);

                    //不是已经找到的单词
                    if (setWordIndex != -1) {
                        GameData.instance.levelPassFindWordIndexArray.add(setWordIndex);
                        foundWordCount++;
                    }
                }
            } else {
                for (int i = 0; i < GameData.instance.findExtraWordLength; i++) {
                    String findWord = GameData.instance.findExtraWord[i];
                    int setWordIndex = GameData.instance.trieTree.setWordFind(findWord);

                    //不是已经找到的单词
                    if (setWordIndex != -1) {
                        GameData.instance.levelPassFindWordIndexArray.add(setWordIndex);
                        foundWordCount++;
                    }
                }
            }


        }

        // The quest value gains 1 for a new level plus one per newly found word. For example, a
        // new level with 3 new words adds 4, while a replay with 2 adds 2.
        int questIQValue = Prefs.getInteger("questIQValue", 0);
        if (GameData.instance.isNewLevel) {
            questIQValue++;
            questIQValue += foundWordCount;
        } else {
            questIQValue += foundWordCount;
        }
        Prefs.putInteger("FindWordNum", levelPassWord + foundWordCount);
        Prefs.putInteger("questIQValue", questIQValue);
        Prefs.flush();

        PlatformManager.baseScreen.showQuestWarningGroup("questIQValue", 0);

        // Coins and the Watch option appear only on a new level with a reward. The Watch button
        // also needs gameSolved above 12 and a ready video. The "Next" text sits at x 116.5 beside
        // the coin icon, or at 216.325 without it.
        if (GameData.instance.isNewLevel) {
            if (rewardCoins != 0) {
                findActor("coin").setVisible(true);
                nextCoinLabel.setText(rewardCoins + "");
                watchCoinLabel.setText(rewardCoins * 2 + "");
                nextButton.findActor("Next").setX(116.5f);

                if (GameData.instance.gameSolved > 12 && PlatformManager.instance.isRewaedVideoReady()) {
                    watchBtnVisible = true;
                }
            } else {
                nextButton.findActor("coin").setVisible(false);
                nextButton.findActor("Next").setX(216.325f);
            }
        } else {
            nextButton.findActor("coin").setVisible(false);
            nextButton.findActor("Next").setX(216.325f);
        }

        // With only Next, that button sits at y 225.5. With Watch shown, Watch takes 225.5 and
        // Next drops to 94.5.
        if (!watchBtnVisible) {
            nextButton.setY(225.5f, Align.center);
        } else {
            watchButton.setY(225.5f, Align.center);
            nextButton.setY(94.5f, Align.center);
        }
        // The coin position is read after the button is placed but before it is scaled to 0. At
        // scale 0 the point would collapse onto the button's origin, and the coin particles would
        // start from the wrong place.
        nextButton.findActor("coinImage").localToStageCoordinates(vec);
        nextButton.setScale(0f);
        nextButton.setVisible(false);
        watchButton.setScale(0f);
        watchButton.setVisible(false);


        // The tutorials use two item animations instead of the coin box. daojuGroup's complete
        // callback only loops its "2" animation, while daojuGroup2's callback drives the Next
        // button's entrance.
        if (isHintTutorial || isRefreshTutorial) {

            daojuGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/daojunew/daoju_new.json"), new AnimationState.AnimationStateListener() {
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
                    if (daojuGroup.getAnimationName().equals("1")) {
                        daojuGroup.setAnimation("2", true);
                    }
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {

                }
            });

            daojuGroup2 = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/daojunew/daoju_new2.json"), new AnimationState.AnimationStateListener() {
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
                    if (daojuGroup2.getAnimationName().equals("1")) {
                        daojuGroup2.setAnimation("2", true);

                        // When the second item finishes "1", Next pops in and its lock clears.
                        // Both items then play "3" and shrink to 0.3 while flying to 15 below and
                        // left of the button's center over 0.7 s. The button sprite starts after
                        // they vanish.
                        nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/button_popout.ogg", Sound.class), 0.7f);
                            }
                        }), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                inputLocked = false;
                            }
                        }), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                daojuGroup.clearActions();
                                daojuGroup2.clearActions();
                                daojuGroup.setAnimation("3");
                                daojuGroup2.setAnimation("3");
                                // The target is worked out when this Runnable runs, from the Next
                                // button's position after its pop-in.
                                daojuGroup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.7f, Interpolation.pow5In), Actions.moveTo(nextButton.getX() + nextButton.getWidth() / 2 - 15, nextButton.getY() + nextButton.getHeight() / 2 - 15, 0.7f, Interpolation.pow5In)), Actions.visible(false)));
                                daojuGroup2.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.7f, Interpolation.pow5In), Actions.moveTo(nextButton.getX() + nextButton.getWidth() / 2 - 15, nextButton.getY() + nextButton.getHeight() / 2 - 15, 0.7f, Interpolation.pow5In)), Actions.visible(false), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnSpriteGroup.setAnimation("animation2", false);
                                        btnSpriteGroup.setVisible(true);
                                    }
                                })));
                            }
                        })));

                    }
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {

                }
            });

            daojuGroup.setPosition(170.69f, boxGiftGroup.getY());
            daojuGroup2.setPosition(396.50f, boxGiftGroup.getY());
            // Levels with gameSolved up to 4 show the "hint" and "refresh" skins; later ones show
            // "shou" and "jinbi".
            if (GameData.instance.gameSolved <= 4) {
                daojuGroup.setSkin("hint");
                daojuGroup2.setSkin("refresh");
            } else {
                daojuGroup.setSkin("shou");
                daojuGroup2.setSkin("jinbi");
            }
            layers[1].addActor(daojuGroup);
            layers[1].addActor(daojuGroup2);
            daojuGroup.setVisible(false);
            daojuGroup2.setVisible(false);

            btnSpriteGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite.json"), new AnimationState.AnimationStateListener() {
                @Override
                public void start(AnimationState.TrackEntry entry) {
                    // When "animation2" starts, Next bounces +10, -15, +5, ending at its original
                    // height. Panel touch is enabled only after this bounce, which is how the
                    // tutorials unlock input.
                    if (btnSpriteGroup.getAnimationName().equals("animation2")) {

                        nextButton.clearActions();
                        nextButton.addAction(Actions.sequence(Actions.moveBy(0, 10, 0.1f), Actions.moveBy(0, -15, 0.1f), Actions.moveBy(0, 5, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                setTouchable(Touchable.enabled);
                            }
                        })));

                    }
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


                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {

                }
            });

            // The sprite is a child of Next, centered on it, so it follows the button's moves and
            // scale.
            btnSpriteGroup.setPosition(nextButton.getWidth()/2,nextButton.getHeight()/2);
            nextButton.addActor(btnSpriteGroup);
            btnSpriteGroup.setVisible(false);
        }

        playEntranceAnimation();
        // The particle effect goes under the Watch button when it is offered outside the
        // tutorials, and otherwise under Next, horizontally centered 20 units up.
        if (watchBtnVisible && !isRefreshTutorial && !isHintTutorial) {
            watchButton.addActor(passEffectActor);
            passEffectActor.setPosition(watchButton.getWidth() / 2, 20);
        } else {
            nextButton.addActor(passEffectActor);
            passEffectActor.setPosition(nextButton.getWidth() / 2, 20);
        }

    }

    /**
     * Locks input and disables touch while the coin bar slides in from the right edge over 0.2 s
     * and the title grows. The jigsaw's appear time then decides when the next step runs.
     */
    void playEntranceAnimation() {
        inputLocked = true;
        setTouchable(Touchable.disabled);
        gameScreen.showLevelPassDicBtnAnimation();
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY), Actions.visible(true), Actions.delay(0.05f), Actions.moveTo(PlatformManager.baseScreen.coinGroup.posX, PlatformManager.baseScreen.coinGroup.posY, 0.2f, Interpolation.pow2Out)));
        levelLabelGroup.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, animDuration, Interpolation.swingOut), Actions.alpha(1f, animDuration)));
        float jigsawTime = jigsawBgGroup.showAppearAnimation();

        // The postcard exists only for a completed chapter. It scales to its 366x641 fit after 0.3
        // s.
        if (postcardGroup != null)
            postcardGroup.addAction(Actions.sequence(Actions.delay(0.3f), Actions.scaleTo(postcardScaleX, postcardScaleY, 0.3f)));
        // With every piece revealed, pending panel actions are cleared. After the jigsaw appears,
        // layers[1] and the buttons are raised, the jigsaw shakes, and the box opens 0.8 s later.
        // Otherwise the buttons simply pop in.
        if (allSolved) {


            clearActions();
            addAction(Actions.sequence(Actions.delay(jigsawTime), Actions.run(new Runnable() {
                @Override
                public void run() {
                    layers[1].toFront();
                    nextButton.toFront();
                    watchButton.toFront();
                }
            }), Actions.run(new Runnable() {
                @Override
                public void run() {
                    jigsawBgGroup.shake();
                }
            }), Actions.delay(0.8f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    openBox();
                }
            })));

        } else {
            addAction(Actions.sequence(Actions.delay(jigsawTime), Actions.run(new Runnable() {
                @Override
                public void run() {
                    showBtn();
                }
            })));
        }
    }

    @Override
    public void hide() {
        super.hide();

    }


    /**
     * With Watch offered, it pops in first and enables touch when done, while Next waits 1.5 s
     * before scaling in. Without Watch, Next pops in and enables touch.
     */
    public void showBtn() {
        initPanel();
        if (watchBtnVisible) {
            watchButton.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setTouchable(Touchable.enabled);
                }
            })));
            nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.delay(1.5f), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut)));
        } else {
            nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setTouchable(Touchable.enabled);
                }
            })));
        }

    }

    public void showPieceLblAnimation() {
        // Grows the piece counter to full size and alpha over pieceLabelDuration.
        pieceLabelGroup.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, pieceLabelDuration, Interpolation.swingOut), Actions.alpha(1f, pieceLabelDuration)));

    }

    /**
     * Disables touch and hides the mask. The coin bar moves out, and the box, buttons, title and
     * counter shrink or fade over fadeDuration.
     */
    void exitPanel() {

        setTouchable(Touchable.disabled);
        PlatformManager.baseScreen.getMask().setVisible(false);
        PlatformManager.baseScreen.coinGroup.addMoveToRightActions();
        ((GameplayScreen) PlatformManager.baseScreen).hideLevelPassDicBtnAnimation();
        boxGiftGroup.clearActions();
        boxGiftGroup.addAction(Actions.sequence(Actions.alpha(0f, fadeDuration, Interpolation.pow2Out)));
        nextButton.clearActions();
        nextButton.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, fadeDuration, Interpolation.pow2Out)));
        watchButton.clearActions();
        watchButton.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, fadeDuration, Interpolation.pow2Out)));
        levelLabelGroup.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, fadeDuration, Interpolation.pow2Out), Actions.alpha(0f, fadeDuration)));
        pieceLabelGroup.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, fadeDuration, Interpolation.pow2Out), Actions.alpha(0f, fadeDuration)));

        jigsawBgGroup.clearActions();
        // The jigsaw pivots around a point one third across its bottom edge. After 0.75 s it moves
        // to (left edge - originX, top - 250) while turning 25 degrees over 1 s.
        float originX = jigsawBgGroup.getWidth() / 3;
        jigsawBgGroup.setOrigin(originX, 0);
        jigsawBgGroup.addAction(Actions.sequence(Actions.delay(fadeDuration + 0.25f), Actions.parallel(Actions.moveTo(ViewportUtils.getLeft() - originX, ViewportUtils.getTop() - 250, 1f, Interpolation.fastSlow), Actions.rotateBy(25f, 1f, Interpolation.fastSlow))));


        // bgScaleAndFlip runs at 0.5 + 1 + 0.25 = 1.75 s, exactly when the jigsaw's motion ends.
        // It uses the bgPostcardGroup built in initLayout.
        addAction(Actions.sequence(Actions.delay(fadeDuration + 1f + 0.25f), Actions.run(new Runnable() {
            @Override
            public void run() {
                bgPostcardGroup.bgScaleAndFlip();
            }
        })));
    }


    /**
     * Both buttons stop taking touch and pending panel actions are cancelled, so only the delayed
     * exitPanel 1.6 s later remains queued.
     */
    public void showPostcardAnimation() {
        nextButton.setTouchable(Touchable.disabled);
        watchButton.setTouchable(Touchable.disabled);

        clearActions();
        addAction(Actions.sequence(Actions.delay(1.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                exitPanel();
            }
        })));
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Skips the exit logic while the panel is hidden.
        if (!isVisible()) return;
        if (leaving) {
            if (interstitialPending) {
                // The first leaving frame adds the shared transition spine in front of the stage
                // at (0, 0), starts its first half and closes the banner.
                if (!zcStarted) {
                    zcStarted = true;
                    PlatformManager.baseScreen.getStage().addActor(PlatformManager.instance.game.zcSpineGroup);
                    PlatformManager.instance.game.zcSpineGroup.toFront();
                    PlatformManager.instance.game.zcSpineGroup.setPosition(0, 0);
                    PlatformManager.instance.game.zcSpineGroup.setFirstHalfAnimation();
                    PlatformManager.instance.closeBannerAds();
                }
                // Once the first half finishes, the interstitial is shown once and its timer
                // reset. After more than 0.3 s of further frames, the background is raised and the
                // second half runs, and GameplayScreen opens only in its callback. For example, at
                // 60 fps the wait lasts about 19 frames.
                if (zcStarted && PlatformManager.instance.game.zcSpineGroup.finishFirstHalfAnimation()) {
                    if (adShowRequested) {
                        if (!interstitialShown) {
                            interstitialShown = true;
                            GameData.instance.interstitialAdTime = 0f;
                            PlatformManager.instance.showInterstitialAd();
                        } else if (!gameplayNavigated) {
                            adWaitTime += delta;
                            if (adWaitTime > 0.3f) {
                                gameplayNavigated = true;
                                PlatformManager.baseScreen.justSetNeedBgActorToFront(ah.getNowBgUseIndex());
                                PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlatformManager.baseScreen.gotoScreen("GameplayScreen");
                                    }
                                });
                            }
                        }
                    }
                }
            } else {
                // When leaving without an interstitial, the flag is cleared and the game goes
                // straight to GameplayScreen.
                leaving = false;
                PlatformManager.baseScreen.gotoScreen("GameplayScreen");
            }
        }


    }


    /**
     * In the tutorials it plays lh_dk with both item animations, and their completion chain brings
     * in Next. Otherwise it plays the coin box with the reward sound and enables touch. Buttons
     * pop up here only when this is not the special level.
     */
    public void openBox() {

        if (isHintTutorial || isRefreshTutorial) {
            lhDkGroup.toFront();
            lhDkGroup.setVisible(true);
            lhDkGroup.setAnimation("animation", false);
            daojuGroup.setAnimation("1", false);
            daojuGroup.setVisible(true);
            daojuGroup2.setAnimation("1", false);
            daojuGroup2.setVisible(true);
        } else {
            lhDkGroup.toFront();
            boxGiftGroup.toFront();
            lhDkGroup.setVisible(true);
            lhDkGroup.setAnimation("animation", false);
            boxGiftGroup.setVisible(true);
            boxGiftGroup.setAnimation("coin_5", false);

            AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/reward.ogg", Sound.class), 0.7f);
            setTouchable(Touchable.enabled);
            if (!isSpecialLevel) {
                // With Watch offered, it appears after 1 s and Next 1.5 s later, clearing the
                // lock. Without it, Next appears after 1 s.
                if (PlatformManager.instance.isRewaedVideoReady() && watchBtnVisible) {
                    watchButton.addAction(Actions.sequence(Actions.delay(1f), Actions.visible(true), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/button_popout.ogg", Sound.class), 0.7f);
                        }
                    }), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut)));
                    nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.delay(animDuration + 1f), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            inputLocked = false;
                        }
                    })));
                } else {
                    nextButton.addAction(Actions.sequence(Actions.visible(true), Actions.delay(1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/button_popout.ogg", Sound.class), 0.7f);
                        }
                    }), Actions.scaleTo(1.0f, 1.0f, animDuration, Interpolation.swingOut), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            inputLocked = false;
                        }
                    })));
                }
            }
        }
    }

    @Override
    public void dispose() {
        if (jigsawBgGroup != null) {
            jigsawBgGroup.dispose();
        }

    }


}
