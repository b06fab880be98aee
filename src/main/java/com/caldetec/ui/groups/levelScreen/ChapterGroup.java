/*
 * Lays out a horizontally paged grid of level circles, four per row and lineCount rows per page
 * across three pages, capped at 60 circles. loadCustomData fills the circles from the selected
 * chapter's level range and the progress in GameData, sets pageMax and centres a single page
 * vertically. A drag listener tracks touchState (0 idle, 1 pressed, 2 dragging) and moves the
 * group by pageOffset, and updatePage snaps it to a page with an animation. Circle clicks open a
 * level only while touchState is 1, so a press that became a drag does not start play.
 */
package com.caldetec.ui.groups.levelScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class ChapterGroup extends Group {

	public MyGame game;
	
	/**
	 * -1 means no circle holds the current level; loadCustomData sets it.
	 */
	public int nowIndex = -1;

	public float columnWidth = 153.5f;
	public float lineSpacing = 150f;
	public float chapterGroupHeight = 0;
	public float itemHeight = 111f;
	/**
	 * Vertical gap between rows: 150 - 111 = 39.
	 */
	public float rowGap = lineSpacing - itemHeight;

	public float pageWidth = ViewportUtils.getWidth();

	public float marginX = 77;
	public float pageOffset = 0;
	public int pageNum = 0;
	public float dragOffset = 0;
	public int pageMax = 0;
	public static final int CUSTOM_NOW = 0;
	public static final int CUSTOM_PASS = 1;
	public static final int CUSTOM_NPASS = 2;

	public int lineCount = 5;
	public int touchState;
	public Group pageIndicator;
	
	/**
	 * Must not exceed the 60 slots of circleArray.
	 */
	public int maxCircles = 60;

	public Array<ChapterCircle> circleList;
	public ChapterCircle[] circleArray;

	public Vector2 zeroVector;

	public ChapterGroup(Group pageIndicator, MyGame game,float chapterGroupHeight) {
		this.game = game;
		zeroVector = new Vector2();

		this.pageIndicator = pageIndicator;
		circleList = new Array<ChapterCircle>();

		circleArray = new ChapterCircle[60];

		// Fits as many rows as the given height allows after reserving 150. Example: a height of
		// 900 gives (900 - 150 - 111) / 150 + 1 = 5.26, truncated to 5 rows.
		lineCount = (int) ((chapterGroupHeight - 150.0f - itemHeight) / lineSpacing + 1);
		// Shrinks the height to exactly the rows' span: 5 rows give 4 * 150 + 111 = 711.
		this.chapterGroupHeight = (lineCount - 1) * lineSpacing + itemHeight;

		// Column step that spreads four columns over the screen width minus fixed side amounts.
		// Example: a width of 720 gives (720 - 444 - 154) / 3 + 111 = 151.67.
		columnWidth = (ViewportUtils.getWidth() - 2* 222 - marginX * 2) / 3 + itemHeight;
		pageWidth = ViewportUtils.getWidth();

		for (int k = 0; k < 3; k++) {
			for (int i = 0; i < lineCount; i++) {
				for (int j = 0; j < 4; j++) {
					// Indexes run left to right and top to bottom within a page, then page by
					// page; k also shifts x by one pageWidth per page.
					int index = j + i * 4 + k * 4 * lineCount;
					
					// The break leaves only the innermost loop, so later rows and pages compute
					// their indexes and break again once 60 is reached.
					if (index >= maxCircles)
						break;

					circleArray[index] = new ChapterCircle(index+1);
					circleList.add(circleArray[index]);

					addClickListener(circleArray[index], index);

					// Both branches give the same y, since lineSpacing * 0 is zero; row 0 sits at
					// the top edge.
					if (i == 0) {
						circleArray[index].setPosition(j * columnWidth + k * pageWidth + marginX, this.chapterGroupHeight - itemHeight);
					} else {
						circleArray[index].setPosition(j * columnWidth + k * pageWidth + marginX, this.chapterGroupHeight- itemHeight - lineSpacing * i);
					}

					addActor(circleArray[index]);
				}
			}
		}

		addDragListener();
	}

	/**
	 * With a single page nothing changes. Otherwise the indicator needs actors named yellowN and
	 * blackN for each page index below pageMax.
	 */
	public void changeGroupStyle(int nowPage) {
		if(pageMax == 1) return ;
		for (int i = 0; i < pageMax; i++) {
			if (i == nowPage) {
				pageIndicator.findActor("yellow" + i).setVisible(true);
				pageIndicator.findActor("black" + i).setVisible(false);
			} else {
				pageIndicator.findActor("yellow" + i).setVisible(false);
				pageIndicator.findActor("black" + i).setVisible(true);
			}
		}
	}

	public ChapterCircle getChapterCircle(int k) {
		if (k >= circleList.size) {
			return null;
		}
		return circleList.get(k);
	}

	/**
	 * Reuses one shared vector, so each call overwrites the value returned by the previous one.
	 */
	public Vector2 getCustomSmallPosition(int k) {
		zeroVector.set(0, 0);
		zeroVector = circleArray[k].localToStageCoordinates(zeroVector);
		return zeroVector;
	}

	public int getLineCnt() {
		return lineCount;
	}

	public int getNowIndex(){
		return nowIndex;
	}
	
	/**
	 * Row of the current level within its page. Example: with 5 rows, nowIndex 27 gives (27 % 20)
	 * / 4 = 1.
	 */
	public int getNowLine() {
		return (nowIndex % (lineCount * 4)) / 4;
	}

	public Vector2 getNowPos() {
		if (nowIndex == -1)
			return null;
		ChapterCircle hha = circleList.get(nowIndex);
		return new Vector2(hha.getX(), hha.getY());
	}

	public int getPageNum() {
		return pageNum;
	}

	/**
	 * Returns the page holding the current level, or 0 when no level matches, and sets nowIndex to
	 * that level's index or -1.
	 */
	public int loadCustomData() {
		int levelNum = ChapterUtil.getChapterLevelCount(GameData.instance.clickDlgId);
		
		// Ceiling division: 21 levels at 20 per page give pageMax 2, and 20 levels give 1.
		if(levelNum % (lineCount * 4) != 0){
			pageMax = levelNum / (lineCount * 4) + 1;
		}else{
			pageMax = levelNum / (lineCount * 4);
		}
		
		pageNum = 0;
		changeGroupStyle(pageNum);
		
		int beginLevel = 0;

		if (GameData.instance.clickDlgId != 0) {
			beginLevel = ChapterUtil.getChapterFirstLevel(GameData.instance.clickDlgId);
		}
		// maxLevel_next equals gameSolved, so levels before it are passed, the level equal to it
		// is current and later ones are locked. Example: beginLevel 0 and gameSolved 3 pass
		// circles 0 to 2 and make circle 3, labelled 4, the current one.
		int maxLevel = GameData.instance.gameSolved + 1;
		int maxLevel_next = maxLevel - 1;

		int pageN = 0;
		int k = 0;

		nowIndex = -1;

		// Assumes levelNum is no larger than the number of circles; k always equals i here.
		for (int i = 0; i < levelNum; i++) {
			circleList.get(k).setVisible(true);
			circleList.get(k).setColor(1,1,1,1);
			if (beginLevel + i < maxLevel_next) {
				circleList.get(k).setCustomNum(beginLevel + i + 1);
				circleList.get(k).setState(ChapterGroup.CUSTOM_PASS);
			}else if (beginLevel + i == maxLevel_next) {
				circleList.get(k).setCustomNum(beginLevel + i + 1);
				circleList.get(k).setState(ChapterGroup.CUSTOM_NOW);
				
				pageN = i/(lineCount * 4);
				nowIndex = i;
			}else{
				circleList.get(k).setCustomNum(beginLevel + i + 1);
				circleList.get(k).setState(ChapterGroup.CUSTOM_NPASS);
			}
			k++;

		}
		
		// Hides the leftover circles, bounded by both the three pages' slots and maxCircles.
		for(int i = levelNum;i < 3 * lineCount * 4;i++){
			if(i>=maxCircles) break;
			circleList.get(i).setVisible(false);
		}
		
		if(pageMax <= 1){    // 单页的在中间位置
			// Example: 6 levels give 2 rows and a height of 2 * 111 + 39 = 261. The first row gets
			// the higher y, top + 150.
			int rows = (levelNum - 1) / 4 + 1;
			float height = rows*itemHeight + (rows -1)*rowGap;
			float top = chapterGroupHeight / 2 - height / 2 ;
			for (int i = 0; i < levelNum; i++ ) {
				circleList.get(i).setY(top + (rows - (i/4 + 1))*(itemHeight + rowGap));
			} 
		}else{
			// Puts the first page's circles back on the grid rows, undoing any centring from an
			// earlier single-page load; later pages keep their constructor positions.
			for (int i = 0; i < lineCount; i++) {
				for (int j = 0; j < 4; j++) {
					int index = j + i * 4;
					if (index >= maxCircles)
						break;
					if (i == 0) {
						circleList.get(index).setY(this.chapterGroupHeight - itemHeight);
					} else {
						circleList.get(index).setY(this.chapterGroupHeight - itemHeight - lineSpacing * i);
					}
				}
			}
		}
		return pageN;
	}

	/**
	 * Applies the last drag's offset to the given page and jumps there without animation.
	 * dragOffset keeps its last drag value, so it still shifts the result.
	 */
	public void setPageNum(int i) {
		pageNum = i;

		// A negative (leftward) drag moves forward, capped at the last page, and a positive one
		// moves back, floored at page 0. The number of pages moved is pageRound of the drag
		// measured in page widths.
		if (dragOffset < 0) {
			pageNum = Math.min(pageMax - 1, pageNum - StringUtils.pageRound(dragOffset / pageWidth));
		} else {
			pageNum = Math.max(0, pageNum - StringUtils.pageRound(dragOffset / pageWidth));
		}
		changeGroupStyle(pageNum);
		pageOffset = pageNum * (-pageWidth);

		// Keeps the offset between the last page and page 0. Example: pageMax 2 and a width of 720
		// allow -720 to 0.
		if (pageOffset < -pageWidth*(pageMax - 1)) {
			pageOffset = -pageWidth * (pageMax - 1);
		}

		if (pageOffset > 0)
			pageOffset = 0;
		setX(ViewportUtils.getLeft() + pageOffset);
	}

	/**
	 * Applies the flag to every level circle outside the current page and leaves the current
	 * page's circles as they are.
	 */
	public void setPageVisible(boolean visual) {
		for (int i = 0; i < pageNum * ((lineCount) * 4); i++) {
			if(i >= ChapterUtil.getChapterLevelCount(GameData.instance.clickDlgId)) break;
			circleList.get(i).setVisible(visual);
		}
		
		for (int i = (pageNum + 1) * ((lineCount) * 4); i < ChapterUtil.getChapterLevelCount(GameData.instance.clickDlgId); i++) {
			circleList.get(i).setVisible(visual);
		}
	}

	/**
	 * Snaps from the current pageNum the same way setPageNum does, but animates the move over 0.45
	 * seconds. It also resets touchState to 0 so a new gesture can start.
	 */
	public void updatePage() {
		if (dragOffset < 0) {
			pageNum = Math.min(pageMax - 1, pageNum - StringUtils.pageRound(dragOffset / pageWidth));
		} else {
			pageNum = Math.max(0, pageNum - StringUtils.pageRound(dragOffset / pageWidth));
		}
		touchState = 0;
		changeGroupStyle(pageNum);
		pageOffset = pageNum * (-pageWidth);
		if (pageOffset < -pageWidth*(pageMax - 1)) {
			pageOffset = -pageWidth * (pageMax - 1);
		}

		if (pageOffset > 0)
			pageOffset = 0;

		this.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() + pageOffset, getY(), 0.45f, Interpolation.swingOut)));
	}

	public final void addClickListener(final ChapterCircle circle, final int index) {
		circle.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Locked circles ignore clicks.
				if(circle.state == CUSTOM_NPASS){
					return ;
				}
				
				// Only a press that has not become a drag, touchState 1, counts as a click.
				if (touchState != 1)
					return;
				
				// An open guide panel takes the click: it is hidden and no level starts.
				if (PlatformManager.getBaseScreen().getPanel("YindaoPanel") != null
						&& PlatformManager.getBaseScreen().getPanel("YindaoPanel").isShowing){
					PlatformManager.instance.hidePanel("YindaoPanel");
					return;
				}

				GameData.instance.gameMode = MyEnum.GameMode.normalMode;
				// gameIs is zero-based, one less than the level number the circle shows.
				GameData.instance.gameIs = circle.levelNum - 1;

				int id = ChapterUtil.getLevelChapterId(GameData.instance.gameIs);
				
				// Reports the tap with the chapter number, the stage position shifted by the
				// viewport deltas, the circle's 1-based slot and the progress counters.
				PlatformManager.instance.uiInteraction("chapter "+(id+1), ViewportUtils.getPhoneSize(), event.getStageX()+ViewportUtils.getDdeltaX()+","+(event.getStageY()+ViewportUtils.getDdeltaY()), (index+1)+"",GameData.instance.gameSolved,GameData.instance.coinNumber, GameData.instance.allFengNum);
				
				PlatformManager.instance.gotoScreen("GameplayScreen");
				
			}
		});
	}

	public final void addDragListener() {
		this.addListener(new InputListener() {
			// Positions are kept in the parent's coordinates (the group's x/y plus local), so they
			// stay stable while the group itself moves during a drag.
			private float downX, downY, dragX, dragY, startOffset;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.cancel();
				PlatformManager.getBaseScreen().setTouch(getX() + x, getY() + y);
				// From idle, a touch becomes a pending press (1); from 3 it goes straight to
				// dragging (2). Any other state declines the touch.
				if (touchState == 0) {
					touchState = 1;

					dragX = getX() + x;
					dragY = getY() + y;
					downX = dragX;
					downY = dragY;
					startOffset = pageOffset;
					return true;

				} else if (touchState == 3) {
					touchState = 2;

					dragX = getX() + x;
					dragY = getY() + y;
					downX = dragX;
					downY = dragY;
					startOffset = pageOffset;
					return true;
				}

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {

				if (touchState == 1) {

					dragX = getX() + x;
					dragY = getY() + y;
					// Moving more than 40 units from the press point, compared as squares, turns
					// the press into a drag and blocks the click.
					if ((dragX - downX) * (dragX - downX) + (dragY - downY) * (dragY - downY) > 40 * 40) {
						touchState = 2;
					}
				} else if (touchState == 2) {
					dragX = getX() + x;
					float delta = dragX - downX;

					// Follows the finger horizontally from the offset at touch down, with no
					// clamping until release.
					pageOffset = startOffset + delta;
					setX(ViewportUtils.getLeft() + pageOffset);

					// A zero delta keeps the previous nonzero value, so a final motionless event
					// does not erase the drag direction.
					if (delta != 0)
						dragOffset = delta;
				}
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Releasing a drag snaps to a page, and releasing an unmoved press returns to
				// idle.
				if (touchState == 2) {
					touchState = 3;

					updatePage();
				} else if (touchState == 1) {
					touchState = 0;
				}
				super.touchUp(event, x, y, pointer, button);
			}
		});

	}
}
