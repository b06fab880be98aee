/*
 * Message dialog that shows the "content" value from its data in a wrapped, centered label. It
 * closes on the back button, the claim button or a tap outside.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class RestorePanel extends Dialog {

    private Label contentLbl;

    public RestorePanel(CrossWordGame game, DialogListener listener) {
        super(game, "RestorePanel", listener);
    }

    @Override
    public void ButtonLoad() {
        Actor btn = new ZoomButton((Group) contentGroup.findActor("backBtn"), 2, "backBtn");
        contentGroup.addActor(btn);

        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
            }
        });

        btn = new BgZoomButton((Group) contentGroup.findActor("claimBtn"), 2, "claimBtn");
        contentGroup.addActor(btn);

        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                close();
            }
        });
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    @Override
    public boolean show() {
        if (super.show()) {
            // The text is replaced only when data is set; otherwise the label keeps whatever it
            // showed before.
            if (data != null)
            contentLbl.setText(data.get("content").toString());
            return true;
        }
        return false;
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/vip/restorePanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The label is fixed at 580 wide, wrapped, and centered horizontally in contentGroup, so
        // long messages break into lines within that width.
        contentLbl = findActor("contentLbl");
        contentLbl.setAlignment(Align.center);
        contentLbl.setWidth(580);
        contentLbl.setX(contentGroup.getWidth() / 2, Align.center);
        contentLbl.setWrap(true);

        ButtonLoad();
    }
}
