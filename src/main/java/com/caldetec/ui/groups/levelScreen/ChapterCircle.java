/*
 * Builds one level badge from a UI layout fetched from the asset manager and picks its two
 * backgrounds, lock and label out of that layout by actor name. It then wraps the layout in a
 * ZoomButton child. setState switches which of those actors are visible, and setCustomNum stores
 * the level number and shows it.
 */
package com.caldetec.ui.groups.levelScreen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.assets.Assets;
import com.caldetec.ui.button.ZoomButton;
import com.qs.ui.ManagerUIEditor;

public class ChapterCircle extends Group {
	public ManagerUIEditor uiEditor;

	public static final int CUSTOM_NOW = 0;
	public static final int CUSTOM_PASS = 1;

	public int state = 0;
	public Group root;
	public Image normalBg;
	public Image passedBg;
	
	public Image lockImage;
	public Label levelLabel;
	public ZoomButton zoomButton;

	public int levelNum;

	public ChapterCircle(int levelNum) {
		this.levelNum = levelNum;

		// The layout must already be loaded in the asset manager, and the cast assumes that asset
		// is a ManagerUIEditor.
		uiEditor = (ManagerUIEditor) Assets.getInstance().assetManager.get("ui/Json/gongyong/chapterCircle.json");
		root = uiEditor.createGroup();

		normalBg = (Image) root.findActor("bg0");
		passedBg = (Image) root.findActor("bg1");
	
		lockImage = (Image) root.findActor("lock");
		levelLabel = (Label) root.findActor("levelLbl");
		// The lock starts hidden; setState shows it again only for states other than 0 and 1.
		lockImage.setVisible(false);
		

		// Sizes this group to the built layout so parent positioning and hit tests match it.
		this.setSize(root.getWidth(), root.getHeight());

		zoomButton = new ZoomButton(root, 2, "chapterCircle");
		addActor(zoomButton);
	}

	public void setCustomNum(int i) {
		this.levelNum = i;
		// The expression reduces to i, so the label shows the same number stored in levelNum.
		levelLabel.setText((i - 1 + 1) + "");
	}

	/**
	 * Every branch leaves the root touchable, so states differ only in visibility. State 0 shows
	 * bg1 with the label, 1 shows bg0 with the label, and any other value, such as 2, shows bg1
	 * with the lock and hides the label.
	 */
	public void setState(int state) {
		this.state = state;
		if(state == CUSTOM_NOW) {
			root.setTouchable(Touchable.enabled);
			
			normalBg.setVisible(false);
			passedBg.setVisible(true);
	
			lockImage.setVisible(false);
			levelLabel.setVisible(true);
			
		}else if(state == CUSTOM_PASS){
			
			root.setTouchable(Touchable.enabled);
			
			normalBg.setVisible(true);
			passedBg.setVisible(false);
	
			lockImage.setVisible(false);
			levelLabel.setVisible(true);
		}else{
			root.setTouchable(Touchable.enabled);
			
			normalBg.setVisible(false);
			passedBg.setVisible(true);
			lockImage.setVisible(true);
			levelLabel.setVisible(false);
		}
	}

}
