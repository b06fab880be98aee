/*
 * Shows the extra words the player has found in pages, with arrow controls, page dots and a
 * progress bar toward the extra-word target. initAsset loads the layout and arrow animation, and
 * initLayout builds the controls and finds the bar and labels. show rebuilds the word list.
 * groupIn first draws the bar at the last displayed count, then animates it to the current count
 * and saves that count. WordGroup calls back through setPoint to place the dots and arrows, and
 * getWordColor supplies the text colour.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.WordCollect;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.WordGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;

public class ExtraWordPanel extends Dialog implements WordGroup.WordGroupListener {
	private Color wordColor;
	private WordGroup wordGroup;
	private Label progressLabel;
	private Label rewardLabel;
	private Actor progress;
	SpineGroup leftArrow;
	SpineGroup rightArrow;
	Image point;
	Array<Image> pointDiArray;
	private float posY;

	public ExtraWordPanel(CrossWordGame game, DialogListener listener) {
		super(game, "ExtraWordPanel", listener);
		wordColor = new Color(0x3a0049ff);
	}

	private void initProgress() {
		// If the saved displayed count is larger than the real count, the bar starts from empty
		// and updateProgress later grows it up to the real count.
		if (GameData.instance.extraWordDisplayCnt > GameData.instance.extraWordCnt) {
			GameData.instance.extraWordDisplayCnt = 0;
		}

		rewardLabel.setText(GameData.instance.getExtraWordTarget());
		// The bar's full width is 520, with a floor of 40. For example, with a target of 10 and a
		// displayed count of 3, per is 0.3 and the width is 156; with a count of 0 the bar is
		// hidden but still sized to 40.
		float per = GameData.instance.extraWordDisplayCnt * 1.0f / GameData.instance.getExtraWordTarget();
		per = Math.min(per, 1);

		if (per == 0) {
			progress.setVisible(false);
		} else {
			progress.setVisible(true);
		}

		progress.setWidth(Math.max(40, per * 520));
	}

	private void setWord() {
		// The old group is cleared and detached so that repeated shows do not stack word groups.
		if (wordGroup != null) {
			wordGroup.clear();
			wordGroup.remove();
		}
		wordGroup = new WordGroup(this);
		contentGroup.addActor(wordGroup);
		wordGroup.setPosition(35, 122);
		wordGroup.setStartX(25);

		for (int i = 0; i < RuntimeData.instance.wordCollect.words.size; i++) {
			WordCollect.Word word = RuntimeData.instance.wordCollect.words.get(i);
			// Only entries flagged extra == 1 are listed; updatePage runs once, after every word
			// has been added.
			if (word.extra == 1) {
				wordGroup.addWord(word.word, true);
			}
		}

		wordGroup.updatePage();
	}

	private void updateProgress() {
		// This runs only when the count changed since the bar was last shown, so reopening with no
		// new words gives no animation.
		if (GameData.instance.extraWordDisplayCnt != GameData.instance.extraWordCnt) {
			progress.setVisible(true);
			float per = GameData.instance.extraWordCnt * 1.0f / GameData.instance.getExtraWordTarget();
			per = Math.min(per, 1);
			float w = Math.max(40, 520 * per);
			progress.addAction(Actions.sizeTo(w, 40, 0.4f));
			// The assignment updates the in-memory displayed count and persists the same value, so
			// the next open starts from this width.
			Prefs.putInteger("extraWordDisplayCnt", GameData.instance.extraWordDisplayCnt = GameData.instance.extraWordCnt);
			Prefs.flush();
		}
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
	}

	@Override
	public Color getWordColor() {
		return wordColor;
	}

	@Override
	public void groupIn(float duration) {
		super.groupIn(duration);
		initProgress();
		// The bar first sits at its old width, and the grow animation starts only after
		// getPanelHideTime has elapsed.
		addAction(Actions.delay(getPanelHideTime(), Actions.run(()->{updateProgress();})));
	}

	@Override
	public void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/gameplayScreenJson/extraWordPanel0.json");
		assetPath.add("spineData/jiantouz/jiantouz.json");
		loadAsset();
	}

	@Override
	public void initLayout() {
		pointDiArray = new Array<>();

		point = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/extraWordPanel/point.png", Texture.class));
		contentGroup.addActor(point);
		point.setOrigin(Align.center);
		point.setVisible(false);

		leftArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");
		contentGroup.addActor(leftArrow);
		leftArrow.setOrigin(Align.center);
		leftArrow.setRotation(180);
		leftArrow.setPosition(51.5f, 369, Align.center);
		leftArrow.setAnimation("animation");
		rightArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");
		contentGroup.addActor(rightArrow);
		rightArrow.setOrigin(Align.center);
		rightArrow.setPosition(590.5f, 369, Align.center);
		rightArrow.setAnimation("animation");

		leftArrow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wordGroup.switchToPrevPage();
			}
		});

		rightArrow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				wordGroup.switchToNextPage();
			}
		});

		progress = contentGroup.findActor("progress_bar");
		progressLabel = contentGroup.findActor("progress_label");
		rewardLabel = contentGroup.findActor("reward_label");

		ButtonLoad();

		progress.setVisible(false);
		// The action returns false, so it never finishes and runs every frame, turning the bar
		// width back into a count. Width 156 with target 10 gives floor(3.0) = 3, and while sizeTo
		// animates, the label counts up.
		progress.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				int cur = MathUtils.floor(progress.getWidth() / 520 * GameData.instance.getExtraWordTarget());
				// The 40-pixel floor can map to a count above the real one. With target 26,
				// 40/520*26 = 2, so a real count of 0 or 1 is capped here.
				if (cur > GameData.instance.extraWordCnt) {
					cur = GameData.instance.extraWordCnt;
				}
				progressLabel.setText(cur + "/" + GameData.instance.getExtraWordTarget());
				return false;
			}
		});

		// Once gameSolved reaches 12, the content is raised by bannerHeight on top of the base
		// 170.
		if (GameData.instance.gameSolved >= 12) {
			posY = RuntimeData.instance.bannerHeight + 170 - ViewportUtils.getDeltaY();
		} else {
			posY = 170 - ViewportUtils.getDeltaY();
		}
		contentGroup.setY(posY);
	}

	@Override
	public boolean isExtraWord() {
		return true;
	}

	@Override
	public void outClicked() {
		super.outClicked();
		close();
	}

	@Override
	public void setPoint(int count, int total) {
		// When total or count is out of range, only the arrows are hidden; the dots and marker
		// keep their last state.
		if (total > 0 && count >= 0) {
			// Dot images are created only when more are needed and are then reused. Extra dots
			// from an earlier, larger total stay in the group but are hidden below.
			if (pointDiArray.size < total) {
				for (int i = pointDiArray.size; i < total; i++) {
					Image image = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/extraWordPanel/pointDi.png", Texture.class));
					contentGroup.addActor(image);
					pointDiArray.add(image);
					image.setOrigin(Align.center);
					image.setY(145);
				}
			}
			// Each dot is 20 wide with a 16 gap, a 36 stride, and the row is centred on x 321. For
			// 3 pages, w = 60 + 32 = 92 and startX = 275, so the dots sit at 275, 311 and 347.
			float w = total * 20 + (total - 1) * 16;
			float startX = 321 - w / 2;
			for (int i = 0; i < pointDiArray.size; i++) {
				pointDiArray.get(i).setX(startX + i * 36);
				pointDiArray.get(i).setVisible(i < total);
			}
			Image point_di = pointDiArray.get(count);
			// The marker is centred on the current page's dot, and toFront keeps it drawn above
			// the dots.
			point.setPosition(point_di.getX() + point_di.getWidth() / 2, point_di.getY() + point_di.getHeight() / 2, Align.center);
			point.setVisible(true);
			point.toFront();

			// A single page shows no arrows, the first page hides the left arrow, and the last
			// page hides the right one.
			if (total == 1) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(false);
			} else if (count == 0) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(true);
			} else if (count == total - 1) {
				leftArrow.setVisible(true);
				rightArrow.setVisible(false);
			} else {
				leftArrow.setVisible(true);
				rightArrow.setVisible(true);
			}
		} else {
			leftArrow.setVisible(false);
			rightArrow.setVisible(false);
		}
	}

	@Override
	public boolean show() {
		if (super.show()) {
			setWord();
			return true;
		}
		return false;
	}
}
