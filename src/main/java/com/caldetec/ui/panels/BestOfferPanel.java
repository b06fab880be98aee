/*
 * A popup panel that shows a looping spine animation behind an offer-pack layout. initAsset
 * registers the shared popup layout, the offer-pack layout and the skeleton, then starts loading
 * them. initLayout reads those loaded assets, so it needs that loading done first. It places the
 * animation at the back and overlays the offer group, then calls the parent layout last, so
 * anything the parent adds is drawn above these actors.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class BestOfferPanel extends PopupPanel {
    private SpineGroup shopSpine;

    private String spineDataPath = "spineData/popupPanel/shop_cion3.json";
    public BestOfferPanel(MyGame game) {
        super(game, "REMOVE ADS SALE");
    }
    @Override
    protected void initAsset() {
        assetPath=new Array<>();
        assetPath.add("ui/Json/gongyong/PopupPanel.json");
        assetPath.add("ui/Json/gongyong/offer_pack.json");
        // The skeleton path is queued here because initLayout fetches it from the asset manager by
        // the same string.
        assetPath.add(spineDataPath);
        loadAsset();
    }

    @Override
    protected void initLayout() {
        shopSpine=new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get(spineDataPath, SkeletonData.class));
        addActor(shopSpine);
        // Z-index 0 moves the animation under every actor already in this group, making it the
        // backdrop.
        shopSpine.setZIndex(0);
        shopSpine.setPosition(9,12.5f);
        shopSpine.setAnimation(getAnimationName(),true);

        ManagerUIEditor offerPackUI = Assets.getInstance().assetManager.get("ui/Json/gongyong/offer_pack.json");
        Group group = offerPackUI.createGroup();
        // With touch disabled, the overlay cannot catch clicks meant for the controls under or
        // around it.
        group.setTouchable(Touchable.disabled);
        addActor(group);

        super.initLayout();
    }
}
