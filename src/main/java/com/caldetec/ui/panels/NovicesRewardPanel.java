/*
 * One-time reward dialog for new players that shows a coin amount taken from
 * GameData.dnaNovicesRewardCoinValue. Collecting, by the button or by tapping outside, disables
 * input and flies coin particles from the coin icon. The dialog closes once the returned animation
 * time has passed. A successful show brings the coin display forward, stores a flag marking the
 * panel as shown and plays the appear sound.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class NovicesRewardPanel extends Dialog {
    Label coinLbl;
    /**
     * Stage-space position of the "coin" actor's origin, computed in initLayout; it is where the
     * coin particles start.
     */
    public Vector2 coinVec;

    public NovicesRewardPanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame,"NovicesRewardPanel",listener);
        isCoinGroupFront = true;
    }

    /**
     * Input is disabled for the coin flight. The float returned by addCoinsWithParticle is used as
     * the delay in seconds before close() runs, so the dialog stays open until the coins have
     * landed.
     */
    private void claim(){
        BaseScreen baseScreen = PlatformManager.getBaseScreen();
        baseScreen.setInputProcessor(false);
        float addCoinsWithParticle = baseScreen.addCoinsWithParticle(7, 35.0f, 35.0f, coinVec.x, coinVec.y, GameData.instance.dnaNovicesRewardCoinValue);
        addAction(Actions.sequence(
                Actions.delay(addCoinsWithParticle),
                Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        close();
                    }
                })
        ));
    }

    @Override
    public void ButtonLoad() {
        Group collectBtnGroup = (Group) contentGroup.findActor("collectBtn");
        ZoomButton collectBtn = new ZoomButton(collectBtnGroup,2,"collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true,1){
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                claim();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/novicesRewardPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The buttons are built before the gift group is added, so the gift group is added to
        // contentGroup after collectBtn.
        ButtonLoad();
        GiftGroup giftGroupNew = new GiftGroup("gongyong/atlas/coins_reward", true);
        contentGroup.addActor(giftGroupNew);
        giftGroupNew.setPosition(322.0f,415.0f);
        // localToStageCoordinates overwrites the given vector. Converting (0,0) gives the coin
        // actor's bottom-left corner in stage coordinates, which is valid only once the layout
        // group has been added to the panel.
        coinVec = new Vector2(0.0f,0.0f);
        coinVec=findActor("coin").localToStageCoordinates(coinVec);
        coinLbl = (Label) findActor("BitmapFontLabel_3_1");
        coinLbl.setText(GameData.instance.dnaNovicesRewardCoinValue + " Coins");
        // Reported each time the layout is built. Through Panel.initPanel that happens only while
        // assetPath is null, so once per load.
        PlatformManager.instance.resourceCollect(1, 12, GameData.instance.dnaNovicesRewardCoinValue);
    }

    @Override
    public void outClicked() {
        // Tapping outside collects the reward, just like the collect button.
        super.outClicked();
        claim();
    }

    @Override
    public boolean show() {
        boolean z = super.show();
        // The side effects run only when the base show reports success, so the shown flag is
        // stored only for a panel that actually appeared.
        if (z) {
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            Prefs.putBoolean("hasShowNovicesRewardPanel", true);
            Prefs.flush();
            AudioManager.playSound(Constants.SFX_APPEAR_PATH);
        }
        return z;
    }
}
