/*
 * Shows an error notice whose back and got buttons both close it through PlatformManager. Before
 * the panel becomes visible, show() hides the start screen's loading group and logs the player out
 * of Facebook, so dismissing the notice returns to a logged-out state.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;

public class FBErrorPanel extends Panel {

    public FBErrorPanel(MyGame game) {
        super(game, "FBErrorPanel");
    }

    @Override
    public void ButtonLoad() {
        Group backBtnGroup = baseGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(FBErrorPanel.this);
            }
        });

        Group gotBtnGroup = baseGroup.findActor("gotBtn");
        Actor gotBtn = new BgZoomButton(gotBtnGroup, 2, "gotBtn");
        addActor(gotBtn);
        gotBtn.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(FBErrorPanel.this);
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/FBErrorPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }

    @Override
    public void show() {
        ((StartScreen)PlatformManager.getBaseScreen()).hideLoadingGroup();
        // The logout happens on every show, before the base show runs, whichever button later
        // closes the panel.
        PlatformManager.instance.facebookLogout();
        super.show();
    }
}
