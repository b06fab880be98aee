/*
 * Dialog offering a fixed coin reward. It loads its layout from a JSON asset, fills in the title,
 * gift icon and amount, and wires the collect button. initLayout must run before the button is
 * clicked, since the click reads coinVec, the stage position of the coin image where the particles
 * start. show() also brings up the shared coin group and reports the reward when the base show
 * succeeds.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class CoinSupplyPanel extends Dialog {

	public int coinValue = 220;
	public Label coinLbl;
	public Vector2 coinVec;

	public CoinSupplyPanel(CrossWordGame game, DialogListener listen) {
		super(game, "CoinSupplyPanel", listen);
		isCoinGroupFront = true;
	}

	@Override
	public void ButtonLoad() {

		Group temp = contentGroup.findActor("collectBtn");
		// The layout's collectBtn group is wrapped in a ZoomButton, which is the actor that
		// receives the click listener.
		Actor collectBtn = new ZoomButton(temp, 2, "collectBtn");
		contentGroup.addActor(collectBtn);

		collectBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				PlatformManager.getBaseScreen().setInputProcessor(false);
				// The float returned by addCoinsWithParticle is used as the delay before close().
				// With coinValue 220, the panel closes once that coin animation time has passed.
				addAction(Actions.sequence(Actions.delay(PlatformManager.getBaseScreen().addCoinsWithParticle(5, 35, 35, coinVec.x, coinVec.y, coinValue)), Actions.run(new Runnable() {

					@Override
					public void run() {
						CoinSupplyPanel.this.close();
					}
				})));

			}

		});

	}

	@Override
	public void initAsset() {
		assetPath = new Array<String>();
		assetPath.add("ui/Json/gameplayScreenJson/coinSupplyPanel.json");
		loadAsset();
	}

	@Override
	public void initLayout() {
		ButtonLoad();
		((Label) findActor("title")).setText("COIN SUPPLY");

		Actor giftGroup = new GiftGroup("gongyong/atlas/coins_reward", true);
		contentGroup.addActor(giftGroup);
		giftGroup.setPosition(322, 415);

		coinVec = new Vector2(0, 0);
		// localToStageCoordinates converts the coin actor's local origin (0, 0) into stage
		// coordinates.
		coinVec = findActor("coin").localToStageCoordinates(coinVec);

		coinLbl = (Label) findActor("BitmapFontLabel_3_1");
		coinLbl.setText(coinValue + " Coins");

	}

	@Override
	public boolean show() {

		if (super.show()) {
			// The coin group is shown and the collection recorded only when super.show() returns
			// true. Otherwise false is returned and neither call is made.
			PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
			PlatformManager.instance.resourceCollect(1, 20, coinValue);
			return true;
		}
		return false;
	}

}
