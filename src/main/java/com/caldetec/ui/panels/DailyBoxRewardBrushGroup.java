/*
 * Full-screen 720x1280 overlay that shows a brush reward and its count over a translucent mask.
 * The rewardPanelV3 layout has its claim button hidden, so a click anywhere on the group claims
 * the reward. The click blocks input and flies coin particles from the gift graphic to the brush
 * counter. After the flight it restores input, shows the coin group and removes the overlay.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.groups.AddCoinsGroup;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class DailyBoxRewardBrushGroup extends Group {

    private Group baseGroup;
    private GiftGroup giftGroup;
    private Vector2 coinVec = new Vector2();
    /**
     * Nine-patch with one-pixel borders so the mask region stretches to any size without
     * distorting its edges.
     */
    private Image mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));

    public DailyBoxRewardBrushGroup(int coinCount) {
        mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, 0.5f);
        // Sized to the viewport width and the safe-top height plus 100 so it covers the visible
        // screen.
        mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
        mask.setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        addActor(mask);
        baseGroup = ((ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/startScreenJson/rewardPanelV3.json")).createGroup();
        setSize(720, 1280);
        // Overrides the position set from the viewport above: the mask ends up centred on the
        // group's 720x1280 area.
        mask.setPosition(360, 640, Align.center);
        addActor(baseGroup);
        baseGroup.setPosition(360, 640, Align.center);
        baseGroup.findActor("claimBtn").setVisible(false);
        giftGroup = new GiftGroup("gongyong/atlas/brush_big", false);
        giftGroup.setPosition(360, 760);
        baseGroup.addActor(giftGroup);
        Image coin = (Image) baseGroup.findActor("coin");
        // The coin icon is hidden, and the count label is moved 30 units left and drawn white.
        coin.setVisible(false);
        Label label = (Label) baseGroup.findActor("coinLbl");
        label.setX(label.getX() - 30);
        label.setColor(Color.WHITE);
        label.setText(coinCount);

        ClickListener clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getBaseScreen().setInputProcessor(false);
                // coinVec starts at (0,0), so this gives the stage position of the gift group's
                // local origin; the same vector is updated and reused.
                coinVec = giftGroup.localToStageCoordinates(coinVec);
                AddCoinsGroup.brush = true;
                // The particles start from the gift group and end at the brush group's position
                // offset by (+120, +5). The returned value is the flight time, which sets the
                // delay below.
                float addCoinTime = PlatformManager.getBaseScreen().addCoinsWithParticle(3, 61, 61, coinVec.x, coinVec.y, PlatformManager.instance.getBrushGroup().getX() + 120, PlatformManager.instance.getBrushGroup().getY() + 5, coinCount);
                // Waits 0.1 s past the flight (e.g. 1.2 s flight → 1.3 s) before re-enabling
                // input, showing the coin group and removing this overlay.
                DailyBoxRewardBrushGroup.this.addAction(Actions.sequence(Actions.delay(addCoinTime + 0.1f), Actions.run(() -> {
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                    PlatformManager.instance.getCoinGroup().show(0.2f, PlatformManager.instance.getCoinGroup().getParent(), true);
                }), Actions.removeActor()));
            }
        };
        addListener(clickListener);
    }
}
