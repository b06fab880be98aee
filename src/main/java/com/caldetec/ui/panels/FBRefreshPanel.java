/*
 * Shows a two-button dialog built from its own JSON layout: initAsset queues and loads that file,
 * then initLayout wraps the "notBtn" and "renewBtn" groups found in contentGroup as zoom buttons
 * with click listeners. The "not" button and any tap outside the panel close it, while "renew"
 * calls PlatformManager's facebookLogin. Showing it first hides the base screen's loading group.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class FBRefreshPanel extends Dialog {

    public FBRefreshPanel(CrossWordGame game, DialogListener listener) {
        super(game, "FBRefreshPanel", listener);
    }

    @Override
    public void ButtonLoad() {
        // The group must exist in the loaded layout under exactly this name, since scene2d's
        // findActor returns null when no child matches.
        Group notGroup = contentGroup.findActor("notBtn");
        Actor notBtn = new ZoomButton(notGroup, 2, "notBtn");
        contentGroup.addActor(notBtn);
        notBtn.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FBRefreshPanel.this.close();
            }
        });

        Group renewGroup = contentGroup.findActor("renewBtn");
        Actor renewBtn = new ZoomButton(renewGroup, 2, "renewBtn");
        contentGroup.addActor(renewBtn);
        renewBtn.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Unlike the other button, this one does not close the dialog, so it stays up
                // while the login call runs.
                PlatformManager.instance.facebookLogin();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/FBRefreshPane.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        // Base handling runs first, then the panel closes, so an outside tap acts like the "not"
        // button.
        super.outClicked();
        close();
    }
    @Override
    public boolean show() {
        // The loading group is hidden before the base show runs, and the base result is returned
        // unchanged.
        PlatformManager.getBaseScreen().hideLoadingGroup();
        return super.show();
    }
}
