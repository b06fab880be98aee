/*
 * Shows a time-limited double-coin offer as a clickable shop card built from a prebuilt UI layout.
 * canShow reads GameData to set visibility, seeds the countdown from the stored start time and
 * fills the price and coin labels. act then counts the seconds down each frame and, at zero, ends
 * the offer in GameData and Prefs and calls hideDouble on the base screen's coin group. A click
 * starts billing for the current offer index.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.BShopPanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.StringUtils;
import com.qs.ui.ManagerUIEditor;

public class DoubleCard extends Group {

	Image bgImage;
	Label timeLabel, priceLabel, coinLabel;
	int scrollIndex;
	String shopKey;
	float remainingTime;
	SpineGroup coinSpine, fkSpine;

	public DoubleCard(int _index) {
		ManagerUIEditor editor = (ManagerUIEditor)Assets.getInstance().getAssetManager().get("ui/Json/gongyong/doubleCard.json");
		Group panelGroup = editor.createGroup();
		// The card takes the layout's size and position, and the layout is moved to 0,0 so its
		// children sit relative to this card.
		setSize(panelGroup.getWidth(), panelGroup.getHeight());
		setPosition(panelGroup.getX(), panelGroup.getY());
		panelGroup.setPosition(0, 0);
		addActor(panelGroup);
		setOrigin(Align.center);
		shopKey = "double" + GameData.instance.doubleShopIndex;
		scrollIndex = _index;
		
		bgImage = (Image)panelGroup.findActor("btnBg");
		timeLabel = (Label)panelGroup.findActor("timeLbl");
		priceLabel = (Label)panelGroup.findActor("doublePriceLbl");
		coinLabel = (Label)panelGroup.findActor("doubleCoinLbl");
		
		bgImage.setX(578, Align.center);
		priceLabel.setX(578.41f, Align.center);
		
		coinSpine = new SpineGroup("spineData/shop_coin/shop_coin.json");
		addActor(coinSpine);
		// The scale works out to 200/140, about 1.43.
		coinSpine.setScale(2*100/140f);
		coinSpine.setPosition(10, 10);
		coinSpine.setAnimation("animation", true);
		coinSpine.setTouchable(Touchable.disabled);
		
		fkSpine = new SpineGroup("spineData/shopfk/shopfk.json");
		fkSpine.setName("shopfkSpineGroup");
		fkSpine.setTouchable(Touchable.disabled);
		fkSpine.setPosition(578, 90.78f);
		addActor(fkSpine);
		
		// The default click handling runs first, then clickEvent; the spines are untouchable so
		// they never take the touch themselves.
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				clickEvent();
			}
		});
	}
	
	/**
	 * Double offers map to purchase ids after the ten taken by super and normal bundles, e.g.
	 * doubleShopIndex 1 gives 11. The purchase goes to billing on every platform.
	 */
	public void clickEvent(){
		GameData.instance.isCharged = true;
		PlatformManager.instance.outPut("Shop", "PurchaseClick", shopKey);
		PlatformManager.instance.billingHandler(GameData.instance.doubleShopIndex + 10);
	}
	
	private void updateLabels(){
		// Entry 0 is divided by 100, so 499 shows as "$4.99" and 500 as "$5.0"; entry 1 is shown
		// as the coin count.
		priceLabel.setText("$" + Constants.doubleShopValue[GameData.instance.doubleShopIndex][0]/100.0f);
		coinLabel.setText(Constants.doubleShopValue[GameData.instance.doubleShopIndex][1]);
	}
	
	public boolean canShow(){
		if (GameData.instance.isInDoubleShop) {
			// the offer lasts 12 hours from its start time
			remainingTime = (GameData.instance.doubleShopStartTime + 43200000L - CalendarUtils.getTimeInMillis()) / 1000.0f;
			updateLabels();
			setVisible(true);
			return true;
		}
		setVisible(false);
		return false;
	}
	
	public int getScrollIndex(){
		return scrollIndex;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// remainingTime starts at 0, so canShow must run before the first act while the offer is
		// active, or this branch ends the offer at once.
		if (GameData.instance.isInDoubleShop) {
			remainingTime -= delta;
			if (remainingTime <= 0) {
				// The flag is cleared in GameData and in Prefs, which are flushed, and the card
				// stops taking touches; with the flag false this branch no longer runs.
				GameData.instance.isInDoubleShop = false;
				Prefs.putBoolean("isInDoubleShop", false);
				Prefs.flush();
				PlatformManager.baseScreen.coinGroup.hideDouble();
				setTouchable(Touchable.disabled);
			}
			else{
				// The countdown is truncated to whole seconds before formatting.
				timeLabel.setText(StringUtils.timeToString((int)remainingTime));
			}
		}
	}
}
