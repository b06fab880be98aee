/*
 * Offers a login and pays a coin reward on hide if the login succeeded while the panel was open.
 * initPanel checks hasFBLogin to set hasReward and to show or hide the coin badge on the login
 * button. Both buttons report the tap through uiInteraction. The login button calls facebookLogin
 * without closing, so closing is left to the back button or an outside tap.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class FBLoginPanel extends Dialog {
	private ZoomButton loginBtn;
	private boolean hasReward;

	public FBLoginPanel(CrossWordGame game, DialogListener listener) {
		super(game, "FBLoginPanel", listener);
	}

	@Override
	public void ButtonLoad() {
		Group back = contentGroup.findActor("backBtn");
		ZoomButton backBtn = new ZoomButton(back, 2, "backBtn");
		contentGroup.addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The tap position is shifted by the viewport deltas and sent as an "x,y" string,
				// together with gameSolved and coinNumber.
				PlatformManager.instance.uiInteraction("facebookLogin", ViewportUtils.getPhoneSize(),
						(event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
						"close", GameData.instance.gameSolved, GameData.instance.coinNumber);
				close();
			}
		});

		Group login = contentGroup.findActor("loginBtn");
		loginBtn = new ZoomButton(login, 2, "loginBtn");
		contentGroup.addActor(loginBtn);
		loginBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				PlatformManager.instance.uiInteraction("facebookLogin", ViewportUtils.getPhoneSize(),
						(event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY()),
						"login", GameData.instance.gameSolved, GameData.instance.coinNumber);
				PlatformManager.instance.facebookLogin();
			}
		});
	}

	@Override
	public void hide() {
		// The reward needs both a login still pending when the panel was set up (hasReward) and a
		// successful login by the time the panel hides.
		if (hasReward && GameData.instance.hasFBLogin) {
			// 显示奖励
			Actor group = PlatformManager.instance.getCoinGroup();
			if (group.getColor().a == 1 && group.getX(Align.right) < ViewportUtils.getWidth()) {
				Vector2 startPosition = new Vector2(30, 30);
				Vector2 v2 = findActor("coins").localToStageCoordinates(startPosition);
				PlatformManager.instance.resourceCollect(1, 14, 200);
				PlatformManager.getBaseScreen().addCoinsWithParticle(4, 50, 50, v2.x, v2.y, 200);
				addAction(Actions.delay(1, Actions.run(() -> {
					super.hide();
				})));
			} else {
				// When the coin counter is faded or off screen, the 200 coins go to the coin
				// buffer instead of particles, and the panel hides at once.
				GameData.instance.setCoinBuffer(200);
				super.hide();
			}
		} else {
			super.hide();
		}
	}

	@Override
	public void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/startScreenJson/FBLoginPanel.json");
		loadAsset();
	}

	@Override
	public void initLayout() {
		ButtonLoad();
	}

	@Override
	public void initPanel() {
		super.initPanel();
		// Without the coin badge, the logo and label are moved to recentre them on the button;
		// with it, they move left to make room.
		if (GameData.instance.hasFBLogin) {
			hasReward = false;
			((Actor) loginBtn.findActor("coins")).setVisible(false);
			loginBtn.findActor("f_logo").setX(95);
			loginBtn.findActor("lbl").setX(245, Align.center);
		} else {
			hasReward = true;
			((Actor) loginBtn.findActor("coins")).setVisible(true);
			loginBtn.findActor("f_logo").setX(70);
			loginBtn.findActor("lbl").setX(227, Align.center);
		}
	}

	@Override
	public void outClicked() {
		super.outClicked();
		close();
	}
}
