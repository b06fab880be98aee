/*
 * Builds one coin bundle card for the shop from a prebuilt layout, taking its row in
 * Constants.normalShopValue from the bundle id. The constructor maps the id to an index, sets the
 * badge groups, fills the coin, price and bonus labels, decides whether the ads icon shows and
 * places a looping coin animation chosen by index. A click records the purchase click and starts
 * billing with an id four above the index.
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
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.BShopPanel;
import com.caldetec.ui.panels.Panel;
import com.qs.ui.ManagerUIEditor;

public class NormalBundle extends Group {

	Image adsImage;
	Label coinLabel, priceLabel;
	Group leftGroup, moreGroup;
	Label moreLabel;
	String bundleId;
	int scrollIndex;
	int bundleIndex;
	SpineActor coinSpine;
	SpineGroup fkSpine;

	public NormalBundle(String _bundleId, int _index) {
		ManagerUIEditor editor = (ManagerUIEditor)Assets.getInstance().getAssetManager().get("ui/Json/gongyong/normalShopNew.json");
		Group panelGroup = editor.createGroup();
		setSize(panelGroup.getWidth(), panelGroup.getHeight());
		setPosition(panelGroup.getX(), panelGroup.getY());
		panelGroup.setPosition(0, 0);
		addActor(panelGroup);
		setOrigin(Align.center);
		
		// Ids normal2 to normal7 map to indices 0 to 5; any other id leaves bundleIndex at its
		// default 0 and keeps the badge visibility the layout set.
		bundleId = _bundleId;
		scrollIndex = _index;
		
		adsImage = (Image)panelGroup.findActor("ads");
		coinLabel = (Label)panelGroup.findActor("coinLbl");
		priceLabel = (Label)panelGroup.findActor("priceLbl");
		leftGroup = (Group)panelGroup.findActor("leftGroup");
		moreGroup = (Group)panelGroup.findActor("moreGroup");
		moreLabel = (Label)panelGroup.findActor("moreLbl");
		coinSpine = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/jinbidui/jinbidui.json", SkeletonData.class));
		addActor(coinSpine);
		if(bundleId.equals("normal2")){
			bundleIndex = 0;
			leftGroup.setVisible(false);
		}else if(bundleId.equals("normal3")){
			bundleIndex = 1;
			leftGroup.setVisible(false);
		}else if(bundleId.equals("normal4")){
			bundleIndex = 2;
			leftGroup.setVisible(true);
			leftGroup.findActor("HOT").setVisible(true);
		}else if(bundleId.equals("normal5")){
			bundleIndex = 3;
			leftGroup.setVisible(true);
			leftGroup.findActor("HOT").setVisible(true);
			moreGroup.setVisible(false);
		}else if(bundleId.equals("normal6")){
			bundleIndex = 4;
			leftGroup.setVisible(false);
		}else if(bundleId.equals("normal7")){
			bundleIndex = 5;
			leftGroup.setVisible(true);
			leftGroup.findActor("BEST").setVisible(true);
			leftGroup.findActor("VALUE").setVisible(true);
		}
		
		// Row columns read here: 0 is a price in cents, 1 the coin count, 2 is non-zero when the
		// ads icon may show, 3 a bonus percent; a price of 199 shows as "$1.99".
		coinLabel.setText(Constants.normalShopValue[bundleIndex][1] + " Coins");
		priceLabel.setText("$" + (float)Constants.normalShopValue[bundleIndex][0]/100.0f);
		moreLabel.setText(Constants.normalShopValue[bundleIndex][3] + "%");
		// This check settles moreGroup's visibility for every bundle, after any branch above has
		// set it.
		if (Constants.normalShopValue[bundleIndex][3] != 0) {
			moreGroup.setVisible(true);
		}
		else{
			moreGroup.setVisible(false);
		}
		// The ads icon shows only when column 2 is non-zero and GameData.isNoAds is false.
		if (Constants.normalShopValue[bundleIndex][2] == 0) {
			adsImage.setVisible(false);
		}
		else{
			if (GameData.instance.isNoAds) {
				adsImage.setVisible(false);
			}
			else{
				adsImage.setVisible(true);
			}
		}
		// Animation names run "1" to "6", one per index, and each index gets its own offset.
		coinSpine.setAnimation(""+(bundleIndex + 1), true);
		if (bundleIndex==0) {
			coinSpine.setPosition(121, 65.5f);
		}else if (bundleIndex==1) {
			coinSpine.setPosition(124.5f, 66.2f);
		}else if (bundleIndex==2) {
			coinSpine.setPosition(117.5f, 63.6f);
		}else if (bundleIndex==3) {
			coinSpine.setPosition(114.5f, 64.4f);
		}else if (bundleIndex==4) {
			coinSpine.setPosition(110.5f, 68);
		}else if (bundleIndex==5) {
			coinSpine.setPosition(116.5f, 68);
		}
		fkSpine = new SpineGroup("spineData/shopfk/shopfk.json");
		fkSpine.setName("shopfkSpineGroup");
		fkSpine.setTouchable(Touchable.disabled);
		fkSpine.setPosition(578, 90.78f);
		addActor(fkSpine);
		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				clickEvent();
			}
		});
	}
	
	/**
	 * Billing ids here run 4 to 9; for example normal4 gives index 2 and id 6.
	 */
	public void clickEvent(){
		GameData.instance.isCharged = true;
		PlatformManager.instance.outPut("Shop", "PurchaseClick", bundleId);
		PlatformManager.instance.billingHandler(bundleIndex + 4);
	}
	
	public int getScrollIndex(){
		return scrollIndex;
	}
	
	/**
	 * Hides the ads icon whatever the row's column 2 holds; the constructor's check is not run
	 * again.
	 */
	public void setNoAds(){
		adsImage.setVisible(false);
	}
}
