/*
 * A confirmation dialog asks whether to load online (FB) progress or save local progress; which
 * one depends on GameData.instance.checkFBData. loadAsset loads the assets and builds baseGroup
 * from the first layout path. ButtonLoad and initLayout then look up actors in that group, so
 * loadAsset has to run before them. show fills the message label and data card from either the FB
 * or the local values. Each of the three buttons logs a uiInteraction event named "onlineConfirm"
 * or "localConfirm", according to the same flag, before it closes this panel or opens
 * FBLoadingPanel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.DataPictureCard;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.label.Label3;
import com.qs.ui.ManagerUIEditor;

public class FBLoadCheckPanel extends Panel{
    /**
     * Asks the player to confirm loading online (fb) data or saving local data,
     * and sends a uiInteraction log for close / confirm / cancel.
     */
    public Label3 messageLabel;
    public DataPictureCard dataCard;
    public FBLoadCheckPanel(MyGame game) {
        super(game, "FBLoadCheckPanel");
    }

    @Override
    public void ButtonLoad() {
        // The cast and the ZoomButton wrapper both depend on the layout having a child group named
        // "backBtn".
        Group backGr = (Group) baseGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGr, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //log
                super.clicked(event, x, y);
                if (GameData.instance.checkFBData){
                    // The position string is the stage point shifted by the viewport deltas. The x
                    // part is a numeric sum before the comma is appended, so stage (100, 300) with
                    // deltas (20, 0) logs "120.0,300.0".
                    PlatformManager.instance.uiInteraction("onlineConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "close",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                }
                else{
                    //local
                    PlatformManager.instance.uiInteraction("localConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "close",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

                }
                //log end

                PlatformManager.instance.hidePanel(FBLoadCheckPanel.this);
            }
        });
        Group yesGr = (Group) baseGroup.findActor("yesBtn");
        Actor yesBtn = new ZoomButton(yesGr, 2,"yesBtn");
        addActor(yesBtn);
        yesBtn.addListener(new ButtonClickListener(true, 1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Confirm logs the same event as back, with "confirm" as the action.
                if (GameData.instance.checkFBData){
                    PlatformManager.instance.uiInteraction("onlineConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "confirm",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                }
                else{
                    //local
                    PlatformManager.instance.uiInteraction("localConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "confirm",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);

                }
                //log end
                PlatformManager.instance.showPanel("FBLoadingPanel");
            }
        });
        Group noGr = (Group) baseGroup.findActor("noBtn");
        Actor noBtn = new ZoomButton(noGr, 2,"noBtn");
        addActor(noBtn);
        noBtn.addListener(new ButtonClickListener(true, 1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (GameData.instance.checkFBData){
                    PlatformManager.instance.uiInteraction("onlineConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "cancel",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                }
                else{
                    //local
                    PlatformManager.instance.uiInteraction("localConfirm", ViewportUtils.getPhoneSize(),
                            event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), "cancel",
                            GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
                }
                //log end
                PlatformManager.instance.hidePanel(FBLoadCheckPanel.this);
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void initAsset() {
        // Order matters: loadAsset builds baseGroup from index 0, so the layout JSON must come
        // first.
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/FBLoadCheckPanel.json");
        assetPath.add("ui/Json/gongyong/picture.json");
        assetPath.add("spineData/download/download.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Buttons are wired first; they and the label below need the baseGroup created by
        // loadAsset.
        ButtonLoad();
        // AssetManager.get throws if this font has not been loaded, so it must already be in the
        // asset manager.
        BitmapFont bmp = Assets.getInstance().assetManager.get("ui/gongyong/font/500museo_45.fnt", BitmapFont.class);
        Label.LabelStyle style = new Label.LabelStyle(bmp, bmp.getColor());
        // The text starts empty; show sets the real message every time the panel opens.
        messageLabel = new Label3("", style);
        messageLabel.setFontScale(0.8f);
        messageLabel.setColor(0.2f, 0.2f, 0.2f, 1f);
        baseGroup.addActor(messageLabel);
        messageLabel.setAlignment(Align.center);
        // The label is centred on this point in baseGroup coordinates, with its text centred as
        // well.
        messageLabel.setPosition(321, 585, Align.center);
        messageLabel.setModkern(-1f);
        // findActor searches this panel's children, including baseGroup, so "dataPicture" is found
        // inside the layout.
        dataCard = new DataPictureCard((Group) findActor("dataPicture"), GameData.instance.checkFBData);//初始状态和下面show,setdata内容一致
        addActor(dataCard);
    }

    @Override
    public void justHide() {
        // Here justHide does exactly what hide does: both go straight to Panel.hide.
        super.hide();
    }

    @Override
    public void loadAsset() {
        if (assetPath != null) {
            // Paths containing "spineData" load as SkeletonData, and every other path loads as a
            // ManagerUIEditor layout with the shared parameters.
            for (int i = 0; i < assetPath.size; i++) {
                if (assetPath.get(i).contains("spineData")) {
                    Assets.getInstance().assetManager.load(assetPath.get(i), SkeletonData.class);
                } else {
                    Assets.getInstance().assetManager.load(assetPath.get(i), ManagerUIEditor.class, Assets.getInstance().managerUIParameter);
                }
            }
            // The two atlases are queued and appended after the loop. Had they been added before
            // it, the loop would also queue them as UI layouts, since it rereads assetPath.size.
            Assets.getInstance().assetManager.load("gameplay/bg/panel/animalPanelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/animalPanelBg.atlas");
            Assets.getInstance().assetManager.load("gameplay/bg/panel/festivalPanelBg.atlas", TextureAtlas.class);
            assetPath.add("gameplay/bg/panel/festivalPanelBg.atlas");
            // finishLoading blocks until everything queued is loaded, so the get below cannot fail
            // on an unfinished asset.
            Assets.getInstance().assetManager.finishLoading();

            uiEditor = Assets.getInstance().getAssetManager().get(assetPath.get(0));
            baseGroup = uiEditor.createGroup();
            addActor(baseGroup);
            setSize(baseGroup.getWidth(), baseGroup.getHeight());
            setOrigin(baseGroup.getWidth() / 2, baseGroup.getHeight() / 2);
            // The panel is centred on x = 360 and 50 above y = 640. For a 640×800 group that gives
            // x = 40 and y = 640 − 400 + 50 = 290.
            setPosition(360 - getWidth() / 2, 1280 / 2f - getHeight() / 2f + 50);
        }
    }

    @Override
    public void show() {
        super.show();
        // The card mode is switched before setData so that the values below go into the matching
        // presentation.
        dataCard.setFb(GameData.instance.checkFBData);
        // The FB branch passes FBGameIs as it is, while the local branch shows gameSolved + 1:
        // with 12 levels solved, the card shows 13.
        if (GameData.instance.checkFBData){
            messageLabel.setText("Online Progress Will Be Loaded");
            dataCard.setData(GameData.instance.FBCoinNumber, GameData.instance.FBAllFengNum, GameData.instance.FBGameIs, GameData.instance.FBNowBgName);
        }
        else{
            messageLabel.setText("Local Progress Will Be Saved");
            dataCard.setData(GameData.instance.coinNumber, GameData.instance.allFengNum,
                    GameData.instance.gameSolved + 1, GameData.instance.nowBgName);
        }
    }
}
