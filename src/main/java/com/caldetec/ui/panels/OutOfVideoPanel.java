/*
 * Tells the player that reward videos are on cooldown. While the panel is shown, act rewrites the
 * content label every frame with the time left in a one-hour window that starts at
 * GameData.boxVideoTimeCDStart. Both the back button and the collect button simply close the
 * panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;

public class OutOfVideoPanel extends Dialog {
    private Label contentLbl;
    private GiftGroup giftGroup;
    /**
     * Milliseconds left in the cooldown, recomputed every frame while the panel is shown.
     */
    private long leftTime;
    /**
     * Wraps the layout's collectBtn group; clicking it only closes the panel.
     */
    private ZoomButton loginBtn;

    public OutOfVideoPanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame, "OutOfVideoPanel", listener);
    }

    @Override
    public void ButtonLoad() {
        Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
        ZoomButton backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                close();
            }
        });
        Group collectBtnGroup = (Group) contentGroup.findActor("collectBtn");
        loginBtn = new ZoomButton(collectBtnGroup, 2, "collectBtn");
        contentGroup.addActor(loginBtn);
        loginBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent inputEvent, float v, float v2) {
                super.clicked(inputEvent, v, v2);
                close();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // contentLbl is assigned only in show, so no text is updated until the first successful
        // show.
        if (state == State.show && contentLbl != null) {
            // 3600000 ms is one hour. For example, if the cooldown started 10 minutes ago, 3600000
            // - 600000 = 3000000 ms remain.
            leftTime = 3600000 - (System.currentTimeMillis() - GameData.instance.boxVideoTimeCDStart);
            if (leftTime > 0) {
                // The cast to int is within range, because leftTime is at most 3600000 here.
                contentLbl.setText("More videos available in " + StringUtils.millsTimeToString((int) leftTime) + "\nCheck back later!");
            } else {
                // Once the hour has passed, the label shows a fixed 00:00 instead of a negative
                // time.
                contentLbl.setText("More videos available in 00:00\nCheck back later!");
            }
        }
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/outofVideoPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        giftGroup = new GiftGroup("gongyong/atlas/gift_box", true);
        contentGroup.addActor(giftGroup);
        // Placed at half the panel's width, 300 units up, with z-index 2 setting its draw order
        // among contentGroup's children.
        giftGroup.setPosition(getWidth() / 2.0F, 300.0F);
        giftGroup.setZIndex(2);
        ButtonLoad();
    }

    @Override
    public boolean show() {
        boolean show = super.show();
        if (show) {
            // The label is looked up again on each successful show.
            contentLbl = (Label) findActor("content");
        }
        return show;
    }
}
