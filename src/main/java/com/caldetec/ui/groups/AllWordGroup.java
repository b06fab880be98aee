/*
 * Shows a paged, horizontally scrolling list of words, fourteen per page in two columns of seven
 * rows, with each page 590 units wide. addWord creates a label, a coin image and a line image for
 * each word, then calls setWordPos, which lays out regular words first and extra words after them.
 * A touch listener runs a small state machine (IDLE, CLICK, DRAG) that moves the group with the
 * finger. On release, updatePage picks the nearest page, reports it to the panel through setPoint
 * and animates the group there. draw clips to one page so only the current page is seen.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.AllWordPanel;
import com.caldetec.ui.panels.ExtraWordPanel2;
import com.caldetec.utils.ButtonClickListener;
import com.json.PythonDict;
import com.qs.ui.plist.PlistAtlas;

/**
 * 关于Group的注意事项 1.事先设定好Group大小 2.Group由于绘图是画一个矩形，不在内部就不会画，所以这点要注意 3.Group的clip千万要设置为false
 * 4.由于sideGroup的子Group不能在未来屏幕，所以drag只能在sideGroup上进行(特例) 5.对于每一页的删除和新建，在page改变之前先执行，删除的先置为不可见
 *
 *
 */
public class AllWordGroup extends Group {
	/**
	 * Words per page: 2 columns times 7 rows, matching the 14 row entries built in setWordPos.
	 */
	public final int onePageNum = 14;
	/**
	 * labelCnt is the number of words added so far and also the next free array slot; pageMax is
	 * the page count, which addWord grows.
	 */
	public int labelCnt, pageMax;
	/**
	 * Width of one page. Page p starts at x = p * 590 inside the group, and the clip window in
	 * draw is this wide.
	 */
	public float cusInterVal_b;
	/**
	 * The next four arrays are parallel, indexed in the order of addWord calls, with room for 250
	 * words; a 251st addWord would index past the end.
	 */
	public Label word[];
	public Image coinImage[];
	public Image hengImage[];
	public boolean isExtraWord[];
	public Label.LabelStyle labelStyle;

	public Color wordColor = new Color(0.28627452f, 0.07450981f, 0f, 1f);

	/**
	 * Left edge of the visible window; the group's x is kept at startX + percent.
	 */
	public float startX = 0;
	/**
	 * Index of the page currently shown, from 0 to pageMax - 1.
	 */
	public int page = 0;
	/**
	 * val holds the offset that updatePage turns into a page change: the last non-zero drag
	 * offset, or the value set by the page buttons. percent is the group's current offset from
	 * startX: 0 on page 0 and -590 * page when settled.
	 */
	public float val = 0, percent = 0;
	public float deltaY = 0, deltaX = 0;

	// ==== state ====//

	public static final int IDLE = 0;
	public static final int CLICK = 1;
	public static final int DRAG = 2;
	public static final int MODI = 3;
	/**
	 * Current touch state. CLICK becomes DRAG after a move of more than 40 units, and updatePage
	 * resets it to IDLE.
	 */
	public int state;

	public AllWordPanel allWordPanel;

	public AllWordGroup(AllWordPanel allWordPanel) {
		super();
		this.allWordPanel = allWordPanel;
		labelCnt = 0;
		pageMax = 0;

		cusInterVal_b = 590;

		word = new Label[250];
		coinImage = new Image[250];
		hengImage = new Image[250];
		isExtraWord = new boolean[250];


		setSize(590, 449);


		labelStyle = new Label.LabelStyle(GongyongAssets.arial_45, GongyongAssets.arial_45.getColor());


		addActorListener();
	}

	private void addActorListener() {
		this.addListener(new InputListener() {
			// Per-gesture data: the offset at touch down, plus the start and current touch points,
			// each being the local touch point plus the group's position.
			float oldpercent;
			float screx, screy;
			float ox, oy;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.cancel();
				if (state == IDLE) {
					state = CLICK;
					screx = x + getX();
					screy = y + getY();
					ox = screx;
					oy = screy;
					// The starting offset is remembered so a drag adds to where the group already
					// was.
					oldpercent = percent;
					return true;
				} else if (state == MODI) {
					state = DRAG;
					screx = x + getX();
					screy = y + getY();
					ox = screx;
					oy = screy;
					oldpercent = percent;
					return true;
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (state == CLICK) {
					screx = x + getX();
					screy = y + getY();
					// Squared distance is compared with 40 squared, which avoids a square root.
					// Small jitter stays a click, so tapping a word still opens its dialog.
					if ((screx - ox) * (screx - ox) + (screy - oy) * (screy - oy) > 40
							* 40) {// 距离
						// 超过
						// 防抖设置
						state = DRAG;
					}
				} else if (state == DRAG) {
					screx = x + getX();
					// Only horizontal movement scrolls, and dval is measured from the touch-down
					// point, not from the last move event.
					float dval = screx - ox;
					percent = oldpercent + dval;
					setX(startX + percent);
					// Zero moves are ignored so that val keeps the last real offset for
					// updatePage.
					if (dval != 0)
						val = dval;
				}

				super.touchDragged(event, x, y, pointer);
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (state == DRAG) {
					state = MODI;
					// Snaps to a page based on val; updatePage also puts state back to IDLE.
					updatePage();
				} else if (state == CLICK) {
					state = IDLE;
				}

				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	public boolean isDrag() {
		return state == DRAG;
	}

	/**
	 * Rounds a page fraction to a whole page, keeping the sign, and rounds away from zero only
	 * when the fractional part is at least about 0.3: 0.2 gives 0, 0.35 gives 1, -1.4 gives -2. A
	 * drag must therefore cover roughly 30% of a 590 page (about 177 units) to turn the page.
	 */
	public static int pageRound(float b) {
		int f;
		if (b < 0)
			f = -1;
		else
			f = 1;
		b = Math.abs(b);
		if ((int) b + 0.3f > b)
			return f * ((int) b);
		else
			return f * ((int) b + 1);
	}

	public void addWord(final String text, boolean isExtraWord) {
		// Adds a page when the new word needs one. With labelCnt 14 the word goes on page 2 (14 /
		// 14 + 1), so pageMax becomes 2 and the width 1180.
		if (pageMax < labelCnt / onePageNum + 1) {
			pageMax++;
			setWidth(pageMax * cusInterVal_b);
		}

		word[labelCnt] = new Label(text,labelStyle);
		word[labelCnt].setFontScale(0.84444445f);
		word[labelCnt].addListener(new ButtonClickListener(true, 0) {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// The dialog opens only while the touch is still in CLICK, so a touch that turned
				// into a drag does not open it.
				if (state != CLICK) {
					return;
				}
				
				// The dialog receives the tapped word under the key "word".
				PythonDict up = new PythonDict();
                up.put("word", text);
                PlatformManager.instance.openDialog(
                        ExtraWordPanel2.class, up);
			}

		});

		word[labelCnt].setColor(wordColor);
		this.addActor(word[labelCnt]);
		
		word[labelCnt].setAlignment(Align.left);
		word[labelCnt].setOrigin(Align.left);

		coinImage[labelCnt] = new Image(Assets.getInstance().assetManager.get(
				"ui/gongyong/atlas/gongyongAtlasPlist.plist",
				PlistAtlas.class).findRegion("gongyong/atlas/coin"));

		
		coinImage[labelCnt].setSize(35f, 35f);
		this.addActor(coinImage[labelCnt]);

		hengImage[labelCnt] = new Image(Assets.getInstance().assetManager.get(
				"ui/gameplayNew/allWordPanel/heng.png",
				Texture.class));


		this.addActor(hengImage[labelCnt]);

		this.isExtraWord[labelCnt] = isExtraWord;
		labelCnt++;
		// Positions are recomputed for all words each time, because regular words always come
		// before extra ones and a new regular word shifts every extra word by one slot.
		setWordPos();
	}

	public void changeGroupStyle(int index) {

		allWordPanel.setPoint(index, pageMax);
		for (int j = 0; j < pageMax; ++j) {

		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Flushing first keeps sprites already batched from being cut by the scissor; the second
		// flush draws the children before clipEnd removes it.
		batch.flush();

		// The clip is a fixed window one page wide at startX and the group's y, so only the
		// current page shows as the group slides. If clipBegin returns false, nothing is drawn.
		if (clipBegin(startX, getY(), cusInterVal_b, getHeight())) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}

	}

	public int getPage() {
		return page;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public void setWordPos() {
		if (labelCnt <= 0)
			return;

		// Column x values; this local array hides the startX field.
		float startX[] = { 48.5f, 307.5f };

		// Row y values for one page, two slots per row: 388, 388, 332, 332 and so on down to 52
		// for slots 12 and 13.
		float startY[] = new float[14];
		startY[0] = 388;
		startY[1] = 388;
		for (int j = 2; j < 14; ++j) {
			if (j % 2 == 0)
				startY[j] = startY[j - 2] - 56;
			else
				startY[j] = startY[j - 1];
		}
		// A slot counter shared by both loops, so extra words continue after the last regular
		// word.
		int labelCntIdx = 0;

		for (int j = 0; j < labelCnt; ++j) {
			if (!isExtraWord[j]) {
				// Slot i goes to column i % 2, page i / 14 and row slot i % 14. For example, slot
				// 15 lands at x 307.5 + 590 = 897.5, y 388.
				word[j].setPosition(startX[labelCntIdx % 2] + cusInterVal_b
						* (labelCntIdx / onePageNum), startY[labelCntIdx % onePageNum]);
				coinImage[j].setVisible(false);
				// The line image is as wide as the text and sits a third of the label height above
				// the row y, less 6.
				hengImage[j].setWidth(word[j].getPrefWidth());
				hengImage[j].setPosition(word[j].getX(),
						startY[labelCntIdx % onePageNum]
								+ word[j].getHeight() / 3f - 6);

				labelCntIdx++;
			}
		}

		for (int j = 0; j < labelCnt; ++j) {
			if (isExtraWord[j]) {
				word[j].setPosition(startX[labelCntIdx % 2] + cusInterVal_b
						* (labelCntIdx / onePageNum), startY[labelCntIdx % onePageNum]);

				// The coin beside an extra word is placed only in normal mode on a new level;
				// otherwise it is hidden.
				if (GameData.instance.gameMode == MyEnum.GameMode.normalMode
						&& GameData.instance.isNewLevel) {
					coinImage[j].setPosition(word[j].getX()
							+ word[j].getPrefWidth() + 10, word[j].getY(Align.center),Align.left);
				} else {
					coinImage[j].setVisible(false);
				}

				hengImage[j].setWidth(word[j].getPrefWidth());
				hengImage[j].setPosition(word[j].getX(),
						startY[labelCntIdx % onePageNum]
								+ word[j].getHeight() / 3f - 6);
				labelCntIdx++;
			}
		}
	}

	public void switchToNextPage() {
		if (page < pageMax - 1) {
			// A full negative page width makes pageRound return -1, so updatePage advances one
			// page. On the last page, val 0 leaves the page unchanged but still animates back to
			// it.
			val = -cusInterVal_b;
		} else {
			val = 0;
		}
		updatePage();
	}

	public void switchToPrevPage() {
		if (page > 0) {
			val = cusInterVal_b;
		} else {
			val = 0;
		}
		updatePage();
	}

	/**
	 * Negative val (dragging left) moves to a later page and positive val to an earlier one,
	 * clamped to 0..pageMax-1. From page 1, a drag of -200 gives -200 / 590 = -0.34 and pageRound
	 * -1, so page 2 if it exists.
	 */
	public void updatePage() {

		int sum = page;

		if (val < 0) {
			page = Math.min(pageMax - 1, sum - pageRound(val / cusInterVal_b));
		} else {
			page = Math.max(0, sum - pageRound(val / cusInterVal_b));
		}

		// display new page
		state = IDLE;

		changeGroupStyle(page);
		// Page p sits at offset -590 * p.
		percent = page * (-cusInterVal_b);
		if (percent < -(cusInterVal_b * (pageMax - 1))) {
			percent = -(cusInterVal_b * (pageMax - 1 - 1));
		}

		if (percent > 0)
			percent = 0;

		// Animates over 0.45 s instead of jumping; the swing-out ease overshoots slightly and then
		// settles on the page.
		this.addAction(Actions.sequence(Actions.moveTo(startX + percent,
				getY(), 0.45f, new Interpolation.SwingOut(0.96f))));

	}
}
