/*
 * Overlay that presents a theme picture on a gift graphic over a dimmed mask. A click hides the
 * mask, blocks input and flies the picture toward themeVec while it shrinks to 20% over 0.4 s.
 * After the same 0.4 s it restores input, shows the coin group and removes itself. The caller's
 * themeVec is converted to local coordinates in place.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.ViewportUtils;
import com.qs.ui.plist.PlistAtlas;

public class DailyBoxRewardThemeGroup extends Group {
    private Image mask;
    private Image picture;
    private GiftGroup giftGroup;

    public DailyBoxRewardThemeGroup(PictureData pictureData, Vector2 themeVec) {
        setSize(720, 1280);
        picture = new Image(SmallBgUtil.getSmallBgRewards(pictureData.getPanelPath()));
        // A centred origin makes the later shrink collapse toward the picture's middle.
        picture.setOrigin(Align.center);
        mask = new Image(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist",PlistAtlas.class).findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
        mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, 0.4f);
        mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
        // Centred on the 720x1280 group; the size still comes from the viewport so the whole
        // screen is dimmed.
        mask.setPosition(getWidth() / 2,getHeight() / 2, Align.center);
        addActor(mask);
        giftGroup = new GiftGroup(null, false);
        giftGroup.setPosition(360, 800);
        giftGroup.setScale(1.4f);
        picture.setPosition(360, 800, Align.center);
        addActor(giftGroup);
        // Added after the gift group so the picture draws on top of it at the same point (360,
        // 800).
        addActor(picture);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.getBaseScreen().setInputProcessor(false);
                mask.setVisible(false);
                // Rewrites themeVec from stage coordinates to this group's local space; the vector
                // object passed by the caller is modified.
                stageToLocalCoordinates(themeVec);
                picture.addAction(Actions.parallel(Actions.moveToAligned(themeVec.x, themeVec.y, Align.center, 0.4f, Interpolation.slowFast), Actions.scaleTo(0.2f, 0.2f, 0.4f)));
                // The 0.4 s delay equals the fly-and-shrink duration, so removal happens just as
                // the picture arrives.
                DailyBoxRewardThemeGroup.this.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(() -> {
                    PlatformManager.getBaseScreen().setInputProcessor(true);
                    PlatformManager.instance.getCoinGroup().show(0.2f, PlatformManager.instance.getCoinGroup().getParent(), true);
                }), Actions.removeActor()));
            }
        });
    }
}
