/*
 * Shows a month calendar of daily puzzles, lets the player browse back up to two months, pick a
 * day and start it, and hands out milestone rewards as completed days add up. open() records
 * today's date in the guding fields and picks the displayed month; setMonth() and setBuju() then
 * fill the 42 day cells, crowns and progress bar, and setPlayBtnState() decides what the play
 * button does for the selected nowDay. Days are keyed as year*10000 + month*100 + day with a
 * 0-based month. When the panel returns after a daily game (isGameEnd), groupIn() runs
 * showCrown(), which flies the earned crown onto the day cell and then advances the progress bar
 * through showCrownEnd().
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.CoinEventManager;
import com.caldetec.DailyBgManager;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.KuaiBMapAssets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.decorate.DecorateView;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.DailyPanelBg;
import com.caldetec.ui.someactor.DailyPanelProgress;
import com.caldetec.ui.someactor.DailyProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.plist.PlistAtlas;

/**
 * Uses inherited state (contentGroup, playBtnState, isGameEnd, gameEndDay, boxRewardGroup,
 * panelShowTime, panelHideTime); the two timings set in the constructor drive every show and hide
 * animation below.
 */
public class DailyPanel extends DailyPanelBase {

    /**
     * Wraps the layout's "dailyPanelProgress" group; its listener calls back into progressEnd,
     * reward and showRewardInfo handling set up in initLayout.
     */
    DailyPanelProgress dailyPanelProgress;

    /**
     * Scale that ban, title and the play and theme buttons grow from in groupIn and showTitle, and
     * shrink back to in groupOut.
     */
    private final float startScale = 0.4f;

    /**
     * Marker drawn over the selected day cell, placed 3 left of and 15 above the cell's origin
     * wherever it is moved.
     */
    Image clickYuan;

    Label monthLbl;
    Group ban;

    Image rewardMask;
    float monthLblY;
    /**
     * Resting position of the back button after the viewport offset in ButtonLoad; groupIn slides
     * the button in from just off the left edge to this point, and groupOut slides it back out.
     */
    private Vector2 backBtnPos;


    ZoomButton playBtn, backBtn, prevBtn, nextBtn, themeBtn;
    Label playBtnLbl;

    /**
     * X centre of each weekday column, one entry per column 0..6, used by initDay to place the
     * cells of that column.
     */
    float[] weekPos;
    /**
     * The 42 cells form 6 rows of 7; day d of the displayed month sits at index firstDayWeek + d -
     * 1, and unused cells are hidden by setBuju.
     */
    private Group[] dayGroup;
    private Group title;
    private SpineGroup crownReward;
    /**
     * Cell index of the day just finished, recorded by setBuju when isGameEnd matches gameEndDay;
     * showCrown flies the crown to this cell and showCrownEnd sets its crown.
     */
    private int selectedDayIndex;

    /**
     * Completed-day counts that mark reward points on the progress bar; entry 0 is the start, so
     * showRewardInfo reads targets[index + 1], and index 0 maps to point2.
     */
    private int[] targets = {0, 2, 7, 15, 28};
    /**
     * Spine animation names picked by GameData.dayStarNum - 1, so only star counts 1 to 4 have a
     * name.
     */
    private String[] crownNames = {"tong2", "yin2", "jin2", "zi2"};

    /**
     * Number of days in the displayed month, and the column (0..6) of its first day after setBuju
     * maps 7 to 0.
     */
    int monthLen;
    int firstDayWeek;
    /**
     * nowDay is the selected day within the displayed month; day is today's day of month as read
     * in open().
     */
    int nowDay;
    int day;

    /**
     * Set once in open() to today's date; setBuju greys days after today in the current month, and
     * the click listener refuses them.
     */
    int gudingYear;
    int gudingMonth;
    int gudingDay;

    /**
     * Completed days counted for the displayed month; setBuju rebuilds it, and showCrownEnd adds
     * the just-played day that setBuju skipped.
     */
    int finishDay = 0;
    /**
     * Month index 0..11 as setMonth wraps it; year changes when the index wraps past either end.
     */
    int month;

    int year;

    /**
     * Shortens show and hide to 0.3 s, lightens the backdrop mask and keeps the coin group in
     * front of the panel.
     */
    public DailyPanel(CrossWordGame game, Dialog.DialogListener listener) {
        super(game, "DailyPanel", listener);
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
        maskAlpha = 0.1f;
        isCoinGroupFront = true;
    }

    /**
     * Builds the 42 day cells from the day.json layout and adds them to ban; it needs ban and
     * weekPos, so initLayout calls it only after filling both.
     */
    private void initDay() {
        managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/day.json");
        dayGroup = new Group[42];
        for (int i = 0; i < 42; i++) {
            dayGroup[i] = managerUIEditor.createGroup();
            ban.addActor(dayGroup[i]);
            // Each cell sits 17 left of its column centre; rows start 97 below the week row and
            // step down 83, so cell 8 (row 1, column 1) lands at weekPos[1] - 17 and week.y - 180.
            dayGroup[i].setPosition(weekPos[i % 7] - 17, findActor("week").getY() - 97 - i / 7 * 83);
        }
    }


    /**
     * Finds the layout actors, measures the weekday columns, builds the progress bar, day cells
     * and buttons, then attaches a click listener to every cell. The order matters: the cells need
     * ban and weekPos, and the listeners need the cells.
     */
    @Override
    public void initLayout() {

        monthLbl = findActor("monthLbl");
        monthLblY = monthLbl.getY();
        clickYuan = findActor("clickYuan");

        ban = findActor("ban");
        ban.setOrigin(Align.center);
        //weekPos
        weekPos = new float[7];
        Group week = findActor("week");
        Vector2 vec = new Vector2();
        // Takes the centre of each weekday label and converts it from the week group into week's
        // parent, so cell positions share the same space.
        for (int i = 0; i < 7; i++) {
            Label weekLbl = ban.findActor("week" + (i % 7) + "Lbl");
            vec.set(weekLbl.getX() + weekLbl.getPrefWidth() / 2, 0);
            week.localToParentCoordinates(vec);
            weekPos[i] = vec.x;
        }

        PlistAtlas atlas = Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        TextureRegion mask = atlas.findRegion("gongyong/atlas/mask");
        // Semi-transparent full-screen image from a one-pixel-border nine-patch; its height adds
        // 100 above the safe top so it covers the whole view.
        rewardMask = new Image(new NinePatch(mask, 1, 1, 1, 1));
        rewardMask.setColor(rewardMask.getColor().r, rewardMask.getColor().g, rewardMask.getColor().b, 0.5f);
        rewardMask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
        rewardMask.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        // A ClickListener makes the image handle touches, so taps on it are absorbed instead of
        // reaching actors behind it.
        rewardMask.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        rewardMask.setZIndex(0);

        dailyPanelProgress = new DailyPanelProgress((Group) contentGroup.findActor("dailyPanelProgress"), new DailyPanelProgress.DailyPanelProgressListener() {
            @Override
            public void progressEnd() {
                // At the counts in targets the reward callback re-enables input, so here only
                // other counts bring the coin group back and re-enable input.
                if (finishDay == 2 || finishDay == 7 || finishDay == 15 || finishDay == 28) {
                    return;
                }
                PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), true);
                PlatformManager.getBaseScreen().setInputProcessor(true);
            }

            @Override
            public void reward(int finishDay) {
                DailyPanel.this.reward(finishDay);
                PlatformManager.getBaseScreen().setInputProcessor(true);
            }

            @Override
            public void showReward(int index, int finishDay) {
                showRewardInfo(index, finishDay);
            }
        });
        ban.addActor(dailyPanelProgress);

        initDay();
        // ButtonLoad runs before the cell listeners, which call setPlayBtnState and need playBtn.
        ButtonLoad();

        // Centres the panel vertically on y 640 and sets the scale origin to (360, 640), the same
        // point reward boxes are centred on.
        setY(640 - getHeight() / 2);
        title = findActor("title");
        title.setVisible(false);
        setOrigin(360, 640);


        for (int i = 0; i < 42; i++) {
            int finalI = i;
            // Cell clicks read the day number that setBuju stored in the cell name, so each
            // listener always works with whatever the cell currently shows.
            dayGroup[i].addListener(new ButtonClickListener(false, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    int day = Integer.parseInt(dayGroup[finalI].getName());
                    // Days after today in the current month are ignored, matching the grey colour
                    // setBuju gives them.
                    if (month == gudingMonth && day > gudingDay) {
                        return;
                    }
                    playBtnSound();
                    int dayInt = year * 10000 + month * 100;
                    // A second tap on the already selected day starts its level if it is not
                    // complete; the first tap only moves the marker and updates the play button.
                    if (nowDay == day) {
                        //当前日期
                        if (!GameData.instance.isDailyComplete(dayInt + nowDay)) {
                            playDailyLevel();
                        }
                    }
                    clickYuan.setVisible(true);
                    clickYuan.setPosition(dayGroup[finalI].getX() - 3, dayGroup[finalI].getY() + 15);
                    nowDay = day;
                    setPlayBtnState();
                }
            });
        }

        // Crown spine reused by showCrown for each game end; it is only added to contentGroup when
        // a crown is earned.
        crownReward = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/crown/jiesuan.json"));

    }

    /**
     * Stores the selected day key and daily mode in GameData before leaving, so the gameplay
     * screen knows which puzzle to load; then marks that day unlocked.
     */
    private void playDailyLevel() {
        GameData.instance.selectDay = year * 10000 + month * 100 + nowDay;
        GameData.instance.gameMode = MyEnum.GameMode.dailyMode;
        startDailyGameWithInterstitial();
        PlatformManager.instance.getBrushGroup().hide(0.2f);
        GameData gameData = GameData.instance;
        gameData.dailyUnlocked(gameData.selectDay);
    }

    /**
     * Wraps each layout button group in a ZoomButton, shifts the edge buttons by the viewport
     * deltas, and wires their clicks.
     */
    @Override
    public void ButtonLoad() {
        Group backBtnTable = contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(backBtnTable, 2, "backBtn");
        contentGroup.addActor(backBtn);
        // The back button is moved left by deltaX and up by deltaY so it stays at the top-left
        // corner on wider or taller screens.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();
            }
        });
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());


        Group prevBtnTable = contentGroup.findActor("prevBtn");
        // Prev and next buttons are added to the parent of the prev layout group so they stay
        // beside the month title.
        Group parent = prevBtnTable.getParent();
        prevBtn = new ZoomButton(prevBtnTable, 2, "prevBtn");
        parent.addActor(prevBtn);
        prevBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Month navigation resets the selection through setMonth, so the play button state
                // must be recomputed for the new nowDay.
                setMonth(-1);
                setPlayBtnState();
            }
        });

        Group nextBtnTable = contentGroup.findActor("nextBtn");
        nextBtn = new ZoomButton(nextBtnTable, 2, "nextBtn");
        parent.addActor(nextBtn);
        nextBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setMonth(1);
                setPlayBtnState();
            }
        });

        Group playBtnTable = contentGroup.findActor("playBtn");
        playBtn = new ZoomButton(playBtnTable, 2, "playBtn");
        contentGroup.addActor(playBtn);
        playBtn.setY(playBtn.getY() - ViewportUtils.getDeltaY());
        playBtnLbl = playBtn.findActor("txt");
        playBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playBtnSound();
                // With decorateNew set, the button handles lock, play and finish states and hides
                // the brush group on start; otherwise only play and finish are handled.
                if (GameConfig.decorateNew != 0) {
                    switch (playBtnState) {
                        case lock:
                            // A locked day costs 50 coins: with at least 50 the game starts and 50
                            // is subtracted; with fewer the shop opens and nothing else happens.
                            if (GameData.instance.coinNumber >= 50) {
                                PlatformManager.instance.uiInteraction("challenge", ViewportUtils.getPhoneSize(),
                                        (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "play", GameData.instance.gameSolved, GameData.instance.coinNumber);
                                GameData.instance.selectDay = year * 10000 + month * 100 + nowDay;
                                GameData.instance.gameMode = MyEnum.GameMode.dailyMode;
                                startDailyGameWithInterstitial();
                                PlatformManager.instance.getBrushGroup().hide(0.2f);
                                GameData.instance.dailyUnlocked(GameData.instance.selectDay);
                                GameData.instance.subCoinNumber(50);
                                PlatformManager.instance.resourceUsed(1, 4, 50);
                            } else {
                                PlatformManager.instance.openDialog(ShopPanelNew.class);
                            }
                            break;
                        case playState:
                            PlatformManager.instance.uiInteraction("challenge", ViewportUtils.getPhoneSize(),
                                    (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "play", GameData.instance.gameSolved, GameData.instance.coinNumber);
                            playDailyLevel();
                            break;
                        // Finished day: the panel hides, then after panelHideTime the next regular
                        // level (gameSolved) starts.
                        case finishState:
                            hide();
                            addAction(Actions.delay(panelHideTime, Actions.run(() -> PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved))));
                            break;
                    }
                } else {
                    switch (playBtnState) {
                        case playState:
                            PlatformManager.instance.uiInteraction("challenge", ViewportUtils.getPhoneSize(),
                                    (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "play", GameData.instance.gameSolved, GameData.instance.coinNumber);
                            GameData.instance.selectDay = year * 10000 + month * 100 + nowDay;
                            GameData.instance.gameMode = MyEnum.GameMode.dailyMode;
                            startDailyGameWithInterstitial();
                            GameData.instance.dailyUnlocked(GameData.instance.selectDay);
                            break;
                        case finishState:
                            hide();
                            addAction(Actions.delay(panelHideTime, Actions.run(() -> PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved))));
                            break;
                    }
                }
            }
        });


        Group themeBtnTable = contentGroup.findActor("themeBtn");
        themeBtn = new ZoomButton(themeBtnTable, 2, "themeBtn");
        contentGroup.addActor(themeBtn);
        themeBtn.setY(themeBtn.getY() - ViewportUtils.getDeltaY());
        themeBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.openDialog(ThemePanelDaily.class);
            }
        });

    }


    /**
     * Hides the panel and, once the hide animation has had panelHideTime, moves to the gameplay
     * screen.
     */
    private void startDailyGameWithInterstitial() {
        hide();
        addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(() -> {
            //不是今天的关卡才弹出广告
            if (PlatformManager.instance.isInterstitialReady()) {
                // An interstitial is shown only when one is ready and the chosen day differs from
                // today; its runnable resets the in-game interstitial timer before switching
                // screens.
                if (GameData.instance.selectDay != GameData.instance.today) {
                    Runnable runnable = () -> {
                        RuntimeData.instance.interstitialAdTimeGaming = 0.0f;
                        PlatformManager.getBaseScreen().hideLoadingGroup();
                        PlatformManager.instance.gotoScreen("GameplayScreen");
                    };
                    RuntimeData.instance.adPoints = "insertDaily";
                    PlatformManager.getBaseScreen().showInterstitial(runnable, 0.4f);
                    return;
                }
            }
            //进入游戏场景
            PlatformManager.instance.gotoScreen("GameplayScreen");
        })));
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Runs the show animation. After panelShowTime either the crown sequence starts (returning
     * from a finished daily game) or input is re-enabled.
     */
    @Override
    public void groupIn(float time) {
        // Refreshes the month background first, so it is in place before ban fades in.
        checkDailyBg();
        setVisible(true);
        contentGroup.setVisible(true);

        addAction(Actions.sequence(Actions.delay(panelShowTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (isGameEnd) {
                    showCrown();
                } else {
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                }
            }
        })));

        // The brush group, coin group in its front mode, and title only come in at once on a
        // normal open; after a game end the title waits for showCrownEnd.
        if (!isGameEnd) {
            PlatformManager.instance.getBrushGroup().show(0.3f, getParent(), 0);
            PlatformManager.instance.getBrushGroup().toFront();
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), true);
            showTitle();
        } else {
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
        }

        Interpolation pow2Out = Interpolation.pow2Out;

        backBtn.clearActions();
        // Jumps the back button off the left edge, shows it, then eases it to backBtnPos;
        // clearActions stops a half-done slide from fighting the new one.
        backBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y), Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y, panelShowTime, pow2Out)));

        ban.clearActions();
        ban.setScale(0.4f);
        ban.getColor().a = 0f;
        // Alpha runs for panelShowTime - 0.2 (0.1 s with the constructor's 0.3) while scale eases
        // from 0.4 to 1 over the full 0.3 s.
        ban.addAction(Actions.parallel(Actions.alpha(1, panelShowTime - 0.2f), Actions.scaleTo(1, 1, panelShowTime, pow2Out)));

        playBtn.clearActions();
        playBtn.getColor().a = 0f;
        playBtn.setScale(startScale);
        playBtn.addAction(Actions.parallel(Actions.alpha(1, panelShowTime - 0.2f), Actions.scaleTo(1, 1, panelShowTime, pow2Out)));

        themeBtn.clearActions();
        themeBtn.getColor().a = 0f;
        themeBtn.setScale(startScale);
        themeBtn.addAction(Actions.parallel(Actions.alpha(1, panelShowTime - 0.2f), Actions.scaleTo(1, 1, panelShowTime, pow2Out)));

    }

    /**
     * Reverses groupIn: the back button slides out and hides, and title, ban and buttons shrink to
     * startScale while fading out.
     */
    @Override
    public void groupOut(float time) {
        PlatformManager.getBaseScreen().checkDownloadDailyPic();
        // Clears the game-end flag so the next open shows the normal sequence instead of the
        // crown.
        isGameEnd = false;
        Interpolation pow2Out = Interpolation.pow2Out;

        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y), Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, panelHideTime, pow2Out), Actions.visible(false)));
        title.clearActions();
        title.addAction(Actions.parallel(Actions.scaleTo(startScale, startScale, panelHideTime, pow2Out), Actions.alpha(0, panelHideTime)));
        ban.clearActions();
        ban.addAction(Actions.parallel(Actions.scaleTo(startScale, startScale, panelHideTime, pow2Out), Actions.alpha(0, panelHideTime)));
        playBtn.clearActions();
        playBtn.addAction(Actions.parallel(Actions.scaleTo(startScale, startScale, panelHideTime, pow2Out), Actions.alpha(0, panelHideTime)));
        themeBtn.clearActions();
        themeBtn.addAction(Actions.parallel(Actions.scaleTo(startScale, startScale, panelHideTime, pow2Out), Actions.alpha(0, panelHideTime)));

    }


    /**
     * Disposes and removes the month background after hiding, so checkDailyBg builds a fresh one
     * on the next show.
     */
    @Override
    public void hided() {
        super.hided();
        Actor bg = ban.findActor("DailyPanelBg");
        if (bg instanceof DailyPanelBg) {
            ((DailyPanelBg) bg).dispose();
            bg.remove();
        }
    }

    /**
     * With decorateNew set, refreshes the background and fades the DecorateView shadow: at once on
     * the start screen, over 0.3 s elsewhere.
     */
    @Override
    public boolean show() {
        boolean ret = super.show();
        if (GameConfig.decorateNew != 0) {
            PlatformManager.getBaseScreen().updateBg();
            Bg bgView = PlatformManager.instance.game.getBgView();
            if (bgView instanceof DecorateView) {
                DecorateView bg = ((DecorateView) bgView);
                if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                    bg.getShadow().getColor().a = 0f;
                } else {
                    ((DecorateView) bgView).getShadow().addAction(Actions.sequence(Actions.alpha(0, 0.3f)));
                }
            }
        }
        return ret;
    }

    /**
     * Lists the layouts, crown spine and font this panel reads through the asset manager, then
     * loads them.
     */
    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/dailyPanel_12.json");
        assetPath.add("ui/Json/gongyong/day.json");
        assetPath.add("ui/Json/startScreenJson/rewardPanelV3.json");
        assetPath.add("spineData/crown/jiesuan.json");
        assetPath.add("ui/MuseoSansRounded-700_32_2.fnt");
        loadAsset();
    }

    /**
     * Takes today's date from CalendarUtils, stores it in the guding fields, and picks the month
     * to show before setting the play button.
     */
    @Override
    public boolean open() {
        if (super.open()) {
            year = CalendarUtils.getYear();
            month = CalendarUtils.getMonth();
            day = CalendarUtils.getDay();
            nowDay = day;
            gudingYear = year;
            gudingMonth = month;
            gudingDay = day;
            // A stored selectDay reopens its own month and day, but only if its year is 2019 or
            // later and it lies before today; otherwise today's month is shown with today
            // selected.
            int selectDay = GameData.instance.selectDay;
            if (selectDay != 0) {
                int selectMonth = CalendarUtils.getMonth(selectDay);
                nowDay = CalendarUtils.getDay(GameData.instance.selectDay);
                int selectYear = CalendarUtils.getYear(GameData.instance.selectDay);
                boolean visible = false;
                if (selectYear >= 2019) {
                    if (GameData.instance.selectDay < CalendarUtils.getToday()) {
                        visible = true;
                    }
                }
                if (visible) {
                    month = selectMonth;
                    year = selectYear;
                    // This branch sets month data directly and calls setBuju, skipping setMonth,
                    // so isGameEnd stays set and the crown cell can be found.
                    monthLen = CalendarUtils.getMonthLen(year, month);
                    firstDayWeek = CalendarUtils.getFirstDayWeek(year, month);
                    dailyPanelProgress.setDayLen(year, month, gudingYear, gudingMonth);
                    setBuju();
                } else {
                    nowDay = day;
                    setMonth(0);
                }
            } else {
                setMonth(0);
            }
            // Records today's year-month prefix and the finishDay count that the month set up
            // above produced.
            GameData.instance.currentPrefixYearMonth = CalendarUtils.getYear() * 10000 + CalendarUtils.getMonth() * 100;
            GameData.instance.currentPrefixFinishDay = finishDay;
            setPlayBtnState();
            return true;
        }
        return false;
    }

    /**
     * Keeps the current background if its path equals the reward picture for the displayed month
     * and year; any other case replaces it.
     */
    private void checkDailyBg() {
        Actor bg = ban.findActor("DailyPanelBg");
        if (bg != null) {
            DailyPanelBg dailyPanelBg = ((DailyPanelBg) bg);
            if (dailyPanelBg.getPath() == null || !dailyPanelBg.getPath().equals(DailyBgManager.getInstance().getDailyRewardPic(month, year))) {
                //图片不一样
            } else {
                return;
            }
        }
        if (bg != null) {
            ((DailyPanelBg) bg).dispose();
            bg.remove();
        }
        // The new background is added only if it loaded, at z-index 1 so it sits behind the cells
        // added later.
        DailyPanelBg dailyPanelBg = new DailyPanelBg(DailyBgManager.getInstance().getDailyRewardPic(month, year));
        if (dailyPanelBg.isLoaded()) {
            ban.addActor(dailyPanelBg);
            dailyPanelBg.setZIndex(1);
        }
    }

    /**
     * Fills the month title, arrows, day cells, crowns, marker and progress bar for
     * year/month/nowDay; callers must set monthLen and firstDayWeek first.
     */
    private void setBuju() {
        monthLbl.setText(Constants.MONTH_TEXT[month] + ", " + year);
        // Stores today's key as the first unlock day the first time the calendar is laid out, when
        // no value has been saved yet.
        if (Prefs.getInteger("dailyUnlockDay", 0) == 0) {
            Prefs.putInteger("dailyUnlockDay", CalendarUtils.getToday());
            Prefs.flush();
        }

        // Month codes are year*100 + month; today's month is rewritten in the displayed year's
        // base (adding 12 per year) so codes compare across a year change.
        int nowMonthCode = year * 100 + month;

        // the previous button is hidden more than two months back from today
        int limit = 2;
        int year = CalendarUtils.getYear();
        int month = CalendarUtils.getMonth();
        // Example: showing month 11 of year Y-1 while today is month 0 of Y gives realEnd
        // (Y-1)*100 + 12 against nowMonthCode (Y-1)*100 + 11.
        while (year > this.year) {
            year--;
            month = month + 12;
        }
        int realEndMonthCode = year * 100 + month;
        // Prev is hidden once the month before would be more than two months back: month 11 vs
        // realEnd 12 keeps prev (10 < 10 fails), month 10 hides it (9 < 10).
        if (nowMonthCode - 1 < realEndMonthCode - limit) {
            prevBtn.setVisible(false);
        } else {
            prevBtn.setVisible(true);
        }
        // Next is hidden when the month after would be past today's month, so the current month
        // never shows it.
        if (nowMonthCode + 1 > realEndMonthCode) {
            nextBtn.setVisible(false);
        } else {
            nextBtn.setVisible(true);
        }

        // A first-day value of 7 is treated as column 0.
        if (firstDayWeek == 7) {
            firstDayWeek = 0;
        }

        for (int i = 0; i < firstDayWeek; i++) {
            dayGroup[i].setVisible(false);
        }
        finishDay = 0;
        // Each visible cell gets its day number as both text and name; finishDay counts completed
        // days except the just-played one.
        for (int i = firstDayWeek; i < firstDayWeek + monthLen; i++) {
            dayGroup[i].setVisible(true);
            Label d = dayGroup[i].findActor("dayLbl");
            int y = this.year;
            int m = this.month;
            int dd = i - firstDayWeek + 1;
            d.setText(dd + "");
            dayGroup[i].setName(dd + "");
            // Days after today in the current month turn grey; all others are black.
            if (m == gudingMonth && dd > this.day) {
                d.setColor(Color.GRAY);
            } else {
                d.setColor(Color.BLACK);
            }
            // Example: month index 4, day 9 adds 409 to year*10000, the same key GameData and the
            // play button use.
            int day = y * 10000 + m * 100 + dd;
            boolean complete = GameData.instance.isDailyComplete(day);
            int starNum = Prefs.getInteger(CalendarUtils.getFormatDAY(y, m, dd) + "starNum", 0);
            // The just-finished day is left blank here; showCrownEnd sets its crown and adds it to
            // finishDay after the animation.
            if (isGameEnd && day == gameEndDay) {
                selectedDayIndex = i;
            } else {
                finishDay += setStar(i, starNum, complete);
            }
        }
        for (int i = firstDayWeek + monthLen; i < 42; i++) {
            dayGroup[i].setVisible(false);
        }

        // In the current month a selected day later than today is pulled back to today.
        if (this.month == CalendarUtils.getMonth() && this.year == CalendarUtils.getYear() && nowDay > CalendarUtils.getDay()) {
            nowDay = CalendarUtils.getDay();
        }
        if (this.year == gudingYear && this.month == gudingMonth && !GameData.instance.isDailyComplete(GameData.instance.today)) {
            clickYuan.setVisible(true);
            clickYuan.setPosition(dayGroup[firstDayWeek + CalendarUtils.getDay() - 1].getX() - 3, dayGroup[firstDayWeek + CalendarUtils.getDay() - 1].getY() + 15);
        } else {
            clickYuan.setVisible(false);
        }
        // The marker is finally placed on nowDay's cell in every case, so the position set just
        // above is replaced.
        clickYuan.setVisible(true);
        clickYuan.setPosition(dayGroup[firstDayWeek + nowDay - 1].getX() - 3, dayGroup[firstDayWeek + nowDay - 1].getY() + 15);
        // Progress is set without animation; only showCrownEnd passes true to animate.
        dailyPanelProgress.updateProgress(finishDay, false);

        checkDailyBg();
    }

    /**
     * Moves the displayed month by -1 or +1 with year wrap, or back to today's month for 0, then
     * relays out through setBuju.
     */
    private void setMonth(int offset) {
        // Any real navigation ends the game-end state so no crown cell is held back.
        if (offset != 0) {
            isGameEnd = false;
        }
        if (offset == 0) {
            year = CalendarUtils.getYear();
            month = CalendarUtils.getMonth();
        } else if (offset == -1) {
            if (month - 1 < 0) {
                month = 11;
                year--;
            } else {
                month = month - 1;
            }
        } else {
            if (month + 1 > 11) {
                month = 0;
                year++;
            } else {
                month = month + 1;
            }
        }
        monthLen = CalendarUtils.getMonthLen(year, month);
        firstDayWeek = CalendarUtils.getFirstDayWeek(year, month);
        dailyPanelProgress.setDayLen(year, month, gudingYear, gudingMonth);
        int monthLen = CalendarUtils.getMonthLen(year, month);
        // If the selected day does not exist in the new month (day 31 into a 30-day month), the
        // selection falls back to day 1.
        if (nowDay > monthLen) {
            nowDay = 1;
            selectedDayIndex = 1;
        }
        setBuju();
    }

    /**
     * Shows crownN for a completed cell with star count N (0..4) and hides its day label; returns
     * 1 for a completed cell and 0 otherwise, which setBuju sums into finishDay.
     */
    private int setStar(int day, int num, boolean flag) {
        for (int i = 0; i <= 4; i++) {
            dayGroup[day].findActor("crown" + i).setVisible(false);
            if (flag) {
                if (num == i) {
                    dayGroup[day].findActor("crown" + i).setVisible(true);
                }
            }
        }
        if (flag) {
            dayGroup[day].findActor("dayLbl").setVisible(false);
            return 1;
        } else {
            dayGroup[day].findActor("dayLbl").setVisible(true);
            return 0;
        }
    }

    /**
     * Sets play or finish state from whether the selected day is complete, then shows the matching
     * look and text.
     */
    public void setPlayBtnState() {
        int day = year * 10000 + month * 100 + nowDay;
        if (GameData.instance.isDailyComplete(day)) {
            playBtnState = PlayBtnState.finishState;
        } else {
            playBtnState = PlayBtnState.playState;
        }
        playBtn.findActor("normal").setVisible(true);
        playBtn.findActor("coin").setVisible(false);
        // A finished day turns the button into a shortcut to the next regular level; the event art
        // replaces the "di" art while the coin event is open.
        if (playBtnState == PlayBtnState.finishState) {
            if (CoinEventManager.getInstance().state == CoinEventManager.State.open) {
                playBtn.findActor("event").setVisible(true);
                playBtn.findActor("di").setVisible(false);
            } else {
                playBtn.findActor("event").setVisible(false);
                playBtn.findActor("di").setVisible(true);
            }
            playBtnLbl.setText("LEVEL " + (GameData.instance.gameSolved + 1));
            playBtn.setDisable(false);
        } else if (playBtnState == PlayBtnState.playState) {
            playBtn.findActor("event").setVisible(false);
            playBtn.findActor("di").setVisible(true);
            playBtnLbl.setText("PLAY");
            playBtn.setDisable(false);
        } else {
            playBtn.findActor("normal").setVisible(false);
            playBtn.findActor("coin").setVisible(true);
        }
    }

    /**
     * Pops the title in from startScale, then asks the screen to show its quest once the animation
     * ends.
     */
    private void showTitle() {
        title.setVisible(true);
        title.clearActions();
        title.setScale(startScale);
        title.getColor().a = 0f;
        title.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, panelShowTime - 0.2f), Actions.scaleTo(1, 1, panelShowTime, Interpolation.pow2Out)), Actions.run(() -> PlatformManager.getBaseScreen().showQuest())));
    }

    /**
     * Runs only on return from a daily game, and casts the current screen to GameplayScreen to
     * read its progress widget.
     */
    private void showCrown() {
        PlatformManager.instance.getBrushGroup().show(0.3f, getParent(), 0);
        PlatformManager.instance.getBrushGroup().toFront();
        Vector2 vec = new Vector2();

        // With stars earned, the crown starts on the progress item for dayStarNum - 1, converted
        // to stage coordinates; with none, the progress fades and the panel goes straight to
        // showCrownEnd without coins.
        if (GameData.instance.dayStarNum > 0) {
            DailyProgress dp = ((GameplayScreen) PlatformManager.getBaseScreen()).getDailyProgress();
            Actor actor = dp.getItem(GameData.instance.dayStarNum - 1);
            vec.set(actor.getX(Align.center) - 3, actor.getY(Align.center) - 2);
            dp.localToStageCoordinates(vec);
            crownReward.setPosition(vec.x, vec.y);
            crownReward.setAnimation(crownNames[GameData.instance.dayStarNum - 1]);
            crownReward.setScale(0.3f);
            contentGroup.addActor(crownReward);
            dp.addAction(Actions.alpha(0, 0.3f));
            // For 0.3 s the crown grows to full size and moves above the title; the second action
            // below waits 0.8 s, so the two run together.
            crownReward.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.moveTo(getWidth() / 2, title.getY() + 50, 0.3f)));

            Actor day = dayGroup[selectedDayIndex];
            vec.set(day.getX(Align.center), day.getY(Align.center));
            ban.localToStageCoordinates(vec);
            // After the wait the crown shrinks to 0.4 over the day cell, then hides, plays the
            // reach sound and hands the cell position to showCrownEnd.
            crownReward.addAction(Actions.sequence(Actions.delay(0.8f), Actions.parallel(Actions.moveTo(vec.x, vec.y + 20, 0.3f), Actions.scaleTo(0.4f, 0.4f, 0.3f)), Actions.run(() -> {
                crownReward.setVisible(false);
                AudioManager.playSound(Constants.SFX_REACH_PATH);
                showCrownEnd(vec.x - 15, vec.y);
            })));
        } else {
            ((GameplayScreen) PlatformManager.getBaseScreen()).getDailyProgress().addAction(Actions.alpha(0, 0.3f));
            // (-1, -1) tells showCrownEnd there is no position for coin particles.
            showCrownEnd(-1, -1);
        }
    }


    /**
     * Pays any pending daily coin reward, marks the played cell complete, brings in the title and
     * advances the progress bar by one day.
     */
    private void showCrownEnd(float x, float y) {
        int coin = RuntimeData.instance.dailyRewardCoin;
        // The pending amount is zeroed once read, so a later call cannot pay it twice.
        RuntimeData.instance.dailyRewardCoin = 0;
        // Coins fly from the cell only when a real position was given; the "+coin" label follows
        // 0.5 s later.
        if (coin > 0 && x != -1) {
            addAction(Actions.delay(0.5f, Actions.run(() -> addRewardCoin(coin))));
            PlatformManager.getBaseScreen().addCoinsWithParticle(1, 50, 50, x, y, coin);
        }
        setStar(selectedDayIndex, GameData.instance.dayStarNum, true);
        showTitle();
        if (dailyPanelProgress.isProgressFinished()) {
            PlatformManager.getBaseScreen().setInputProcessor(true);
        }
        // Adds back the day setBuju skipped; the animated update lets the progress bar run its own
        // end or reward callbacks.
        finishDay++;
        dailyPanelProgress.updateProgress(finishDay, true);
    }

    /**
     * Reports the coin gain and floats a "+coin" label just under the coin group.
     */
    private void addRewardCoin(int coin) {
        if (coin <= 0) {
            return;
        }
        PlatformManager.instance.resourceCollect(1, 5, coin);
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = Assets.getInstance().assetManager.get("ui/MuseoSansRounded-700_32_2.fnt");
        Label lb = new Label("+" + coin, ls);
        contentGroup.addActor(lb);
        Actor coinGroup = PlatformManager.instance.getCoinGroup();
        lb.setPosition(coinGroup.getX(Align.center), coinGroup.getY() - 20, Align.top);
        // The label rises 20 over 1 s while fading in 0.2 s, holding 0.6 s and fading out 0.2 s,
        // and is removed at 1 s.
        lb.addAction(Actions.parallel(Actions.moveBy(0, 20, 1), Actions.sequence(Actions.alpha(1, 0.2f), Actions.delay(0.6f), Actions.alpha(0, 0.2f))));
        lb.addAction(Actions.delay(1, Actions.removeActor()));
    }

    /**
     * Builds the reward box for a count: coins or brushes when the count has no picture, otherwise
     * the month's theme picture.
     */
    private void reward(int finishDay) {
        PictureData rewardPic = getRewardPic(finishDay);
        if (rewardPic == null) {
            int amount = getRewardCoin(finishDay);
            if (GameConfig.decorateNew != 0) {
                boxRewardGroup = new DailyBoxRewardBrushGroup(amount);
                PlatformManager.instance.resourceCollect(2, 6, amount);
            } else {
                boxRewardGroup = new DailyBoxRewardCoinGroup(amount);
                PlatformManager.instance.resourceCollect(1, 6, amount);
            }

        } else {
            // Unlocking a picture saves a flag under its path in Prefs, marks it obtained and
            // refreshes the unlock state; the theme box gets the theme button's stage centre as
            // its target.
            Prefs.putBoolean(rewardPic.getPath(), true);
            rewardPic.setGet(true);
            KuaiBMapAssets.updateUnlock();
            Vector2 pos = new Vector2(themeBtn.getX(Align.center), themeBtn.getY(Align.center));
            themeBtn.getParent().localToStageCoordinates(pos);
            boxRewardGroup = new DailyBoxRewardThemeGroup(rewardPic, pos);
        }
        contentGroup.addActor(boxRewardGroup);
        // Centred on (360, 640), the same point used as the panel's origin.
        boxRewardGroup.setPosition(360, 640, Align.center);
    }

    /**
     * Only a count of 28 gives a picture, the reward picture of the displayed month and year;
     * every other count gives null.
     */
    private PictureData getRewardPic(int finishDay) {
        switch (finishDay) {
            case 2:
                break;
            case 7:
                break;
            case 15:
                break;
            case 28:
                return GameData.instance.getPictureData(DailyBgManager.getInstance().getDailyRewardPic(month, year));
        }
        return null;
    }

    /**
     * Brush amounts with decorateNew set, coin amounts otherwise: 2 gives 5 or 50, 7 gives 10 or
     * 100, 15 gives 15 or 200.
     */
    private int getRewardCoin(int finishDay) {
        switch (finishDay) {
            case 2:
                return GameConfig.decorateNew != 0 ? 5 : 50;
            case 7:
                return GameConfig.decorateNew != 0 ? 10 : 100;
            case 15:
                return GameConfig.decorateNew != 0 ? 15 : 200;
            case 28:
                break;
        }

        // Any other count, 28 included, gives 20 or 300.
        return GameConfig.decorateNew != 0 ? 20 : 300;
    }

    /**
     * Pops up the reward preview above the progress point for targets[index + 1]; any exception
     * thrown partway ends the method silently, and steps already done stay.
     */
    private void showRewardInfo(int index, int finishDay) {
        try {
            Group info = contentGroup.findActor("reward_info_" + index);
            // A popup that is still showing is not restarted.
            if (info.isVisible()) {
                return;
            }
            PictureData rewardPic = getRewardPic(finishDay);
            Actor point = dailyPanelProgress.findActor("point" + targets[index + 1]);
            Vector2 pos = new Vector2(point.getWidth() / 2, point.getHeight());
            point.localToStageCoordinates(pos);
            // The point's top centre goes through stage coordinates into ban's space so the
            // popup's bottom sits on it.
            ban.stageToLocalCoordinates(pos);
            info.setPosition(pos.x, pos.y, Align.bottom);
            info.clearActions();
            info.setOrigin(Align.bottom);
            info.setScale(0);
            // The old icon is removed before a new one is added, so repeated popups do not stack
            // icons.
            info.removeActor(info.findActor("reward_pic"));
            // Grows in 0.2 s with swingOut, stays 1 s, shrinks back in 0.2 s, then hides, which
            // lets the visible check above work again.
            info.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut), Actions.delay(1), Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn), Actions.visible(false)));
            Actor imgBg = info.findActor("img_border");
            Label label = (Label) info.findActor("label");
            label.setVisible(false);
            if (rewardPic != null) {
                TextureRegion smallBgRewards = SmallBgUtil.getSmallBgRewards(rewardPic.getPanelPath());
                // Crops 30 from each side and 67 from the top and bottom of the small background
                // before drawing it as a 50 by 50 icon.
                smallBgRewards.setRegion(30, 67, smallBgRewards.getRegionWidth() - 60, smallBgRewards.getRegionHeight() - 134);
                Image image = new Image(smallBgRewards);
                image.setOrigin(Align.center);
                image.setSize(50, 50);
                info.addActor(image);
                image.setPosition(imgBg.getX(Align.center), imgBg.getY(Align.center) + 3, Align.center);
                image.setName("reward_pic");
            } else {
                // Without a picture the popup shows the brush or coin amount from getRewardCoin in
                // place of the image border.
                int amount = getRewardCoin(finishDay);
                if (imgBg != null) {
                    imgBg.setVisible(false);
                }
                label.setVisible(true);
                if (GameConfig.decorateNew != 0) {
                    PlistAtlas atlas = Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
                    TextureRegion brush = atlas.findRegion("gongyong/atlas/brush");
                    Image image = new Image(brush);
                    info.addActor(image);
                    image.setPosition(info.getWidth() / 2, info.getHeight() / 2 + 8, Align.center);
                    image.setName("reward_pic");
                    label.setText("×" + amount);
                    label.setX(info.getHeight() / 2 + 22, Align.center);
                } else {
                    PlistAtlas atlas = Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
                    TextureRegion bg = atlas.findRegion("gongyong/atlas/coin");
                    Image image = new Image(bg);
                    info.addActor(image);
                    image.setPosition(info.getWidth() / 2, info.getHeight() / 2 + 24, Align.center);
                    image.setName("reward_pic");
                    // The coin version shows the bare amount, while the brush version adds a "×"
                    // prefix and shifts the label right by 22.
                    label.setText(amount);
                    label.setX(info.getHeight() / 2, Align.center);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
