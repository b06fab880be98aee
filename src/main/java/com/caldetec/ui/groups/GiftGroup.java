/*
 * Builds a reward display: a Spine light effect with an optional picture from the shared plist
 * atlas drawn on top. The constructor picks one of two light skeletons by the boolean, adds it
 * first, starts its animation "1", then hands a non-null picture name to setGift. Every setGift
 * overload ends in the four-argument form. That form removes the previous picture before adding
 * the new one, centred at (x, y) and scaled about its own centre.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.qs.ui.plist.PlistAtlas;

public class GiftGroup extends Group {
    private Image rewardImg;
    private SpineActor lightSpineGroup;

    public GiftGroup(String picName, boolean light) {
        setName("GiftGroup");
        if (light) {
            lightSpineGroup = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/light/light1.json", SkeletonData.class));
        } else {
            lightSpineGroup = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/light/light2.json", SkeletonData.class));

        }

        // The light is added before any reward image, so scene2d draws it underneath the picture.
        addActor(lightSpineGroup);
        lightSpineGroup.setAnimation("1");

        // A null name leaves only the light showing.
        if (picName != null) setGift(picName);
    }

    public Image getRewardImg() {
        return rewardImg;
    }

    public void setGift(String picName, float x, float y, float scale) {
        if (rewardImg != null) rewardImg.remove();
        if (picName == null) return;

        PlistAtlas atlas = Assets.getInstance().getAssetManager().get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        TextureAtlas.AtlasRegion region = atlas.findRegion(picName);
        // An unknown region name adds no image, so after the removal above the group shows only
        // the light.
        if (region != null) {
            rewardImg = new Image(region);
            // Centring the origin makes setScale grow the picture around its middle rather than
            // its bottom-left corner.
            rewardImg.setOrigin(Align.center);
            addActor(rewardImg);
            // Align.center puts the image's centre at (x, y). With the default (0, 0) it sits on
            // the group origin, where the unmoved light actor also sits.
            rewardImg.setPosition(x + 0, y + 0, Align.center);
            rewardImg.setScale(scale);
        }
    }

    public void setLightAlpha(float alpha) {
        // Changes only the light actor's colour alpha; the reward image keeps its own.
        lightSpineGroup.getColor().a = alpha;
    }

    public void setGift(String picName, float x, float y) {
        setGift(picName, x, y, 1f);
    }

    public void setGift(String picName, float scale) {
        setGift(picName, 0, 0, scale);
    }

    public void setGift(String picName) {
        setGift(picName, 0, 0);
    }
}
