/*
 * Lays out accumulated words as a horizontally paged grid of fourteen slots per page (two columns
 * by seven rows), each word a tappable label with an underline image. addWord appends a word,
 * grows the page count and width, and re-runs setWordPos over all words, regular words first and
 * extra words after. Drawing is clipped to a one-page window at startX. Swipes and the switch
 * methods go through updatePage, which picks a page, reports it to the listener and animates the
 * snap.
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
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.WordExplainPanel;
import com.caldetec.utils.ButtonClickListener;
import com.json.PythonDict;

public class WordGroup extends Group{
	//绘制累计的词汇
	Label[] word;
	/**
	 * Parallel to word: index i holds the underline and extra flag of the i-th added word, in
	 * insertion order rather than display order; the arrays hold 250 entries, so a 251st addWord
	 * indexes past them.
	 */
	Image[] hengImage;
	boolean[] isExtraWord;
	
	final int onePageNum = 14;

	int labelCnt;
	/**
	 * Resting x of the first page; the clip window stays here while the group's own x moves to
	 * startX plus percent.
	 */
	float startX = 0f;
	private int page = 0;
	/**
	 * Width of one page (590), used both as the clip width and as the x step between pages.
	 */
	private float cusInterVal_b;
	private int state;
	private static final int IDLE = 0, CLICK = 1, DRAG = 2, MODI = 3;
	private int pageMax;
	Label.LabelStyle labelStyle;
	/**
	 * Signed offset that updatePage turns into a page step: the last nonzero drag distance from
	 * touch-down, or one page width from the switch methods.
	 */
	private float val = 0f;
	private float percent = 0;
	float deltaY=0, deltaX=0;
	
	private WordGroupListener listener;
	
	

	public static interface WordGroupListener {
		
		public void setPoint(int index, int pageMax);
		public Color getWordColor();
		public boolean isExtraWord();

	}
	
	public WordGroup(WordGroupListener listener) {
		super();
		this.listener = listener;
		labelCnt = 0;
		pageMax = 0;
		cusInterVal_b = 590f;
		word = new Label[250];
		hengImage = new Image[250];//下划线
		isExtraWord = new boolean[250];
		this.setSize(590f, 449f);
		this.labelStyle = new Label.LabelStyle(GongyongAssets.arial_45, GongyongAssets.arial_45.getColor());
		addActorListener();
	}
	
	private void addActorListener() {
		this.addListener(new InputListener() {

			float oldpercent, ox, oy, screx, screy;

			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				event.cancel();

				// Positions are taken in parent coordinates by adding the group's x and y, and the
				// offset at touch-down is kept, so a drag is measured from where the group was
				// when touched.
				if (state == IDLE) {
					state = CLICK;
					screx = x+getX();
					screy = y+getY();
					ox = screx;
					oy = screy;
					oldpercent = percent;
					return true;
				} else if (state == MODI) {
					
					state = DRAG;
					screx = x+getX();
					screy = y+getY();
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
					// 1600 is 40 squared: a touch becomes a drag only after moving more than 40
					// units, so small jitters stay taps.
					if ((screx - ox) * (screx - ox) + (screy - oy) * (screy - oy) > 1600) {
						state = DRAG;
					}
				} else if (state == DRAG) {
					screx = x + getX();
					
					// Only horizontal movement counts; e.g. dragging 200 units left from offset
					// -590 puts the group at startX - 790.
					float delta = screx - ox;
					percent = oldpercent + delta;
					setX(startX + percent);
					// Zero deltas are skipped so a motionless final drag event does not erase the
					// direction updatePage needs.
					if (delta != 0f)
						WordGroup.this.val = delta;
				}
				
				super.touchDragged(event, x, y, pointer);
			}
			

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (state == DRAG) {
					state = MODI;
					updatePage();
				} else if (state == CLICK) {
					state = IDLE;
				}

				super.touchUp(event, x, y, pointer, button);
			}

		});
	};
	
	/**
	 * Rounds toward zero unless the fractional part reaches 0.3, then away from zero, keeping the
	 * sign: 0.2 gives 0, 0.5 gives 1, -0.34 gives -1.
	 */
	public static int pageRound(float d) {
		if (d < 0) {
			return -pageRound(-d);
		}
		int a = (int) d;
		if (a + 0.3f > d) {
			return a;
		}
		return a + 1;
	}
	
	public void addWord(final String text,boolean isExtraWord){
		// A page is added when earlier words fill the existing pages: with 14 words and one page,
		// 14/14+1 = 2, so pageMax becomes 2 and the width 1180.
		if(this.pageMax<this.labelCnt/onePageNum+1){
			this.pageMax++;
			this.setWidth(pageMax*this.cusInterVal_b);
		}

		this.word[labelCnt] = new Label(text, this.labelStyle);
		word[labelCnt].setFontScale(0.8444444444444444f);
		word[labelCnt].addListener(new ButtonClickListener(true, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The explanation opens only while state is still CLICK; a swipe that started on a
				// word has already moved it to DRAG.
				if (state != CLICK) {//拖动屏幕表明已经不是点击
					return;
				}
				PythonDict dic = new PythonDict();
				dic.put("word", text);
				dic.put("extra", isExtraWord);
				PlatformManager.instance.openDialog(WordExplainPanel.class, dic);
			}
		});
		word[labelCnt].setColor(listener.getWordColor());
		addActor(word[labelCnt]);
		word[labelCnt].setAlignment(Align.left);
		word[labelCnt].setOrigin(Align.left);
		
		hengImage[labelCnt] = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/allWordPanel/heng.png", Texture.class));
		addActor(hengImage[labelCnt]);
		
		this.isExtraWord[labelCnt] = isExtraWord;
		labelCnt++;
		
		setWordPos();
	};
	
	public void changeGroupStyle(int index){
		listener.setPoint(index,pageMax);
		for(int i=0; i<pageMax; i++)
		{
			if(i!=index)
			{
				
			}
		}
	};
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// Flushing before clipBegin keeps sprites queued by earlier actors unclipped; the flush
		// before clipEnd renders this group's sprites while the clip is active.
		batch.flush();
		
		// The clip is at startX with one page width and stays still while the group slides, so
		// only one page of words shows.
		if(clipBegin(startX,getY(), cusInterVal_b, getHeight())){
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
	
	public int getPage(){
		return page;
	}
	
	public boolean isDrag(){
		return state == DRAG;
	}
	
	public void setStartX(float startX) {
		this.startX = startX;
		
	}
	
	public void setWordPos(){
		if (this.labelCnt > 0) {
			// Slot coordinates for one page: two column x values, and rows from 388 down by 56
			// every second slot, so slots 12 and 13 sit at 52.
			float[] x = new float[14];
			x[0] = 48.5f;
			x[1] = 307.5f;

			float[] y = new float[14];
			y[0] = 388f;
			y [1] = 388f;
			for(int i=2; i<this.onePageNum; i++){
				if (i%2 == 0) {
					y[i] = y[i-2]-56f;
				}else{
					y[i] = y[i-1];
				}
			}
			
			// regular words first, extra words after them
			int temp = 0;
			for (int i= 0; i < this.labelCnt; i++) {
				if (!isExtraWord[i]) {
					// Slot temp maps to column temp%2, page temp/14 and row temp%14; e.g. temp 15
					// lands at x 307.5+590 = 897.5, y 388. The underline takes the label's
					// preferred width.
					word[i].setPosition(x[temp%2]+this.cusInterVal_b*(temp/onePageNum), y[temp%onePageNum]);
					hengImage[i].setWidth(word[i].getPrefWidth());
					hengImage[i].setPosition(word[i].getX(), y[temp%onePageNum]+word[i].getHeight()/3f-6);
					temp++;
				}
			}
			// Extra words continue from the slot count reached by regular words, so adding a
			// regular word shifts every extra word one slot on.
			for (int i= 0; i < this.labelCnt; i++) {
				if (isExtraWord[i]) {
					word[i].setPosition(x[temp%2]+this.cusInterVal_b*(temp/onePageNum), y[temp%onePageNum]);
					hengImage[i].setWidth(word[i].getPrefWidth());
					hengImage[i].setPosition(word[i].getX(), y[temp%onePageNum]+word[i].getHeight()/3f-6);
					temp++;
				}
			}
		}	
	}
	
	public void switchToNextPage() {
		if(page < pageMax - 1){
			// -590/590 = -1, which pageRound keeps, so the page advances by one; val 0 keeps the
			// page and only re-snaps.
			val = -cusInterVal_b;
		}else{
			val = 0f;
		}

		updatePage();
	}

	public void switchToPrevPage() {
		if(page > 0){
			val = cusInterVal_b;
		}else{
			val = 0f;
		}

		updatePage();
	}
	
	public void updatePage() {
		int index = page;
		// A leftward (negative) val moves forward, capped at the last page; otherwise the page
		// moves back, floored at 0. E.g. -200/590 ≈ -0.34 rounds to -1 and the page rises by one,
		// while -150/590 ≈ -0.25 rounds to 0.
		if (val < 0) {
			page = Math.min(pageMax - 1, index - pageRound(val/cusInterVal_b));
		} else{
			page = Math.max(0, index - pageRound(val/cusInterVal_b));
		}
		state = IDLE;
		changeGroupStyle(page);
    	// The offset is clamped between -(pageMax-1)*590 and 0, then the group swings to it over
    	// 0.45 seconds.
    	percent = page * -cusInterVal_b;
    	if (percent < -(pageMax - 1) * cusInterVal_b) {
    		percent = -(pageMax - 1) * cusInterVal_b;
    	}
    	if (percent > 0) {
			percent = 0;
		}
			this.addAction(Actions.sequence(Actions.moveTo(startX+percent,getY(), 0.45f, new Interpolation.SwingOut(0.96f))));
	}
	
}
