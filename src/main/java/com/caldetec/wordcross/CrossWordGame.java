/*
 * Runs the libGDX game. The constructor registers the platform and analytics helpers on
 * PlatformManager. create builds the shared renderers, the viewport, the data singletons and the
 * first background, then opens the loading screen. Each frame, render runs the current screen,
 * advances ad timers in GameData and, about once a second, checks whether the current chapter
 * needs a different background. A replacement loads as a hidden view in bgViewLoading next to the
 * shown bgView, and createBgViewLoading refuses to start a second one while one is pending. Screen
 * changes are posted to the render thread and pause background checks until checkBgManual turns
 * them back on.
 */
package com.caldetec.wordcross;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.esotericsoftware.spine.SkeletonRenderer2;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.assets.KuaiBMapAssets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.LoadScreen;
import com.caldetec.ui.CpuPolygonSpriteBatch;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.utils.ABTestUtil;
import com.caldetec.utils.ABTestUtilPurchase;
import com.caldetec.utils.BgUtil;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.FestivalUtil;
import com.caldetec.utils.PurchaseResUtil;
import com.caldetec.utils.ViewportUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrossWordGame extends Game {
    public SkeletonRenderer2 skeletonRenderer;
    private ShapeRenderer shapeRenderer;
    private ExtendViewport extendViewport;
    private FrameBuffer frameBuffer;
    private CpuPolygonSpriteBatch polygonSpriteBatch;
    private ExecutorService executorService;

    private Group changeBgGroup;
    private Bg bgView;
    private Bg bgViewLoading;
    /**
     * Gates autoCheckBg. It starts true, checkBgManual sets it, and it is cleared when the wanted
     * background is already shown or pending, and on every screen change.
     */
    private boolean checkBg = true;
    /**
     * Wall-clock milliseconds of the last background check, which render compares against to
     * throttle checks.
     */
    private long lastCheckBgTime;

    /**
     * Helpers are stored before create runs, and both asset groups have their isLoad flags reset
     * to false.
     */
    public CrossWordGame(DoodleHelper doodleHelper,DdnaHelper ddnaHelper) {
        PlatformManager.init();

        PlatformManager.instance.setDoodleHelper(doodleHelper);
        PlatformManager.instance.setDdnaHelper(ddnaHelper);
        PlatformManager.instance.game = this;

        GongyongAssets.isLoad = false;
        KuaiBMapAssets.isLoad = false;
    }

    public void calculateBannerHeight(int height) {
        // Without a viewport there is no world height to scale by, so the stored banner height
        // stays unchanged.
        if (extendViewport == null) {
            return;
        }

        // Converts the banner's screen pixels into world units: with a world height of 1280 and a
        // 1920 px tall screen, a 100 px banner becomes about 66.7 units.
        float bannerHeight = GameConfig.bannerScreenHeight*extendViewport.getWorldHeight() / height;
        PlatformManager.instance.showLog("bannerHeight---> " + bannerHeight);
        GameConfig.bannerHeight = bannerHeight;
    }

    /**
     * Turns checking back on and runs the check at once instead of waiting for render's next
     * one-second tick.
     */
    public void checkBgManual() {
        checkBg = true;
        autoCheckBg();
    }

    /**
     * Takes the gameplay background for the chapter of the solved-level count. If none is defined,
     * or it is already shown or already pending, checking stops. If its assets exist, it replaces
     * any other pending view and starts loading, falling back to the default background. Otherwise
     * the default is loaded. Only the first two branches clear checkBg, so the other outcomes are
     * checked again on later ticks.
     */
    private void autoCheckBg() {
        if (!checkBg) {
            return;
        }

        int level = ChapterUtil.getLevelChapterId(GameData.instance.gameSolved);
        String bgName = GameData.instance.getGameplayBgPath(level);
        if (bgName == null || bgName.equals(GameData.instance.nowBgName)) {
            checkBg = false;
        } else if (bgViewLoading != null && bgViewLoading.getPath().equals(bgName)) {
            checkBg = false;
        } else if (GameData.instance.getPictureData(bgName).getAssetsExist()) {
            // A pending view for a different path is discarded first, because createBgViewLoading
            // declines while any loading view exists.
            resetLoadingBg(bgName);
            boolean ret = createBgViewLoading(bgName);

            // Reached when the load was declined or the view reports NOT_EXIST. The default is
            // then tried, and that too is declined if a view is still pending.
            if (!ret) {
                createBgViewLoading(Constants.Default_Bg);
            }
        } else {
            createBgViewLoading(Constants.Default_Bg);
        }
    }

    /**
     * The group takes no touches and applies no transforms. The first background loads
     * synchronously, so bgView has a path before any comparison in createBgViewLoading.
     */
    private void initLoadBg() {
        changeBgGroup = new Group();
        changeBgGroup.setTouchable(Touchable.disabled);
        changeBgGroup.setTransform(false);
        bgView = new BgView();
        bgView.loadSync(BgUtil.getInitialBg());
    }

    private void resetLoadingBg(String newBgTag) {
        // A pending view that already targets the requested path is kept, so it is not loaded
        // twice.
        if (bgViewLoading == null || bgViewLoading.getPath().equals(newBgTag)) {
            return;
        }
        bgViewLoading.dispose();
        bgViewLoading = null;
    }

    @Override
    public void create() {
        // Releases anything left from an earlier create before everything is rebuilt.
        dispose();

        // Two worker threads, handed out through getExecutorService.
        executorService = Executors.newFixedThreadPool(2);
        // On desktop, Escape acts as back and A/B test prefs are also initialised; other platforms
        // use the hardware Back key.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Constants.BACK_KEY_CODE = Input.Keys.ESCAPE;
            Prefs.instance.initABTest();
        } else {
            Constants.BACK_KEY_CODE = Input.Keys.BACK;
        }

        PlatformManager.instance.checkPhone();

        Assets.init();
        lastCheckBgTime = System.currentTimeMillis();

        FestivalUtil.loadFestival();

        QuestManager.init();

        GameData.instance.isFBTokenValid = PlatformManager.instance.checkFacebookTokenValid();

        skeletonRenderer = new SkeletonRenderer2();
        shapeRenderer = new ShapeRenderer();
        polygonSpriteBatch = new CpuPolygonSpriteBatch();
        // Keeps a world of at least 720x1280 and extends one axis to match the screen's aspect
        // ratio.
        extendViewport = new ExtendViewport(720f, 1280f);

        ViewportUtils.init();

        // Catching these keys keeps Back and Menu presses inside the game instead of leaving it to
        // the system.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);

        CalendarUtils.init();
        // render's background check reads GameData.instance, so it must exist before the first
        // frame.
        GameData.init();
        Prefs.instance.loadBasicData();

        RuntimeData.init();

        AudioManager.init(Assets.getInstance().assetManager);

        PurchaseResUtil.loadConfig();

        ABTestUtil.getInstance();
        ABTestUtilPurchase.getInstance();

        KuaiBMapAssets.load();

        // bgView has to exist before any screen runs, since createBgViewLoading reads its path.
        initLoadBg();
        setScreen(new LoadScreen(this));
    }

    /**
     * Returns false when a load is pending or bgName is already shown, and otherwise returns
     * whatever initBgViewLoading decides.
     */
    public boolean createBgViewLoading(String bgName) {
        if (bgViewLoading != null) {
            return false;
        }

        if (bgView.getPath().equals(bgName)) {
            return false;
        }

        // The load is asynchronous, and the state it reports decides in initBgViewLoading whether
        // the view is kept.
        BgView tmpBg = new BgView();
        tmpBg.loadAsync(GameData.instance.getPictureData(bgName));
        return initBgViewLoading(tmpBg);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (polygonSpriteBatch != null) {
            polygonSpriteBatch.dispose();
            polygonSpriteBatch = null;
        }
        if (shapeRenderer != null) {
            shapeRenderer = new ShapeRenderer();
            shapeRenderer.dispose();
        }
        // Exceptions while releasing assets or stopping threads are swallowed so the rest of the
        // teardown still runs.
        try {
            if (Assets.getInstance() != null) {
                Assets.getInstance().dispose();
            }
        } catch (Exception e) {
        }
        if (executorService != null) {
            try {
                // shutdownNow interrupts running tasks and drops queued ones.
                executorService.shutdownNow();
                executorService = null;
            } catch (Exception e) {
            }
        }
    }

    public Bg getBgView() {
        return bgView;
    }

    public Bg getBgViewLoading() {
        return bgViewLoading;
    }

    public Group getChangeBgGroup() {
        return changeBgGroup;
    }

    public ExecutorService getExecutorService() {
        // Returns null once the pool has been shut down, for example after dispose, so callers
        // must check for null.
        if (executorService != null && !executorService.isShutdown() && !executorService.isTerminated()) {
            return executorService;
        } else {
            return null;
        }
    }

    public ExtendViewport getExtendViewport() {
        return extendViewport;
    }

    public FrameBuffer getFrameBuffer() {
        if (frameBuffer != null) {
            return frameBuffer;
        }

        // Displays with fewer than 8 red bits get a 16-bit RGB565 buffer. Others try 24-bit RGB888
        // and fall back to RGB565 if creating it throws. The 720x1280 buffer has no depth buffer
        // and is created once, then reused.
        if (Gdx.graphics.getBufferFormat().r < 8) {
            frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, 720, 1280, false);
        } else {
            try {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, 720, 1280, false);
            } catch (Exception e) {
                frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, 720, 1280, false);
            }
        }
        return frameBuffer;
    }

    public void setLevelPassFrameBuffer() {

    }

    public CpuPolygonSpriteBatch getPolygonSpriteBatch() {
        return polygonSpriteBatch;
    }

    public ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    public SkeletonRenderer2 getSkeletonRenderer() {
        return skeletonRenderer;
    }

    /**
     * The view stays hidden so it does not cover the shown background. It is kept only if its
     * state is not NOT_EXIST, and is added to the current BaseScreen's stage so it joins that
     * actor tree.
     */
    public boolean initBgViewLoading(Bg bg) {
        bg.setVisible(false);
        if (bg.getState() != Bg.State.NOT_EXIST) {
            bgViewLoading = bg;
            if (getScreen() instanceof BaseScreen) {
                ((BaseScreen) getScreen()).getStage().addActor(bg);
            }
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        PurchaseManager.getInstance().onPause();
    }

    /**
     * Synchronized on the game object, so a frame cannot overlap other synchronized calls on it.
     */
    @Override
    public synchronized void render() {
        super.render();

        float dt = Gdx.graphics.getDeltaTime();
        GameData gameData = GameData.instance;
        // The counter grows each frame. Past 2 s the video button is enabled again and the counter
        // restarts at 0.5, so later re-enables come every 1.5 s.
        gameData.clickWatchVideoTime += dt;
        if (gameData.clickWatchVideoTime > 2f) {
            gameData.canClickVideo = true;
            gameData.clickWatchVideoTime = 0.5f;

        }

        if (gameData.showInterstitialAd) {
            // The interstitial flag is cleared 2 s after it was raised, and its timer resets to 0.
            gameData.readyToShowInterstitialAdTime += dt;
            if (gameData.readyToShowInterstitialAdTime > 2f) {
                gameData.showInterstitialAd = false;
                gameData.readyToShowInterstitialAdTime = 0;
            }
        }

        // Check the background about once a second, or when the clock went backwards
        long currentTime = System.currentTimeMillis();
        if (currentTime < lastCheckBgTime || currentTime > lastCheckBgTime + 1000) {
            autoCheckBg();
            lastCheckBgTime = currentTime;
        }
    }

    /**
     * Unlike the String overload, this drops any pending view unconditionally.
     */
    public void resetLoadingBg() {
        if (bgViewLoading != null) {
            bgViewLoading.dispose();
            bgViewLoading = null;
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // The viewport is updated first because calculateBannerHeight reads the new world height.
        if (extendViewport != null) {
            extendViewport.update(width, height);
        }
        calculateBannerHeight(height);
        ViewportUtils.init();

    }

    /**
     * Records the path in nowBgName, which autoCheckBg compares against.
     */
    public void setBgView(Bg bgView) {
        this.bgView = bgView;
        GameData.instance.nowBgName = bgView.getPath();
    }

    /**
     * Setting null lets createBgViewLoading start a new load.
     */
    public void setBgViewLoading(Bg bgViewLoading) {
        this.bgViewLoading = bgViewLoading;
    }

    @Override
    public void setScreen(final Screen screen) {
        // The switch runs on the render thread before a later frame, so the old screen stays
        // current until then. It saves the outgoing BaseScreen's name in prevScreen and pauses
        // background checks.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (getScreen() != null && getScreen() instanceof BaseScreen) {
                    RuntimeData.instance.prevScreen = ((BaseScreen) getScreen()).getName();
                }
                checkBg = false;
                CrossWordGame.super.setScreen(screen);
            }
        });
    }

}
