/*
 * Chapter picker: a horizontal strip of one picture card per chapter plus a trailing master card
 * fills the bottom group, and above it sit a title with chapter name and level range and the
 * selected chapter's level grid. show() must run initStage, init, ButtonLoad and setAppearAction
 * in that order, since later steps read bottomGroup's size, titlePos and backBtn set by earlier
 * ones. The card listeners update the 1-based selectedChapter, scroll to the card, reload grid and
 * title, and start an async background load that render polls and then cross-fades in. back()
 * plays the hide animation, then changes screen.
 */
package com.caldetec.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.MasterCard;
import com.caldetec.ui.groups.PictureCard;
import com.caldetec.ui.groups.levelScreen.LevelGroup;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class LevelScreen
        extends BaseScreen {

    /**
     * Duration of the entrance animations; input also stays disabled this long after
     * setAppearAction starts.
     */
    final float appearActionTime = 0.4f;
    final float hideActionTime = 0.2f;

    Group baseGroup;
    ZoomButton backBtn;
    Group bottomGroup = new Group();
    ScrollPane chapterScroll;

    /**
     * Picture cards in chapter order followed by the master card as last element, so index
     * selectedChapter - 1 is the selected chapter's card.
     */
    Array<Group> pictureCardsArray = new Array<>();
    Group cardGroup = new Group();

    Group title;
    Vector2 titlePos;

    private float width;
    private Image chapterBg;
    ManagerUIEditor managerUIEditor;
    ManagerUIEditor managerUIEditor1;
    private float leftPad = 10;
    /**
     * 1-based chapter number; a value above ChapterUtil.chapterCount makes setTitle show the
     * master labels.
     */
    private int selectedChapter;
    private Label chapterInfoLbl;
    private Label levelInfoLbl;
    private LevelGroup levelGroup;
    private Group topGroup = new Group();
    /**
     * The chapter background currently faded in over the game's own background; tempBgLoading
     * holds one still loading until resetBg promotes it.
     */
    private BgView tempBgView;
    private BgView tempBgLoading;

    public LevelScreen(final CrossWordGame game) {

        super(game, "LevelScreen");
        Assets.getInstance().loadLevelAssets();
        managerUIEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/levelScreen/levelScreenV3.json");
        managerUIEditor1 = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/levelScreen/pictureCard.json");
        baseGroup = managerUIEditor.createGroup();

        width = ViewportUtils.getWidth();

        title = (Group) baseGroup.findActor("title");

        // Starts on chapter chapterSolved + 1, the same card initChapters highlights.
        selectedChapter = GameData.instance.chapterSolved + 1;
    }

    private void initChapters() {
        Array<ChapterUtil.ChapterData> values = ChapterUtil.chapters.values().toArray();
        // IntMap does not iterate in key order, so the cards are put in chapter order here.
        values.sort((a, b) -> a.chapterID - b.chapterID);
        //init chapters
        Actor showCard = null;
        for (int i = 0; i < values.size; i++) {
            ChapterUtil.ChapterData data = (ChapterUtil.ChapterData) values.get(i);
            PictureCard card = new PictureCard(managerUIEditor1.createGroup(),
                    data.chapterID - 1, pictureCardListener);
            card.setScale(cardScale);
            pictureCardsArray.add(card);
            // Cards are spaced by scaled width plus a 7-unit gap after leftPad; e.g. a card 200
            // wide at scale 0.907 steps 188.4, so the third card (i = 2) sits at x 386.8.
            card.setPosition((i) * (card.getWidth() * cardScale + 7) + leftPad, 0);
            cardGroup.addActor(card);
            // chapterID is 1-based, so this marks chapter chapterSolved + 1, matching
            // selectedChapter.
            if (data.chapterID - 1 == GameData.instance.chapterSolved) {
                showCard = card;
            }
        }
        //master Card
        MasterCard master = new MasterCard(managerUIEditor1.createGroup(), masterCardListener);
        master.setScale(cardScale);
        master.setPosition(pictureCardsArray.size * (master.getWidth() * cardScale + 7) + 10, 0);
        cardGroup.addActor(master);
        pictureCardsArray.add(master);

        {
            float topY = 283;
            // Content width covers every card including the master plus a trailing margin, which
            // sets the ScrollPane's scrollable range.
            cardGroup.setSize(pictureCardsArray.size * (master.getWidth() * cardScale + 7) + 10, cardScale * topY);
        }
        chapterScroll = new ScrollPane(cardGroup);
        chapterScroll.setSize(width, cardScale * 283 + 50);
        // After 12 solved games the strip is raised by the banner height, mirroring the taller
        // bottomGroup from initStage; bottomGroup's width must already be set there.
        if (GameData.instance.gameSolved < 12) {
            chapterScroll.setPosition(bottomGroup.getWidth() / 2, 0, Align.bottom);
        } else {
            chapterScroll.setPosition(bottomGroup.getWidth() / 2, RuntimeData.instance.bannerHeight, Align.bottom);
        }
        chapterScroll.layout();
        bottomGroup.addActor(chapterScroll);

        // Layout fixes the scroll limits first, since setScrollX clamps to them and an unlaid pane
        // would clamp the target.
        chapterScroll.layout();
        chapterScroll.updateVisualScroll();
        // Past the last chapter the master card is the initial selection.
        if (GameData.instance.chapterSolved >= ChapterUtil.chapterCount) {
            showCard = master;
        }
        // changed false snaps to the card on first display instead of animating.
        updateScroll(showCard, false);
        if (showCard instanceof PictureCard) {
            ((PictureCard) showCard).select(true);
        } else if (showCard instanceof MasterCard) {
            ((MasterCard) showCard).select(true);
        }
    }

    private void initDragArea() {
        topGroup.addListener(new ClickListener() {

            private float touchDownX;
            private int selectId;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchDownX = x;
                // Only the first pointer starts a gesture; extra fingers are refused.
                if (pointer > 0) {
                    return false;
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A leftward drag of more than 70 units targets the next card, capped at the
                // master; e.g. selectedChapter 3, touchDownX 300, x 200 gives 100 > 70, selectId
                // 4, card index 3.
                if (touchDownX - x > 70) {//next
                    selectId = Math.min(pictureCardsArray.size, selectedChapter + 1);
                } else if (touchDownX - x < -70) {
                    // A rightward drag targets the previous card but not below chapter 1; the
                    // clamp keeps the target inside the array when selectedChapter ran past it.
                    selectId = Math.max(1, selectedChapter - 1);
                    if (selectId >= pictureCardsArray.size) {
                        selectId = pictureCardsArray.size - 1;
                    }
                } else {
                    // Drags within 70 units either way count as no swipe.
                    selectId = selectedChapter;
                }
                // Only a changed target is passed to the card's select(false); selectedChapter
                // itself isn't changed here.
                if (selectId != selectedChapter) {
                    Group group = pictureCardsArray.get(selectId - 1);
                    if (group instanceof PictureCard) {
                        ((PictureCard) group).select(false);
                    } else if (group instanceof MasterCard) {
                        ((MasterCard) group).select(false);
                    }
                }
            }
        });
    }

    /**
     * Tap handler for picture cards: makes the card current, scrolls to it, resets every other
     * card, then swaps background and level grid.
     */
    private PictureCard.PictureCardListener pictureCardListener = new PictureCard.PictureCardListener() {
        @Override
        public void selected(PictureCard card) {
            selectedChapter = card.getChapterId() + 1;
            // changed true leaves the ScrollPane to ease its visual scroll toward the new
            // position.
            updateScroll(card, true);
            for (int i = 0; i < pictureCardsArray.size; i++) {
                Group group = pictureCardsArray.get(i);
                if (group instanceof PictureCard) {
                    if (group != card) {
                        ((PictureCard) group).reset();
                    }
                } else if (group instanceof MasterCard) {
                    ((MasterCard) group).reset();
                }
            }
            loadTempBg(card.getPath());
            loadLevels();
        }
    };

    /**
     * Master card handler: resets every picture card, scrolls to the master and loads the chapter
     * after the solved ones; with chapterSolved at or past chapterCount, selectedChapter exceeds
     * chapterCount and the master labels appear.
     */
    private MasterCard.MasterCardListener masterCardListener = new MasterCard.MasterCardListener() {
        @Override
        public void selected() {
            for (int i = 0; i < pictureCardsArray.size; i++) {
                Group group = pictureCardsArray.get(i);
                if (group instanceof PictureCard) {
                    ((PictureCard) group).reset();
                } else if (group instanceof MasterCard) {
                    updateScroll(group, true);
                }
            }
            selectedChapter = GameData.instance.chapterSolved + 1;
            loadTempBg(GameData.instance.getGameplayBgPath(GameData.instance.chapterSolved));
            loadLevels();
        }
    };

    private void initLevels() {
        levelGroup = new LevelGroup(game, this);
        topGroup.addActor(levelGroup);
        levelGroup.loadLevels(selectedChapter);
        // x 360 is the centre of the 720-wide layout; y is half the gap between the strip's top
        // and the title's rest y, inside topGroup, whose origin is that top.
        levelGroup.setPosition(360, (titlePos.y - bottomGroup.getY(Align.top)) / 2f, Align.center);
        setTitle();
    }

    private void loadLevels() {
        // The grid is refilled only after its 0.3 s hide delay, so the new chapter never shows
        // mid-fade.
        levelGroup.hide(0.3f);
        levelGroup.addAction(sequence(delay(0.3f), run(() -> {
            levelGroup.loadLevels(selectedChapter);
            levelGroup.setPosition(360, (titlePos.y - bottomGroup.getHeight()) / 2f, Align.center);
            levelGroup.show(0.4f);
        })));

        // Clearing stops an unfinished title animation from a quick earlier selection; the title
        // rises to 30 below the top while fading, swaps text while invisible, then drops from the
        // top back to titlePos.
        title.clearActions();
        title.addAction(sequence(
                parallel(moveTo(titlePos.x, ViewportUtils.getTop() - 30, 0.3f), alpha(0, 0.3f)),
                visible(false),
                run(() -> {
                    setTitle();
                    title.setY(ViewportUtils.getTop());
                }),
                visible(true),
                parallel(alpha(1, 0.3f), moveTo(titlePos.x, titlePos.y, 0.3f, Interpolation.pow2Out))));
    }

    private void loadTempBg(String title) {
        // The parameter is a picture path; reselecting the background already shown does nothing.
        if (tempBgView != null && tempBgView.getPath().equals(title)) {
            return;
        }
        // Input stays off until the swap ends, so a second load can't start meanwhile.
        setInputProcessor(false);
        tempBgLoading = new BgView();
        tempBgLoading.setVisible(false);
        tempBgLoading.loadAsync(GameData.instance.getPictureData(title));
        // Any state but LOADING drops the view: a download is requested if allowed, the current
        // background stays and input returns after 0.5 s.
        if (tempBgLoading.getState() != Bg.State.LOADING) {
            if (PlatformManager.instance.canDownload(title)) {
                PlatformManager.instance.download(title, GameData.getDownloadVersion(title));
            }
            tempBgLoading = null;
            stage.addAction(sequence(delay(0.5f, run(() -> setInputProcessor(true)))));
            return;
        }
        // Added hidden; render calls resetBg once its state is READY.
        stage.addActor(tempBgLoading);
    }

    /**
     * Cross-fades the ready view in over 0.5 s, stacked above the previous temp view or, on first
     * use, above the game's background.
     */
    private void resetBg() {
        if (tempBgLoading == null) {
            return;
        }
        BgView view = tempBgLoading;
        tempBgLoading = null;
        final BgView oldView = tempBgView;
        if (oldView != null) {
            view.setZIndex(oldView.getZIndex() + 1);
        } else {
            view.setZIndex(game.getBgView().getZIndex() + 1);
        }
        view.addAction(sequence(alpha(0), visible(true), alpha(1, 0.5f), run(() -> {
            setInputProcessor(true);
            tempBgView = view;
            if (oldView != null) {
                // The old view is disposed only when its path differs from the game's background;
                // otherwise it is just removed from the stage.
                if (!oldView.getPath().equals(game.getBgView().getPath())) {
                    oldView.dispose();
                    System.out.println("dispose");
                } else {
                    oldView.remove();
                }
            }
        })));
    }

    private void setTitle() {
        if (selectedChapter > ChapterUtil.chapterCount) {
            chapterInfoLbl.setText("MASTER");
            levelInfoLbl.setText("LEVEL 4000+");
        } else {
            ChapterUtil.ChapterData chapterData = ChapterUtil.chapters.get(selectedChapter);
            chapterInfoLbl.setText(chapterData.getTitleUpperCase());
            // Level numbers are stored 0-based, shown 1-based and zero-padded below 10: levelStart
            // 0 and levelEnd 19 give "Level 01 - 20".
            int temp = chapterData.levelStart + 1;
            int temp1 = chapterData.levelEnd + 1;
            String start = temp < 10 ? ("0" + temp) : (temp + "");
            String end = temp1 < 10 ? ("0" + temp1) : (temp1 + "");
            levelInfoLbl.setText("Level " + start + " - " + end);
        }
    }

    private void updateScroll(Actor actor, boolean changed) {
        // Centres the actor in the viewport, shifted by half of leftPad; with changed false the
        // visual scroll snaps at once, otherwise it eases toward the target.
        float scrollX = actor.getX(Align.center) - chapterScroll.getWidth() / 2 - leftPad / 2;
        chapterScroll.setScrollX(scrollX);
        if (!changed) {
            chapterScroll.updateVisualScroll();
        }
    }

    @Override
    public void ButtonLoad() {
        backBtnLoad();
    }

    @Override
    public boolean back() {
        // The route is chosen only after the hide animation's returned duration.
        if (super.back()) {
            float time = setHideAction();
            runDelay(new Runnable() {
                @Override
                public void run() {
                    if ("GameplayScreen".equals(RuntimeData.instance.prevScreen)) {
                        // From gameplay in daily mode with decorateNew set, createDecorate's
                        // result picks gameplay or start screen; otherwise the current level's
                        // chapter background starts loading before returning to gameplay.
                        if (GameData.instance.gameMode == MyEnum.GameMode.dailyMode && GameConfig.decorateNew != 0) {
                            if (createDecorate()) {
                                gotoScreen("GameplayScreen");
                            } else {
                                gotoScreen("StartScreen");
                            }
                        } else {
                            int chapterId = ChapterUtil.getLevelChapterId(GameData.instance.gameIs);
                            String path = GameData.instance.getGameplayBgPath(chapterId);
                            game.createBgViewLoading(path);
                            gotoScreen("GameplayScreen");
                        }
                    } else {
                        gotoScreen("StartScreen");
                    }
                }
            }, time);
            return true;
        }
        return false;
    }

    Vector2 backBtnPos;

    public void backBtnLoad() {
        Group backBtnGroup = (Group) baseGroup.findActor("backBtn");
        backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        // Applies the viewport offsets; backBtnPos keeps this rest position for the slide-in and
        // slide-out.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(),
                backBtn.getY() + ViewportUtils.getDeltaY());
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());
        stage.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(false, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // Temp views are disposed only when neither the game's background nor its loading
        // background has the same path; the fields are cleared in every case.
        if (tempBgView != null) {
            if (!tempBgView.getPath().equals(game.getBgView().getPath())) {
                if (game.getBgViewLoading() == null || !tempBgView.getPath()
                        .equals(game.getBgViewLoading().getPath())) {
                    tempBgView.dispose();
                }
            }
            tempBgView = null;
        }
        if (tempBgLoading != null) {
            if (!tempBgLoading.getPath().equals(game.getBgView().getPath())) {
                if (game.getBgViewLoading() == null || !tempBgLoading.getPath()
                        .equals(game.getBgViewLoading().getPath())) {
                    tempBgLoading.dispose();
                }
            }
            tempBgLoading = null;
        }
    }

    public BgView getTempBgLoading() {
        return tempBgLoading;
    }

    public BgView getTempBgView() {
        return tempBgView;
    }

    public void init() {
        baseGroup.addActor(bottomGroup);
        baseGroup.addActor(topGroup);
        initChapters();
        initLevels();
        initDragArea();
    }

    public void initStage() {
        stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());
        // Camera x 360 matches the 720-wide layout used by topGroup and the level grid.
        stage.getCamera().position.set(360, ViewportUtils.cameraCenterY, 0);
        initBg();

        stage.addActor(baseGroup);

        bottomGroup.setSize(baseGroup.getWidth(), baseGroup.getHeight());
        bottomGroup.setPosition(-ViewportUtils.getDeltaX(), baseGroup.getY());

        // White nine-patch at 80% alpha forms the backdrop behind the card strip.
        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist",
                PlistAtlas.class).findRegion("gongyong/atlas/white"), 1, 1, 1, 1);
        chapterBg = new Image(ninePatch);
        chapterBg.getColor().a = 0.8f;
        bottomGroup.addActor(chapterBg);


        // Strip height is the scaled card height plus 18, plus the banner height after 12 solved
        // games.
        if (GameData.instance.gameSolved < 12) {
            float topY = 283;
            bottomGroup.setSize(width, (cardScale * topY + 18));
        } else {
            float topY = 283;
            bottomGroup.setSize(width, (cardScale * topY + RuntimeData.instance.bannerHeight + 18));
        }

        // topGroup fills everything above the strip and holds the swipe listener and the level
        // grid.
        topGroup.setSize(720, ViewportUtils.getHeight() - bottomGroup.getY(Align.top));
        topGroup.setPosition(360, bottomGroup.getY(Align.top), Align.bottom);

        chapterBg.setSize(width, bottomGroup.getHeight());
        initTitle();
        inputMultiplexer.addProcessor(stage);
        setInputProcessor(true);
    }

    /**
     * Records the offset-adjusted rest position in titlePos, then parks the title at the top so
     * setAppearAction can slide it in; initLevels reads titlePos, so this runs first.
     */
    public void initTitle() {
        addCoinsGroupLoad();
        title = (Group) baseGroup.findActor("title");
        title.setY(title.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(title.getX(), title.getY());
        title.setY(ViewportUtils.getTop());
        chapterInfoLbl = (Label) title.findActor("chapter_info");
        levelInfoLbl = (Label) title.findActor("level_info");
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Polls the pending background each frame; the cross-fade starts on the first frame it
        // reports READY.
        if (tempBgLoading != null && tempBgLoading.getState() == Bg.State.READY) {
            resetBg();
        }
        if (Assets.getInstance() != null) {
            // Each small background manager gets up to 5 ms of loading per frame until finished.
            if (!Assets.getInstance().smallBgManager.isFinished()) {
                Assets.getInstance().smallBgManager.update(5);
            }
            if (!Assets.getInstance().smallBgManagerLocal.isFinished()) {
                Assets.getInstance().smallBgManagerLocal.update(5);
            }
        }
    }

    private float cardScale = 0.907f;
    boolean isFirstIn = true;

    /**
     * Entrance: back button slides in from off the left edge, title drops from the top, the strip
     * rises from 100 units below while fading in, and any temp background fades out and hides.
     */
    @Override
    public void setAppearAction() {
        setInputProcessor(false);
        runDelay(new Runnable() {
            @Override
            public void run() {
                setInputProcessor(true);
            }
        }, appearActionTime);
        updateBtnState(Touchable.enabled);
        Interpolation interpolation = Interpolation.pow2Out;
        {//back button
            backBtn.clearActions();

            backBtn.setPosition(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y);
            backBtn.addAction(
                    moveTo(backBtnPos.x, backBtnPos.y, appearActionTime,
                            interpolation));
        }

        {
            title.clearActions();
            title.setY(ViewportUtils.getTop());
            title.addAction(sequence(visible(true),
                    moveTo(titlePos.x, titlePos.y, appearActionTime,
                            interpolation)));
        }
        {
            bottomGroup.clearActions();
            bottomGroup.setColor(1, 1, 1, 0);
            bottomGroup.setY(-100 - ViewportUtils.getDeltaY());
            bottomGroup.setVisible(true);
            bottomGroup.addAction(parallel(
                    alpha(1, appearActionTime),
                    moveTo(-ViewportUtils.getDeltaX(), -ViewportUtils.getDeltaY(), appearActionTime)
            ));

            isFirstIn = false;
        }
        if (tempBgView != null) {
            tempBgView.addAction(sequence(alpha(0, appearActionTime), visible(false)));
        }
        levelGroup.addAction(sequence(visible(true), run(() -> levelGroup.show(appearActionTime))));
    }

    /**
     * Reverse of setAppearAction over 0.2 s with buttons made untouchable; returns the duration so
     * back() can wait for it.
     */
    @Override
    public float setHideAction() {
        float time = 0.2f;
        {
            backBtn.clearActions();
            backBtn.addAction(sequence(moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, time)));
        }
        updateBtnState(Touchable.disabled);
        {
            title.clearActions();
            title.addAction(sequence(
                    moveTo(titlePos.x, ViewportUtils.getTop(), time)));
        }
        {
            bottomGroup.clearActions();
            bottomGroup.addAction(sequence(
                    parallel(moveTo(-ViewportUtils.getDeltaX(), -100 - ViewportUtils.getDeltaY(), time),
                            alpha(0, time)),
                    visible(false)));
        }
        levelGroup.hide(time);
        return time;
    }

    @Override
    public void show() {
        super.show();
        PlatformManager.instance.showBannerAds();
        initStage();
        init();
        ButtonLoad();
        setAppearAction();
    }

    /**
     * Extends the base touchable change to the back button, so it can't be pressed during the hide
     * animation.
     */
    @Override
    public void updateBtnState(Touchable touchable) {
        super.updateBtnState(touchable);
        backBtn.setTouchable(touchable);
    }
}
