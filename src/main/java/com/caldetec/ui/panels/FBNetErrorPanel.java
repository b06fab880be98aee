/*
 * Reports a network error with two buttons, back and got, that both just close, as does an outside
 * tap. Showing it first hides the loading overlay.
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

public class FBNetErrorPanel extends Dialog {
	public FBNetErrorPanel(CrossWordGame game, DialogListener listener) {
		super(game, "FBNetErrorPanel", listener);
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

		Group got = contentGroup.findActor("gotBtn");
		BgZoomButton godBtn = new BgZoomButton(got, 2, "gotBtn");
		contentGroup.addActor(godBtn);
		godBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
	}

	@Override
	public void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/startScreenJson/FBNetErrorPanel.json");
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

	@Override
	public boolean show() {
		// The loading overlay is hidden before super.show, so it is removed even when super.show
		// returns false and the panel does not appear.
		PlatformManager.getBaseScreen().hideLoadingGroup();
		return super.show();
	}
}
