/*
 * Confirms a logout: the back button or an outside tap only closes, while the logout button calls
 * facebookLogout and then closes.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.CrossWordGame;

public class FBLogoutPanel extends Dialog {

	public FBLogoutPanel(CrossWordGame game, DialogListener listener) {
		super(game, "FBLogoutPanel", listener);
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
				close();
			}
		});

		Group logout = contentGroup.findActor("logoutBtn");
		BgZoomButton logoutBtn = new BgZoomButton(logout, 2, "logoutBtn");
		contentGroup.addActor(logoutBtn);
		logoutBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The logout request is sent before close, so it is issued even though the panel
				// is leaving.
				PlatformManager.instance.facebookLogout();
				close();
			}
		});
	}

	@Override
	public void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/startScreenJson/FBLogoutPanel.json");
		loadAsset();
	}

	@Override
	public void initLayout() {
		ButtonLoad();
	}

	@Override
	public void outClicked() {
		super.outClicked();
		close();
	}
}
