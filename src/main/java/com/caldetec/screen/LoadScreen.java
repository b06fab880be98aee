/*
 * Drives the loading screen and the one-time startup work that follows it. The constructor loads
 * prefs and the load-screen assets synchronously and builds the UI group. show() resets word data,
 * requests the remaining asset groups and builds the stage. render() advances the asset managers
 * each frame and fills the progress bar. When both managers report done in the same frame,
 * render() loads saved data, applies daily resets and moves to GameplayScreen for a new player or
 * to StartScreen otherwise. show() must run before render(), because render uses progress and
 * jinduLbl, which initStage assigns.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.GameConfig;
import com.caldetec.PigManager;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.TimeUtils;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.assets.WordData;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.LevelUtil;
import com.caldetec.utils.ProbabilityUtil;
import com.caldetec.utils.RankUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

import java.util.TreeMap;

public class LoadScreen extends BaseScreen {
    Image progress;
    float jindu;
    Label jinduLbl;
    private boolean permissionRequested = false;  // 标记是否已请求过权限
    boolean hasLoaded = false;
    ManagerUIEditor managerUIEditor;
    Group baseGroup;
    public LoadScreen(CrossWordGame g) {
        super(g, "LoadScreen");

        Prefs.instance.load();

        PlatformManager.instance.requestABTest();

        Assets.getInstance().loadLoadAssets();
        // finishLoading blocks until the load-screen assets are in, so the UI JSON fetched below
        // is already available.
        Assets.getInstance().assetManager.finishLoading();
        Prefs.putLong("LaunchTime",System.currentTimeMillis());

        RuntimeData.instance.checkPopupPanelAfterLoading=true;

        LevelUtil.loadChapterCostValue();
        LevelUtil.loadTimeValue();
        RuntimeData.instance.updateExhelpNum();
        ProbabilityUtil.loadProbability();
        ProbabilityUtil.updateUserProbability();
        RuntimeData.instance.checkPopupAfterLoading = true;

        // The launch counter is incremented and persisted each time this screen is constructed.
        GameData.instance.launchTimes++;
        Prefs.putInteger("launchTimes",GameData.instance.launchTimes);

        managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/loadScreenNew_11.json");
        baseGroup = managerUIEditor.createGroup();
        // Any exception from the rank refresh is caught here, so construction of the screen still
        // completes.
        try {
            RankUtils.getInstance().update();
            RankUtils.getInstance().getAllRanks();
            RankUtils.getInstance().getNames();
        }catch (Exception e){

        }

    }
    /**
     * Credits coins held under the billing buffer key. For example, a buffer of 500 with 1000
     * coins gives 1500, which is saved, and then the piggy bank is reset. A missing key or a value
     * of 0 changes nothing.
     */
    private void checkBillingBuffer() {
        int bufferCoins = Prefs.getInteger("billing_piggy_coin_buffer", 0);
        if (bufferCoins > 0) {
            Prefs.remove("billing_piggy_coin_buffer");
            GameData.instance.coinNumber += bufferCoins;
            Prefs.putInteger("coinNumber", GameData.instance.coinNumber);
            PigManager.getInstance().reset();
        }
    }

    /**
     * Walks chapters from chapterSolved down to 1, requesting each chapter's background. At most 5
     * downloads are started, or 20 when performance is 2. The count rises only for URLs that
     * canDownload accepts. With chapterSolved 0 the loop does not run.
     */
    private void download() {
        int maxDownloadCount = GameData.instance.performance != 2 ? 5 : 20;
        int downloadCount = 0;

        // Newest chapters come first, so if the cap is reached, the most recent backgrounds are
        // the ones fetched.
        for (int i = GameData.instance.chapterSolved; i >= 1; i--) {
            String url = GameData.instance.getGameplayBgPath(i);
            if ((url != null) && !url.equals("")) {
                if(PlatformManager.instance.canDownload(url)) {
                    downloadCount++;
                    PlatformManager.instance.download(url, GameData.getDownloadVersion(url));
                }
                if (downloadCount >= maxDownloadCount) break;
            }
        }
    }

    /**
     * Restores the three daily quest ids and resets daily counters when the local day or the
     * server day changes.
     */
    public void checkNewDay(){
        GameData.instance.dailyQuestId = new int[3];
        GameData.instance.dailyQuestId[0] = Prefs.getInteger("dailyQuestId0",0);
        GameData.instance.dailyQuestId[1] = Prefs.getInteger("dailyQuestId1",0);
        // Picks the default for slot 2: the first quest index not used by slots 0 or 1. For
        // example, ids 0 and 1 give 2, or 0 if there are no further keys. A saved dailyQuestId2
        // still overrides this default.
        int i=0;
        for(i=0;i<QuestManager.DAILY_QUEST_KEY.length;i++){
            if(i!=GameData.instance.dailyQuestId[0]&&i!=GameData.instance.dailyQuestId[1]){
                break;
            }
        }
        if(i>=QuestManager.DAILY_QUEST_KEY.length){
            i=0;
        }
        GameData.instance.dailyQuestId[2] = Prefs.getInteger("dailyQuestId2",i);

        Prefs.instance.loadDailyData();
        if(CalendarUtils.isNewDay()){
            Prefs.putInteger("lightning_hint_skip_count", 0);
            GameData.instance.todayLevelCount = 0;
            Prefs.putInteger("todayLevelCount", GameData.instance.todayLevelCount);

            GameData.instance.dailygameSolved = 0;
            Prefs.putInteger("dailygameSolved", GameData.instance.dailygameSolved);

            GameData.instance.dailyErrorTime = 0;
            Prefs.putInteger("dailyErrorTime", GameData.instance.dailyErrorTime);
            GameData.instance.today = CalendarUtils.getToday();
            // lastDay keeps the larger of today and the stored value, so it never moves backward
            // when the device date goes back.
            Prefs.putInteger("lastDay", Math.max(GameData.instance.today, Prefs.getInteger("lastDay", 0)));

            Prefs.putInteger("today", GameData.instance.today);

            Prefs.putInteger("errorRemindNum", 5);

            Prefs.putBoolean("updateDaily", true);
            Prefs.putBoolean("updateReward", true);
            QuestManager.getInstance().newDay();
            Prefs.putInteger("DDNADailyStartRecord",0);
            Prefs.putInteger("DDNAQuestCount",0);
            Prefs.putBoolean("daily_new" , false);
            GameData.instance.activeDay++;
            Prefs.putInteger("activeDay",GameData.instance.activeDay);
            Prefs.putInteger("hint_limitRewardCount",0);
            Prefs.putInteger("hand_limitRewardCount",0);
            Prefs.putInteger("flash_limitRewardCount",0);
            Prefs.putBoolean("piggy_bank_auto_show",false);

            // The resets are flushed and daily data is reloaded, so the in-memory daily fields
            // pick up the cleared values.
            Prefs.flush();
            Prefs.instance.loadDailyData();
        }
        // The server-day check is independent of the local-day check above, so pinata and VIP
        // reward resets follow server time.
        if(CalendarUtils.isNewDayServer(TimeUtils.getInstance().getServerTime())){
            Prefs.putInteger("today_server", CalendarUtils.getDayFromMillis(TimeUtils.getInstance().getServerTime()));
            Prefs.putInteger("pinataCnt",0);
            Prefs.putBoolean("vip_daily_reward_claimed",false);

            Prefs.flush();
        }
        useToday = CalendarUtils.getFlurryToday();
    }

    @Override
    public void dispose(){
        super.dispose();
        // Nulling stage makes render's stage checks skip acting and drawing after disposal.
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    public void initStage() {
        // ViewportUtils.init runs before the camera is placed, because cameraCenterY comes from
        // it.
        ViewportUtils.init();
        stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());
        stage.getCamera().position.set(360,ViewportUtils.cameraCenterY,0);
        stage.addActor(game.getBgView());
        stage.addActor(baseGroup);

        progress = baseGroup.findActor("progress");
        // The bar starts at width 34, the same base that render's width formula uses.
        progress.setWidth(34);


        jinduLbl = baseGroup.findActor("jinduLbl");

        // If the current chapter's background differs from the one shown, the code tries to create
        // it. If that fails, it requests a download and shows Constants.Default_Bg meanwhile.
        String url = GameData.instance.getGameplayBgPath(GameData.instance.chapterSolved);
        if (!url.equals(game.getBgView().getPath())) {
            if(!game.createBgViewLoading(url)) {
                PlatformManager.instance.download(url, GameData.getDownloadVersion(url));
                game.createBgViewLoading(Constants.Default_Bg);
            }
        }

        download();

        layout();
    }

    @Override
    public void layout() {
        extendPosY(baseGroup.findActor("level_pass_logo"));
        extendPosY(baseGroup.findActor("progress_group"));    }

    /**
     * Requests every screen's asset group up front. render then updates the managers until they
     * report completion.
     */
    public void loadAssets(){
        Assets.getInstance().loadGongyongAssets();
        Assets.getInstance().loadAudioAssets();
        Assets.getInstance().loadStartAssets();

        Assets.getInstance().loadGameplayAssets();
        Assets.getInstance().loadLevelAssets();
        Assets.getInstance().loadDecorateAssets();

    }
    /**
     * Only the gameplay group is checked with isLoadedScreenAssets before loading. The level and
     * start groups are requested every time, and any other key does nothing.
     */
    public void loadNeedAssets(String key) {
        if (key.equals("GameplayScreen")) {
            if (! Assets.getInstance().isLoadedScreenAssets("GameplayScreen")) {
                Assets.getInstance().loadGameplayAssets();
            }
        } else if (key.equals("LevelScreen")) {
            Assets.getInstance().loadLevelAssets();
        } else if (key.equals("StartScreen")) {
            Assets.getInstance().loadStartAssets();
        }
    }

    @Override
    public void render(float delta) {

        Assets.getInstance().smallBgManager.update(16);
        // Overall progress is the product of both managers' progress. For example, 0.8 × 0.5 = 0.4
        // gives a width of 34 + 586 × 0.4 = 268.4 and a label of "40%". The int cast truncates, so
        // 0.999 shows "99%".
        jindu = Assets.getInstance().assetManager.getProgress()*Assets.getInstance().localAssetManager.getProgress();

        progress.setWidth(34+586*jindu);

        jinduLbl.setText((int)(jindu*100)+"%");
        // The width passes 100 once jindu exceeds about 66/586 ≈ 0.113. The flag limits the
        // permission request to one per screen instance.
        if (progress.getWidth() > 100 && !permissionRequested) {
            PlatformManager.instance.getDoodleHelper().requestNotificationPermission();
            permissionRequested = true;
        }
        boolean bGlobal = Assets.getInstance().assetManager.update(16);
        boolean bLocal = Assets.getInstance().localAssetManager.update(16);

        // Both managers must report done in the same frame before startup continues.
        if (bGlobal&&bLocal) {
            Prefs.instance.loadCoin();
            checkBillingBuffer();
            hasLoaded = true;

            // A server time of -1 means none is available, so the server launch time is not
            // recorded.
            if(TimeUtils.getInstance().getServerTime()!=-1){
                Prefs.putLong("LaunchTime_Server",TimeUtils.getInstance().getServerTime());
            }
            GongyongAssets.load();
            WordData.load();
            DecorateManager.getInstance().loadData();
            PurchaseManager.getInstance().loadData();
            QuestManager.getInstance().loadQuestData();
            RuntimeData.instance.soundCanChange=false;

            checkNewDay();
            Assets.getInstance().smallBgManager.finishLoading();
            Assets.getInstance().loadSmallBg();
            PlatformManager.instance.setBiVersion(GameConfig.versionName);

            int tempToday = CalendarUtils.getToday();
            // When the calendar day differs from the stored one, the video watch count is reset to
            // 0 and the new date is saved.
            if (tempToday != GameData.instance.videoWatchDate) {
                GameData.instance.videoWatchDate = tempToday;
                GameData.instance.videoWatchTimes = 0;
                Prefs.putInteger("videoWatchTimes", 0);
                Prefs.putInteger("videoWatchDate", GameData.instance.videoWatchDate);
                Prefs.flush();
            }

            // When collectPaopao is set, the buffered score is added to erudition, saved and
            // mirrored to the display value, and then the buffer is cleared.
            if(RuntimeData.instance.collectPaopao){
                RuntimeData.instance.erudition += GameData.instance.scoreBuffer;
                Prefs.putInteger("questEruditionValue", RuntimeData.instance.erudition);
                RuntimeData.instance.eruditionDisplay = RuntimeData.instance.erudition;
                GameData.instance.clearScoreBuffer();
            }

            // A player who has solved no games and has not completed the first guide step starts
            // directly in gameplay at chapter 0, game 0. The initial coin amount is reported only
            // on the first such launch.
            if(!GameData.instance.isYindaoed[0]&&GameData.instance.gameSolved==0){
                //记录用户新安装时的初始金币数值
                if(!Prefs.getBoolean("hasRecordInitCoin",false)){
                    PlatformManager.instance.resourceCollect(1, 21, Constants.Prefs_CoinNum);
                    Prefs.putBoolean("hasRecordInitCoin",true);
                    Prefs.flush();
                }
                GameData.instance.gameIs=0;
                GameData.instance.chapterIs = 0;
                gotoScreen("GameplayScreen");

            } else {
                gotoScreen("StartScreen");
            }
        }
        // Acting and drawing are skipped once dispose has nulled the stage.
        if(stage!=null){
            stage.act();
        }

        if(stage!=null) {
            Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            stage.draw();
        }

    }

    @Override
    public void show(){
        super.show();
        // The word map and the 250-entry audio flags are reset before assets are requested and the
        // stage is built.
        GameData.instance.wordMap = new TreeMap<>();
        GameData.instance.findWordShowAudio = new boolean[250];
        loadAssets();
        initStage();
    }

}
