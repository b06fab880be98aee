/*
 * Base libGDX screen that owns a scene2d Stage, a stack of open dialogs and shared overlay groups
 * for flying coins, warnings, quest notices and a loading spinner. show() sets global hint prices
 * and creates the dialog collections and the input multiplexer, so it must run before PanelLoad,
 * addDialog or openDialog. The stage must also be non-null before any of the load methods add
 * actors to it. openDialog puts a registered panel in dialogsWaiting and opens it, after the
 * screen's hide delay when the panel is fullscreen. The Dialog callbacks opening, showed, closing,
 * hided and closed then keep the stack, the waiting list and input enablement in step. Leaving the
 * screen goes through hideAndGoScreen or startLevel, which wait out hide delays (and in startLevel
 * possibly an interstitial ad) before switching; hide() disposes everything.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.caldetec.CoinEventManager;
import com.caldetec.DailyBgManager;
import com.caldetec.GameConfig;
import com.caldetec.LevelRushManager;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.DownloadHelper;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.decorate.DecorateView;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.struct.Quest;
import com.caldetec.ui.groups.AddCoinsGroup;
import com.caldetec.ui.groups.LoadGroup;
import com.caldetec.ui.groups.QuestShow;
import com.caldetec.ui.groups.QuestWarngingGroup;
import com.caldetec.ui.groups.WarningGroup;
import com.caldetec.ui.groups.coinGroup.CoinGroup;
import com.caldetec.ui.interfaces.BaseScreenInterface;
import com.caldetec.ui.panels.BoxRewardPanel;
import com.caldetec.ui.panels.CoinEventPanel;
import com.caldetec.ui.panels.DailyPanel;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.EndlessSalePanel;
import com.caldetec.ui.panels.PinataPanel;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.ui.panels.QuestPanelB;
import com.caldetec.ui.panels.RestorePanel;
import com.caldetec.ui.panels.RewardInfoPanel;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.panels.SubscriptionPanel;
import com.caldetec.ui.panels.TextGroup;
import com.caldetec.ui.panels.ThemePanelDaily;
import com.caldetec.ui.panels.VideoItemRewardPanel;
import com.caldetec.ui.panels.VideoRewardPanel;
import com.caldetec.ui.panels.WordExplainPanel;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.RankUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;

import java.util.Calendar;

public class BaseScreen implements Screen, BaseScreenInterface, Dialog.DialogListener {

    CrossWordGame game;
    Stage stage;
    WarningGroup warningGroup;
    TextGroup textGroup;
    public int useToday;
    InputMultiplexer inputMultiplexer;
    /**
     * Stack of dialogs currently attached to the stage; peek() is the topmost one, which receives
     * the back key and is re-shown when the one above it closes.
     */
    Array<Dialog> dialogs;
    /**
     * One reusable instance per panel class, filled by PanelLoad; removeDialog never disposes
     * these, and dispose() disposes all of them.
     */
    ArrayMap<Class, Dialog> allDialogs;
    AddCoinsGroup addCoinsGroup;
    /**
     * Dialogs requested by openDialog whose opening() callback has not yet arrived; while any
     * remain, hided() leaves input disabled.
     */
    Array<Dialog> dialogsWaiting;
    Array<ParticleEffectActor> particleEffectActorArray;
    protected LoadGroup loadGroup;
    QuestWarngingGroup questWarngingGroup;
    /**
     * The screen's own appear/hide state, separate from Dialog.State; hideAndGoScreen only plays
     * setHideAction while this is show.
     */
    public enum State {
        showing, show, hide, hiding;
    }
    protected State state = State.hide;
    /**
     * Set to true by hideAndGoScreen and startLevel once the screen has begun leaving.
     */
    protected boolean end;
    /**
     * Counts the first 10 rendered frames, the only frames during which render clamps delta.
     */
    private int renderCnt = 0;
    protected QuestShow questShow;

    String name;

    /**
     * Banner height falls to 0 when ads are removed, fewer than 12 levels are solved, or the
     * player is VIP; otherwise it takes GameConfig.bannerHeight. fingerStart becomes 8 with
     * lightningHint on, else 20.
     */
    public BaseScreen(CrossWordGame game, String name) {
        RuntimeData.instance.bannerHeight = GameConfig.bannerHeight;
        GameData gameData = GameData.instance;
        if (gameData.isNoAds || gameData.gameSolved < 12 || SubscriptionManager.getInstance().vip) {
            RuntimeData.instance.bannerHeight = 0;
        }
        this.game = game;
        this.name = name;
        CoinEventManager.getInstance().checkEvent();
        Constants.fingerStart = GameConfig.lightningHint ? 8 : 20;
    }

    /**
     * Unknown picture names yield null and are ignored; a known picture is only downloaded when
     * the platform reports canDownload for its path.
     */
    private void checkDailyPanelBg(String bg) {
        PictureData pictureData = GameData.instance.getPictureData(bg);
        if (pictureData != null) {
            if (PlatformManager.instance.canDownload(pictureData.getPath())) {
                PlatformManager.instance.download(pictureData.getPath(), GameData.getDownloadVersion(pictureData.getPath()));
            }
        }
    }

    /**
     * Until this runs, every addCoinsWithParticle overload returns 0 and does nothing.
     */
    public void addCoinsGroupLoad() {
        addCoinsGroup = new AddCoinsGroup();
        stage.addActor(addCoinsGroup);
    }

    /**
     * Flies num coins from (x, y) to the target, passing the shared coin counter's image position
     * as the second point pair; the group is first brought to the front so coins draw above open
     * dialogs.
     */
    public float addCoinsWithParticle(int coinType, float x, float y, float targetX, float targetY, int num) {
        if (addCoinsGroup == null) {
            return 0;
        }
        addCoinsGroup.toFront();
        CoinGroup coinGroup = PlatformManager.instance.getCoinGroup();
        return addCoinsGroup.addCoinsWithParticle(coinType, x, y, targetX, targetY, coinGroup.coinImageX, coinGroup.coinImageY, num);
    }

    /**
     * Shorthand that always uses coin type 3 and the four-argument overload further down.
     */
    public float addCoinsWithParticle(float x, float y, int number) {
        return addCoinsWithParticle(3, x, y, number);
    }

    public float addCoinsWithParticle(int coinType, float x, float y, float x1, float y1, float x2, float y2, int number) {
        if (addCoinsGroup == null) {
            return 0;
        }
        addCoinsGroup.toFront();
        return addCoinsGroup.addCoinsWithParticle(coinType, x, y, x1, y1, x2, y2, number);
    }

    /**
     * Actors added later draw on top, so the text group sits above the warning group, which sits
     * above the quest warning group.
     */
    public void CommonGroupLoad() {
        initQuestWarningGroup();
        initWarningGroup();
        textGroup = new TextGroup();
        stage.addActor(textGroup);
    }

    /**
     * Only one of QuestPanelB and QuestPanel is registered, depending on GameConfig.questB;
     * opening the other class returns early in openDialog because the lookup yields null.
     */
    public void PanelLoad() {
        allDialogs.put(WordExplainPanel.class, new WordExplainPanel(game, this));
        allDialogs.put(ShopPanelNew.class, new ShopPanelNew(game, this));
        allDialogs.put(EndlessSalePanel.class, new EndlessSalePanel(game, this));
        allDialogs.put(VideoRewardPanel.class, new VideoRewardPanel(game, this));
        allDialogs.put(VideoItemRewardPanel.class, new VideoItemRewardPanel(game, this));
        allDialogs.put(RewardInfoPanel.class, new RewardInfoPanel(game, this));
        allDialogs.put(DailyPanel.class, new DailyPanel(game, this));
        allDialogs.put(ThemePanelDaily.class, new ThemePanelDaily(game, this));
        allDialogs.put(CoinEventPanel.class, new CoinEventPanel(game, this));
        allDialogs.put(BoxRewardPanel.class, new BoxRewardPanel(game, this));
        if (GameConfig.questB) {
            allDialogs.put(QuestPanelB.class, new QuestPanelB(game, this));
        } else {
            allDialogs.put(QuestPanel.class, new QuestPanel(game, this));
        }
        allDialogs.put(SubscriptionPanel.class, new SubscriptionPanel(game, this));
        allDialogs.put(RestorePanel.class, new RestorePanel(game, this));
    }

    public void ButtonLoad() {
    }

    /**
     * Pushes a dialog that is not in allDialogs; removeDialog therefore disposes it when it
     * closes.
     */
    public void addDialog(Dialog dialog) {
        dialogs.add(dialog);
        stage.addActor(dialog);
    }

    /**
     * Only the topmost dialog handles back. false means it was consumed here; true means no dialog
     * was open and the caller may act on the key itself.
     */
    @Override
    public boolean back() {
        if (dialogs.size > 0) {
            dialogs.peek().back();
            return false;
        }

        return true;
    }

    /**
     * Requests the daily background for this month and the two before it. Calendar.MONTH is
     * zero-based and add(-1) rolls the year, so from month 0 the next lookups use month 11 and
     * then month 10 of the previous year.
     */
    public void checkDownloadDailyPic() {
        Calendar calendar = Calendar.getInstance();
        String dailyRewardPic = DailyBgManager.getInstance().getDailyRewardPic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        checkDailyPanelBg(dailyRewardPic);
        calendar.add(Calendar.MONTH, -1);
        dailyRewardPic = DailyBgManager.getInstance().getDailyRewardPic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        checkDailyPanelBg(dailyRewardPic);
        calendar.add(Calendar.MONTH, -1);
        dailyRewardPic = DailyBgManager.getInstance().getDailyRewardPic(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        checkDailyPanelBg(dailyRewardPic);
    }

    /**
     * Returns whether PurchaseManager produced a dialog. That dialog is opened directly rather
     * than through openDialog, so it never enters dialogsWaiting.
     */
    public boolean checkPopupPanel(String str) {
        Dialog dialog = PurchaseManager.getInstance().checkConditions(str);
        if (dialog != null) {
            dialog.open();
        }
        return dialog != null;
    }

    public void clearAddCoinsGroupAction() {
        if (addCoinsGroup != null) {
            addCoinsGroup.reset();
        }
    }

    /**
     * Once the stack is empty the screen plays its appear hook; otherwise the dialog that was
     * underneath is shown again.
     */
    @Override
    public void closed(Dialog dialog) {
        removeDialog(dialog);
        if (dialogs.size == 0) {
            setAppearAction();
        } else {
            Dialog peek = dialogs.peek();
            if (peek != null) {
                peek.show();
            }
        }
    }

    /**
     * The shared coin counter is hidden over the closing panel's hide time only when the closing
     * dialog kept it in front and the dialog beneath (index size - 2) does not. With a single
     * dialog nothing beneath exists, so nothing is hidden.
     */
    @Override
    public void closing(Dialog dialog) {
        int size = dialogs.size;
        if (size > 1) {
            if (!dialogs.get(size - 2).isCoinGroupFront() && dialog.isCoinGroupFront()) {
                PlatformManager.instance.getCoinGroup().hide(dialog.getPanelHideTime());
            }
        }
    }

    /**
     * Returns false while the current decoration's resources are missing. Returns true without
     * reloading when the displayed background is already a DecorateView of the same resource;
     * otherwise starts an async load and returns whatever the game reports for queuing it.
     */
    public boolean createDecorate() {
        if (!DecorateManager.getInstance().resourceOK(DecorateManager.getInstance().currentDecorate.id)) {
            return false;
        }
        Bg bgView = game.getBgView();
        if (bgView instanceof DecorateView) {
            if (bgView.getPath().equals(DecorateManager.getInstance().currentDecorate.resource)) {
                game.resetLoadingBg();
                return true;
            }
        }
        DecorateView decorateView = new DecorateView();
        decorateView.loadAsync(DecorateManager.getInstance().currentDecorate);
        return game.initBgViewLoading(decorateView);
    }

    /**
     * Guarded by stage != null so a second call is a no-op. Nulling the stage first also makes
     * runDelay drop new actions and render skip act and draw.
     */
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;

            for (Dialog dialog : allDialogs.values()) {
                dialog.dispose();
            }
            for (ParticleEffectActor actor : particleEffectActorArray) {
                actor.dispose();
            }
            if (addCoinsGroup != null) {
                addCoinsGroup.dispose();
                addCoinsGroup = null;
            }
        }
    }

    /**
     * Layouts are authored for a 1280-high viewport; taller viewports scale y proportionally and
     * subtract the viewport offset. With height 1600, y 640 and deltaY d, the result is 800 - d.
     */
    public void extendPosY(Actor actor) {
        if (ViewportUtils.getHeight() <= 1280) {
            return;
        }

        float height = ViewportUtils.getHeight();
        float deltaY = ViewportUtils.getDeltaY();
        actor.setY((actor.getY() * height) / 1280 - deltaY);
    }

    /**
     * Returns the registered instance only while it is on the open stack; a registered but closed
     * panel yields null.
     */
    public Dialog getDialog(Class cla) {
        Dialog dialog = allDialogs.get(cla);
        if (dialogs.contains(dialog, true)) {
            return dialog;
        }
        return null;
    }

    public Array<Dialog> getDialogs() {
        return dialogs;
    }

    /**
     * true while input is enabled through setInputProcessor(true); false while it is switched off.
     */
    public boolean getInputProcessor() {
        return Gdx.input.getInputProcessor() != null;
    }

    public String getName() {
        return name;
    }

    public Dialog getPeekDialog() {
        if (dialogs.size == 0) {
            return null;
        }

        return dialogs.peek();
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * While coins are flying, returns the slot just below the coin group (clamped to 0) so newly
     * placed actors stay under the coins; otherwise Integer.MAX_VALUE, meaning on top.
     */
    public int getTopIndex() {
        if (addCoinsGroup.isShowing()) {
            return Math.max(0, addCoinsGroup.getZIndex() - 1);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Input is cut before switching so no touch reaches this screen while it is replaced; an
     * unknown name only prints a message and stays on the current screen.
     */
    public void gotoScreen(String screen) {
        setInputProcessor(false);
        switch (screen) {
            case "StartScreen":
                game.setScreen(new StartScreen(game));
                break;
            case "LevelScreen":
                GameData.instance.chapterIs = ChapterUtil.getLevelChapterId(GameData.instance.gameIs);
                game.setScreen(new LevelScreen(game));
                break;
            case "LoadScreen":
                game.setScreen(new LoadScreen(game));
                break;
            case "TestScreen":
                game.setScreen(new TestScreen(game));
                break;
            case "GameplayScreen":
                if (GameData.instance.gameMode == MyEnum.GameMode.normalMode) {
                    //预加载新背景
                    GameData.instance.chapterIs = ChapterUtil.getLevelChapterId(GameData.instance.gameIs);
                    // Prefetches the gameplay background for the current chapter and the next two.
                    // From chapter 5 it fetches 5, 6 and 7, skipping any id at or above
                    // chapterCount.
                    for (int i = 0; i <= 2; i++) {
                        int chapterId = GameData.instance.chapterIs + i;
                        if (chapterId < ChapterUtil.chapterCount) {
                            String path = GameData.instance.getGameplayBgPath(chapterId);
                            if (PlatformManager.instance.canDownload(path)) {
                                PlatformManager.instance.download(path, GameData.getDownloadVersion(path));
                                // Only numeric background paths have a small version: a
                                // non-numeric path throws NumberFormatException, and an index past
                                // bgSmallPath throws too, and both are swallowed so the full-size
                                // download still stands.
                                try {
                                    int ibg = Integer.parseInt(path);
                                    PlatformManager.instance.downloadSmall(path, DownloadHelper.bgSmallPath[ibg]);
                                } catch (Exception ignore) {

                                }
                            }
                        }
                    }
                }

                game.setScreen(new GameplayScreen(game));
                break;
            case "DecorateScreen":
                game.setScreen(new DecorateScreen(game));
                break;
            default:
                System.out.println("场景错误");
                break;
        }
    }

    /**
     * Closes a showing top dialog and waits for it, but when the screen itself is showing, its
     * hide delay replaces the dialog's delay rather than adding to it.
     */
    public void hideAndGoScreen(String str) {
        end = true;
        float delay = 0;
        Dialog peek = getPeekDialog();
        if (peek != null && peek.getState() == Dialog.State.show) {
            delay = peek.getPanelHideTime();
            peek.close();
        }

        if (state == State.show) {
            delay = setHideAction();
        }

        // Leaving for the level screen while the selected level differs from the solved count asks
        // the game to re-check its background.
        if ("LevelScreen".equals(str)) {
            if (GameData.instance.gameIs != GameData.instance.gameSolved) {
                game.checkBgManual();
            }
        }

        runDelay(() -> gotoScreen(str), delay);
    }

    /**
     * Re-enables input even when no loading group was ever created.
     */
    public void hideLoadingGroup() {
        setInputProcessor(true);
        if (loadGroup != null) {
            loadGroup.close();
        }
    }

    /**
     * Screens are single-use: hiding disposes the stage and panels, and gotoScreen always builds a
     * new screen instance.
     */
    @Override
    public void hide() {
        dispose();
    }

    /**
     * Input comes back only when no other dialog is waiting to open. A panel hidden to make room
     * for another keeps input off until the new one reports showed().
     */
    @Override
    public void hided(Dialog dialog) {
        if (dialogsWaiting.size == 0) {
            setInputProcessor(true);
            update();
        }
    }

    /**
     * Adds the current background, then swaps in any background still pending in the game's
     * loading slot.
     */
    public void initBg() {
        stage.addActor(game.getBgView());
        updateBg();
    }

    /**
     * The back key triggers back() and is still passed on to the other processors, whose result is
     * returned.
     */
    public void initInputMultiplexer() {
        inputMultiplexer = new InputMultiplexer() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Constants.BACK_KEY_CODE) {
                    back();
                }
                return super.keyDown(keycode);
            }

            @Override
            //多点触控。不是多手
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Touches by any pointer other than the first are swallowed before any processor
                // sees them.
                if (pointer > 0) {
                    return false;
                }
                return super.touchDown(screenX, screenY, pointer, button);
            }
        };
    }

    public void initQuestWarningGroup() {
        questWarngingGroup = new QuestWarngingGroup();
        stage.addActor(questWarngingGroup);
    }

    public void initWarningGroup() {
        warningGroup = new WarningGroup();
        stage.addActor(warningGroup);
    }

    @Override
    public void interstitialAdClosed() {
    }

    /**
     * Requires the group to exist, be attached to a parent and be visible.
     */
    public boolean isLoadingGroupShow() {
        return loadGroup != null && loadGroup.getParent() != null && loadGroup.isVisible();
    }

    public void layout() {
    }

    public void openDialog(Class cla, PythonDict pythonDict) {
        openDialog(cla, pythonDict, null);
    }

    /**
     * Reaching opening() ends the dialog's wait, letting hided() restore input again.
     */
    @Override
    public void opening(Dialog dialog) {
        dialogsWaiting.removeValue(dialog, true);
    }

    /**
     * Persistence failures on pause are ignored. Touch focus is cancelled so a drag in progress
     * does not stay attached after resume.
     */
    @Override
    public void pause() {
        try {
            Prefs.flush();
        } catch (Exception ignore) {

        }
        if (stage != null) {
            stage.cancelTouchFocus();
        }
    }

    /**
     * Does nothing when the change-background group is empty or holds a single Image. Otherwise it
     * fades the group out over 0.3 s, frees its contents and detaches it.
     */
    public void processBgChange() {
        if (game.getChangeBgGroup().getChildren().size == 0) {
        } else if (game.getChangeBgGroup().getChildren().size == 1 && game.getChangeBgGroup().getChildren().get(0) instanceof Image) {
        } else {
            stage.addActor(game.getChangeBgGroup());
            game.getChangeBgGroup().clearActions();
            game.getChangeBgGroup().getColor().a = 1f;
            game.getChangeBgGroup().addAction(Actions.sequence(Actions.alpha(0f, 0.3f), Actions.run(() -> {
                Array children = game.getChangeBgGroup().getChildren();
                // Iterates over a copied array of the children, and the live list is cleared only
                // after the loop.
                Actor[] actors = (Actor[]) children.toArray();
                for (int i = 0; i < actors.length; i++) {
                    Actor a = actors[i];
                    // A BgView still used as the current background is kept; any other is
                    // disposed. Other actors carry their asset path as a String user object, which
                    // is unloaded if loaded.
                    if (a instanceof BgView) {
                        BgView bg = (BgView) a;
                        if (!bg.getPath().equals(game.getBgView().getPath())) {
                            bg.dispose();
                        }
                    } else {
                        if (a.getUserObject() instanceof String) {
                            String path = (String) a.getUserObject();
                            if (path == null) {

                            } else {
                                if (Assets.getInstance().assetManager.isLoaded(path)) {
                                    Assets.getInstance().assetManager.unload(path);
                                }
                            }
                        }
                    }
                }

                game.getChangeBgGroup().clearChildren();
            }), Actions.removeActor()));
        }
    }

    /**
     * Removal compares with equals. Registered panels survive for reuse, while ad-hoc dialogs from
     * addDialog are disposed here.
     */
    public void removeDialog(Dialog dialog) {
        dialogs.removeValue(dialog, false);
        if (!allDialogs.containsValue(dialog, false)) {
            dialog.dispose();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // For the first 10 frames delta is capped at 1/30 s, so a 0.5 s first frame advances
        // actions by only about 0.033 s.
        if (renderCnt < 10) {
            if (delta > 1 / 30.f) {
                delta = 1 / 30.f;
            }
            renderCnt++;
        }

        if (stage != null) {
            stage.act(delta);
        }
        // The stage is checked again because it may have become null while actions ran during act.
        if (stage != null) {
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void rewardVideoSkip() {

    }

    /**
     * Always counts the video toward the quest total and persists it. Without questB, the daily
     * counter rises only when daily quest id 8 is assigned, and not when it sits in slot 2 while
     * fewer than 85 levels are solved. With questB it always rises.
     */
    @Override
    public void rewardVideoSuccess() {
        Prefs.putInteger("questWatchVideoNum", ++GameData.instance.questWatchVideoNum);
        if (!GameConfig.questB) {
            for (int i = 0; i < GameData.instance.dailyQuestId.length; i++) {
                if (GameData.instance.dailyQuestId[i] == 8) {
                    if (i == 2) {
                        if (GameData.instance.gameSolved < 85) {
                            break;
                        }
                    }
                    Prefs.putInteger("dailyquestWatchVideoNum", ++GameData.instance.dailyquestWatchVideoNum);
                    break;
                }
            }
        } else {
            Prefs.putInteger("dailyquestWatchVideoNum", ++GameData.instance.dailyquestWatchVideoNum);
        }
        Prefs.flush();
        if (!GameConfig.questB) {
            questWarngingGroup.show("questWatchVideoNum", 1);
            questWarngingGroup.show("dailyquestWatchVideoNum", 2);
        }
        // The reward goes to the panel matching rewardVideoState, and only if that panel is
        // currently showing; a later video with a stale state and a closed panel grants nothing
        // here.
        if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.VideoRewardPanelRewardVideoState) {
            VideoRewardPanel panel = ((VideoRewardPanel) allDialogs.get(VideoRewardPanel.class));
            if (panel.getState() == Dialog.State.show) {
                panel.rewardVideoSuccess();
            }
        } else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.VideoLevelRush) {
            BoxRewardPanel panel = ((BoxRewardPanel) allDialogs.get(BoxRewardPanel.class));
            if (panel.getState() == Dialog.State.show) {
                panel.rewardVideoSuccess();
            }
        } else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.LimitSale) {
            ShopPanelNew spn = ((ShopPanelNew) allDialogs.get(ShopPanelNew.class));
            if (spn.getState() == Dialog.State.show) {
                spn.rewardVideoSuccess();
            }
        } else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.BoosterVideo) {
            VideoItemRewardPanel panel = ((VideoItemRewardPanel) allDialogs.get(VideoItemRewardPanel.class));
            if (panel.getState() == Dialog.State.show) {
                panel.rewardVideoSuccess();
            }
        } else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.EndlessSale) {
            EndlessSalePanel panel = ((EndlessSalePanel) allDialogs.get(EndlessSalePanel.class));
            if (panel.getState() == Dialog.State.show) {
                panel.rewardVideoSuccess();
            }
        }

        showQuest();
    }

    /**
     * Actions run during stage.act, so the runnable fires on the render thread after at least
     * delay seconds. When the stage is null, the runnable is dropped silently.
     */
    public void runDelay(Runnable runnable, float delay) {
        if (stage != null) {
            stage.addAction(Actions.sequence(Actions.delay(delay), Actions.run(runnable)));
        }
    }

    /**
     * Hook for the screen's appear animation; closed() calls it when the dialog stack becomes
     * empty.
     */
    public void setAppearAction() {
    }

    /**
     * Hook returning the hide animation's length in seconds; 0, as here, makes callers proceed
     * immediately.
     */
    public float setHideAction() {
        return 0;
    }

    /**
     * A null processor disables every input, including the back key handled by the multiplexer.
     */
    public void setInputProcessor(boolean is) {
        if (is) {
            Gdx.input.setInputProcessor(inputMultiplexer);
        } else {
            Gdx.input.setInputProcessor(null);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void show() {
        // VIP prices are 75% of the regular ones: 45/90/135 coins against 60/120/180.
        if (SubscriptionManager.getInstance().vip) {
            Constants.hintCost = 45;
            Constants.fingerCost = 90;
            Constants.fasthintCost = 135;
        } else {
            Constants.hintCost = 60;
            Constants.fingerCost = 120;
            Constants.fasthintCost = 180;
        }
        if (GameConfig.rankB) {
            Constants.fasthintStart = 28;
        } else {
            Constants.fasthintStart = 49;
        }
        // The collections are recreated on every show, so panels registered before show would be
        // lost; PanelLoad must come after it.
        particleEffectActorArray = new Array<>();
        dialogs = new Array<>();
        allDialogs = new ArrayMap<>();
        dialogsWaiting = new Array<>();
        initInputMultiplexer();
        // The loading screen skips subscription refresh, new-day checks, the coin label update and
        // music.
        if (!name.equals("LoadScreen")) {
            PlatformManager.instance.getDoodleHelper().refreshSubscriptionAsync();
            LevelRushManager.getInstance().checkNewDay();
            if (PlatformManager.instance.getCoinGroup() != null) {
                PlatformManager.instance.getCoinGroup().setText(GameData.instance.coinNumber);
            }
            if (Assets.getInstance().assetManager.isLoaded(Constants.MUSIC_BGM_PATH)) {
                Music music = Assets.getInstance().assetManager.get(Constants.MUSIC_BGM_PATH, Music.class);
                AudioManager.playMusic(music, true, GameConfig.BGM_VOLUME);
            }
        }
        RankUtils.getInstance().getAllRanks();

        checkDownloadDailyPic();
    }

    /**
     * Shows the spinner without its 5 s auto-hide, waits 0.6 s, shows the ad, then after delay
     * runs the runnable and stamps the ad time. Hiding the spinner is left to the runnable, as the
     * callers here do.
     */
    public void showInterstitial(Runnable runnable, float delay) {
        showLoadingGroup(false);

        stage.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(() -> {
            PlatformManager.instance.showInterstitialAd();
            this.runDelay(runnable, delay);
            this.runDelay(() -> {
                RuntimeData.instance.lastInterstitialAdTime = System.currentTimeMillis();
            }, delay);
        })));
    }

    /**
     * Input stays off until hideLoadingGroup. The position (360, 640) centres the group in the
     * 720×1280 design space; turnOn hides it again after 5 s as a fallback.
     */
    public void showLoadingGroup(boolean turnOn) {
        setInputProcessor(false);
        if (loadGroup == null) {
            loadGroup = new LoadGroup();
        }
        stage.addActor(loadGroup);
        loadGroup.setPosition(360f, 640f, Align.center);
        loadGroup.show();
        if (turnOn) {
            runDelay(this::hideLoadingGroup, 5);
        }
    }

    /**
     * Only active with questB. The group is built lazily once, and its complete callback calls
     * showQuest again, so several achieved quests are shown one after another.
     */
    public void showQuest() {
        if (GameConfig.questB) {
            if (questShow == null) {
                ManagerUIEditor asset = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/questNew_0.json");
                questShow = new QuestShow(asset.createGroup(), new QuestShow.QuestShowListener() {
                    @Override
                    public void complete() {
                        showQuest();
                    }
                });
                stage.addActor(questShow);
                questShow.setPosition(360f, ViewportUtils.getTop(), Align.bottom);
                questShow.setVisible(false);
            }

            if (!questShow.isShowing()) {
                Quest achieveQuest = QuestManager.getInstance().getAchieveQuest();
                if (achieveQuest != null) {
                    questShow.toFront();
                    questShow.setVisible(true);
                    questShow.setQuest(achieveQuest);
                    questShow.show();

                    System.out.println(achieveQuest);
                }
            }
        }
    }

    /**
     * Quest warnings belong to the non-questB quest system and are ignored otherwise.
     */
    public void showQuestWarningGroup(String id, int number) {
        if (!GameConfig.questB) {
            if (questWarngingGroup != null) {
                questWarngingGroup.show(id, number);
            }
        }
    }

    /**
     * Warnings are suppressed entirely in debug builds.
     */
    public void showWarningGroup(String str) {
        if (Constants.ISDEBUG) {
        } else {
            if (warningGroup != null) {
                warningGroup.show(str);
            }
        }
    }

    public void showWarningGroup(String str, float x) {
        if (Constants.ISDEBUG) {
        } else {
            if (warningGroup != null) {
                warningGroup.show(str, x);
            }
        }
    }

    /**
     * Any dialog finishing its show animation re-enables input.
     */
    @Override
    public void showed(Dialog dialog) {
        setInputProcessor(true);
    }

    /**
     * Starting the latest unsolved level makes the game re-check its background. The dictionary
     * button is hidden unless this level's collectible word is already found.
     */
    public void startLevel(int gameIs) {
        end = true;
        GameData.instance.gameMode = MyEnum.GameMode.normalMode;
        GameData.instance.gameIs = gameIs;
        setInputProcessor(false);
        if (gameIs == GameData.instance.gameSolved) {
            game.checkBgManual();
        }
        float delay = setHideAction();
        if (!RuntimeData.instance.wordCollect.levelWordFound("level_word_collect", GameData.instance.gameIs)) {
            PlatformManager.instance.getDictBtn().hide(0.3f);
        }
        PlatformManager.instance.getBrushGroup().hide(0.3f);
        // Waits for the screen's hide animation plus 0.05 s. An interstitial is shown only if one
        // is ready and at least 60 units have accumulated in interstitialAdTimeGaming, which the
        // ad callback resets to 0.
        runDelay(() -> {
            RuntimeData.instance.adPoints = "insert";
            boolean timeEnbale = RuntimeData.instance.interstitialAdTimeGaming >= 60;
            if (PlatformManager.instance.isInterstitialReady() && timeEnbale) {
                showInterstitial(() -> {
                    RuntimeData.instance.interstitialAdTimeGaming = 0;
                    hideLoadingGroup();

                    PlatformManager.instance.gotoScreen("GameplayScreen");
                }, 0.4f);
            } else {
                PlatformManager.instance.gotoScreen("GameplayScreen");
            }
        }, delay + 0.05f);
    }

    public void update() {
        if (dialogs != null) {
            for (Dialog dialog : dialogs) {
                dialog.update();
            }
        }
    }

    /**
     * With no pending background, nothing changes. finishLoading blocks until the pending one has
     * loaded or failed.
     */
    public void updateBg() {
        if (game.getBgViewLoading() == null) {
            System.out.println("update bg bgview loading == null");
            return;
        }

        System.out.println("update bg");
        Bg bgLoading = game.getBgViewLoading();
        bgLoading.finishLoading();
        // A failed background is disposed if its path differs from the current one; with the same
        // path the current view is kept, and a separate duplicate is only detached. The pending
        // slot is cleared either way.
        if (bgLoading.getState() != Bg.State.READY) {
            System.out.println("bg not ready");
            if (!bgLoading.getPath().equals(game.getBgView().getPath())) {
                bgLoading.dispose();
            } else {
                if (bgLoading != game.getBgView()) {
                    bgLoading.remove();
                }
            }
            System.out.println("set bg loading null 2");
            game.setBgViewLoading(null);
            return;
        }
        // The new background becomes current at once and fades in over 0.3 s, one z-index above
        // the old one, which is disposed only after the fade ends.
        Bg bg = game.getBgView();
        bgLoading.getColor().a = 0;
        bgLoading.setVisible(true);
        bgLoading.addAction(Actions.sequence(Actions.alpha(1, 0.3f), Actions.run(() -> {
            bg.dispose();
            System.out.println("set bg loading null 1");
            game.setBgViewLoading(null);
        })));
        game.setBgView(bgLoading);
        stage.addActor(bgLoading);
        bgLoading.setZIndex(bg.getZIndex() + 1);
    }

    public void updateBtnState(Touchable touchable) {
    }

    public float addCoinsWithParticle(int coinType, float x, float y, int number) {
        if (addCoinsGroup == null) {
            return 0;
        }
        addCoinsGroup.toFront();
        return addCoinsGroup.addCoinsWithParticle(coinType, x, y, number);
    }

    public void openDialog(Class cla) {
        openDialog(cla, null, null);
    }

    /**
     * Ignores a panel that is already open or not registered. Fullscreen panels hide a showing
     * fullscreen panel beneath them and the screen's chrome, then open after the screen's hide
     * delay; other panels open immediately on top.
     */
    public void openDialog(Class cla, PythonDict p, Dialog.DialogListener dialogListener) {
        Dialog dialog = allDialogs.get(cla);
        if (dialogs.contains(dialog, true)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (dialog.isFullscreen()) {
            PlatformManager.instance.getDictBtn().hide(0.3f);
        }
        dialog.setOnTimeDialogListener(dialogListener);
        dialog.setData(p);
        dialogsWaiting.add(dialog);
        if (dialog.isFullscreen()) {
            if (dialogs.size > 0) {
                Dialog peek = dialogs.peek();
                if (peek.isFullscreen() && peek.getState() == Dialog.State.show) {
                    peek.hide();
                    peek.getPanelHideTime();
                }
            }
            float delay = setHideAction();
            // Panels that do not keep the coin counter in front hide the coins and brush.
            // PinataPanel and ShopPanelNew hide the brush in any case.
            if (!dialog.isCoinGroupFront()) {
                PlatformManager.instance.getCoinGroup().hide(delay);
                PlatformManager.instance.getBrushGroup().hide(delay);
            }
            if (dialog instanceof PinataPanel || dialog instanceof ShopPanelNew) {
                PlatformManager.instance.getBrushGroup().hide(delay);
            }
            // With no hide delay the panel opens at once, and a DailyPanel then skips the
            // interstitial check in dailyDialogOpen.
            if (delay == 0) {
                dialog.open();
            } else {
                runDelay(() -> {

                    if (dialog instanceof DailyPanel) {
                        dailyDialogOpen(dialog, p);
                    } else {
                        dialog.open();
                    }

                }, delay);
            }
        } else {
            dialog.open();
        }
    }

    /**
     * Shows an interstitial before the daily panel only when an ad is ready and the data carries
     * gameEnd set to true. The runnable closes the spinner, clears the pending-ad flag and then
     * opens the panel.
     */
    private void dailyDialogOpen(Dialog dialog, PythonDict p) {
        if (PlatformManager.instance.isInterstitialReady() && p != null && ConvertUtil.convertToBoolean(p.get("gameEnd"), false)) {
            Runnable runnable = () -> {
                hideLoadingGroup();
                GameData.instance.showInterstitialAd = false;

                dialog.open();
            };
            RuntimeData.instance.adPoints = "insertDaily";
            showInterstitial(runnable, 0.4f);
        } else {
            dialog.open();
        }
    }
}
