/*
 * Lets the player pick between cloud progress and the local save when the two conflict. Each card
 * click logs a "facebookConflict" interaction, sets GameData.checkFBData (true for cloud, false
 * for local) and opens FBLoadCheckPanel. The three state methods toggle the load, fail and
 * conflict groups so that exactly one is visible and move the cloud card into the matching state.
 * show() always ends in the conflict state, filled from GameData's FB fields.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.aws.DynamoDBUtils;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.DataPictureCard;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class FBBindPanel extends Panel {
    public Label titleLabel;
    public Group loadGroup, failGroup, conflictGroup;
    public DataPictureCard fbDataCard, localDataCard;

    public FBBindPanel(MyGame game) {
        super(game, "FBBindPanel");
    }

    @Override
    public void ButtonLoad() {
        Group backBtnGroup = baseGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The log call sends the phone size and the tap's stage position plus the viewport
                // deltas, as "x,y". It also sends the action label and the player's solved count,
                // coins and feng count. The two cards below send the same fields.
                PlatformManager.instance.uiInteraction("facebookConflict", ViewportUtils.getPhoneSize(), "" + (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "close", GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                PlatformManager.instance.hidePanel(FBBindPanel.this);
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/FBBindPanel.json");
        assetPath.add("ui/Json/gongyong/picture.json");
        assetPath.add("spineData/download/download.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        titleLabel = findActor("title");
        loadGroup = findActor("loadGroup");
        failGroup = findActor("failGroup");
        conflictGroup = findActor("conflictGroup");
        fbDataCard = new DataPictureCard(findActor("FBDataPicture"), true);
        addActor(fbDataCard);
        // The local card gets its values from GameData when the layout is built, and its third
        // value is gameSolved + 1.
        localDataCard = new DataPictureCard(findActor("localDataPicture"), GameData.instance.coinNumber, GameData.instance.allFengNum, GameData.instance.gameSolved + 1, GameData.instance.nowBgName);
        addActor(localDataCard);

        fbDataCard.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Cloud data is taken only when the card is in its data-ready state; in any other
                // state a click only plays the button click.
                if (fbDataCard.getState() == DataPictureCard.state.dataOkState) {
                    GameData.instance.checkFBData = true;
                    PlatformManager.instance.uiInteraction("facebookConflict", ViewportUtils.getPhoneSize(), "" + (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "online", GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                    PlatformManager.instance.showPanel("FBLoadCheckPanel");
                } else if (fbDataCard.getState() == DataPictureCard.state.dataFaliState) {

                }
            }
        });

        localDataCard.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.uiInteraction("facebookConflict", ViewportUtils.getPhoneSize(), "" + (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "local", GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                GameData.instance.checkFBData = false;
                PlatformManager.instance.showPanel("FBLoadCheckPanel");
            }
        });
    }

    @Override
    public void loadAsset() {
        if (assetPath != null) {
            for (int i = 0; i < assetPath.size; i++) {
                // Chooses the loader by path: any path containing "spineData" loads as
                // SkeletonData, and every other path loads as a UI-editor layout.
                if (assetPath.get(i).contains("spineData")) {
                    Assets.getInstance().assetManager.load(assetPath.get(i), SkeletonData.class);
                } else {
                    Assets.getInstance().assetManager.load(assetPath.get(i), ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
                }
            }

            Assets.getInstance().assetManager.load("gameplay/bg/panel/animalPanelBg.atlas", TextureAtlas.class);
            // The two background atlases are added to assetPath after they are queued, so they are
            // listed along with the panel's other assets.
            assetPath.add("gameplay/bg/panel/animalPanelBg.atlas");
            Assets.getInstance().assetManager.load("gameplay/bg/panel/festivalPanelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/festivalPanelBg.atlas");
            // finishLoading blocks until everything has loaded, so the lookup below can read the
            // layout at once. That lookup uses index 0, so the layout JSON has to stay first in
            // initAsset.
            Assets.getInstance().assetManager.finishLoading();
            uiEditor = Assets.getInstance().getAssetManager().get(assetPath.get(0));
            baseGroup = uiEditor.createGroup();
            addActor(baseGroup);
            setSize(baseGroup.getWidth(), baseGroup.getHeight());
            setOrigin(baseGroup.getWidth() / 2, baseGroup.getHeight() / 2);
            // Centres the panel on the point (360, 640) and raises it 50 units.
            setPosition(360 - getWidth() / 2, 640 - getHeight() / 2 + 50);
        }
    }

    public void setConflict(int coinCnt, int bubbleCnt, int gameROrder, String bgName) {
        titleLabel.setText("Conflict!");
        loadGroup.setVisible(false);
        failGroup.setVisible(false);
        conflictGroup.setVisible(true);
        fbDataCard.setData(coinCnt, bubbleCnt, gameROrder, bgName);
    }

    public void setFail() {
        titleLabel.setText("Getting Cloud Progress");
        loadGroup.setVisible(false);
        failGroup.setVisible(true);
        conflictGroup.setVisible(false);
        fbDataCard.setFail();
    }

    public void setLoad() {
        titleLabel.setText("Getting Cloud Progress");
        loadGroup.setVisible(true);
        failGroup.setVisible(false);
        conflictGroup.setVisible(false);
        fbDataCard.setLoad();
        // Shows the loading group and then calls DynamoDBUtils.DBGet3.
        DynamoDBUtils.DBGet3();
    }

    @Override
    public void show() {
        ((StartScreen)PlatformManager.getBaseScreen()).hideLoadingGroup();
        super.show();
        setConflict(GameData.instance.FBCoinNumber, GameData.instance.FBAllFengNum, GameData.instance.FBGameIs, GameData.instance.FBNowBgName);
    }
}
