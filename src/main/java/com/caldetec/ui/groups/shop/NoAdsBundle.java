/*
 * Wraps the noAdsShopNew editor layout in a group that starts buying its sku when tapped. The tap
 * goes to clickEvent, which marks the purchase source as the shop with no popup id and passes the
 * sku to PlatformManager's billing handler. That handler's success callback only prints a log
 * line.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.ShopPanelNew;
import com.qs.ui.ManagerUIEditor;

public class NoAdsBundle extends Group {
	int index;
	private ShopPanelNew shopPanelNew;
	String skuId;

	Label coinLbl;
	Label priceLbl;

	public NoAdsBundle(ShopPanelNew shopPanelNew, String skuId) {
		this.shopPanelNew = shopPanelNew;

		ManagerUIEditor editorManager = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/noAdsShopNew.json");
		Group group = editorManager.createGroup();
		// The wrapper takes the layout's size and position, and the layout is reset to 0,0 inside
		// it.
		setSize(group.getWidth(), group.getHeight());
		setPosition(group.getX(), group.getY());
		group.setPosition(0, 0);
		addActor(group);

		setOrigin(Align.center);

		this.skuId = skuId;

		// The listener is on the whole group, so a tap on any of its children starts the purchase.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				clickEvent();
			}
		});
	}

	public void clickEvent() {
		// The charged flag is set before billing starts, whether or not the purchase finishes.
		ShopPanelNew.isCharged = true;
		RuntimeData.instance.popupUniqueId = -1;
		RuntimeData.instance.purchaseChanel = "shop";
		PlatformManager.instance.billingHandler(skuId, new Runnable() {
			@Override
			public void run() {
				System.out.println(skuId + "  购买成功");
			}
		});
	}

	public void update() {

	}
}
