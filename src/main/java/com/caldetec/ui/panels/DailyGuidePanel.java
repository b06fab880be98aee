/*
 * Dialog that invites the player into today's daily puzzle. The claim button stores today's date
 * as both today and selectDay and switches to daily mode. When GameConfig.decorateNew is non-zero
 * it asks the base screen to createDecorate: it enters GameplayScreen only if that returns true
 * and otherwise just closes. The back button and a click outside the panel both close it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.wordcross.CrossWordGame;

public class DailyGuidePanel extends Dialog {
    public DailyGuidePanel(CrossWordGame game, DialogListener listener) {
        super(game, "DailyGuidePanel",listener);
        isCoinGroupFront = false;
    }

    @Override
    public void ButtonLoad() {
        Group group3 = (Group) contentGroup.findActor("claimBtn");
        ZoomButton claimBtn = new ZoomButton(group3, Align.top,"claimBtn");
        contentGroup.addActor(claimBtn);
        claimBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // today and selectDay get the same value, so gameplay opens on the current day
                // rather than one chosen earlier.
                int today = CalendarUtils.getToday();
                GameData.instance.today = today;
                GameData.instance.selectDay = today;
                GameData.instance.gameMode = MyEnum.GameMode.dailyMode;
                // With decoration enabled, a false result from createDecorate keeps the player on
                // the current screen and only closes this dialog.
                if (GameConfig.decorateNew != 0) {
                    if (PlatformManager.getBaseScreen().createDecorate()) {
                        PlatformManager.instance.gotoScreen("GameplayScreen");
                    }else{
                        close();
                    }
                }else{
                    PlatformManager.instance.gotoScreen("GameplayScreen");
                }
            }
        });

        // Unlike the claim button, back only closes the dialog and leaves GameData untouched.
        Group group2 = (Group) contentGroup.findActor("backBtn");
        ZoomButton backBtn = new ZoomButton(group2, Align.top,"backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/dailyGuidePanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // Only the buttons are built here; the panel's other visuals come from its loaded JSON.
        ButtonLoad();
    }


    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }
}
