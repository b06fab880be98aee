/*
 * Shows the remove-ads sale popup with a looping coin Spine animation drawn behind it. initAsset
 * queues the popup layout and the coin skeleton for loading. initLayout builds the coin group from
 * the loaded skeleton and puts it at child index 0.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.MyGame;

public class RemoveAdSalePanel extends PopupPanel {
    private String coinSpinePath = "spineData/popupPanel/shop_cion2.json";

    public RemoveAdSalePanel(MyGame game) {
        super(game,"REMOVE ADS SALE");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/PopupPanel_NoAds.json");
        assetPath.add(coinSpinePath);
        loadAsset();
    }

    @Override
    protected void initLayout() {
        SpineGroup coinSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get(coinSpinePath, SkeletonData.class));
        coinSpineGroup.setAnimation("animation",true);
        addActor(coinSpineGroup);
        coinSpineGroup.setZIndex(0);
        coinSpineGroup.setPosition(9,12.5f);

        // Runs after the coin group is in place, so the actors PopupPanel adds draw on top of it.
        super.initLayout();
    }
}
