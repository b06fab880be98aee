/*
 * Builds the shop's limited-sale panel from an editor layout and runs its three offers, a
 * countdown label and a spinning clock dial. Offer state lives in Prefs under limitSale_* keys:
 * updateSales copies each slot's item index and claimed flag into arrays, then each updateSaleN
 * redraws that slot's image, value label and button from LimitSaleManager tables at that index.
 * Slot 0 is claimed free, slot 1 after enough rewarded videos counted by rewardVideoSuccess, and
 * slot 2 for coins. Each claim runs getReward, sets and flushes its claimed flag, and redraws the
 * button. The refresh button spends 50 coins, asks LimitSaleManager to refresh, then reruns
 * updateSales.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.CoinEventManager;
import com.caldetec.LimitSaleManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class LimitSaleBundle extends Group {
	ZoomButton[] saleButtons = new ZoomButton[3];
	/**
	 * Per slot, the row used in LimitSaleManager's item arrays; updateSales loads it from Prefs,
	 * and it is 0 until then.
	 */
	private int[] saleItemIndex = new int[3];
	/**
	 * Per-slot claimed flag mirrored from Prefs; once it is true, that slot's touchDown returns
	 * false and its clicks stop.
	 */
	private boolean[] saleItemGot = new boolean[3];
	/**
	 * Milliseconds left on the sale countdown; act only counts down while this is positive, so it
	 * is idle until updateSales sets it.
	 */
	private long leftTime;
	private Label timeLbl;
	private RoundFillProgress progress;

	/**
	 * Order matters: initProgress reads the layout's time_circle image and then removes it, so it
	 * must run before anything else uses that image. The constructor does not call updateSales, so
	 * offer images and texts are only set once that is called.
	 */
	public LimitSaleBundle(ShopPanelNew shopPanelNew) {
		this.shopPanelNew = shopPanelNew;

		ManagerUIEditor editorManager = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/limitSaleBundle.json");
		Group group = editorManager.createGroup();
		// The wrapper takes the layout's size and position, and the layout moves to 0,0 inside it,
		// so its children keep their place on screen.
		setSize(group.getWidth(), group.getHeight());
		setPosition(group.getX(), group.getY());
		group.setPosition(0, 0);
		addActor(group);

		setOrigin(Align.center);

		initProgress();

		timeLbl = findActor("timeLbl");

		initSales();
		initRefreshBtn();
	}

	/**
	 * Grants a reward of the given type and amount and reports it with a placement code chosen by
	 * slot: 0 gives 28, 1 gives 30, 2 gives 29. Type 1 flies coin particles and blocks input until
	 * they land, types 2 to 5 add items through GameData, and type 6 opens the coin event for 10 ×
	 * 60 × 1000 ms with no report. Any other type does nothing.
	 */
	private void getReward(final int index, int type, final int value) {
		int placement = 28;
		switch (index) {
		case 1:
			placement = 30;
			break;
		case 2:
			placement = 29;
			break;
		default:
			break;
		}
		switch (type) {
		case 1: // 金币
			// The particles start from the slot's x in xPos at y 255, the same spot the item
			// images use, converted to stage coordinates.
			Vector2 vec = new Vector2(xPos[index], 255);
			localToStageCoordinates(vec);
			float duration = PlatformManager.getBaseScreen().addCoinsWithParticle(4, 50, 50, vec.x,
					vec.y, value);
			// Input stays off for the returned particle duration and is turned back on by the
			// delayed action below.
			PlatformManager.getBaseScreen().setInputProcessor(false);
			addAction(delay(duration, run(() -> {
				PlatformManager.getBaseScreen().setInputProcessor(true);
				// Only the free coin slot can follow up with an interstitial, and only when more
				// than 60 seconds have passed since the last one or the clock reads earlier than
				// that stored time.
				if (index == 0 && PlatformManager.instance.isInterstitialReady()) {
					if (System.currentTimeMillis() < RuntimeData.instance.lastInterstitialAdTime
							|| System.currentTimeMillis() - RuntimeData.instance.lastInterstitialAdTime > 60 * 1000) {
						RuntimeData.instance.adPoints = "shop";
						PlatformManager.getBaseScreen().showInterstitial(() -> {
							RuntimeData.instance.interstitialAdTimeGaming = 0.f;
							PlatformManager.getBaseScreen().hideLoadingGroup();
						}, 0.4f);
					}
				}
			})));
			PlatformManager.instance.resourceCollect(1, placement, value);
			break;
		case 2: // 锤子
			GameData.instance.updateHintNum(value, true);
			PlatformManager.instance.resourceCollect(3, placement, value);
			break;
		case 3: // 手指
			GameData.instance.updateFingerNum(value, true);
			PlatformManager.instance.resourceCollect(4, placement, value);
			break;
		case 4: // 快速锤子
			GameData.instance.updateFastHintNum(value, true);
			PlatformManager.instance.resourceCollect(5, placement, value);
			break;
		case 5: // 工具刷
			GameData.instance.updateBrushNum(value, true);
			PlatformManager.instance.resourceCollect(2, placement, value);
			break;
		case 6: // 金币活动
			CoinEventManager.getInstance().openEvent(10 * 60 * 1000);
			break;
		}
	}

	/**
	 * Makes the icon for an item type, using the plural art for slot 2 and the single-item art for
	 * the other slots. It adds the icon to this group with touch disabled and returns it, so the
	 * caller can name and place it.
	 */
	private Actor getSaleImg(int index, int type) {
		Actor img = null;
		switch (type) {
		case 1: // 金币
			img = new Image(
					Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coin_more_big"));
			break;
		case 2: // Hint
			if (index == 2) { // button
				img = new Image(
						Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/hints"));
			} else {
				img = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/item_hint"));
			}
			break;
		case 3: // Finger
			if (index == 2) { // button
				img = new Image(
						Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/hands"));
			} else {
				img = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/item_finger"));
			}
			break;
		case 4: // FastHint
			if (index == 2) { // Button
				img = new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/fasthints"));
			} else { // Video
				img = new Image(
						Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/item_fasthint"));
			}
			break;
		case 5: // Brush
			if (index == 2) { // button
				img = new Image(
						Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/brushes"));
			} else {
				img = new Image(
						Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/brush_big"));
				// Only the single-brush art gets a fixed 91 × 93 size.
				img.setSize(91, 93);
			}
			break;
		case 6: // 金币活动
			img = new Image(
					Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/coinEvent10"));
			break;
		}
		img.setTouchable(Touchable.disabled);
		addActor(img);
		return img;
	}

	/**
	 * Replaces the layout's time_circle image with a RoundFillProgress that uses the same texture
	 * region. The progress sits inside a 10 × 10 holder group, centred where the image was and
	 * scaled to half.
	 */
	private void initProgress() {
		Image image = findActor("time_circle");
		float x = image.getX(Align.center);
		float y = image.getY(Align.center);
		TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();

		Group group = new Group();
		group.setSize(10, 10);
		group.setPosition(x, y, Align.center);
		group.setOrigin(Align.center);
		group.setTouchable(Touchable.disabled);
		image.getParent().addActor(group);
		group.setScale(0.5f);

		image.remove();

		progress = new RoundFillProgress(region);
		progress.setPosition(group.getWidth() / 2, group.getHeight() / 2);
		// addActor first places progress in this group, and group.addActor then moves it into the
		// holder, because a scene2d actor has only one parent.
		addActor(progress);
		group.addActor(progress);

		// An invisible helper actor is animated only for its height, which its act passes to the
		// progress each frame as the fill value.
		Actor actor = new Actor() {
			@Override
			public void act(float delta) {
				super.act(delta);
				progress.setProgress(getHeight());
			}
		};
		actor.setTouchable(Touchable.disabled);
		addActor(actor);
		// Each cycle grows the height to 90, 180, 270 and 359, taking 0.4 s per step with a 0.2 s
		// pause after each, then snaps to 0; one loop lasts 2.4 s.
		actor.addAction(forever(sequence( //
				sizeTo(0, 90, 0.4f, Interpolation.pow2Out), delay(0.2f), //
				sizeTo(0, 180, 0.4f, Interpolation.pow2Out), delay(0.2f), //
				sizeTo(0, 270, 0.4f, Interpolation.pow2Out), delay(0.2f), //
				sizeTo(0, 359, 0.4f, Interpolation.pow2Out), delay(0.2f), //
				sizeTo(0, 0))));
	}

	private void initRefreshBtn() {
		ZoomButton btn = new ZoomButton((Group) findActor("button_refresh"), 1, "refreshBtn");
		addActor(btn);
		btn.addListener(new ButtonClickListener(false, 1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// 处理金币不足
				int coinNumber = GameData.instance.coinNumber;
				// Refresh costs a fixed 50 coins; with 30 coins the warning reads You need 20 more
				// coins! and nothing changes.
				if (coinNumber >= 50) {
					GameData.instance.subCoinNumber(50);
					LimitSaleManager.getInstance().refresh();
					// updateSales then reloads the time, indices and flags and redraws all three
					// slots.
					updateSales();
					PlatformManager.instance.resourceUsed(1, 10, 50);
				} else {
					PlatformManager.getBaseScreen().showWarningGroup("You need " + (50 - coinNumber) + " more coins!", 0.6f);
				}
			}
		});
	}

	/**
	 * Wraps the layout's button_0 to button_2 groups in ZoomButtons and wires one listener per
	 * slot. Each listener's touchDown refuses the touch once its slot is claimed, so a claimed
	 * offer no longer gets clicks.
	 */
	private void initSales() {
		for (int i = 0; i < 3; i++) {
			saleButtons[i] = new ZoomButton((Group) findActor("button_" + i), 1, "button_" + i);
			saleButtons[i].setOrigin(105, 42);
			addActor(saleButtons[i]);
		}
		// 第一个
		saleButtons[0].addListener(new ButtonClickListener(true, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Slot 0 always gives coins (type 1), in the amount from itemValue0 at the slot's
				// index.
				getReward(0, 1, LimitSaleManager.getInstance().itemValue0[saleItemIndex[0]]);
				saleItemGot[0] = true;
				Prefs.putBoolean("limitSale_item_get_0", true);
				// The claim is flushed at once, so it is stored even if nothing else saves Prefs
				// afterwards.
				Prefs.flush();
				updateBtn(0);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (saleItemGot[0]) return false;
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// 第二个
		saleButtons[1].addListener(new ButtonClickListener(true, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The click is dropped while no rewarded video is ready; the video count only
				// rises later, in rewardVideoSuccess.
				if (PlatformManager.instance.isRewardVideoReady()) {
					videoBtnClicked();
					updateBtn(1);
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (saleItemGot[1]) return false;
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		// 第三个
		saleButtons[2].addListener(new ButtonClickListener(true, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// 消耗金币
				if (GameData.instance.coinNumber >= LimitSaleManager.getInstance().itemCost2[saleItemIndex[2]]) {
					GameData.instance.subCoinNumber(LimitSaleManager.getInstance().itemCost2[saleItemIndex[2]]);
					getReward(2, LimitSaleManager.getInstance().itemType2[saleItemIndex[2]], LimitSaleManager.getInstance().itemValue2[saleItemIndex[2]]);
					saleItemGot[2] = true;
					Prefs.putBoolean("limitSale_item_get_2", true);
					Prefs.flush();
					updateBtn(2);
					PlatformManager.instance.resourceUsed(1, 9,
							LimitSaleManager.getInstance().itemCost2[saleItemIndex[2]]);
				} else {
					int more = LimitSaleManager.getInstance().itemCost2[saleItemIndex[2]] - GameData.instance.coinNumber;
					PlatformManager.getBaseScreen().showWarningGroup("You need " + more + " more coins!", 0.6f);
				}
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (saleItemGot[2]) return false;
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Slot 1 uses its own video-state view. Slots 0 and 2 switch between the normal face and the
	 * tick, and slot 2's price label shows the itemCost2 of its current item while unclaimed.
	 */
	private void updateBtn(int index) {
		if (index == 1) {
			updateVideoBtn();
		} else {
			if (saleItemGot[index]) {
				saleButtons[index].findActor("normal").setVisible(false);
				saleButtons[index].findActor("tick").setVisible(true);
			} else {
				saleButtons[index].findActor("normal").setVisible(true);
				saleButtons[index].findActor("tick").setVisible(false);
				if (index == 2) {
					Label lbl = saleButtons[2].findActor("price_0");
					lbl.setText(LimitSaleManager.getInstance().itemCost2[saleItemIndex[2]]);
				}
			}
		}
	}

	/**
	 * The coin image is made once and kept, because slot 0's type is fixed to coins; only its
	 * amount text is redrawn.
	 */
	private void updateSale0() {
		if (findActor("item_img_0") == null) {
			Actor img = getSaleImg(0, 1);
			img.setName("item_img_0");
			img.setPosition(xPos[0], 255, Align.center);
		}
		Label valueLbl = findActor("value_label_0");
		valueLbl.setText(LimitSaleManager.getInstance().itemValue0[saleItemIndex[0]] + " Coins");
		updateBtn(0); // 更新按钮显示
	}

	/**
	 * Slot 1's type can change per item, so the old image is removed and a new one is built each
	 * time. Coins show as N Coins and other items as ×N.
	 */
	private void updateSale1() {
		Actor actor = findActor("item_img_1");
		if (actor != null) actor.remove();
		Actor img = getSaleImg(1, LimitSaleManager.getInstance().itemType1[saleItemIndex[1]]);
		img.setName("item_img_1");
		img.setPosition(xPos[1], 255, Align.center);
		Label valueLbl = findActor("value_label_1");
		if (LimitSaleManager.getInstance().itemType1[saleItemIndex[1]] == 1) { // Coins
			valueLbl.setText(LimitSaleManager.getInstance().itemValue1[saleItemIndex[1]] + " Coins");
		} else {
			valueLbl.setText("×" + LimitSaleManager.getInstance().itemValue1[saleItemIndex[1]]);
		}
		updateBtn(1);
	}

	/**
	 * Works like slot 1 but reads the slot 2 item tables.
	 */
	private void updateSale2() {
		Actor actor = findActor("item_img_2");
		if (actor != null) actor.remove();
		Actor img = getSaleImg(2, LimitSaleManager.getInstance().itemType2[saleItemIndex[2]]);
		img.setName("item_img_2");
		img.setPosition(xPos[2], 255, Align.center);
		Label valueLbl = findActor("value_label_2");
		if (LimitSaleManager.getInstance().itemType2[saleItemIndex[2]] == 1) { // Coins
			valueLbl.setText(LimitSaleManager.getInstance().itemValue2[saleItemIndex[2]] + " Coins");
		} else {
			valueLbl.setText("×" + LimitSaleManager.getInstance().itemValue2[saleItemIndex[2]]);
		}
		updateBtn(2);
	}

	/**
	 * Shows videos watched over the target, for example 2/5. Then it shows the tick when the slot
	 * is claimed, the normal face when a video is ready, or otherwise a spinning loading icon.
	 */
	private void updateVideoBtn() {
		final Group button = saleButtons[1];
		int progress = Prefs.getInteger("limitSale_itemProgress_" + 1, 0);
		Label pro = button.findActor("price_0");
		pro.setText(progress + "/" + LimitSaleManager.getInstance().itemVideoTarget1[saleItemIndex[1]]);
		if (saleItemGot[1]) {
			button.findActor("btn_load").setVisible(false);
			saleButtons[1].findActor("normal").setVisible(false);
			saleButtons[1].findActor("tick").setVisible(true);
		} else {
			saleButtons[1].findActor("tick").setVisible(false);
			final Actor load = button.findActor("btn_load");
			if (load != null) {
				// clearActions drops earlier spinners and pollers, so repeated calls do not stack
				// them.
				load.clearActions();
				if (PlatformManager.instance.isRewardVideoReady()) {
					button.findActor("normal").setVisible(true);
					load.setVisible(false);
				} else { // 显示loading动画
					load.setRotation(0);
					load.addAction(forever(sequence(Actions.rotateBy(-360, 1), rotateTo(0))));
					// Polls every frame and finishes by returning true once the slot is claimed or
					// a video becomes ready; in the ready case it first swaps the loader for the
					// normal face.
					load.addAction(new Action() {
						@Override
						public boolean act(float delta) {
							if (saleItemGot[1]) return true;
							if (PlatformManager.instance.isRewardVideoReady()) {
								button.findActor("normal").setVisible(true);
								load.setVisible(false);
								return true;
							}
							return false;
						}
					});
					load.setVisible(true);
					button.findActor("normal").setVisible(false);
				}
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (leftTime <= 0) return;
		leftTime -= delta * 1000; // 改为毫秒
		if (leftTime <= 0) {
			timeLbl.setText("00:00:00");
		} else {
			timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
		}
	}

	/**
	 * Centre x of each slot's image, indexed by slot; the y is always 255.
	 */
	int[] xPos = {124, 351, 580};
	private ShopPanelNew shopPanelNew;

	/**
	 * Counts one watched video for slot 1 in Prefs. With a target of 3, the third call reaches 3 ≥
	 * 3, grants the reward and stores the claim, while earlier calls only save the count. Both
	 * paths flush and then redraw the video button.
	 */
	public void rewardVideoSuccess() {
		ShopPanelNew.isCharged = true;
		int progress = Prefs.getInteger("limitSale_itemProgress_" + 1, 0);
		progress++;
		Prefs.putInteger("limitSale_itemProgress_" + 1, progress);
		if (progress >= LimitSaleManager.getInstance().itemVideoTarget1[saleItemIndex[1]]) {
			getReward(1, LimitSaleManager.getInstance().itemType1[saleItemIndex[1]], LimitSaleManager.getInstance().itemValue1[saleItemIndex[1]]);
			saleItemGot[1] = true;
			Prefs.putBoolean("limitSale_item_get_1", true);
			Prefs.flush();
		} else {
			Prefs.flush();
		}
		updateBtn(1);
	}

	/**
	 * Loads the countdown and each slot's item index and claimed flag from Prefs, then redraws
	 * slots 0, 1 and 2 in turn.
	 */
	public void updateSales() {
		leftTime = LimitSaleManager.getInstance().getLeftTime();
		for (int i = 0; i < 3; i++) {
			saleItemIndex[i] = Prefs.getInteger("limitSale_itemIndex_" + i);
			saleItemGot[i] = Prefs.getBoolean("limitSale_item_get_" + i);
		}
		updateSale0();
		updateSale1();
		updateSale2();
	}

	public void videoBtnClicked() {
		GameData gameData = GameData.instance;
		// When both gates pass, it closes the gate, resets the timer and marks the request as
		// LimitSale before asking for the ad.
		if (gameData.canClickVideo && gameData.clickWatchVideoTime >= 0.4f) {// 点击广告间隔
			gameData.canClickVideo = false;
			gameData.clickWatchVideoTime = 0;
			// 播放广告并设置回调
			gameData.rewardVideoState = MyEnum.RewardVideoState.LimitSale;
			PlatformManager.instance.showRewardedVideoAds();
		}
	}
}
