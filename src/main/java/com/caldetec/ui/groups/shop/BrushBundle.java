/*
 * A tappable shop tile, built from an editor layout, that starts a billing request for one SKU
 * when clicked.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.CoinEventManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.ShopPanelNew;
import com.qs.ui.ManagerUIEditor;

public class BrushBundle extends Group {
    int index;

    private ShopPanelNew shopPanelNew;
    String skuId;
    Label coinLbl;
    Label priceLbl;
    public BrushBundle(ShopPanelNew shopPanelNew, String skuId) {
        this.shopPanelNew = shopPanelNew;
        ManagerUIEditor bcsuiEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/brushShopNew.json");
        Group group = bcsuiEditor.createGroup();
        // The tile adopts the layout's size and position and moves the layout to 0,0 inside
        // itself, so it occupies the layout's place on screen and its centred origin lies at its
        // middle.
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        this.addActor(group);
        setOrigin(Align.center);
        this.skuId = skuId;
        // Looked up by actor name in the layout; findActor returns null when no actor has that
        // name.
        coinLbl = group.findActor("coinLbl");
        priceLbl = group.findActor("priceLbl");
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickEvent();
            }
        });
    }

    public void update() {
    }

    public void clickEvent() {
        // The flag is set before billing starts, so it is already set when the purchase
        // result comes back.
        ShopPanelNew.isCharged = true;
        // Before billing begins, the popup id is set to -1 and the purchase channel to "shop"; the
        // callback passed to billingHandler only prints the SKU.
        RuntimeData.instance.popupUniqueId = -1;
        RuntimeData.instance.purchaseChanel = "shop";
        PlatformManager.instance.billingHandler(skuId, new Runnable() {
            @Override
            public void run() {
                System.out.println(skuId + "  购买成功");
            }
        });
    }
}
