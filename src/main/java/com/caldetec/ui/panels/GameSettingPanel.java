/*
 * Builds the in-game settings dialog from setting_game.json. initLayout wires five buttons first
 * and then wraps the sound, vibrate and music toggle groups. Continue, back and outside taps only
 * close the panel. Exit either reopens the daily panel or leaves for the start screen, depending
 * on GameData's game mode. Theme and shop report the tap position through uiInteraction, then move
 * to the level screen or open a quest dialog. All navigation goes through PlatformManager and the
 * base screen, and GameData is read as shared state.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class GameSettingPanel extends Dialog {
    /**
     * Filled by ToggleLoad in a fixed order: index 0 is sound, 1 is vibrate and 2 is music.
     */
    Toggle[] toggle;
    /**
     * Kept as fields, unlike the other buttons, which only live as locals inside ButtonLoad.
     */
    ZoomButton themeBtn, questBtn;

    public GameSettingPanel(CrossWordGame game, DialogListener listener) {
        super(game, "GameSettingPanel", listener);
        isCoinGroupFront = false;
    }

    private void ToggleLoad() {
        toggle = new Toggle[3];
        // Each toggle wraps a named group from the layout and is then added to contentGroup; both
        // string arguments carry the same key for each setting.
        toggle[0] = new Toggle((Group) contentGroup.findActor("soundToggle"), "sound", "sound");
        toggle[1] = new Toggle((Group) contentGroup.findActor("vibrateToggle"), "vibrate", "vibrate");
        toggle[2] = new Toggle((Group) contentGroup.findActor("musicToggle"), "music", "music");

        contentGroup.addActor(toggle[0]);
        contentGroup.addActor(toggle[1]);
        contentGroup.addActor(toggle[2]);
    }

    @Override
    public void ButtonLoad() {
        Group continueGroup = (Group) contentGroup.findActor("continueBtn");
        Actor continueBtn = new ZoomButton(continueGroup, 2, "continueBtn");
        contentGroup.addActor(continueBtn);
        continueBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group backGroup = (Group) contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group exitGroup = (Group) contentGroup.findActor("exitBtn");
        Actor exitBtn = new ZoomButton(exitGroup, 2, "exitBtn");
        contentGroup.addActor(exitBtn);
        exitBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In daily mode the panel closes and DailyPanel opens without leaving the screen;
                // in any other mode checkBgManual runs and the base screen hides and moves to
                // "StartScreen".
                if (GameData.instance.gameMode == MyEnum.GameMode.dailyMode) {
                    close();
                    PlatformManager.instance.openDialog(DailyPanel.class);
                } else {
                    game.checkBgManual();
                    PlatformManager.getBaseScreen().hideAndGoScreen("StartScreen");
                }

            }
        });

        // Unlike the buttons above, this and the shop group are looked up from the dialog itself
        // rather than contentGroup, and they are wrapped with 3 instead of 2 and given a listener
        // argument of 0 instead of 1.
        Group themeGroup = (Group) findActor("themeBtn");
        themeBtn = new ZoomButton(themeGroup, 3, "themeBtn");
        contentGroup.addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.checkBgManual();
                // Before the screen switch, the coin and brush groups hide over panelHideTime and
                // the dictionary button over a fixed 0.3 seconds.
                PlatformManager.instance.getCoinGroup().hide(panelHideTime);
                PlatformManager.instance.getBrushGroup().hide(panelHideTime);
                PlatformManager.instance.getDictBtn().hide(0.3F);
                // The position string is the stage point shifted by the viewport deltas: a tap at
                // stage (100, 200) with deltas (20, 0) is sent as "120.0,200.0".
                PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(), (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "theme", GameData.instance.gameSolved, GameData.instance.coinNumber);
                PlatformManager.getBaseScreen().hideAndGoScreen("LevelScreen");
            }
        });

        Group shopGroup = (Group) findActor("shopBtn");
        questBtn = new ZoomButton(shopGroup, 3, "shopBtn");
        contentGroup.addActor(questBtn);
        questBtn.addListener(new ButtonClickListener(true, 0) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(), (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "shop", GameData.instance.gameSolved, GameData.instance.coinNumber);
                // The order is report, close, re-enable input on the base screen, then open
                // whichever quest dialog GameConfig.questB selects.
                close();
                PlatformManager.getBaseScreen().setInputProcessor(true);
                if (GameConfig.questB) {
                    PlatformManager.instance.openDialog(QuestPanelB.class);
                } else {
                    PlatformManager.instance.openDialog(QuestPanel.class);
                }

            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/setting_game.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Buttons are wired before toggles, and both steps read their groups from the loaded
        // layout.
        ButtonLoad();
        ToggleLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }
}
