/*
 * Popup for a hint pack: a looping Spine animation plays behind the hint_pack layout, and after
 * the shared popup layout is built, the item icon and count are set from the first positive item
 * amount in contentData.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class HintPackPanel extends PopupPanel {
    private SpineGroup spineGroup;
    private String spinePath = "spineData/popupPanel/shop_cion3.json";

    public HintPackPanel(MyGame mGame) {
        super(mGame, "REMOVE ADS SALE");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/PopupPanel.json");
        assetPath.add("ui/Json/gongyong/hint_pack.json");
        assetPath.add(spinePath);
        loadAsset();
    }


    @Override
    protected void initLayout() {
        // The Spine background is added first and given z-index 0, so it draws under every later
        // child.
        spineGroup = new SpineGroup(spineHolder.getSkeletonRenderer(), Assets.getInstance().assetManager.get(spinePath, SkeletonData.class));
        addActor(spineGroup);
        spineGroup.setZIndex(0);
        spineGroup.setPosition(9, 12.5f);
        spineGroup.setAnimation(getAnimationName(), true);
        ManagerUIEditor editor = Assets.getInstance().assetManager.get("ui/Json/gongyong/hint_pack.json");
        Group panelGroup = editor.createGroup();
        // The overlay ignores touches, so taps reach the actors beneath it.
        panelGroup.setTouchable(Touchable.disabled);
        addActor(panelGroup);

        super.initLayout();
        Image icon = findActor("item_icon");
        Label valueLabel = findActor("itemValue");

        TextureRegion itemRegion = null;
        PlistAtlas altas = Assets.getInstance().assetManager.get("ui/PopupPanel/popupPanel.plist");
        // Checks item2, item3, then item4 and shows only the first positive amount; for example,
        // item2 0 and item3 5 give the item3 icon with "× 5". If none is positive, the icon and
        // label keep their layout defaults.
        if (this.contentData.getItem2() > 0) {
            itemRegion = altas.findRegion("PopupPanel/item2");
            valueLabel.setText("× " + this.contentData.getItem2());
        }else if (this.contentData.getItem3() > 0) {
            itemRegion = altas.findRegion("PopupPanel/item3");
            valueLabel.setText("× " + this.contentData.getItem3());
        }else if (this.contentData.getItem4() > 0) {
            itemRegion = altas.findRegion("PopupPanel/item4");
            valueLabel.setText("× " + this.contentData.getItem4());
        }

        if (itemRegion != null) {
            // The centre is saved before resizing, so the new icon is re-centred on the same
            // point; the cast requires the layout icon to use a SpriteDrawable.
            float cx = icon.getX(Align.center);
            float cy = icon.getY(Align.center);
            ((SpriteDrawable) icon.getDrawable()).setSprite(new Sprite(itemRegion));
            icon.setSize(itemRegion.getRegionWidth(), itemRegion.getRegionHeight());
            icon.setPosition(cx, cy, Align.center);
        }
    }

}
