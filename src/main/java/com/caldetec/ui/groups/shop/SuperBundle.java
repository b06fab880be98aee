/*
 * Builds one of four premium bundle cards for the shop from a prebuilt layout, with a coin
 * animation, three looping item animations and a frame animation layered on it. The bundle id
 * picks a row of Constants.superBundleValue and, per bundle, the background colour, text art,
 * light art and offsets; the coin count, three item counts and price then fill the labels. A click
 * records the click, starts billing with the bundle index itself as the id, and swaps the looping
 * coin animation for a one-shot one.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer2;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.BShopPanel;
import com.caldetec.ui.panels.Panel;
import com.qs.ui.ManagerUIEditor;

public class SuperBundle extends Group {

	Image coinsImage, textImage, colorImage, lightImage;
	Label coinLabel, hintLabel, fingerLabel, fastHintLabel, priceLabel;
	String bundleId;
	int scrollIndex;
	int bundleIndex;
	SpineActor bundleSpine, sgSpine;
	SpineGroup[] itemSpines;
	SpineGroup fkSpine;

	public SuperBundle(String _bundleId, int _index) {
		Assets asset = Assets.getInstance();
		ManagerUIEditor editor = (ManagerUIEditor)asset.getAssetManager().get("ui/Json/gongyong/superBundleNew.json");
		// The card takes the layout's size and position, and the layout is moved to 0,0 so its
		// children sit relative to this card.
		Group panelGroup = editor.createGroup();
		setSize(panelGroup.getWidth(), panelGroup.getHeight());
		setPosition(panelGroup.getX(), panelGroup.getY());
		panelGroup.setPosition(0, 0);
		addActor(panelGroup);
		setOrigin(Align.center);
		
		bundleId = _bundleId;
		scrollIndex = _index;

		colorImage = (Image)panelGroup.findActor("colorBg");
		textImage = (Image)panelGroup.findActor("bundleText");
		lightImage = (Image)panelGroup.findActor("light");
		coinLabel = (Label)panelGroup.findActor("coinLbl");
		coinsImage = (Image)panelGroup.findActor("coinsImg");
		hintLabel = (Label)panelGroup.findActor("hintNumLbl");
		fingerLabel = (Label)panelGroup.findActor("fingerNumLbl");
		fastHintLabel = (Label)panelGroup.findActor("fastHintNumLbl");
		priceLabel = (Label)panelGroup.findActor("priceLbl");
		
		SkeletonRenderer2 skeletonRenderer = PlatformManager.instance.game.getSkeletonRenderer();
		SkeletonData skeletonData = asset.assetManager.get("spineData/shop_jinbi/shop2_jinbi.json", SkeletonData.class);
		bundleSpine = new SpineActor(skeletonRenderer, skeletonData);
		// The coin animation goes inside the layout rather than on the card, so it draws among the
		// layout's children, while the item and frame animations added to the card draw over the
		// whole layout.
		panelGroup.addActor(bundleSpine);
		bundleSpine.setTouchable(Touchable.disabled);
		
		itemSpines = new SpineGroup[3];
		// Three item animations sit 92 units apart at x 310, 402 and 494, scaled by 1.57 and
		// untouchable so they never take the touch.
		for (int i = 0; i < itemSpines.length; i++) {
			itemSpines[i] = new SpineGroup("spineData/buy_daoju/buy_daoju.json");
			addActor(itemSpines[i]);
			itemSpines[i].setScale(1.57f);
			itemSpines[i].setTouchable(Touchable.disabled);
		}
		itemSpines[0].setPosition(310, 149);
		itemSpines[1].setPosition(402, 149);
		itemSpines[2].setPosition(494, 149);
		
		itemSpines[0].setAnimation("3", true);
		itemSpines[1].setAnimation("1", true);
		itemSpines[2].setAnimation("2", true);
		
		skeletonRenderer = PlatformManager.instance.game.getSkeletonRenderer();
		skeletonData = asset.assetManager.get("spineData/shop_sg/shop_sg.json", SkeletonData.class);
		sgSpine = new SpineActor(skeletonRenderer, skeletonData);
		panelGroup.addActor(sgSpine);
		sgSpine.setPosition(351.5f, 119.5f);
		sgSpine.setAnimation("animation", true);
		sgSpine.setTouchable(Touchable.disabled);
		// setZIndex(2) places this animation at position 2 among the layout's children, behind any
		// at a higher index.
		sgSpine.setZIndex(2);
		
		// Ids super1 to super4 map to indices 0 to 3; any other id leaves index 0 and keeps the
		// layout's own art and offsets.
		if(bundleId.equals("super1")){
			bundleIndex = 0;
			// The NinePatch splits are 19 left, 19 right, 45 top and 45 bottom, so the corners
			// keep their size while the middle stretches with the image.
			colorImage.setDrawable(new NinePatchDrawable(new NinePatch(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/color0"), 19, 19, 45, 45)));
			bundleSpine.setPosition(147, 131);
			coinsImage.setX(175.59f, Align.center);
			textImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/bundleText0")));
			textImage.setSize(220, 24);
			textImage.setPosition(156, 52, Align.center);
			lightImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/light0")));
			// Only super1 grows the card by 18 units of height; the layout group keeps its own
			// size.
			setHeight(getHeight() + 18);
		}else if(bundleId.equals("super2")){
			bundleIndex = 1;
			colorImage.setDrawable(new NinePatchDrawable(new NinePatch(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/color1"), 19, 19, 45, 45)));
			bundleSpine.setPosition(139, 107);
			coinsImage.setX(182.27f, Align.center);
			textImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/bundleText1")));
			textImage.setSize(212, 24);
			textImage.setPosition(151, 52, Align.center);
			lightImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/light1")));
		}else if(bundleId.equals("super3")){
			bundleIndex = 2;
			colorImage.setDrawable(new NinePatchDrawable(new NinePatch(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/color2"), 19, 19, 45, 45)));
			bundleSpine.setPosition(147.4f, 125.6f);
			coinsImage.setX(183.12f, Align.center);
			textImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/bundleText2")));
			textImage.setSize(219, 24);
			textImage.setPosition(154.51f, 52, Align.center);
			lightImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/light2")));
		}else if(bundleId.equals("super4")){
			bundleIndex = 3;
			colorImage.setDrawable(new NinePatchDrawable(new NinePatch(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/color3"), 19, 19, 45, 45)));
			bundleSpine.setPosition(127, 105);
			coinsImage.setX(183.12f, Align.center);
			textImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/bundleText3")));
			textImage.setSize(303, 24);
			textImage.setPosition(197.5f, 52, Align.center);
			lightImage.setDrawable(new TextureRegionDrawable(asset.getPlistSprite("ui/gongyong/shopPanel/atlasNew/shopPanelNewPlist.plist", 
					"gongyong/shopPanel/atlasNew/light3")));
		}
		// The looping idle animation is named "<n>_1", e.g. "1_1" for super1, matching the "<n>_2"
		// name clickEvent uses.
		bundleSpine.setAnimation((bundleIndex + 1) + "_1", true);
		// Column 0 is a price in cents, column 1 the coin count and columns 2 to 4 the counts for
		// the hint, finger and fast-hint labels; 999 shows as "$9.99".
		coinLabel.setText(Constants.superBundleValue[bundleIndex][1] + "");
		hintLabel.setText(Constants.superBundleValue[bundleIndex][2] + "");
		fingerLabel.setText(Constants.superBundleValue[bundleIndex][3] + "");
		fastHintLabel.setText(Constants.superBundleValue[bundleIndex][4] + "");
		priceLabel.setText("$" + (float)Constants.superBundleValue[bundleIndex][0]/100.0f);
		// toFront moves each to the end of its own parent's children, so it draws over siblings
		// added earlier, including the spines when they share that parent.
		coinLabel.toFront();
		coinsImage.toFront();
		// The name lets findActor locate the frame animation on this card.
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
	
	public void clickEvent(){
		GameData.instance.isCharged = true;
		PlatformManager.instance.outPut("Shop", "PurchaseClick", bundleId);
		// Super bundles take billing ids 0 to 3, below the 4 to 9 used by NormalBundle.
		PlatformManager.instance.billingHandler(bundleIndex);
		// Plays the one-shot click animation once billing has been started.
		bundleSpine.setAnimation((bundleIndex + 1) + "_2", false);
	}
	public int getScrollIndex(){
		return scrollIndex;
	}
}
