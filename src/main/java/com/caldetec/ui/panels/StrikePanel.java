/*
 * Runs a dialog that offers a rewarded video, with a watch button and a back button taken from its
 * layout. ButtonLoad wraps the layout groups in ZoomButtons; when no video is ready, a watch click
 * restarts the loading spinner through updateVideoBtn and shows a network or loading warning. Once
 * a video is ready, videoBtnClicked reports Item6 and asks for the ad with the
 * VideoGameBoxState3Times reward state. initLayout then adds a centred gray hint label built from
 * a shared font.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StrikePanel extends Dialog {
	public StrikePanel(CrossWordGame game, DialogListener listener) {
		super(game, "StrikePanel", listener);
	}

	/**
	 * Shows "normal" once a video is ready; otherwise it spins btn_load and polls each frame,
	 * swapping back and removing the poller when a video becomes ready.
	 */
	private void updateVideoBtn(Group videoBtn) {
		Actor load = videoBtn.findActor("btn_load");
		if (load == null) {
			return;
		}
		// Clearing first keeps repeated calls from stacking spinners and pollers.
		load.clearActions();
		if (PlatformManager.instance.isRewardVideoReady()) {
			videoBtn.findActor("normal").setVisible(true);
			load.setVisible(false);
			return;
		}
		load.setRotation(0);
		load.addAction(forever(sequence(
			Actions.rotateBy(-360, 1),
			rotateTo(0)
		)));
		load.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if (PlatformManager.instance.isRewardVideoReady()) {
					videoBtn.findActor("normal").setVisible(true);
					load.setVisible(false);
					return true;
				}
				return false;
			}
		});
		load.setVisible(true);
		videoBtn.findActor("normal").setVisible(false);
	}


	/**
	 * Uses the same 0.4 gate as the other panels, but it leaves canClickVideo and
	 * clickWatchVideoTime as they are.
	 */
	private void videoBtnClicked() {
		if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
			String gameModeStr = GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "challenge";
			PlatformManager.instance.itemActioned("Item6", 0, GameData.instance.gameSolved, GameData.instance.coinNumber, gameModeStr, GameData.instance.DDNALevelText);
			GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoGameBoxState3Times;
            PlatformManager.instance.showRewardedVideoAds();
		}
	}


	@Override
	public void ButtonLoad() {
		Group watchBtnGroup = (Group) contentGroup.findActor("watchBtn");
		ZoomButton watchBtn = new ZoomButton(watchBtnGroup, 2, "watchBtn");
		contentGroup.addActor(watchBtn);
		watchBtn.addListener(new ButtonClickListener(true, 1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// If no video is ready, the spinner is restarted and the warning text depends on
				// whether the network is available.
				if (PlatformManager.instance.isRewardVideoReady()) {
					videoBtnClicked();
				} else {
					updateVideoBtn(watchBtn);
					if (!PlatformManager.instance.isNetworkAvailable()) {
						PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
					} else {
						PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
					}
				}
			}
		});

		Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
		Actor backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
		contentGroup.addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(true, 1) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		// Sets the initial button face from the current video availability.
		updateVideoBtn(watchBtn);
	}

	@Override
	public void initAsset() {
		assetPath=new Array<String>();
		assetPath.add("ui/Json/gameplayScreenJson/strikePanel.json");
		loadAsset();
	}

	@Override
	public void initLayout() {
		ButtonLoad();
		// The font must already be in the shared asset manager when the layout is built.
		BitmapFont font = Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt", BitmapFont.class);
		Label.LabelStyle labelStyle=new Label.LabelStyle(font,font.getColor());
		Label label =new Label("",labelStyle);
		label.setFontScale(0.72f);
		label.setAlignment(Align.center);
		label.setText("Watch another video to reveal 2\n"+
				"more letters!");
		label.setColor(Color.valueOf("#999999"));
		// The label is sized to its text before positioning, so the centre alignment places the
		// two lines around (321.5, 183).
		label.setSize(label.getPrefWidth(),label.getPrefHeight());
		label.setOrigin(Align.center);
		label.setPosition(321.5f,183,Align.center);
		contentGroup.addActor(label);
	}

	@Override
	public void outClicked() {
		close();
	}

}
