/*
 * A progress panel carries out the load or save confirmed in FBLoadCheckPanel. show logs
 * "downLoading" or "upLoading", then prepares the title, the visible group, the data card and the
 * fake progress bar for the mode given by checkFBData. groupIn plays a scale-in animation, hides
 * FBBindPanel and FBLoadCheckPanel, and then starts the work. In online mode it copies the online
 * data to local storage and arms the exit flags; in local mode it starts the progress bar and the
 * database update. act turns those flags into a screen transition that ends at StartScreen, while
 * setFakeProgressCanReachValue lets the bar complete and closes the panel in local mode.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.aws.DynamoDBUtils;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.DataPictureCard;
import com.caldetec.ui.someactor.FakeProgress1;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class FBLoadingPanel extends Panel {
    public Label titleLabel;
    public DataPictureCard dataCard;
    public Group fbGroup, localGroup;
    public FakeProgress1 progress;

    public FBLoadingPanel(MyGame game) {
        super(game, "FBLoadingPanel");
    }

    @Override
    public void ButtonLoad() {
        Group backGr = (Group) baseGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGr, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(FBLoadingPanel.this);
            }
        });

        // Online mode hides the back button, so the panel is left only through the exit sequence
        // or a failed copy; in local mode it can be dismissed.
        if (GameData.instance.checkFBData){
            backBtn.setVisible(false);
        }
        else{
            backBtn.setVisible(true);
        }
    }

    /**
     * These flags form a small state machine: needsExit requests the exit, exitStarted marks that
     * the first half of the transition has begun, and exitDone stops the background swap from
     * running twice. groupIn resets all three.
     */
    public boolean needsExit = false, exitStarted = false, exitDone = false;
    @Override
    public void act(float delta) {
        super.act(delta);
        // A hidden panel does not advance the exit sequence, even if needsExit is set.
        if (!isVisible()) return;
        if (needsExit){
            if (!exitStarted){
                // This is set before the setup so the transition is attached and started only once
                // per exit.
                exitStarted = true;
                // The shared spine group is moved onto the base screen's stage, brought to the
                // front and placed at the origin, so it draws over everything.
                PlatformManager.getBaseScreen().getStage().addActor(PlatformManager.instance.game.zcSpineGroup);
                PlatformManager.instance.game.zcSpineGroup.toFront();
                PlatformManager.instance.game.zcSpineGroup.setPosition(0, 0);
                PlatformManager.instance.game.zcSpineGroup.setFirstHalfAnimation();

                PlatformManager.instance.closeBannerAds();
            }

            // This is checked every frame until the first half of the animation reports that it
            // has finished.
            if (exitStarted && PlatformManager.instance.game.zcSpineGroup.finishFirstHalfAnimation()){
                // When a new background is required, the swap also waits for hasLoadNewBgFlag;
                // until that flag is set, all flags stay as they are and the check repeats on the
                // next frame.
                if (GameData.instance.loadNewBgFlag) {//载入新关卡图片
                    if (GameData.instance.hasLoadNewBgFlag && !exitDone) {
                        // Clearing needsExit and setting exitDone makes this block run once, and
                        // exitStarted is reset for any later exit.
                        exitDone = true;
                        needsExit = false;
                        exitStarted = false;
                        // The replacement background is unloaded and set by name first, then the
                        // background actor for the current index is brought to the front.
                        Assets.getInstance().unloadAndSetBgActor(GameData.instance.replaceBgName);
                        PlatformManager.getBaseScreen().addNeedBgActorToFront(PlatformManager.instance.game.getNowBgUseIndex());
                        // The Runnable given to setLastAnimation performs the switch to
                        // StartScreen.
                        PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                            @Override
                            public void run() {//返回start
                                PlatformManager.instance.gotoScreen("StartScreen");
                            }
                        });
                    }
                }
                else {
                    if (!exitDone){
                        exitDone = true;
                        needsExit = false;
                        exitStarted = false;
                        // Without a new background, only the current background actor is brought
                        // to the front before the last animation.
                        PlatformManager.getBaseScreen().justSetNeedBgActorToFront(game.getNowBgUseIndex());
                        PlatformManager.instance.game.zcSpineGroup.setLastAnimation(new Runnable() {
                            @Override
                            public void run() {//返回start
                                PlatformManager.instance.gotoScreen("StartScreen");
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void groupIn(float time) {
        // Any running actions are cleared, then the panel is hidden, set to half scale, made
        // visible and scaled to full size with exp10Out over the given time.
        clearActions();
        setVisible(false);
        showInterpolation = Interpolation.exp10Out;
        addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f), Actions.visible(true),
                Actions.scaleTo(1.0f, 1.0f, time, showInterpolation),
                Actions.run(()->{
                    PlatformManager.instance.hidePanel("FBBindPanel",true);
                    PlatformManager.instance.hidePanel("FBLoadCheckPanel",true);
                    if (GameData.instance.checkFBData) {
                        // The exit sequence is armed only if copying the online data into local
                        // data succeeds. On failure the panel closes, as the back button would.
                        if (DynamoDBUtils.UpdateStructUpdateToLocal()) {
                            needsExit = true;
                            exitStarted = false;
                            exitDone = false;
                            GameData.instance.changeBgEntrance = "FBChangeData";
                        }
                        else {
                            PlatformManager.instance.hidePanel(FBLoadingPanel.this);
                        }
                    }
                    else {
                        // Local mode starts the bar and the upload here; the panel closes later
                        // through setFakeProgressCanReachValue.
                        progress.setRun(true);
                        DynamoDBUtils.DBUpdate();
                    }
                })
        ));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/FBLoadingPanel.json");
        assetPath.add("ui/Json/gongyong/picture.json");
        assetPath.add("spineData/download/download.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        titleLabel = (Label) findActor("title");
        fbGroup = (Group) findActor("FBGroup");
        localGroup = (Group) findActor("localGroup");
        dataCard = new DataPictureCard((Group) findActor("dataPicture"), GameData.instance.checkFBData);//初始状态和下面show,setdata内容一致
        addActor(dataCard);
        progress = new FakeProgress1((Group) findActor("progressGroup"), 2f);
        addActor(progress);
    }

    @Override
    public void loadAsset() {
        if (assetPath != null) {
            // This loop splits paths the same way as FBLoadCheckPanel: "spineData" paths as
            // SkeletonData, the rest as UI layouts. The atlases are appended only after it.
            for (int i = 0; i < assetPath.size; i++) {
                if (assetPath.get(i).contains("spineData")) {
                    Assets.getInstance().assetManager.load(assetPath.get(i), SkeletonData.class);
                } else {
                    Assets.getInstance().assetManager.load(assetPath.get(i), ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
                }
            }
            Assets.getInstance().assetManager.load("gameplay/bg/panel/animalPanelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/animalPanelBg.atlas");
            Assets.getInstance().assetManager.load("gameplay/bg/panel/festivalPanelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/festivalPanelBg.atlas");
            Assets.getInstance().assetManager.finishLoading();

            uiEditor = Assets.getInstance().getAssetManager().get(assetPath.get(0));
            baseGroup = uiEditor.createGroup();
            addActor(baseGroup);
            setSize(baseGroup.getWidth(), baseGroup.getHeight());
            setOrigin(baseGroup.getWidth() / 2, baseGroup.getHeight() / 2);
            setPosition(360 - getWidth() / 2, 1280 / 2f - getHeight() / 2f + 50);
        }
    }

    /**
     * Lets the fake progress reach 1. The null check covers a call made before initLayout has
     * created the bar. Only a showing panel in local mode is hidden here; online mode leaves
     * through the exit sequence instead.
     */
    public void setFakeProgressCanReachValue(){
        if (progress != null){
            progress.setCanReachValue(1f);
            if (isShowing){
                if (!GameData.instance.checkFBData){
                    PlatformManager.instance.hidePanel("FBLoadingPanel");
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        dataCard.setFb(GameData.instance.checkFBData);
        if (GameData.instance.checkFBData){
            PlatformManager.instance.uiInteraction("downLoading", ViewportUtils.getPhoneSize(),
                    "NULL", "NULL",
                    GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

            // Online mode starts the bar immediately in show, while local mode starts it only in
            // groupIn after the animation.
            progress.reset();
            progress.setMaxDuration(panelShowTime + 0.1f);//为了面板动画执行完再执行完
            progress.setRun(true);
            titleLabel.setText("Loading");
            fbGroup.setVisible(true);
            localGroup.setVisible(false);
            dataCard.setData(GameData.instance.FBCoinNumber, GameData.instance.FBAllFengNum, GameData.instance.FBGameIs, GameData.instance.FBNowBgName);
        }
        else{
            PlatformManager.instance.uiInteraction("upLoading", ViewportUtils.getPhoneSize(),
                    "NULL", "NULL",
                    GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

            progress.reset();
            // A short maximum is used for the local save bar, whose completion is allowed by
            // setFakeProgressCanReachValue.
            progress.setMaxDuration(0.2f);
            titleLabel.setText("Covering");
            fbGroup.setVisible(false);
            localGroup.setVisible(true);
            // As in FBLoadCheckPanel, the local card shows gameSolved + 1: 12 solved displays 13.
            dataCard.setData(GameData.instance.coinNumber, GameData.instance.allFengNum,
                    GameData.instance.gameSolved + 1, GameData.instance.nowBgName);
        }
    }
}
