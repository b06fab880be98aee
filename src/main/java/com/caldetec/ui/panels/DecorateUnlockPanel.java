/*
 * Shows an unlock notice from one UI layout file and wires its claim and back buttons.
 * Dialog.initPanel calls initAsset first, which loads the layout and builds contentGroup. It then
 * calls initLayout, which looks up children by name in that group, so the two cannot be swapped.
 * When GameConfig.decorateNew is nonzero the texts are replaced and the claim button also starts a
 * level after closing; otherwise both buttons and a tap outside the content only close the dialog.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class DecorateUnlockPanel extends Dialog {

    public DecorateUnlockPanel(CrossWordGame game,DialogListener dialogListener) {
        super(game, "DecorateUnlockPanel",dialogListener);
        // Leaves the coin group where it is when show() brings this dialog to the front.
        isCoinGroupFront = false;
    }

    @Override
    public void ButtonLoad() {
        Group _btnGroup = (Group) contentGroup.findActor("claimBtn");
        Actor _jieshoulingquBtn = new ZoomButton(_btnGroup, 2, "claimBtn");
        contentGroup.addActor(_jieshoulingquBtn);
        _jieshoulingquBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                // The level starts after close(), so the dialog's closing callbacks have already
                // fired.
                if(GameConfig.decorateNew != 0){
                    PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved);
                }
            }
        });
        Group _btnGroup1 = (Group) contentGroup.findActor("backBtn");
        Actor _guanbiBtn = new ZoomButton(_btnGroup1, 2, "backBtn");
        contentGroup.addActor(_guanbiBtn);
        _guanbiBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/decorateUnlock.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        if(GameConfig.decorateNew != 0){
            Label title = (Label) contentGroup.findActor("title");
            title.setText("MY ROOM");
            Label lblDown = (Label) contentGroup.findActor("lblDown");
            lblDown.setText("Start decorating your room at level 21");
            Group _btnGroup1 = (Group) contentGroup.findActor("claimBtn");
            Label _jieshouLbl = (Label) _btnGroup1.findActor("lbl");
            // Shows the next level number: with gameSolved at 20 the label reads LEVEL 21.
            _jieshouLbl.setText("LEVEL " + (GameData.instance.gameSolved + 1));
        }
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        // Reached from the base class's click catcher for taps outside the content, so such taps
        // dismiss the panel.
        super.outClicked();
        close();
    }
}
