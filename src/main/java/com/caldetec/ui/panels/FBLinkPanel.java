/*
 * Invites the player to link an account and reports the popup's lifecycle through PlatformManager.
 * show assigns a fresh unique id and start time. The back button and an outside tap send
 * popupClick with 1; the like button sends 0, marks the panel as touched, saves "facebook_linked"
 * and starts the link. hide then sends popupClose, and if the like button was pressed it first
 * plays a coin reward. Every report uses the elapsed whole seconds.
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
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class FBLinkPanel extends Dialog {
	private ZoomButton loginBtn;
	private boolean touched;
	private int uniqueId;
	private long popupTime;

	public FBLinkPanel(CrossWordGame game, DialogListener listener) {
		super(game, "FBLinkPanel", listener);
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
				// The cast binds before the division, so the long difference becomes an int and is
				// then divided by 1000 with truncation; for example, 2500 ms reports 2.
				PlatformManager.instance.popupClick("pageFacebook", "BACK_HOME", uniqueId, 1, (int)(System.currentTimeMillis() - popupTime) / 1000);
			}
		});

		Group login = contentGroup.findActor("likeUsBtn");
		loginBtn = new ZoomButton(login, 2, "likeUsBtn");
		contentGroup.addActor(loginBtn);
		loginBtn.addListener(new ButtonClickListener(true, 1) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// This button does not close the panel; touched only decides what hide does later.
				touched = true;
				Prefs.putBoolean("facebook_linked", true);
				Prefs.flush();
				PlatformManager.instance.popupClick("pageFacebook", "BACK_HOME", uniqueId, 0, (int)(System.currentTimeMillis() - popupTime) / 1000);
				PlatformManager.instance.linkCrossWord();
			}
		});
	}

	@Override
	public void hide() {
		if(touched){
			Actor group = PlatformManager.instance.getCoinGroup();
			// Reward animates only when the coin counter is fully opaque and on screen; otherwise
			// the panel hides and reports the close at once, without the reward.
			if(group.getColor().a == 1 && group.getX(Align.right)<ViewportUtils.getWidth()){
				// The particles start at point (30, 30) inside the "coins" actor, converted to
				// stage coordinates.
				Vector2 startPosition = new Vector2(30, 30);
				Vector2 v2 = findActor("coins").localToStageCoordinates(startPosition);
				PlatformManager.instance.resourceCollect(1, 15, 200);
				PlatformManager.getBaseScreen().addCoinsWithParticle(4, 50, 50, v2.x, v2.y, 200);
				// super.hide and the close report are delayed by one second so the coin particles
				// play while the panel is still up.
				addAction(Actions.delay(1, Actions.run(()->{
					super.hide();
					// The status sent is "success" when getSdkVersion() is at least 21 and
					// "failure" otherwise, the same on all three hide paths.
					PlatformManager.instance.popupClose("pageFacebook", "pageFacebook", "BACK_HOME", uniqueId, (int)(System.currentTimeMillis() - popupTime) / 1000,  PlatformManager.instance.getSdkVersion()>= 21?"success":"failure", 0);
				})));
			} else {
				super.hide();
				PlatformManager.instance.popupClose("pageFacebook", "pageFacebook", "BACK_HOME", uniqueId, (int)(System.currentTimeMillis() - popupTime) / 1000,  PlatformManager.instance.getSdkVersion()>= 21?"success":"failure", 0);
			}
		} else {
			super.hide();
			PlatformManager.instance.popupClose("pageFacebook", "pageFacebook", "BACK_HOME", uniqueId, (int)(System.currentTimeMillis() - popupTime) / 1000,  PlatformManager.instance.getSdkVersion()>= 21?"success":"failure", 0);
		}
	}

	@Override
	public void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/startScreenJson/fbLinkPanel.json");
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
		PlatformManager.instance.popupClick("pageFacebook", "BACK_HOME", uniqueId, 1, (int)(System.currentTimeMillis() - popupTime) / 1000);
	}

	@Override
	public boolean show() {
		if (super.show()) {
			// The shared counter in GameData is incremented and stored so that each showing gets a
			// new id; the timestamp taken next is the base for every elapsed-time report.
			uniqueId = ++GameData.instance.popupUniqueId;
			Prefs.putInteger("popupUniqueId", uniqueId);
			PlatformManager.instance.popupShow("pageFacebook", "pageFacebook", "BACK_HOME", uniqueId, 0);
			popupTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}
}
