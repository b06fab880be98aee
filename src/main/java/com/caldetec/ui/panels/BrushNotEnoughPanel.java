/*
 * Shows a panel for when the player lacks brushes, offering to play the next level or go back.
 * ButtonLoad, called from initLayout, wraps the "claimBtn" and "backBtn" layout groups; the play
 * button swaps each frame between its "bg" and "event" faces depending on whether the coin event
 * is open. groupIn writes the next level number into the label before the usual entry, and tapping
 * outside, back or play all close the panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.CoinEventManager;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class BrushNotEnoughPanel extends Dialog {
    private ZoomButton collectBtn;
    public BrushNotEnoughPanel(CrossWordGame main, DialogListener listener) {
        super(main, "DecorateUnlockPanel", listener);
        isCoinGroupFront = false;
    }


    @Override
    public void ButtonLoad() {
        Group collectBtnGroup = (Group) contentGroup.findActor("claimBtn");
        collectBtn = new ZoomButton(collectBtnGroup, 2, "claimBtn") {
            private Actor normal, event;

            @Override
            public void act(float delta) {
                super.act(delta);
                // Children are found lazily on the first frame because collectBtn is not assigned
                // until the constructor has returned.
                if (normal == null) {
                    normal = collectBtn.findActor("bg");
                    event = collectBtn.findActor("event");
                }
                if (CoinEventManager.getInstance().state == CoinEventManager.State.open) {
                    event.setVisible(true);
                    normal.setVisible(false);
                } else {
                    event.setVisible(false);
                    normal.setVisible(true);
                }
            }
        };
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The panel closes before the level starts; gameSolved is passed as the level to
                // start.
                close();
                PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved);
            }
        });
        Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
        ZoomButton backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);

        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void groupIn(float duration) {
        ((Label) (findActor("lbl"))).setText("Level " + (GameData.instance.gameSolved + 1));
        super.groupIn(duration);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/decorateScreen/brushNotEnough.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }


    @Override
    public void outClicked() {
        // Tapping outside the panel closes it the same way as the back button.
        super.outClicked();
        close();
    }


}
