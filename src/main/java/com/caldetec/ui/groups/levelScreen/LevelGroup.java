/*
 * Builds the level-select view for one chapter, or a single card for the next level once the
 * chapter id is past the last chapter, and animates it in and out. loadLevels returns the previous
 * items to a pool and then either attaches the card group or obtains one LevelItem per level. Each
 * item's state is set by comparing its level to gameSolved, and items are placed four per row from
 * the top down, hidden. show and hide then scale and fade the card when there are no items,
 * otherwise each item, with the isShow flag making repeated calls do nothing. A tap on an item or
 * on the card goes through levelListener, which records the level in GameData, reuses a preloaded
 * background when it matches, and starts the level.
 */
package com.caldetec.ui.groups.levelScreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.LevelScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

public class LevelGroup extends Group {
	public static final int CUSTOM_PASS = 1;
	public static final int CUSTOM_NPASS = 2;
	public static final int CUSTOM_NOW = 0;
	public CrossWordGame game;
	private LevelScreen screen;
	private Pool<LevelItem> itemPool;
	Array<LevelItem> items;
	private SpineGroup selectedSpine;
	int maxnIndex = 20;

	ZoomButton[] caBtn;
	private float cusInterVal_x;
	private float padX;
	private float cusInterVal_y = 150f;
	public Vector2 zeroVector;

	private static final int CLICK = 1;

	private float circleHeight = 111f;

	public float chapterGroupHeight = 0;

	private float deltaX = 77f;

	private float padY = 39f;
	
	
	private Group masterGroup;
	
	public LevelGroup(CrossWordGame game, LevelScreen screen) {
		this.screen = screen;
		this.game = game;
		items = new Array<>();
		caBtn = new ZoomButton[maxnIndex];
		// Horizontal step between circle origins: the width left after four circles and two deltaX
		// margins is split into three gaps, plus one circle. With width 720 this is
		// (720-444-154)/3 + 111 ≈ 151.7.
		cusInterVal_x = (ViewportUtils.getWidth() - (4 * circleHeight) - deltaX * 2) / 3 + circleHeight;
		padX = (ViewportUtils.getWidth() - (4 * circleHeight) - deltaX * 2) / 3;
		// Four circles plus three gaps, which equals the viewport width minus the two deltaX
		// margins.
		setWidth(circleHeight * 4 + padX * 3);
		// Every pooled item gets the shared levelListener; it is a field initializer, so it is
		// already set when this constructor body runs.
		itemPool = new Pool<LevelItem>() {
			@Override
			public LevelItem newObject() {
				return new LevelItem(levelListener);
			}
		};

		// One selection animation actor is shared and re-parented onto whichever item is Current.
		selectedSpine = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/xuanguan/xuanguan.json", SkeletonData.class));
		selectedSpine.setAnimation("animation");
		selectedSpine.setTouchable(Touchable.disabled);
		selectedSpine.setPosition(-2.5f, -4);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	
	
	/**
	 * num is the 1-based level number; gameIs is stored 0-based, and the chapter is derived from
	 * it.
	 */
	private LevelItem.LevelItemListener levelListener = new LevelItem.LevelItemListener() {

		@Override
		public void selected(int num) {
			GameData.instance.gameMode = MyEnum.GameMode.normalMode;
			GameData.instance.gameIs = num - 1;
			GameData.instance.chapterIs = ChapterUtil.getLevelChapterId(GameData.instance.gameIs);

			String path = GameData.instance.getGameplayBgPath(GameData.instance.chapterIs);
			BgView bgView = screen.getTempBgView();
			// A preloaded background is reused only if it shows this level's path and has finished
			// loading.
			if(bgView != null && bgView.getPath().equals(path) && bgView.getState() == Bg.State.READY) {
				Bg oldBgView = game.getBgView();
				// The swap happens only when the displayed background has a different path; the
				// new view takes the old one's parent and z-order before the old one is disposed.
				if(oldBgView != null && !oldBgView.getPath().equals(bgView.getPath())) {
					game.setBgView(bgView);
					Group group = oldBgView.getParent();
					if(group != null) {
						group.addActor(bgView);
						bgView.setZIndex(oldBgView.getZIndex());
						oldBgView.dispose();
					}
				}
			} else {
				// Otherwise background selection is left to the game.
				game.checkBgManual();
			}
			
			PlatformManager.getBaseScreen().startLevel(GameData.instance.gameIs);
		}
	};

	/**
	 * 休眠
	 */
	public void hide(float during) {
		// The isShow flag stops a second hide from restarting the animation.
		if(isShow) {
			isShow = false;
			// Origin 1 is the center alignment, so scaling shrinks toward the middle.
			setOrigin(1);
			if(masterGroup != null && items.size == 0) {
				masterGroup.addAction(sequence(parallel(scaleTo(0,0,during), fadeOut(during)),visible(false)));
			} else {
				for (int i = 0; i < items.size; i++) {
					LevelItem item = items.get(i);
					item.clearActions();
					item.addAction(sequence(parallel(scaleTo(0,0,during), fadeOut(during)),visible(false)));
				}
			}
		}
	}
	
	private boolean isShow;

	public void show(float during) {
		if(!isShow) {
			isShow = true;
			setOrigin(1);
			if(masterGroup != null && items.size == 0) {
				masterGroup.clearActions();
				masterGroup.setScale(0);
				masterGroup.getColor().a = 0;
				masterGroup.addAction(sequence(visible(true), parallel(scaleTo(1,1,during, Interpolation.swingOut), fadeIn(during))));
			} else {
				for (int i = 0; i < items.size; i++) {
					LevelItem item = items.get(i);
					item.clearActions();
					item.getColor().a = 0;
					item.setScale(0.3F);
					// Each item starts 0.0125s after the previous one: i=0 waits 0s, i=1 waits
					// 0.0125s, i=4 waits 0.05s.
					item.addAction(sequence(delay(i / 4f * 0.05f), visible(true), parallel(scaleTo(1,1,during, Interpolation.swingOut), fadeIn(during))));
				}
			}
		}
	}

	/**
	 * 加载
	 * 
	 * @param chapterId
	 */
	public void loadLevels(int chapterId) {
		// The spine is detached first so it does not stay attached to an item going back into the
		// pool.
		selectedSpine.remove();
		for (int i = 0; i < items.size; i++) {
			itemPool.free(items.get(i));
		}
		
		items.clear();
		if(masterGroup != null) {
			masterGroup.remove();
		}
		
		// Past the last chapter, a single card for the next unsolved level replaces the grid.
		if(chapterId > ChapterUtil.chapterCount) {
			if(masterGroup == null) {
				// The card layout is loaded synchronously if needed, because it is used
				// immediately.
				if(!Assets.getInstance().assetManager.isLoaded("ui/Json/levelScreen/master_card.json")) {//如果没有加载,就阻塞加载
					Assets.getInstance().loadManagerUI("ui/Json/levelScreen/master_card.json");
					Assets.getInstance().assetManager.finishLoading();
				}
				ManagerUIEditor managerUIEditor = Assets.getInstance().assetManager.get("ui/Json/levelScreen/master_card.json");
				masterGroup = managerUIEditor.createGroup();
				masterGroup.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// gameSolved + 1 is the 1-based number of the first unsolved level.
						levelListener.selected(GameData.instance.gameSolved + 1);
					}

					// Touches from extra fingers are ignored so only the first pointer can trigger
					// a click.
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						if (pointer > 0) {
							return false;
						}
						return super.touchDown(event, x, y, pointer, button);
					}
				});
				masterGroup.setTouchable(Touchable.enabled);
			}
			masterGroup.setOrigin(1);
			masterGroup.setScale(0);
			masterGroup.getColor().a = 0;
			((Label)masterGroup.findActor("level_num")).setText("" + (GameData.instance.gameSolved + 1));
			
			
			// The group takes the card's height, and the card is centered in it.
			setHeight(masterGroup.getHeight());
			addActor(masterGroup);
			masterGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		} else {
			// If no chapter exists for this id, no items are added and the height is left
			// unchanged.
			ChapterUtil.ChapterData chapter = ChapterUtil.chapters.get(chapterId);

			if (chapter != null) {
				LevelItem item;
				int x = 0;
				int customNum;
				int gameSolved = GameData.instance.gameSolved;
				int levelNum = chapter.levelNum;
				int levelStart = chapter.levelStart;
				// For example, 10 levels give ceil(2.5) = 3 rows and a height of 3*111 + 2*39 =
				// 411.
				int row = MathUtils.ceil(((float)levelNum) / 4);
				setHeight(row * circleHeight + (row - 1) * padY);
	
				for (int i = 0; i < levelNum; i++) {
					item = itemPool.obtain();
					item.setVisible(true);
					item.setColor(1, 1, 1, 1);
					// customNum is 0-based and compared with gameSolved. With gameSolved 5,
					// indices 0–4 are Pass, 5 is Current and the rest are Locked.
					customNum = levelStart + i;
					item.setCustomNum(customNum + 1);
					LevelItem.State itemState = LevelItem.State.Pass;
					if (customNum < gameSolved) {
						itemState = LevelItem.State.Pass;
					} else if (customNum == gameSolved) {
						itemState = LevelItem.State.Current;
	
						item.addActor(selectedSpine);
					} else {
						itemState = LevelItem.State.Locked;
					}
					item.setState(itemState);
					items.add(item);
	
					x = i % 4;
					// row counts down from the total, so the first items sit on the top row. With
					// 3 rows the first row has y = 2*(39+111) = 300.
					item.setPosition((padX + circleHeight) * x, (row - 1) * padY + (row - 1) * circleHeight);
	
					// Items stay hidden until show animates them in.
					item.setVisible(false);
					addActor(item);
	
					if (x == 3) {
						row--;
					}
				}
			}
		}
	}
}
