/*
 * Builds the daily variant of the settings dialog from setting_game_daily.json plus a spine
 * animation file. It has the same continue, back, exit, theme and shop behaviour and the same
 * sound, vibrate and music toggles as the regular settings panel. It also adds a "dailyBtn" group
 * that carries an animation. Clicking that group depends on the base screen's createDecorate
 * result and on whether GameData marks the day as complete. It either closes, opens DailyPanel, or
 * rewrites GameData's day and mode before switching to the gameplay screen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class GameSettingPanelDaily extends Dialog {
    /**
     * Filled by ToggleLoad in a fixed order: index 0 is sound, 1 is vibrate and 2 is music.
     */
    Toggle[] toggle;
    ZoomButton themeBtn,questBtn;
    public GameSettingPanelDaily(CrossWordGame game, DialogListener listener) {
        super(game, "GameSettingPanelDaily", listener);
        isCoinGroupFront =false;
    }

    private void ToggleLoad(){
        toggle = new Toggle[3];
        // Each toggle wraps a named group from the daily layout; both string arguments carry the
        // same setting key.
        toggle[0] = new Toggle((Group) contentGroup.findActor("soundToggle"),"sound","sound");
        toggle[1] = new Toggle((Group) contentGroup.findActor("vibrateToggle"),"vibrate","vibrate");
        toggle[2] = new Toggle((Group) contentGroup.findActor("musicToggle"),"music","music");

        contentGroup.addActor(toggle[0]);
        contentGroup.addActor(toggle[1]);
        contentGroup.addActor(toggle[2]);
    }

    @Override
    public void ButtonLoad() {
        Group continueGroup = (Group)contentGroup.findActor("continueBtn");
        Actor continueBtn = new ZoomButton(continueGroup,2,"continueBtn");
        contentGroup.addActor(continueBtn);
        continueBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group backGroup = (Group)contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGroup,2,"backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group exitGroup = (Group)contentGroup.findActor("exitBtn");
        Actor exitBtn = new ZoomButton(exitGroup,2,"exitBtn");
        contentGroup.addActor(exitBtn);
        exitBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In daily mode the panel closes and DailyPanel opens in its place; otherwise
                // checkBgManual runs and the base screen moves to "StartScreen".
                if(GameData.instance.gameMode == MyEnum.GameMode.dailyMode) {
                    close();
                    PlatformManager.instance.openDialog(DailyPanel.class);
                }else {
                    game.checkBgManual();
                    PlatformManager.getBaseScreen().hideAndGoScreen("StartScreen");
                }

            }
        });

        // This and the shop and daily groups are looked up from the dialog itself, not from
        // contentGroup.
        Group themeGroup = (Group)findActor("themeBtn");
        themeBtn = new ZoomButton(themeGroup,3,"themeBtn");
        contentGroup.addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(true,0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.checkBgManual();
                PlatformManager.instance.getCoinGroup().hide(panelHideTime);
                PlatformManager.instance.getBrushGroup().hide(panelHideTime);
                PlatformManager.instance.getDictBtn().hide(0.3F);
                // The stage tap is shifted by the viewport deltas before sending: stage (100, 200)
                // with deltas (20, 0) is sent as "120.0,200.0".
                PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(), (event.getStageX()+ViewportUtils.getDdeltaX()) + "," + (event.getStageY()+ViewportUtils.getDdeltaY()),"theme", GameData.instance.gameSolved, GameData.instance.coinNumber);
                PlatformManager.getBaseScreen().hideAndGoScreen("LevelScreen");
            }
        });

        Group shopGroup = (Group)findActor("shopBtn");
        questBtn = new ZoomButton(shopGroup,3,"shopBtn");
        contentGroup.addActor(questBtn);
        questBtn.addListener(new ButtonClickListener(true,0) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.uiInteraction("setting", ViewportUtils.getPhoneSize(), (event.getStageX()+ViewportUtils.getDdeltaX()) + "," + (event.getStageY()+ViewportUtils.getDdeltaY()),"shop", GameData.instance.gameSolved, GameData.instance.coinNumber);
                // The panel closes and base screen input is re-enabled before the quest dialog
                // chosen by GameConfig.questB opens.
                close();
                PlatformManager.getBaseScreen().setInputProcessor(true);
                if(GameConfig.questB){
                    PlatformManager.instance.openDialog(QuestPanelB.class);
                }else{
                    PlatformManager.instance.openDialog(QuestPanel.class);
                }

            }
        });

        Group dailyGroup = (Group)findActor("dailyBtn");
        // Uses the same spine file that initAsset queues as its second asset.
        SpineGroup dailySpine = new SpineGroup("spineData/daily_puzzle/daily puzzle.json");
        dailySpine.setAnimation("animation");
        // With touch disabled, the spine actor is never the hit target, so taps land on dailyGroup
        // and reach the listener added below.
        dailySpine.setTouchable(Touchable.disabled);
        dailyGroup.addActor(dailySpine);
        // Centred in the group: a 200 by 100 group places the animation at (100, 50).
        dailySpine.setPosition(dailyGroup.getWidth()/2,dailyGroup.getHeight()/2);

        // The listener goes straight on the layout group, which, unlike the other buttons, is not
        // wrapped in a ZoomButton.
        dailyGroup.addListener(new ButtonClickListener(true,0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // If createDecorate returns false, the panel only closes. Otherwise completion is
                // checked against the stored GameData.today, and that field is refreshed from
                // CalendarUtils only in the not-complete branch.
                if(PlatformManager.getBaseScreen().createDecorate()) {
                    if(!GameData.instance.isDailyComplete(GameData.instance.today)) {
                        // today and selectDay get the same calendar value, and the mode becomes
                        // daily, before gotoScreen runs, so GameData already holds them when the
                        // gameplay screen is requested.
                        int today = CalendarUtils.getToday();
                        GameData.instance.today = today;
                        GameData.instance.selectDay = today;
                        GameData.instance.gameMode = MyEnum.GameMode.dailyMode ;
                        PlatformManager.instance.gotoScreen("GameplayScreen");
                    }else {
                        // An already completed day does not restart play; DailyPanel opens
                        // instead.
                        close();
                        PlatformManager.instance.openDialog(DailyPanel.class);
                    }
                } else {
                    close();
                }
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/setting_game_daily.json");
        // The second asset is the spine file that the dailyBtn animation is built from in
        // ButtonLoad.
        assetPath.add("spineData/daily_puzzle/daily puzzle.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Buttons, including the daily animation group, are wired before the toggles.
        ButtonLoad();
        ToggleLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        // An outside tap runs the base handling and then closes, matching continue and back.
        close();
    }
}
