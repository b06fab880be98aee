/*
 * Shows an error dialog whose two buttons both just close it: "backBtn" becomes a ZoomButton and
 * "gotBtn" a BgZoomButton, both wrapped from groups in the layout that initAsset loads. The name
 * handed to the base class is "FBNetErrorPanel", which differs from both the class name and the
 * asset file name. Outside taps also close it, and show hides the base screen's loading group
 * before delegating.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class FBServerErrorPanel extends Dialog {

    public FBServerErrorPanel(CrossWordGame game, DialogListener listener) {
        super(game, "FBNetErrorPanel", listener);
    }

    @Override
    public void ButtonLoad() {
        Group backGroup = contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FBServerErrorPanel.this.close();
            }
        });

        Group gotGroup = contentGroup.findActor("gotBtn");
        // Same close behaviour as the back button, but wrapped in the BgZoomButton type instead of
        // ZoomButton.
        Actor gotBtn = new BgZoomButton(gotGroup, 2, "gotBtn");
        contentGroup.addActor(gotBtn);
        gotBtn.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                FBServerErrorPanel.this.close();
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        // Only this layout file is queued, so every group that ButtonLoad looks up has to be
        // defined in it.
        assetPath.add("ui/Json/startScreenJson/FBServerErrorPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        // Outside taps behave like either button: the base handling runs, then the dialog closes.
        close();
    }
    @Override
    public boolean show() {
        PlatformManager.getBaseScreen().hideLoadingGroup();
        return super.show();
    }
}
