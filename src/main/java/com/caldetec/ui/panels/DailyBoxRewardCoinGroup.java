/*
 * Full-screen 720x1280 overlay that shows a coin reward amount over a 40%-opaque mask, using the
 * rewardPanelV3 layout with its claim button hidden. A click anywhere blocks input and sends coin
 * particles from the layout's "coin" image via addCoinsWithParticle. Once the flight time returned
 * by that call has passed, it shows the coin group, restores input and removes itself.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class DailyBoxRewardCoinGroup extends Group {
    private Vector2 coinVec = new Vector2();
    private Group baseGroup;
    private GiftGroup giftGroup;
    /**
     * Nine-patch with one-pixel borders so the dimming region can be stretched to screen size.
     */
    private Image mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));

    public DailyBoxRewardCoinGroup(int coin) {
        mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, 0.4f);
        mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
        mask.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        addActor(mask);
        baseGroup = ((ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/startScreenJson/rewardPanelV3.json")).createGroup();
        setSize(720, 1280);
        // Replaces the viewport-based position set just above with one centred on the group's
        // 720x1280 area.
        mask.setPosition(360, 640, Align.center);
        addActor(baseGroup);
        baseGroup.setPosition(360, 640, Align.center);
        baseGroup.findActor("claimBtn").setVisible(false);
        giftGroup = new GiftGroup("gongyong/atlas/coins_reward", false);
        giftGroup.setPosition(360, 760);
        baseGroup.addActor(giftGroup);
        Label label = (Label) baseGroup.findActor("coinLbl");
        // Concatenated with an empty string so the int is shown as text.
        label.setText("" + coin);
        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getBaseScreen().setInputProcessor(false);
                Actor coinActor = findActor("coin");
                // coinVec begins at (0,0), so the particles start at the "coin" actor's local
                // origin converted to stage coordinates.
                coinVec = coinActor.localToStageCoordinates(coinVec);
                float addCoinTime = PlatformManager.getBaseScreen().addCoinsWithParticle(3, 61, 61, coinVec.x, coinVec.y, coin);
                // Holds input off for the returned flight time plus 0.1 s before restoring the UI
                // and removing the overlay.
                DailyBoxRewardCoinGroup.this.addAction(Actions.sequence(Actions.delay(addCoinTime + 0.1f), Actions.run(() -> {
                    PlatformManager.instance.getCoinGroup().show(0.2f, PlatformManager.instance.getCoinGroup().getParent(), true);
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                }), Actions.removeActor()));
            }
        };
        addListener(clickListener);
    }
}
