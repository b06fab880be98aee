/*
 * Builds the starter pack popup: it loads the shared popup layout, the starter pack layout and a
 * coin spine, then stacks a looping coin animation at the back and a non-interactive group from
 * the starter pack layout on top before running the base popup layout.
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

public class StartPackPanel extends PopupPanel {

    private String coinSpinePath = "spineData/popupPanel/shop_cion3.json";

    public StartPackPanel(MyGame game) {
        super(game, "STARTER PACK");
    }

    @Override
    protected void initAsset() {

        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/PopupPanel.json");
        assetPath.add("ui/Json/gongyong/starter_pack.json");
        assetPath.add(coinSpinePath);
        loadAsset();
    }

    @Override
    protected void initLayout() {

        SpineGroup spine = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get(coinSpinePath, SkeletonData.class));
        spine.setAnimation("1", true);
        addActor(spine);
        // Z-index 0 draws the spine behind every other child of the panel.
        spine.setZIndex(0);
        spine.setPosition(9f, 12.5f);

        ManagerUIEditor ui = (ManagerUIEditor) Assets.getInstance().assetManager.get("ui/Json/gongyong/starter_pack.json");
        Group TiShi = ui.createGroup();
        // Disabled so the group never takes taps meant for actors below it.
        TiShi.setTouchable(Touchable.disabled);
        addActor(TiShi);
        // The base popup layout runs only after both actors have been added.
        super.initLayout();
    }
}
