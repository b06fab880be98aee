/*
 * Shows a dismissible message whose text comes from the "content" entry of the dialog's data each
 * time show succeeds. The back button, the got button and a click outside all close it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class ErrorPanel extends Dialog {
    private Label contentLbl;

    public ErrorPanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame, "ErrorPanel", listener);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/startScreenJson/ErrorPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The label wraps at 530 px and is centred across the panel's width, so long messages flow
        // onto several lines.
        contentLbl = findActor("content");
        contentLbl.setAlignment(Align.center);
        contentLbl.setWidth(530);
        contentLbl.setX(getWidth() / 2, Align.center);
        contentLbl.setWrap(true);
        ButtonLoad();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    @Override
    public void ButtonLoad() {
        Group backBtn = contentGroup.findActor("backBtn");
        ZoomButton zoomButton = new ZoomButton(backBtn, 2, "backBtn");
        contentGroup.addActor(zoomButton);
        zoomButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        // The same local variable is reused for the second button; both buttons run the same close
        // handler.
        backBtn = contentGroup.findActor("gotBtn");
        BgZoomButton zoomButton2 = new BgZoomButton(backBtn, 2, "gotBtn");
        contentGroup.addActor(zoomButton2);
        zoomButton2.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public boolean show() {
        if (super.show()) {
            // With no data, the label keeps whatever text it had before, or the layout's default
            // text.
            if (data != null) {
                contentLbl.setText(data.get("content").toString());
            }
            return true;
        }
        return false;
    }
}
