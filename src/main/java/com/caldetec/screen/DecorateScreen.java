/*
 * Runs the room-decoration screen, where brushes are spent to add items to a room and fill a
 * progress bar toward a reward box. The constructor loads the decorate assets and builds baseGroup
 * from a UI layout. show() then builds the stage, dialogs, data, buttons and info group in that
 * order, and runs the appear animation. A decorate tap flies brushes into an icon over the next
 * item, adds the item to the view, sends particles to the progress bar and grows the bar. A
 * finished room opens a box-reward dialog, and closing that dialog replays the view and brings the
 * UI back. The inherited state field gates the animations: hiding starts only from show and
 * appearing only from hide.
 */
package com.caldetec.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.CoinEventManager;
import com.caldetec.RuntimeData;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateData;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.RoomData;
import com.caldetec.decorate.DecorateView;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.AddCoinsGroup;
import com.caldetec.ui.panels.BoxRewardPanel;
import com.caldetec.ui.panels.BrushNotEnoughPanel;
import com.caldetec.ui.panels.CoinEventPanel;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.HowToPlayPanel;
import com.caldetec.ui.panels.RoomPanel;
import com.caldetec.ui.panels.VideoRewardPanelBrush;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.CollectItem;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

import java.util.Locale;

import particle.ParticleEffect;

/**
 * Screen whose buttons, info panel and tutorial popup all live under baseGroup and are animated in
 * and out around each decoration step.
 */
public class DecorateScreen extends BaseScreen {
    /**
     * Scale the decorate button and info group shrink to when hiding and grow from when appearing.
     */
    private final float startScale = .5f;
    ZoomButton decorateBtn;
    ZoomButton backBtn;
    ZoomButton themeBtn;
    ZoomButton infoBtn;
    ZoomButton brushBtn;
    private DecorateView decorateView;
    private Group infoGroup;
    private Group rewardInfo;
    DecorateData decorateData;
    private RoomData roomData;
    private Actor progress;
    private Group decorateIcon;
    private Group useBrushPop;
    private Group brushGroup;
    private SpineGroup boxSpine;
    private SpineGroup twBoom;
    /**
     * Built once in the constructor; the other setup methods look up their named children here, so
     * those names must exist in the layout.
     */
    private final Group baseGroup;

    /**
     * One marker per reward threshold except the last; rebuilt by updateInfoGroup.
     */
    private BoxPoint[] boxPoints;
    /**
     * Raw reward thresholds from DecorateManager, indexed like boxPoints and also read by the
     * marker bubble positioning.
     */
    private int[] points;

    /**
     * Chooses what a decorate-button tap does; set by updateDecorateBtn from whether the room is
     * complete.
     */
    private DecorateBtnState btnState = DecorateBtnState.brush;

    /**
     * Seconds the info group has been visible since the last reward bubble; render pops the bubble
     * again once it reaches 10.
     */
    private float rewardInfoStateTime = 0;

    /**
     * Resting positions recorded after the viewport shifts in ButtonLoad; the slide-in animations
     * end here and hideTopButtons resets the back button here.
     */
    private Vector2 brushBtnPos;
    private Vector2 backBtnPos;
    private Vector2 themeBtnPos;

    private ParticleEffectActor newRoomParticle;

    /**
     * Centre x of the number background, captured once so showDecorateIcon can re-centre it after
     * resizing.
     */
    float iconNumX;
    /**
     * Counts down on the icon label as each flying brush lands.
     */
    private int iconBrushNum;

    private Image mask;
    /**
     * Time of the last hive sound, used to throttle it to one per 150 ms when many brushes fly.
     */
    private long brushSoundTime;
    private Vector2 decoratePos;

    final float appearActionTime = 0.3f;
    /**
     * Set when the box-reward dialog closes, so the next showDecorateBtn plays the one-shot
     * animation2 instead of checking for the looping dj2.
     */
    private boolean showBtnsprite =  false;
    private SpineGroup btnSpriteSpineGroup;
    /**
     * Resting colour of the progress bar; progressLightColor is flashed while it grows.
     */
    private final Color progressDrakColor = Color.valueOf("#6ec042");
    private final Color progressLightColor = Color.valueOf("#a5e063");
    /**
     * Wraps the layout's back, info, theme and brush groups in ZoomButtons, shifts them toward
     * their screen edges by the viewport deltas, records resting positions and attaches click
     * handlers. initDecorateBtn runs in the middle because the download spinner setup below needs
     * decorateBtn.
     */
    @Override
    public void ButtonLoad() {
        Group decorate = baseGroup.findActor("backBtn");
        backBtn = new ZoomButton(decorate, 2,"backBtn");
        baseGroup.addActor(backBtn);
        // Back moves left by deltaX and up by deltaY. The others move right instead, so each stays
        // pinned to its edge on wider or taller viewports.
        backBtn.setPosition(backBtn.getX() - ViewportUtils.getDeltaX(), backBtn.getY() + ViewportUtils.getDeltaY());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                back();

            }
        });
        decorate = baseGroup.findActor("infoBtn");
        infoBtn = new ZoomButton(decorate, 2, "infoBtn");
        baseGroup.addActor(infoBtn);
        infoBtn.setPosition(infoBtn.getX() + ViewportUtils.getDeltaX(), infoBtn.getY() + ViewportUtils.getDeltaY());
        infoBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.openDialog(HowToPlayPanel.class);
            }
        });
        infoBtn.setVisible(false);
        // Captured after the shift so hide and show animations return the button to its adjusted
        // spot.
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());
        initDecorateBtn();
        decorate = baseGroup.findActor("themeBtn");
        themeBtn = new ZoomButton(decorate, 2, "themeBtn");
        baseGroup.addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.openDialog(RoomPanel.class);
            }
        });
        themeBtn.setPosition(themeBtn.getX() + ViewportUtils.getDeltaX(), themeBtn.getY() + ViewportUtils.getDeltaY());
        themeBtnPos = new Vector2(themeBtn.getX(),themeBtn.getY());

        // The download child starts hidden; downloadDecorate shows it, with this spinner, while a
        // new room's resources load.
        Group download = (Group) decorateBtn.findActor("download");
        download.setVisible(false);
        SpineGroup downloadSpine = new SpineGroup("spineData/download/download.json");
        download.addActor(downloadSpine);
        downloadSpine.setAnimation("2");
        downloadSpine.setScale(.7f);
        downloadSpine.setPosition(140,45);

        decorate = (Group) baseGroup.findActor("brushBtn");
        brushBtn = new ZoomButton(decorate, 2, "brushBtn");
        brushBtn.setPosition(brushBtn.getX() + ViewportUtils.getDeltaX(), brushBtn.getY() + ViewportUtils.getDeltaY());
        brushBtn.setVisible(false);
        brushBtnPos = new Vector2(brushBtn.getX(),brushBtn.getY());
        baseGroup.addActor(brushBtn);
        brushBtn.addListener(new ButtonClickListener(true,0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Once the brush_video_not_show preference is set, a tap starts the rewarded video
                // directly instead of opening VideoRewardPanelBrush.
                if (Prefs.getBoolean("brush_video_not_show", false)) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        GameData instance = GameData.instance;
                        // canClickVideo and the 0.4 s clickWatchVideoTime debounce repeated taps.
                        // rewardVideoState tags the request so rewardVideoSuccess knows it was for
                        // brushes.
                        if (instance.canClickVideo && instance.clickWatchVideoTime >= 0.4f) {
                            instance.canClickVideo = false;
                            instance.clickWatchVideoTime = 0;
                            instance.rewardVideoState = MyEnum.RewardVideoState.VideoRewardPanelBrushRewardVideoState;
                            PlatformManager.instance.showRewardedVideoAds();
                        }
                    } else {
                        // With no video ready, the warning text depends on whether the network is
                        // up.
                        if (!PlatformManager.instance.isNetworkAvailable())
                            PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                        else
                            PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }else {
                    openDialog(VideoRewardPanelBrush.class);
                }
                // Refreshes the AD or loading indicator after every tap, since the tap may have
                // consumed the ready video.
                updateVideoBtn(brushBtn);
            }
        });
        updateVideoBtn(brushBtn);
    }

    /**
     * finishLoading blocks until everything queued by loadDecorateAssets is loaded. The layout
     * json fetched next, and the spine and particle data fetched later with get(), depend on that.
     */
    public DecorateScreen(CrossWordGame crossWordGame) {
        super(crossWordGame,"DecorateScreen");
        Assets.getInstance().loadDecorateAssets();
        Assets.getInstance().assetManager.finishLoading();

        baseGroup = ((ManagerUIEditor)Assets.getInstance().getAssetManager().get("ui/Json/decorateScreen/decorateScreen.json")).createGroup();
        baseGroup.setName("baseGroup");
    }

    /**
     * Registers this screen's dialogs by class in allDialogs, so openDialog(SomePanel.class) can
     * find the instance.
     */
    @Override
    public void PanelLoad() {
        super.PanelLoad();
        allDialogs.put(RoomPanel.class, new RoomPanel(game, this));
        allDialogs.put(HowToPlayPanel.class, new HowToPlayPanel(game, this));
        allDialogs.put(BrushNotEnoughPanel.class, new BrushNotEnoughPanel(game, this));
        allDialogs.put(VideoRewardPanelBrush.class, new VideoRewardPanelBrush(game, this));
    }

    /**
     * Returns false while the first-room guide popup is visible, so back cannot skip the tutorial.
     * Otherwise, if the base class accepts, it hides the UI and brush counter and switches to
     * StartScreen after the hide duration. That duration is 0 when the screen was not in show
     * state.
     */
    @Override
    public boolean back() {
        if (useBrushPop.isVisible()) return false;
        if (super.back()) {
            game.checkBgManual();
            float pivotDuration = setHideAction();
            PlatformManager.instance.getBrushGroup().hide(0.23f);
            runDelay(() -> gotoScreen("StartScreen"), pivotDuration);
            return true;
        }
        return false;
    }

    /**
     * A closing BoxRewardPanel is removed with input left disabled instead of going through
     * super.closed. Input comes back at the end of the appear sequence that closing() starts.
     */
    @Override
    public void closed(Dialog dialog) {
        if (dialog instanceof BoxRewardPanel) {
            setInputProcessor(false);
            removeDialog(dialog);
            return;
        }
        super.closed(dialog);
    }

    /**
     * After the box reward, it flags the button sprite, prepares the view and, 0.2 s later, plays
     * it. Only when that play completes does setAppearAction bring the UI back.
     */
    @Override
    public void closing(Dialog dialog) {
        super.closing(dialog);
        if (dialog instanceof BoxRewardPanel) {
            showBtnsprite = true;
            decorateView.beforePlay();
            runDelay( ()-> decorateView.play(new DecorateView.PlayListener() {
                @Override
                public void complete() {
                    setAppearAction();
                }
            }),0.2f);
        }
    }

    /**
     * While the info group is visible, the 30 MIN bubble reappears every 10 seconds. It is skipped
     * in the first-room tutorial case (room 1, no progress, enough brushes), which is the same
     * condition showDecorateBtn uses to show the guide.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (infoGroup != null && infoGroup.isVisible()) {
            if (decorateData.id != 1 || decorateData.progress != 0 || GameData.instance.brushNum < roomData.star) {
                rewardInfoStateTime += delta;
                if (rewardInfoStateTime >= 10) {
                    showRewardInfo(30);
                }
            }
        }
    }

    @Override
    public void rewardVideoSkip() {
        super.rewardVideoSkip();
        updateVideoBtn(brushBtn);
    }

    /**
     * For a brush video, it hands the reward to VideoRewardPanelBrush if that dialog is showing.
     * Otherwise it animates brushes flying from the brush button to the brush counter itself, with
     * input disabled until the returned flight duration ends.
     */
    @Override
    public void rewardVideoSuccess() {
        super.rewardVideoSuccess();
        if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.VideoRewardPanelBrushRewardVideoState) {
            VideoRewardPanelBrush dialog = (VideoRewardPanelBrush) allDialogs.get(VideoRewardPanelBrush.class);
            if (dialog.getState() == Dialog.State.show) {
                dialog.rewardVideoSuccess();
            } else {
                AddCoinsGroup.brush = true;
                PlatformManager.getBaseScreen().setInputProcessor(false);
                Vector2 vector2 = new Vector2(0, 0);
                // Converts the button's local origin to stage coordinates in place, giving the
                // particle start point.
                brushBtn.localToStageCoordinates(vector2);

                float duration = PlatformManager.getBaseScreen().addCoinsWithParticle(3, 61, 61, vector2.x, vector2.y,
                        PlatformManager.instance.getBrushGroup().getX() + 120, PlatformManager.instance.getBrushGroup().getY() + 5, 3);
                PlatformManager.instance.resourceCollect(2, 23, 3);
                runDelay(() -> setInputProcessor(true), duration);
            }
        }
        updateVideoBtn(brushBtn);
    }

    /**
     * The order matters: initStage creates boxSpine and rewardInfo, which initInfoGroup uses, and
     * initData sets decorateData, which updateInfoGroup and render read. useBrushPop and mask are
     * assigned after setAppearAction. This works because showDecorateBtn reads them only in a
     * delayed runnable.
     */
    @Override
    public void show() {
        super.show();
        PlatformManager.instance.closeBannerAds();
        initStage();
        PanelLoad();
        initData();
        Bg bg = game.getBgView();
        if (bg instanceof DecorateView) {
            decorateView = (DecorateView) bg;
            // Arriving from StartScreen clears the background shadow instantly; other screens fade
            // it out over 0.3 s.
            if (decorateView.getShadow().getColor().a != 0) {
                decorateView.getShadow().clearActions();
                if ("StartScreen".equals(RuntimeData.instance.prevScreen) ) {
                    decorateView.getShadow().getColor().a = 0;
                } else {
                    decorateView.getShadow().addAction(Actions.sequence(Actions.alpha(0,0.3f)));
                }
            }
        }
        // Packs year and month as year * 10000 + month * 100, so the last two digits stay zero.
        GameData.instance.currentPrefixYearMonth = CalendarUtils.getYear() * 10000 + CalendarUtils.getMonth() * 100;
        ButtonLoad();

        initInfoGroup();
        CommonGroupLoad();
        setAppearAction();

        // Nine-patch mask stretched to the viewport width and 100 units past the safe top; it is
        // placed behind the guide popup in the tutorial.
        mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                .findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
        mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, 0.65f);
        mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
        mask.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        mask.setVisible(false);

        useBrushPop = (Group) baseGroup.findActor("use_brush_pop");
        useBrushPop.setVisible(false);
        // Moves the popup down by deltaY, like infoGroup and decorateBtn, to keep it level with
        // them on taller viewports.
        useBrushPop.setY(useBrushPop.getY() - ViewportUtils.getDeltaY());
    }

    /**
     * Builds the stage on the game's viewport and batch, centres the camera horizontally at 360,
     * adds baseGroup and the coins group, and prepares the reward box spine and its info bubble.
     */
    private void initStage() {
        stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());
        stage.getCamera().position.set(360, ViewportUtils.cameraCenterY, 0);
        initBg();
        stage.addActor(baseGroup);
        addCoinsGroupLoad();
        inputMultiplexer.addProcessor(stage);
        boxSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/dailybox/lihe.json", SkeletonData.class)
                ,new AnimationState.AnimationStateAdapter() {});
        boxSpine.setSkin("zi");
        boxSpine.setSize(300,300);
        // A centred origin keeps the later 0.2 to 0.24 scale pulses in addDecorateProgress centred
        // on the box.
        boxSpine.setOrigin(Align.center);
        boxSpine.getSpineActor().setPosition(boxSpine.getWidth()/2,boxSpine.getHeight()/2);
        boxSpine.setScale(0.2f);
        boxSpine.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Ignores taps while the bubble is already animating, so taps cannot restart it.
                if (rewardInfo.isVisible()) return;
                showRewardInfo(30);
            }
        });
        // Stays untouchable until showInfoGroup enables it.
        boxSpine.setTouchable(Touchable.disabled);

        rewardInfo = (Group) baseGroup.findActor("reward_info");
        rewardInfo.setY(rewardInfo.getY() - ViewportUtils.getDeltaY());
        rewardInfo.setVisible(false);
        SpineGroup spineGroup = new SpineGroup("spineData/lightning/lightning.json");
        rewardInfo.addActor(spineGroup);
        spineGroup.setAnimation("animation1");
        spineGroup.setZIndex(1);
        spineGroup.setTouchable(Touchable.disabled);
        spineGroup.setPosition(rewardInfo.getWidth()/2,rewardInfo.getHeight()/2 + 15);
        // Starts at scale 0 so the bubble's sequence grows it from nothing.
        rewardInfo.setScale(0);

    }

    /**
     * Wraps the layout's decorate button, lifts it by deltaY and gives it the state-driven click
     * handler. It also adds the btnsprite spine centred on the button.
     */
    private void initDecorateBtn() {
        Group decorate = (Group) baseGroup.findActor("decorateBtn");
        decorateBtn = new ZoomButton(decorate, 2, "decorateBtn");
        baseGroup.addActor(decorateBtn);
        decorateBtn.setY(decorateBtn.getY() - ViewportUtils.getDeltaY());
        decorateBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Taps are ignored while any dialog is open.
                if (dialogs.size > 0) return;
                switch (btnState) {
                    case brush:
                        // Decorating needs brushNum to reach the manager's cost; otherwise
                        // BrushNotEnoughPanel opens.
                        if (GameData.instance.brushNum >= DecorateManager.getInstance().getCost()) {
                            decorate();
                            PlatformManager.instance.resourceUsed(2,5, DecorateManager.getInstance().getCost());
                        } else {
                            openDialog(BrushNotEnoughPanel.class);
                        }
                        break;
                    case new_room:
                        newRoom();
                        break;
                }
            }
        });
        btnSpriteSpineGroup = new SpineGroup((SkeletonData)Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite.json")
                ,new AnimationState.AnimationStateAdapter()
                {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        // When the one-shot animation2 ends, the sprite hides and
                        // checkDecorateBtnAni decides whether to start the looping dj2.
                        if (entry.getAnimation().getName().equals("animation2")) {
                            btnSpriteSpineGroup.setVisible(false);
                            checkDecorateBtnAni();
                        }
                    }
                }
        );
        btnSpriteSpineGroup.setPosition(decorateBtn.getWidth()/2,decorateBtn.getHeight()/2);
        btnSpriteSpineGroup.setVisible(false);
        decorateBtn.addActor(btnSpriteSpineGroup);
    }

    /**
     * Dismisses the tutorial popup if present, locks the brush counter and hides the UI. After
     * 0.15 s it pops the icon over the item, and once the icon's 0.2 s grow ends the brushes start
     * flying.
     */
    private void decorate() {
        if (useBrushPop.isVisible()) {
            useBrushPop.setVisible(false);
            mask.setVisible(false);
        }
        PlatformManager.instance.getBrushGroup().setTouchable(Touchable.disabled);

        setHideAction();
        runDelay(() -> {
            float delay = showDecorateIcon();
            runDelay(() -> {
                brushFly2DecorateIcon();

            }, delay);
        }, 0.15f);
    }

    /**
     * Launches roomData.star brushes 0.05 s apart and returns the spread. For star 5 they launch
     * at 0, 0.05, 0.1, 0.15 and 0.2, and the method returns 0.25.
     */
    private float brushFly2DecorateIcon() {
        int flyCount = roomData.star;
        for (int i = 0; i < flyCount; i++) {
            Runnable runnable = null;
            // Only the last brush carries the follow-up, so the item is added after every brush
            // has been sent.
            if ( i == flyCount - 1) {
                runnable = () -> {
                    hideDecorateIcon();
                    runDelay(() -> {
                        AudioManager.playSound(Constants.SFX_SOFA_ICON_ITEM);
                        // Reports the decoration, advances progress in the manager and adds the
                        // item to the view. The points the view returns are where the progress
                        // particles start.
                        PlatformManager.instance.decorate(decorateData.name, roomData.id, roomData.star, GameData.instance.brushNum);
                        DecorateManager.getInstance().addProgress();
                        Array<Vector2> pointsArray = decorateView.addItem(roomData.res, true);
                        runDelay(() -> {
                            decorateFly2Progress(pointsArray);
                        },0.15f);
                    }, 0.2f);
                };
            }
            final Runnable finalRunnable = runnable;
            decorateIcon.addAction(Actions.delay(0.05f * i, Actions.run(() -> {
                createFlyBrush(finalRunnable);
            })));
        }
        return flyCount * 0.05f;
    }

    /**
     * Takes one brush from the count, updates the counter and flies a CollectItem from the counter
     * to the icon along a curve. It returns the flight time.
     */
    private float createFlyBrush(Runnable callBack) {
        GameData.instance.updateBrushNum(-1, false);
        PlatformManager.instance.getBrushGroup().setText(GameData.instance.brushNum);
        float x = PlatformManager.instance.getBrushGroup().getX(Align.right) - 36;
        float y = PlatformManager.instance.getBrushGroup().posY;
        float targetX = decorateIcon.getX() + 62;
        float targetY = decorateIcon.getY() + 66;
        Vector2 vertical = new Vector2();
        Vector2 controlPoint = new Vector2();
        // Unit vector perpendicular to the start-to-target line, scaled to 70 units.
        vertical.set(targetX, targetY).sub(x, y).nor().rotate(90).scl(70);
        // The control point sits a quarter of the way from start to target, pushed 70 units
        // sideways, which bends the path.
        controlPoint.set(targetX, targetY).sub(x, y).scl(0.25f).add(x, y).add(vertical);
        // The control point is copied here because the duration calculation below subtracts from
        // controlPoint in place.
        float controlX = controlPoint.x;
        float controlY = controlPoint.y;

        float duration;
        // The duration scales with the control-to-target distance at 1500 units per second,
        // clamped to 0.3 to 0.8 s. For example, 900 units gives 0.6 s and 200 units gives 0.3 s.
        duration = MathUtils.clamp(controlPoint.sub(targetX, targetY).len() / 1500, 0.3f, 0.8f);

        BezierMoveAction action = new BezierMoveAction(duration);
        action.setBezier(x, y, controlX, controlY, targetX, targetY, Align.center);
        CollectItem item = new CollectItem(1, 0);
        item.setPosition(x, y, Align.center);
        item.setScale(.55f);
        stage.addActor(item);
        if (callBack == null) callBack = () -> {
        };
        // The item moves and grows to 0.61 together. 0.05 s before landing it plays the sound,
        // lowers the icon count and pulses brushGroup. It then runs the callback and removes
        // itself.
        item.addAction(Actions.sequence(Actions.parallel(action, Actions.scaleTo(.61f, .61f, duration),
                Actions.delay(duration - 0.05f, Actions.run(() -> {
                    // With 10 or more brushes, the sound is limited to once per 150 ms so
                    // overlapping landings do not stack.
                    if (roomData.star >= 10) {
                        if (System.currentTimeMillis() - brushSoundTime > 150) {
                            AudioManager.playSound(Constants.SFX_HIVE_PATH);
                            brushSoundTime = System.currentTimeMillis();
                        }
                    }else {
                        AudioManager.playSound(Constants.SFX_HIVE_PATH);
                    }
                    iconBrushNum--;
                    Label label = decorateIcon.findActor("label");
                    label.setText(iconBrushNum);
                    brushGroup.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f), Actions.scaleTo(1f, 1f, 0.1f)));
                }))
        ), Actions.run(callBack), Actions.removeActor()));
        return duration;
    }

    /**
     * Moves a particle along a quadratic curve from start to middle, then straight to end. It
     * returns the total time: 0.4 s for the curve plus the straight leg at 2500 units per second.
     */
    private float createFlyParticle(float startX, float startY, float middleX, float middleY, float endX, float endY) {
        ParticleEffect effect = new ParticleEffect((ParticleEffect) Assets.getInstance().assetManager.get(
                "particleData/decorate/tw"));
        ParticleEffectActor eff = new ParticleEffectActor(effect);
        stage.addActor(eff);
        eff.setVisible(false);
        eff.setPosition(startX, startY);
        // o2c points from middle to start, and c2d from end to middle.
        Vector2 o2c = new Vector2(startX, startY).sub(middleX, middleY);
        Vector2 c2d = new Vector2(middleX, middleY).sub(endX, endY);
        float angleRad = o2c.angleRad(c2d);
        // The control point lies on the end-to-middle line, extended past middle by the projection
        // of o2c onto it. The curve therefore reaches middle already heading toward end, with no
        // kink. If start is in line beyond middle, the angle is 0 and the control point equals
        // start.
        float len = c2d.len() + o2c.len() * (float) Math.cos(angleRad);
        c2d.nor().scl(len).add(endX, endY);
        // o2c is reused to measure middle to end. For example, 500 units gives a 0.2 s leg and a
        // return value of 0.6.
        float duration = o2c.set(endX, endY).sub(middleX, middleY).len() / 2500;
        BezierMoveAction action = new BezierMoveAction(0.4f);
        action.setBezier(startX, startY, c2d.x, c2d.y, middleX, middleY, Align.center);
        eff.addAction(Actions.sequence(Actions.visible(true), action,
                Actions.moveTo(endX, endY, duration), Actions.run(eff::stop), Actions.delay(0.3f), Actions.removeActor()));
        return duration + 0.4f;
    }

    /**
     * Sends one particle from each point of the added item to a target 125 units right of the info
     * group's centre. The curves pass through the midpoint between the points' average and the
     * target.
     */
    private void decorateFly2Progress(Array<Vector2> pointArray) {
        float duration = 0;
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointArray.size; i++) {
            Vector2 vector2 = pointArray.get(i);
            // Converts each point to stage coordinates in place, so the second loop reads stage
            // positions.
            decorateView.localToStageCoordinates(vector2);
            x += vector2.x;
            y += vector2.y;
        }
        x = x / pointArray.size;
        y = y / pointArray.size;
        float targetX = infoGroup.getX(1) + 125;
        float targetY = infoGroup.getY(1);
        Vector2 middlePoint = new Vector2(targetX, targetY).sub(x, y).scl(0.5f).add(x, y);
        for (int i = 0; i < pointArray.size; i++) {
            Vector2 vector2 = pointArray.get(i);
            // Every particle shares the same middle and target, so each call returns the same
            // duration, and the last value is used for the whole group.
            duration = createFlyParticle(vector2.x, vector2.y, middlePoint.x, middlePoint.y, targetX, targetY);
        }
        // The bar grows, and the burst plays, when the particles arrive.
        decorateEnd(duration);
        runDelay(() -> {
            twBoom.setAnimation("animation", false);
            twBoom.setVisible(true);
            AudioManager.playSound(Constants.SFX_DECORATE_JINDU);
        }, duration);
    }

    /**
     * The info group was hidden by setHideAction and comes back now, so the bar is visible as it
     * grows after the delay.
     */
    private void decorateEnd(float delay) {
        showInfoGroup();
        runDelay(() -> {
            addDecorateProgress();
        }, delay);
    }

    /**
     * Read again in newRoom after the manager advances, so everything reading decorateData follows
     * the current room.
     */
    private void initData() {
            decorateData = DecorateManager.getInstance().currentDecorate;
    }

    /**
     * Looks up the info panel, progress bar and decorate icon, and places boxSpine, the twBoom
     * burst and the reward bubble inside infoGroup. All later positions are therefore relative to
     * it.
     */
    private void initInfoGroup() {
        infoGroup = (Group) baseGroup.findActor("infoGroup");
        infoGroup.toFront();
        infoGroup.setY(infoGroup.getY() - ViewportUtils.getDeltaY());
        infoGroup.setVisible(false);
        progress = infoGroup.findActor("progress");
        progress.setColor(progressDrakColor);
        decorateIcon = (Group) baseGroup.findActor("decorate_icon");
        // The icon starts transparent until showDecorateIcon fades it in.
        decorateIcon.getColor().a = 0;
        Actor numBg = decorateIcon.findActor("num_bg");
        iconNumX = numBg.getX(Align.center);
        brushGroup = (Group) decorateIcon.findActor("brushGroup");
        // boxSpine sits 55 units from the panel's right edge.
        infoGroup.addActor(boxSpine);
        boxSpine.setPosition(infoGroup.getWidth() - 55 , infoGroup.getHeight()/2,Align.center);
        updateInfoGroup();

        twBoom = new SpineGroup("spineData/twBoom/skeleton.json");
        twBoom.setTouchable(Touchable.disabled);
        infoGroup.addActor(twBoom);
        twBoom.setVisible(false);
        twBoom.setPosition(infoGroup.getWidth()/2 + 145,infoGroup.getHeight()/2);

        // rewardInfo is moved under infoGroup, and its earlier y shift from initStage is
        // overridden by this placement.
        infoGroup.addActor(rewardInfo);
        rewardInfo.setPosition(infoGroup.getWidth() - 78, infoGroup.getHeight() -15,Align.bottom);
    }

    /**
     * Shows AD when a rewarded video is ready. Otherwise it shows a spinning loading icon and adds
     * a polling action that switches to AD once a video is ready.
     */
    private void updateVideoBtn(Group btn){
        Actor ad_loading = btn.findActor("ad_loading");
        if (ad_loading == null) return;
        // Clears previous spinners and pollers so repeated calls do not stack them.
        ad_loading.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            btn.findActor("AD").setVisible(true);
            btn.findActor("load").setVisible(false);
        } else {
            btn.findActor("load").setVisible(true);
            btn.findActor("AD").setVisible(false);
            ad_loading.setRotation(0);
            // Spins a full turn per second and resets the rotation, indefinitely.
            ad_loading.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1),
                    Actions.rotateTo(0))));
            // This action returns true on the first frame a video is ready, which removes it after
            // it flips the children.
            ad_loading.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        btn.findActor("AD").setVisible(true);
                        btn.findActor("load").setVisible(false);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Animates the bar to progress / count * 370 units wide, with a minimum of 25, flashing light
     * then dark. It then either finishes the room or brings the UI back. For example, 3 of 10
     * gives 111 units.
     */
    private void addDecorateProgress() {
        Label label = infoGroup.findActor("progress_lbl");
        float indexW = ((float) decorateData.progress / (float) decorateData.count) * 370f;
        progress.addAction(Actions.sequence(Actions.parallel(Actions.sizeTo(Math.max(indexW, 25), progress.getHeight(), 0.2f),
                Actions.color(progressLightColor, 0.05f)),
                Actions.run(() -> label.setText("(" + decorateData.progress + "/" + decorateData.count + ")")),
                Actions.color(progressDrakColor, 0.05f),
                Actions.delay(0.05f),
                Actions.run(() -> {
                    // A finished room pulses the box, hides it and the info group, completes the
                    // view, and opens BoxRewardPanel starting from the box's stage position. The
                    // screen resumes in closing().
                    if (DecorateManager.getInstance().decorateComplete()) {
                        boxSpine.setTouchable(Touchable.disabled);
                        PlatformManager.instance.getBrushGroup().hide(0.2f);
                        boxSpine.addAction(Actions.sequence(Actions.scaleTo(0.24f, 0.24f, 0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f),
                                Actions.run(() -> {
                                    boxSpine.setVisible(false);
                                    hideInfoGroup();
                                    decorateView.complete();
                                    PythonDict data = new PythonDict();
                                    Vector2 vector2 = new Vector2();
                                    boxSpine.localToStageCoordinates(vector2);
                                    data.put("x", vector2.x);
                                    data.put("y", vector2.y);
                                    data.put("rewardValue", 30);
                                    data.put("bezierX", 510);
                                    data.put("bezierY", 665);
                                    data.put("rewardType", 1);
                                    data.put("giftBoxMoveDuration", 0.4f);
                                    data.put("title", "design reward");
                                    data.put("boxScale", .2f);
                                    openDialog(BoxRewardPanel.class, data);
                                }
                                )
                        ));
                    } else {
                        RuntimeData.instance.adPoints = "insertHome";
                        // an interstitial may show when more than a minute passed since the last one, or the clock went back
                        boolean timeEnable =  System.currentTimeMillis() < RuntimeData.instance.lastInterstitialAdTime
                                || ((System.currentTimeMillis() - RuntimeData.instance.lastInterstitialAdTime) > 60000);
                        // Refreshed first so roomData and btnState describe the next item before
                        // the button shows.
                        updateDecorateBtn();
                        // The UI returns at once when no interstitial is ready, one showed too
                        // recently, or a coin event is pending; showDecorateBtn then opens the
                        // event panel. Otherwise it returns after the ad.
                        if (!PlatformManager.instance.isInterstitialReady() || !timeEnable || CoinEventManager.getInstance().newEvent) {
                            showDecorateBtn();
                            PlatformManager.instance.getBrushGroup().show(0.3f,stage.getRoot(),1);
                            showTopButtons();
                        } else {
                            showInterstitial(() -> {
                                hideLoadingGroup();
                                showDecorateBtn();
                                PlatformManager.instance.getBrushGroup().show(0.3f,stage.getRoot(),1);
                                showTopButtons();
                            }, 0.4f);
                        }

                    }
                })
        ));
    }

    /**
     * With no next room it shows a warning. If the next room's resources are missing it starts the
     * download. Otherwise it advances the manager, hides the UI and, after the 0.3 s hide, swaps
     * in the new background.
     */
    private void newRoom() {
        if (DecorateManager.getInstance().hasNewRoom()) {
            if (DecorateManager.getInstance().resourceOK(decorateData.id + 1)) {
                // The particle is created once and reused; each use adds it to the stage and
                // removes it after 1 s.
                if (newRoomParticle == null) {
                    newRoomParticle = new ParticleEffectActor(
                            (ParticleEffect) Assets.getInstance().assetManager.get("particleData/decorate/zc"));
                }
                DecorateManager.getInstance().nextDecorate();
                createDecorate();
                setHideAction();
                runDelay(() -> {
                    stage.addActor(newRoomParticle);
                    newRoomParticle.setPosition(360, 640);
                    newRoomParticle.start();
                    AudioManager.playSound(Constants.SFX_DECORATE_NEW_ROOM);
                    newRoomParticle.addAction(Actions.delay(1f, Actions.removeActor()));
                    updateBg();
                    // updateBg replaces the background view, so the field is re-read and its
                    // shadow cleared.
                    decorateView = (DecorateView) game.getBgView();
                    decorateView.getShadow().getColor().a = 0;

                    // initData must run before setAppearAction and updateInfoGroup, which read the
                    // new decorateData.
                    initData();
                    setAppearAction();
                    updateInfoGroup();
                }, 0.3f);

            } else {
                downloadDecorate();
            }
        } else {
            showWarningGroup("New Room Coming Soon");
        }
    }

    /**
     * Hides all four button children, then shows brush or new_room, and sets btnState and roomData
     * to match. In brush state, levelLbl_0 shows roomData.star.
     */
    private void updateDecorateBtn() {
        Group download = (Group) decorateBtn.findActor("download");
        download.clearActions();
        // Re-enables touch in case downloadDecorate disabled it.
        decorateBtn.setTouchable(Touchable.enabled);
        decorateBtn.findActor("download").setVisible(false);
        decorateBtn.findActor("brush").setVisible(false);
        decorateBtn.findActor("level").setVisible(false);
        decorateBtn.findActor("new_room").setVisible(false);

        roomData = DecorateManager.getInstance().getNextDecorate();
        if (!DecorateManager.getInstance().decorateComplete()) {
            btnState = DecorateBtnState.brush;
            decorateBtn.findActor("brush").setVisible(true);
            Label num = (Label) decorateBtn.findActor("levelLbl_0");
            num.setText(roomData.star);

        } else {
            btnState = DecorateBtnState.new_room;
            decorateBtn.findActor("new_room").setVisible(true);
        }

    }

    /**
     * Does nothing and returns 0 unless the state is show. Otherwise it disables input, animates
     * everything out, switches to hide after 0.3 s and returns 0.3 so callers can schedule after
     * it.
     */
    @Override
    public float setHideAction() {
        if (state != State.show) return 0;
        state = State.hiding;
        setInputProcessor(false);
        hideTopButtons();
        hideDecorateBtn();
        hideInfoGroup();
        runDelay(()->{
            state = State.hide;
        },hideActionTime);
        return hideActionTime;
    }

    /**
     * Duration of every hide animation; setHideAction's returned delay depends on it.
     */
    final float hideActionTime = 0.3f;
    /**
     * Back is reset to its rest position and slides off left. Theme and brush slide off right from
     * where they are, and info fades out. Each button ends invisible.
     */
    private void hideTopButtons() {
        backBtn.clearActions();
        backBtn.setPosition(backBtnPos.x, backBtnPos.y);
        backBtn.addAction(Actions.sequence(Actions.visible(true),
                Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, hideActionTime, Interpolation.pow2Out),Actions.visible(false)));

        themeBtn.clearActions();
        themeBtn.addAction(Actions.sequence(Actions.visible(true),Actions.moveTo(ViewportUtils.getRight() + themeBtn.getWidth(), themeBtnPos.y, hideActionTime, Interpolation.pow2Out),Actions.visible(false)));

        infoBtn.clearActions();
        infoBtn.addAction(Actions.sequence(Actions.visible(true),Actions.alpha(0, hideActionTime, Interpolation.pow2Out),Actions.visible(false)));

        // brushBtn is checked for null because this can run before ButtonLoad has assigned it.
        if (brushBtn != null) {
            brushBtn.clearActions();
            brushBtn.addAction(Actions.sequence(Actions.visible(true),Actions.moveTo(ViewportUtils.getRight() + brushBtn.getWidth(), brushBtnPos.y, hideActionTime, Interpolation.pow2Out),Actions.visible(false)));
        }
    }

    /**
     * Brings the panel to the front, locks the box, hides the burst, then shrinks the panel to
     * startScale while fading it out.
     */
    private void hideInfoGroup() {
        infoGroup.toFront();
        boxSpine.setTouchable(Touchable.disabled);
        twBoom.setVisible(false);
        infoGroup.clearActions();
        infoGroup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(startScale, startScale, hideActionTime, Interpolation.pow2Out), Actions.alpha(0, hideActionTime)),Actions.visible(false)));
    }

    /**
     * Shrinks the icon to 0 over 0.2 s (two thirds of hideActionTime); showDecorateIcon resets its
     * alpha and scale.
     */
    private void hideDecorateIcon() {
        decorateIcon.clearActions();
        decorateIcon.addAction(Actions.sequence(Actions.scaleTo(0, 0, hideActionTime * 2 / 3)));
    }

    /**
     * Shrinks and fades the decorate button and leaves it invisible; showDecorateBtn resets its
     * alpha and scale before growing it.
     */
    private void hideDecorateBtn() {
        decorateBtn.clearActions();
        decorateBtn.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(startScale, startScale, hideActionTime, Interpolation.pow2Out), Actions.alpha(0, hideActionTime)),Actions.visible(false)));
    }

    /**
     * Runs only from hide. It shows the brush counter, decorate button and top buttons, and the
     * info group unless the room is complete. The state becomes show only when showDecorateBtn's
     * delayed step runs.
     */
    @Override
    public void setAppearAction() {
        if (state != State.hide) return;
        PlatformManager.instance.getCoinGroup().hide(0);
        setInputProcessor(false);
        PlatformManager.instance.getBrushGroup().show(0.3f,stage.getRoot(),1);
        showDecorateBtn();
        showTopButtons();
        if (!DecorateManager.getInstance().decorateComplete()) {
            showInfoGroup();
        }
        // Sets roomData synchronously, before showDecorateBtn's delayed step reads roomData.star.
        updateDecorateBtn();
    }

    /**
     * Resets the button sprite, then fades the button in over 0.1 s while it scales from
     * startScale to 1 over 0.3 s. After that it plays either animation2 or the dj2 check.
     */
    private void showDecorateBtn() {
        btnSpriteSpineGroup.clearActions();
        btnSpriteSpineGroup.getColor().a = 1;
        btnSpriteSpineGroup.setVisible(false);

        decorateBtn.clearActions();
        // Alpha and scale are reset first, because a hide may have been interrupted part way.
        decorateBtn.getColor().a = 0;
        decorateBtn.setScale(startScale);
        decorateBtn.addAction(Actions.sequence(Actions.visible(true), Actions.parallel(
                Actions.alpha(1, appearActionTime - 0.2f), Actions.scaleTo(1, 1, appearActionTime, Interpolation.pow2Out)
        ),Actions.run(()->{
            if (showBtnsprite) {
                showBtnsprite = false;
                btnSpriteSpineGroup.setVisible(true);
                btnSpriteSpineGroup.setAnimation("animation2", false);
            }else {
                checkDecorateBtnAni();
            }
        })));

        // Runs after the 0.3 s appear. In the first-room case (room 1, no progress, enough
        // brushes) it shows guide_0 over a mask. decorateBtn and the popup are brought in front of
        // the mask so only they stand out. Input comes back after the popup grows.
        runDelay(() -> {
            if (decorateData.id == 1 && decorateData.progress == 0 && GameData.instance.brushNum >= roomData.star) {
                useBrushPop.findActor("guide_1").setVisible(false);
                useBrushPop.findActor("guide_0").setVisible(true);
                PlatformManager.instance.getBrushGroup().show(.3f,stage.getRoot(),-1);
                baseGroup.addActor(mask);
                mask.getColor().a = 0;
                // The mask fades to 0.5 alpha here, overriding the 0.65 set in show.
                mask.addAction(Actions.sequence(Actions.visible(true),Actions.alpha(0.5f,0.2f)));
                decorateBtn.toFront();
                useBrushPop.toFront();
                useBrushPop.setScale(0);
                useBrushPop.addAction(Actions.sequence(Actions.visible(true),
                        Actions.scaleTo(1f, 1f, .2f, Interpolation.swingOut),
                        Actions.run(()->{
                            setInputProcessor(true);
                            state = State.show;
                        })));
            } else {
                state = State.show;
                // Unlocks the brush counter that decorate() locked.
                PlatformManager.instance.getBrushGroup().setTouchable(Touchable.enabled);
                // A pending coin event refreshes the box markers, opens CoinEventPanel, clears the
                // flag and returns before re-enabling input here.
                if (CoinEventManager.getInstance().newEvent) {
                    for (int i = 0; i < boxPoints.length; i++) {
                        boxPoints[i].update();
                    }
                    openDialog(CoinEventPanel.class);
                    CoinEventManager.getInstance().newEvent = false;
                    return;
                }
                setInputProcessor(true);
            }
        }, appearActionTime);
    }


    /**
     * Places each top button just off its screen edge and slides it to its recorded rest position.
     * Info fades in over 0.35 s instead.
     */
    private void showTopButtons() {
        backBtn.clearActions();
        backBtn.setPosition(ViewportUtils.getLeft() - backBtn.getWidth(),backBtnPos.y);
        backBtn.addAction(Actions.sequence(Actions.visible(true),
                Actions.moveTo(backBtnPos.x,backBtnPos.y,appearActionTime,Interpolation.pow2Out)));

        themeBtn.clearActions();
        themeBtn.setPosition(ViewportUtils.getRight() + themeBtn.getWidth(),themeBtnPos.y);
        themeBtn.addAction(Actions.sequence(Actions.visible(true),Actions.moveTo(themeBtnPos.x,themeBtnPos.y,appearActionTime,Interpolation.pow2Out)));

        infoBtn.clearActions();
        infoBtn.getColor().a = 0;
        infoBtn.addAction(Actions.sequence(Actions.visible(true),Actions.alpha(1,appearActionTime + 0.05f,Interpolation.pow2Out)));

        if (brushBtn != null) {
            brushBtn.clearActions();
            brushBtn.setPosition(ViewportUtils.getRight() + brushBtn.getWidth(), brushBtnPos.y);
            brushBtn.addAction(Actions.sequence(Actions.visible(true),Actions.moveTo(brushBtnPos.x,brushBtnPos.y,appearActionTime,Interpolation.pow2Out)));
        }
    }

    /**
     * Unlocks and shows the box, which is hidden after a completed room, then grows the panel from
     * startScale while fading it in.
     */
    private void showInfoGroup() {
        boxSpine.setTouchable(Touchable.enabled);
        boxSpine.setVisible(true);
        infoGroup.clearActions();
        infoGroup.getColor().a = 0;
        infoGroup.setScale(startScale);
        infoGroup.addAction(Actions.sequence(Actions.visible(true),Actions.parallel(Actions.scaleTo(1, 1, appearActionTime, Interpolation.pow2Out),Actions.alpha(1,appearActionTime))));

    }

    /**
     * What a decorate-button tap does; the click handler acts on brush and new_room.
     */
    public enum DecorateBtnState{
        download,brush,new_room
    }

    /**
     * Starts a download check for the room after the current one and, when getDownloadState
     * reports true, swaps the button to a percentage readout. The button is untouchable until the
     * download finishes.
     */
    private void downloadDecorate() {
        DecorateManager.getInstance().checkDownload();
        Group download = (Group) decorateBtn.findActor("download");
        // dataArray is indexed by id, so id + 1 is the next room's entry.
        DecorateData nextData = DecorateManager.getInstance().dataArray.get(decorateData.id + 1);
        if (GameData.instance.getDownloadState(nextData.resource)) {
            decorateBtn.findActor("download").setVisible(true);
            decorateBtn.findActor("new_room").setVisible(false);
            Label label = download.findActor("levelLbl");
            label.setText("0%");
            decorateBtn.setTouchable(Touchable.disabled);
            download.addAction(new Action() {
                float time;
                @Override
                public boolean act(float delta) {
                    Float percent = GameData.instance.downloadHelper.downloadPercent.get(nextData.resource);
                    time += delta;
                    if (percent != null) {
                        // Finishes once the percent reaches 1 and at least 0.5 s has passed, so a
                        // fast download still shows the readout briefly. A missing percent leaves
                        // the label as it is.
                        if (percent >= 1 && time > 0.5f) {
                            decorateBtn.setTouchable(Touchable.enabled);
                            decorateBtn.findActor("download").setVisible(false);
                            decorateBtn.findActor("new_room").setVisible(true);
                            return true;
                        } else {
                            // Truncates to a whole percent; for example, 0.374 shows as 37%.
                            int p = (int) (percent * 100);
                            label.setText(p + "%");
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Shows the brush count at the item's position in the view, with a ring pulse. It returns 0.2
     * s, the icon's grow time, as the delay before the brushes fly.
     */
    private float showDecorateIcon() {
        iconBrushNum = roomData.star;
        Label num = decorateIcon.findActor("label");
        num.setText(roomData.star);
        float width = num.getPrefWidth();
        Image numBg = (Image) decorateIcon.findActor("num_bg");
        // The background is the label's preferred width plus 30, clamped to 45 to 100. A 20-unit
        // label gives 50 and an 80-unit label gives 100. It is then re-centred on iconNumX.
        numBg.setWidth(MathUtils.clamp(width + 30, 45, 100));
        numBg.setX(iconNumX, Align.center);
        decoratePos = decorateView.getDecoratePos(roomData.res);
        decorateIcon.clearActions();
        decorateIcon.getColor().a = 0;
        decorateIcon.setPosition(decoratePos.x, decoratePos.y, Align.center);
        decorateIcon.setScale(0.5f);
        Actor circleLayer = decorateIcon.findActor("circle_layer");
        circleLayer.getColor().a = 1;
        circleLayer.setScale(1);
        // The ring expands to 1.8 over 0.3 s, fading out from 0.1 s on.
        circleLayer.addAction(Actions.sequence(Actions.visible(true),
                Actions.parallel(Actions.scaleTo(1.8f, 1.8f, 0.3f), Actions.delay(0.1f, Actions.alpha(0, 0.2f))), Actions.visible(false)));
        decorateIcon.addAction(Actions.parallel(Actions.alpha(1, 0.1f), Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.pow2Out)));
        return 0.2f;
    }

    /**
     * Starts the looping dj2 sprite when the button can act: a new room exists in new_room state,
     * or brushNum covers roomData.star in brush state. The visibility check stops repeated calls
     * from restarting it.
     */
    private void checkDecorateBtnAni() {
        if ((btnState == DecorateBtnState.new_room && DecorateManager.getInstance().hasNewRoom())
                ||(roomData != null && btnState == DecorateBtnState.brush && GameData.instance.brushNum >= roomData.star)) {
            if (!btnSpriteSpineGroup.isVisible()) {
                btnSpriteSpineGroup.getColor().a = 0;
                btnSpriteSpineGroup.setVisible(true);
                btnSpriteSpineGroup.addAction(Actions.alpha(1,0.1f));
                btnSpriteSpineGroup.setAnimation("dj2");
            }
        }
    }

    /**
     * Fills the title and progress bar without animation, then rebuilds the box markers from the
     * manager's reward points.
     */
    private void updateInfoGroup() {
        Label label = infoGroup.findActor("title");
        decorateData.name.toUpperCase(Locale.US).replace("_", " ");
        label.setText("ROOM " + decorateData.id);
        label.setFontScale(0.75f);
        // The title starts at 0.75 scale and drops to 0.64 if it is wider than 310 units.
        if (label.getPrefWidth() > 310) {
            label.setFontScale(0.64f);
        }
        label = infoGroup.findActor("progress_lbl");
        label.setText("(" + decorateData.progress + "/" + decorateData.count + ")");
        float indexW = ((float) decorateData.progress / (float) decorateData.count) * 370f;
        progress.setWidth(Math.max(indexW, 25));

        //init box point
        if (boxPoints != null) {
            // Previous markers are moved back under baseGroup and hidden before the same named
            // groups box_0, box_1 and so on are looked up again.
            for (int i = 0; i < boxPoints.length; i++) {
                baseGroup.addActor(boxPoints[i].group);
                boxPoints[i].group.setVisible(false);
            }
        }

        points = DecorateManager.getInstance().getRewardPoints();
        // The last reward point gets no marker. For example, points {3, 6, 10} give markers at 3
        // and 6.
        boxPoints = new BoxPoint[points.length - 1];
        for (int i = 0; i < boxPoints.length; i++) {
            boxPoints[i] = new BoxPoint(i, points[i], (Group) baseGroup.findActor("box_" + i), infoGroup);
            boxPoints[i].update();
        }

    }

    /**
     * Shows the main bubble with value followed by MIN and resets the render timer. It grows over
     * 0.2 s, stays 1 s, shrinks and hides, 1.4 s in all. Clearing the bubble's actions restarts it
     * if it was already running.
     */
    private void showRewardInfo(int value) {
        Label label = rewardInfo.findActor("label");
        label.setText(value + "MIN");
        rewardInfoStateTime = 0;
        rewardInfo.toFront();
        rewardInfo.clearActions();
        SequenceAction action = new SequenceAction(Actions.visible(true),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)
                , Actions.delay(1)
                , Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn),
                Actions.visible(false)
        );

        rewardInfo.addAction(action);

    }

    /**
     * Shows the bubble for marker index unless it is already visible. It adds the lightning spine
     * on first use and names it so later calls skip it. It is positioned over the marker's
     * threshold.
     */
    private void showRewardInfo(int index, int value) {
        Group group = (Group) baseGroup.findActor("reward_info_" + index);
        if (group.isVisible()) return;
        if (group.findActor("coinEventSpine")==null) {
            SpineGroup spineGroup = new SpineGroup("spineData/lightning/lightning.json");
            group.addActor(spineGroup);
            spineGroup.setAnimation("animation1");
            spineGroup.setZIndex(1);
            spineGroup.setTouchable(Touchable.disabled);
            spineGroup.setPosition(group.getWidth()/2,group.getHeight()/2 + 15);
            spineGroup.setName("coinEventSpine");
        }
        // Moved under infoGroup so the position below is relative to the panel.
        infoGroup.addActor(group);
        Label label = group.findActor("label");
        label.setText(value + "MIN");
        rewardInfoStateTime = 0;
        group.toFront();
        group.setScale(0);
        group.clearActions();
        // x is 258 + threshold / count * 370, which is 20 units left of the marker's own 278
        // offset. For example, threshold 3 of 10 gives 369.
        float indexW = ((float) points[index] / (float) decorateData.count) * 370f;
        group.setPosition(258 + indexW, 50, Align.bottom);

        SequenceAction action = new SequenceAction(Actions.visible(true),
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut)
                , Actions.delay(1)
                , Actions.scaleTo(0, 0, 0.2f, Interpolation.swingIn),
                Actions.visible(false)
        );

        group.addAction(action);

    }

    /**
     * One reward threshold shown as a box on the progress bar, open once progress reaches the
     * target. Tapping a box that is still closed shows its bubble.
     */
    public class BoxPoint {
        private int id;
        private int target;
        private Group group;

        /**
         * Moves group into the info panel and places it at 278 + target / count * 370, y 20. It
         * adds a click handler that ignores taps once the target is reached or while the main
         * bubble shows.
         */
        public BoxPoint(int id, int target, Group group, Group infoGroup) {
            this.target = target;
            this.group = group;
            this.id = id;

            infoGroup.addActor(group);
            group.setVisible(true);
            float indexW = ((float) target / (float) decorateData.count) * 370f;
            group.setPosition(278 + indexW, 20, Align.bottom);

            group.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (decorateData.progress >= target) return;
                    if (rewardInfo.isVisible()) return;
                    showRewardInfo(id, 10);
                }
            });
        }

        /**
         * Shows box_open when progress is at or past the target and box_close otherwise; for
         * example, progress 6 with target 6 is open.
         */
        public void update() {
            if (decorateData.progress >= target) {
                group.findActor("box_close").setVisible(false);
                group.findActor("box_open").setVisible(true);
            } else {
                group.findActor("box_close").setVisible(true);
                group.findActor("box_open").setVisible(false);
            }
        }
    }


}
