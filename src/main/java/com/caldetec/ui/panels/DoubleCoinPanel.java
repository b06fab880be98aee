/*
 * A popup panel that shows a looping spine animation behind a double-coin layout and fills in its
 * old-value label. initAsset queues the shared popup layout, the double-coin layout and the
 * skeleton, which initLayout then reads. initLayout adds the animation at the back and the layout
 * with touch disabled, then runs the parent layout. Only after that does it look up
 * "item1Value_old", shows half of contentData's item1 value in it, and resizes the label to fit.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;

public class DoubleCoinPanel extends PopupPanel {

    private SpineGroup coinSpine;

    private String spineDataPath = "spineData/popupPanel/shop_cion3.json";
    public DoubleCoinPanel(MyGame game) {
        super(game, "REMOVE ADS SALE");
    }

    @Override
    protected void initAsset() {
        assetPath=new Array<>();
        assetPath.add("ui/Json/gongyong/PopupPanel.json");
        assetPath.add("ui/Json/gongyong/double_coin.json");
        assetPath.add(spineDataPath);
        loadAsset();
    }

    @Override
    protected void initLayout() {
        coinSpine = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get(spineDataPath, SkeletonData.class));
        addActor(coinSpine);
        coinSpine.setZIndex(0);
        coinSpine.setPosition(9,12.5f);
        // The animation name comes from the parent class, and the animation loops.
        coinSpine.setAnimation(getAnimationName(),true);

        ManagerUIEditor bookRefreshUI = Assets.getInstance().assetManager.get("ui/Json/gongyong/double_coin.json");
        Group group = bookRefreshUI.createGroup();
        group.setTouchable(Touchable.disabled);
        addActor(group);
        super.initLayout();

        // findActor searches this panel's children, including the double-coin group added above.
        Label item1ValueOld= (Label) findActor("item1Value_old");
        item1ValueOld.getWidth();
        // Integer division rounds down, so an item1 of 25 shows "× 12".
        item1ValueOld.setText("× "+contentData.getItem1()/2);
        // Setting the width to the preferred width makes the label exactly as wide as its new
        // text.
        item1ValueOld.setWidth(item1ValueOld.getPrefWidth());
    }


}
