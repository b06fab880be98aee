/*
 * Builds and runs the lobby screen. The layout comes from UI-editor JSON and shows a home page
 * and, when GameConfig.rankB is set, a rank page; the two are switched by a bottom banner or a
 * horizontal swipe. show() calls initStage, PanelLoad, CommonGroupLoad, ButtonLoad and layout in
 * that order, then setAppearAction animates the widgets in. Score waiting in GameData.scoreBuffer
 * flies into the score label and into PigManager's buffer, and render drives both count-ups
 * through the addScore and addPigCoin flags. Once the buttons are in place, appeared() walks a
 * priority chain of guide and popup dialogs, and setHideAction reverses the animations before the
 * game leaves for another screen.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.CoinEventManager;
import com.caldetec.GameConfig;
import com.caldetec.LevelRushManager;
import com.caldetec.PigManager;
import com.caldetec.PinataManager;
import com.caldetec.Robot;
import com.caldetec.RobotManager;
import com.caldetec.RuntimeData;
import com.caldetec.SubscriptionManager;
import com.caldetec.TimeUtils;
import com.caldetec.UserInfo;
import com.caldetec.Utils;
import com.caldetec.WeeklyRankManager;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.aws.ServerUtils;
import com.caldetec.data.Constants;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.RoomData;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.CoinEventButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.groups.LevelRushGroup;
import com.caldetec.ui.panels.BoxRewardPanel;
import com.caldetec.ui.panels.CoinEventPanel;
import com.caldetec.ui.panels.DailyPanel;
import com.caldetec.ui.panels.DecorateUnlockPanel;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.ErrorPanel;
import com.caldetec.ui.panels.FBLinkPanel;
import com.caldetec.ui.panels.FBLoginPanel;
import com.caldetec.ui.panels.FBLogoutPanel;
import com.caldetec.ui.panels.FBNetErrorPanel;
import com.caldetec.ui.panels.FBRefreshPanel;
import com.caldetec.ui.panels.FBServerErrorPanel;
import com.caldetec.ui.panels.GiftCodePanel;
import com.caldetec.ui.panels.GiftPanel;
import com.caldetec.ui.panels.PiggyBankPanel;
import com.caldetec.ui.panels.PinataPanel;
import com.caldetec.ui.panels.ProfilePanel;
import com.caldetec.ui.panels.RankHowToPlayPanel;
import com.caldetec.ui.panels.RankRewardPanel;
import com.caldetec.ui.panels.SettingPanel;
import com.caldetec.ui.panels.SpellingBeePanel;
import com.caldetec.ui.panels.SubscriptionPanel;
import com.caldetec.ui.panels.VipGiftCoinPanel;
import com.caldetec.ui.panels.YindaoPanel;
import com.caldetec.utils.ABTestUtil;
import com.caldetec.utils.ABTestUtilPurchase;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.RankUtils;
import com.caldetec.utils.SpellingBeeManager;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class StartScreen extends BaseScreen implements LevelRushGroup.LevelRushGroupListener {
	
	/**
	 * Set when addPigCoin moves buffered coins into the pig; the pig animation listener reads it
	 * to decide whether to auto-open PiggyBankPanel, and show() clears it.
	 */
	private boolean checkShowCoin;
	/**
	 * Looping bubble animation inside scoreGroup; paopaoFly plays "animation2" on each arrival and
	 * the completion listener in initDi switches it back to "animation1".
	 */
	SpineGroup bigPaopaoSpineGroup;
	/**
	 * 连续点击返回的次数
	 */
	int backExitCnt = 0;
	/**
	 * Dimming layer over the background while the rank page is shown; enterRank fades it up to
	 * maskAlpha and enterHome fades it and removes it from the stage.
	 */
	protected Image mask;
	/**
	 * Duration returned by setHideAction; callers delay their screen switch by it so the hide
	 * animations finish first.
	 */
	final float hideActionTime = 0.25f;
	/**
	 * Facebook 授权失效提醒
	 */
	private int[] fbRemindDay = {0, 1, 3, 5, 9, 17, 33};
	private Label levelVideoLabel;
	/**
	 * True from the moment the level rush guide dialog opens until the YindaoPanel with index 230
	 * closes; addProgressEnd returns early while it is set.
	 */
	private boolean levelRushGuide = false;
	Image fbBtnDi;
	Group scoreGroup;
	private CoinEventButton coinEventBtn;
	private Group dailyPop;
	/**
	 * 壁纸按钮
	 */
	ZoomButton bizhiBtn;
	Vector2 bizhiBtnPos;
	ZoomButton dailyBtn;
	Vector2 dailyBtnVec;
	private ZoomButton dailyRewardBtn;
	Vector2 dailyRewardBtnPos;
	ZoomButton settingBtn;
	Vector2 settingBtnPos;
	ZoomButton fbBtn;
	ZoomButton levelBtn;
	private ZoomButton levelVideoBtn;

	final float startScaleV = 0.5f;
	final float appearActionTime = 0.3f;
	Image fbGift;
	Label fbLbl;

	/**
	 * 1 is the home page and 2 the rank page; selectPage rejects 0, and banner tab 0 only shows
	 * "Coming soon!". addDialog also reads this to decide which page group hosts a new dialog.
	 */
	private int currentPage = 1;
	Group baseGroup;
	private RankGroup rankGroup;
	private Group bottomBannerGroup;
	private Group bottomTipGroup;
	/**
	 * Tint for banner tabs that are not selected; selectColor below marks the active tab.
	 */
	private Color unSelectColor = new Color(0,0,0,0.9f);
	private Color selectColor = new Color(60f/255f,141f/255f,242f/255f,1f);
	/**
	 * Target alpha of the dim mask; initDi also applies it as the mask's starting colour alpha.
	 */
	private float maskAlpha = 0.2f;
	Group rushRewardGroup;
	private LevelRushGroup rushGroup;
	private SpineGroup pigSpine;
	Actor logoSpineGroup;
	private ZoomButton pigBtn;
	private Vector2 pigBtnVec;
	private Actor pigFull;
	private Label pigProgressLabel;
	private Label pigNormalLabel;
	private Label pigAddCoinLabel;
	ZoomButton giftCodeBtn;
	int scoreAddIndex = 1;
	private ZoomButton spellingBeeBtn;
	private Vector2 spellingBeeBtnPos;
	private Vector2 coinEventBtnPos;
	private SpineGroup btnSpriteSpineGroup;
	private boolean addScore;
	private boolean addPigCoin;
	private final int scorePigCoinScale = 1;
	/**
	 * Elapsed seconds of the pig coin count-up; addPigCoinProgress resets it to 0 when the
	 * count-up ends.
	 */
	private float addPigCoinDelta;
	private float addPigCoinDuration = 0.3f;
	private float addScoreDelta = 0;
	/**
	 * Length of the score count-up; addScore overwrites it with bubbleCount / 10 before each run.
	 */
	private float addScoreDuration = 0.3f;
	/**
	 * Resting y of the logo, captured in layout() after extendPosY has moved it; setAppearAction
	 * slides the logo up to this value on a fresh launch.
	 */
	private float logoY;

	/**
	 * Slot 1 holds homeGroup and slot 2 rankGroup; slot 0 is never filled. The length of 3 bounds
	 * both selectPage and the banner tab loop.
	 */
	private Group[] pageGroups;
	
	ManagerUIEditor managerUIEditor;

	private Label debugInfo;

	private Group homeGroup;
	/**
	 * Incremented on each hide-to-show transition in setAppearAction; appeared() runs the
	 * after-loading popups and the first refresh check only when it equals 1.
	 */
	private int appearTimes;
	YindaoPanel yindaoPanel;
	SpineGroup giftBox;
	private Label scoreLabel;
	private SpineGroup pinataBtnSpine;
	private Label spellBeeLbl;
	/**
	 * Day thresholds for the account-link reminder; Integer.MAX_VALUE closes the last interval so
	 * checkFacebookLink can always compare entry i with entry i + 1.
	 */
	private int[] checkLinkDays = {2, 4, 8, 15, 30, 60, Integer.MAX_VALUE};

	public StartScreen(CrossWordGame game) {
		super(game, "StartScreen");

		// finishLoading blocks until every queued asset is loaded, so the layout JSON requested on
		// the next lines is ready; AssetManager.get throws for an asset that is not loaded yet.
		Assets.getInstance().loadStartAssets();
		Assets.getInstance().assetManager.finishLoading();

		pageGroups = new Group[3];
		
		managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/startScreenJson/startScreenV2_11.json" , ManagerUIEditor.class);
		baseGroup = managerUIEditor.createGroup();
		baseGroup.setName("baseGroup");

		// The layout's "info" label survives only in debug builds; in other builds it is removed
		// and nulled, and render then skips it.
		debugInfo = baseGroup.findActor("info");
		if (debugInfo != null) {
			if (GameConfig.debug) {
				debugInfo.setVisible(true);
			} else {
				debugInfo.remove();
				debugInfo = null;
			}
		}

		decorateNew = GameConfig.decorateNew;

        // levelEnd marks a return from a finished level; show() clears it, so only the constructor
        // sees it, and showCommonButtons later decides whether the video button really appears.
        if (RuntimeData.instance.levelEnd) {
            showLevelVideoBtn = true;
        }
	}

	/**
	 * Commits any buffered pig coins at once, then animates the view catching up: the bar resizes,
	 * render counts the label up, and a "+n" label floats above. With no pig (state None) or an
	 * empty buffer nothing happens. Input is locked when the pig reaches Max, and pigSpine's
	 * completion listener turns it back on and redraws the button.
	 */
	private void addPigCoin() {
		PigManager.State oldState = PigManager.getInstance().getState();
		if (oldState == PigManager.State.None) {
			return;
		}
		int pigCoinBuffer = PigManager.getInstance().getPigCoinBuffer();
		if (pigCoinBuffer == 0) {
			return;
		}
		// The buffer is moved into the pig and zeroed before any animation starts, so a second
		// call finds the buffer at 0 and does nothing.
		checkShowCoin = true;
		PigManager.getInstance().addCoin(pigCoinBuffer);
		PigManager.getInstance().setPigCoinBuffer(0);

		// Four claim sounds, 0.05 s apart.
		stage.addAction(Actions.repeat(4, Actions.sequence(
				Actions.run(()->{
					AudioManager.playSound("audio/sfx/coinclaim.ogg");
				}),
				Actions.delay(0.05f))));
		Group normal = pigBtn.findActor("normal");
		Group progress = pigBtn.findActor("progress");
		Group progressBar = progress.findActor("progress_bar");
		PigManager.State newState = PigManager.getInstance().getState();
		// The one-shot "2" animation is chosen by the state before the coins were added; when it
		// completes, updatePigBtn switches to the looping animation for the new state.
		if (oldState == PigManager.State.Small) {
			pigSpine.setAnimation("large2", false);
		} else if (oldState == PigManager.State.Big) {
			pigSpine.setAnimation("some2", false);
		} else {
			pigSpine.setAnimation("null2", false);
		}
		if (PigManager.getInstance().getState() == PigManager.State.Max) {
			setInputProcessor(false);
		}
		// An already full pig shows a countdown instead of progress, so the bar and count-up are
		// skipped; otherwise the bar resizes over 0.2 s toward the 770 scale in state Small and
		// the 1280 scale otherwise.
		if (oldState != PigManager.State.Max) {
			progressBar.clearActions();
			if (newState == PigManager.State.Small) {
				progressBar.addAction(Actions.sizeTo(getPigProgressWidth(PigManager.getInstance().getPigCoinValue(), 770), progressBar.getHeight(), 0.2f));
			} else {
				progressBar.addAction(Actions.sizeTo(getPigProgressWidth(PigManager.getInstance().getPigCoinValue(), 1280), progressBar.getHeight(), 0.2f));
			}

			normal.setVisible(false);
			progress.setVisible(true);
			addPigCoin = true;
		}

		// pigCoinValueDisplay still holds the value shown before this call, so the difference is
		// what was just added; for example value 500 and display 450 give "+50".
		int diff = PigManager.getInstance().getPigCoinValue() - PigManager.getInstance().pigCoinValueDisplay;
		if (diff > 0) {
			pigAddCoinLabel.setText("+" + diff);
			pigAddCoinLabel.clearActions();
			pigAddCoinLabel.getColor().a = 0;
			// The label starts 50 px below the button top. After 0.3 s it fades in over 0.1 s,
			// holds 0.3 s and fades out over 0.3 s, while rising 50 px over 0.63 s.
			pigAddCoinLabel.setPosition(pigBtn.getWidth() / 2, pigBtn.getHeight() - 50, Align.bottom);
			pigAddCoinLabel.setVisible(true);
			pigAddCoinLabel.addAction(Actions.sequence(Actions.delay(0.3f), Actions.visible(true), Actions.parallel(Actions.sequence(Actions.alpha(1, 0.1f), Actions.delay(0.3f), Actions.alpha(0, 0.3f)),
					Actions.sequence(Actions.sequence(Actions.moveBy(0, 50, 0.63f, Interpolation.pow3Out)))), Actions.visible(false)));
		}
	}

	/**
	 * Called from render each frame while addPigCoin is set. It interpolates the label linearly
	 * from pigCoinValueDisplay to the real value over addPigCoinDuration. For example, display
	 * 400, value 500 and 0.15 s into 0.3 s show "450/770" in state Small. The frame that crosses
	 * the duration uses percent 1, and the next frame commits the display value and clears the
	 * flag.
	 */
	private void addPigCoinProgress(float delta) {
		if (addPigCoinDelta < addPigCoinDuration) {
			addPigCoinDelta += delta;
			float percent = 1;
			if (addPigCoinDelta < addPigCoinDuration) {
				percent = Interpolation.linear.apply(addPigCoinDelta / addPigCoinDuration);
			}
			int currentValue = (int) (PigManager.getInstance().pigCoinValueDisplay + (PigManager.getInstance().getPigCoinValue() - PigManager.getInstance().pigCoinValueDisplay) * percent);
			if (PigManager.getInstance().getState() == PigManager.State.Small) {
				pigProgressLabel.setText(currentValue + "/770");
			} else {
				pigProgressLabel.setText(currentValue + "/1280");
			}
		} else {
			addPigCoinDelta = 0;
			PigManager.getInstance().pigCoinValueDisplay = PigManager.getInstance().getPigCoinValue();
			addPigCoin = false;
		}
	}

	/**
	 * Collects the buffered score. With collecting off or an empty buffer it goes straight to
	 * showCommonButtons. Otherwise it shows the bubble group, and after 0.3 s it adds the buffer
	 * to erudition, hands the same amount to the pig buffer, saves it, flies up to five bubbles
	 * and starts the count-up. addScoreProgress calls showCommonButtons when the count-up ends, so
	 * both paths end with the buttons shown.
	 */
	final void addScore() {
		boolean canCollect = RuntimeData.instance.collectPaopao && GameData.instance.scoreBuffer > 0;
		if (!canCollect) {
		    showCommonButtons();
			return;
		}

		PlatformManager.instance.getPaopaoGroup().show(homeGroup);
		runDelay(()->{
			// collectPaopao is read again because it can change during the 0.3 s wait.
			boolean canCollect1 = RuntimeData.instance.collectPaopao;
			if (!canCollect1) {
				return;
			}
			RuntimeData.instance.erudition += GameData.instance.scoreBuffer;
			// The pig buffer stays pending until showCommonButtons runs addPigCoin after
			// appeared().
			PigManager.getInstance().setPigCoinBuffer(GameData.instance.scoreBuffer);
			Prefs.putInteger("questEruditionValue", RuntimeData.instance.erudition);
			// The bubble count is taken before clearScoreBuffer zeroes the buffer. For example, a
			// buffer of 12 gives 5 bubbles launched at 0, 0.1 … 0.4 s and a 0.5 s count-up; a
			// buffer of 3 gives 3 bubbles and 0.3 s.
			final int delayCount = Math.min(5, GameData.instance.scoreBuffer);
			GameData.instance.clearScoreBuffer();
			runDelay(()-> {
				addScore = true;
				addScoreDuration = delayCount / 10f;
			}, 0.4f);
			PlatformManager.instance.getPaopaoGroup().subScore();
			for (int i = 0; i < delayCount; i++) {
				paopaoFly(i * 0.1f);
			}
		}, 0.3f);
	}

	/**
	 * Counts the score label from eruditionDisplay up to erudition, in the same way as
	 * addPigCoinProgress. When it finishes it commits the display value, hides the bubble group
	 * and pulses the value group to 1.2x and back. It then shows the common buttons after 0.3 s
	 * and plays the sparkle on the Play button 0.3 s after that.
	 */
	private void addScoreProgress(float delta) {
		if (addScoreDelta < addScoreDuration) {
			addScoreDelta += delta;
			float percent = 1;
			if (addScoreDelta < addScoreDuration) {
				percent = Interpolation.linear.apply(addScoreDelta / addScoreDuration);
			}
			int currentValue = (int) (RuntimeData.instance.eruditionDisplay + (RuntimeData.instance.erudition - RuntimeData.instance.eruditionDisplay) * percent);
			scoreLabel.setText(Utils.df.format(currentValue));
		} else {
			addScoreDelta = 0;
			RuntimeData.instance.eruditionDisplay = RuntimeData.instance.erudition;
			addScore = false;
			Group valueGroup = scoreGroup.findActor("valueGroup");
			PlatformManager.instance.getPaopaoGroup().hide();
			valueGroup.setOrigin(Align.center);
			valueGroup.addAction(Actions.sequence(
					Actions.scaleTo(1.2f, 1.2f, 0.25f, Interpolation.slowFast),
					Actions.scaleTo(1f, 1f, 0.5f, Interpolation.exp5)));
			AudioManager.playSound(Constants.SFX_BUTTON_FLASH);
			runDelay(()->{
                showCommonButtons();
                runDelay(()->{
                    btnSpriteSpineGroup.setVisible(true);
                    btnSpriteSpineGroup.setAnimation("animation2", false);
                }, 0.3f);
			}, 0.3f);
		}
	}

	/**
	 * Runs 0.3 s after showCommonButtons, with the buttons in place. It unlocks input and then
	 * takes the first branch of the chain whose condition holds, so later branches wait for a
	 * future appearance. updatePlayerRank runs at the end every time.
	 */
	private void appeared() {
        setInputProcessor(true);
		// The rank tab guide runs once, after 28 solved levels. The banner is moved to the stage
		// root after the dialog opens; dialogs go into homeGroup, so this draws the banner above
		// the guide.
		if (bottomBannerGroup != null && GameData.instance.gameSolved >= 28 && !GameData.instance.isYindaoed[25]) {
			GameData.instance.setYindao(25);
			yindaoPanel.updateYindao(25, 0, bottomBannerGroup.getY(Align.top) + 80, new float[]{586, bottomBannerGroup.getY(Align.top) , 0}, null, true);
			openDialog(YindaoPanel.class);
			stage.addActor(bottomBannerGroup);
		} else if (TimeUtils.getInstance().getServerTime() != -1 && "LoadScreen".equals(RuntimeData.instance.prevScreen)
				&& !SubscriptionManager.getInstance().vip && "vipoffer02".equals(SubscriptionManager.getInstance().getOfferId())
				&& Prefs.getBoolean("vip_retired_first_show_subscription", true)) {
			// 回归vip引导
			Prefs.putBoolean("vip_retired_first_show_subscription", false);
			Prefs.flush();
			openDialog(SubscriptionPanel.class);
		} else if (SubscriptionManager.getInstance().getDailyVipReward()) {
			openDialog(VipGiftCoinPanel.class);
		} else if (CoinEventManager.getInstance().newEvent) {
			// Consumes the newEvent flag so the coin event panel is not opened again by enterHome.
			PlatformManager.getBaseScreen().openDialog(CoinEventPanel.class);
			CoinEventManager.getInstance().newEvent = false;
		} else if (!checkBack()) {
			// The daily button is re-added to homeGroup after the dialog opens; addActor puts it
			// last among the children, so it draws above the guide. Its position is restored
			// because the button may be mid-slide.
			if (RuntimeData.instance.isDailyUnlock() && !GameData.instance.isYindaoed[18]) {
				GameData.instance.setYindao(18);
				yindaoPanel.updateYindao(24, 0, dailyBtnVec.y + dailyBtn.getHeight() + 80, new float[]{dailyBtnVec.x + dailyBtn.getWidth() / 2, dailyBtnVec.y + dailyBtn.getHeight(), 0}, null, true);
				openDialog(YindaoPanel.class);
				homeGroup.addActor(dailyBtn);
				dailyBtn.setPosition(dailyBtnVec.x, dailyBtnVec.y);
				dailyBtn.toFront();
			} else if (RuntimeData.instance.isDecorateUnlock() && decorateBtn != null && decorateNew != 0 && GameData.instance.brushNum > 0 && !GameData.instance.isYindaoed[22]) {
				GameData.instance.setYindao(22);
				yindaoPanel.updateYindao(221, 0, decorateBtnVec.y + decorateBtn.getHeight() + 80, new float[]{decorateBtnVec.x + decorateBtn.getWidth() / 2, decorateBtnVec.y + decorateBtn.getHeight(), 0}, null, true);
				openDialog(YindaoPanel.class);
	            homeGroup.addActor(decorateBtn);
	            decorateBtn.setPosition(decorateBtnVec.x, decorateBtnVec.y);
                decorateBtn.toFront();
			} else if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT && !Prefs.getBoolean("spellingBee_result_show")) {
				PythonDict param = new PythonDict();
				param.put("trigger", "AFTER_LOADING");
				openDialog(SpellingBeePanel.class, param);
			} else if (appearTimes == 1 && checkPopupPanelAfterLoading()) {
				// 已弹出面板
			} else if(appearTimes == 1 && checkRefreshFacebook()) {
				// 已弹出面板
			} else if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.GAMING && !Prefs.getBoolean("spellingBee_start_show", false)) {
				Prefs.putBoolean("spellingBee_start_show", true);
				Prefs.flush();
				PythonDict param = new PythonDict();
				param.put("trigger", "AFTER_LOADING");
				openDialog(SpellingBeePanel.class, param);
			} else if (!checkRefreshFacebook() && RuntimeData.instance.levelStartCount > 0 && checkFacebookLink()) {
				allDialogs.put(FBLinkPanel.class, new FBLinkPanel(game, this));
				openDialog(FBLinkPanel.class);
				Prefs.putInteger("facebook_check_link_day", CalendarUtils.getDayGapFromLogin());
				Prefs.flush();
			}
		}
		// While decorating is unfinished, the decorate button swaps its normal and progress views
		// every 2 s with 0.5 s fades. The forever action stays on the button until
		// showCommonButtons, resetCommonButtons or setHideAction clears its actions.
		if (RuntimeData.instance.isDecorateUnlock() && decorateNew != 0 && decorateBtn != null) {
			Group progress = decorateBtn.findActor("progress");
			Group normal = decorateBtn.findActor("normal");
			if (!DecorateManager.getInstance().decorateComplete()) {
				progress.getColor().a = 0;
				progress.setVisible(true);
				decorateBtn.addAction(Actions.forever(Actions.sequence(
						Actions.delay(2),
						Actions.run(()->{
							normal.clearActions();
							normal.addAction(Actions.alpha(0, 0.5f));
							progress.clearActions();
							progress.addAction(Actions.alpha(1, 0.5f));
						}),
						Actions.delay(2),
						Actions.run(()->{
							normal.clearActions();
							normal.addAction(Actions.alpha(1, 0.5f));
							progress.clearActions();
							progress.addAction(Actions.alpha(0, 0.5f));
						}))));
			}
		}
		updatePlayerRank();
	}

	/**
	 * Detects a returning player once per session; the RuntimeData flag is set before any early
	 * return. It needs 20 solved levels and a known server time, and both the local and the server
	 * gap since the last launch must be at least five whole days. Players at 200 coins or fewer
	 * get 150 coins and 5 of each prop; others get 100 and 2. It returns true whenever the gap
	 * holds, even if no GiftPanel is registered.
	 */
	private boolean checkBack() {
		if (RuntimeData.instance.checkCallBack) {
			return false;
		}
		RuntimeData.instance.checkCallBack = true;
		if (GameData.instance.gameSolved < 20) {
			return false;
		}
		if (TimeUtils.getInstance().getServerTime() == -1L) {
			return false;
		}
		// Integer division by 86400000 ms gives whole days, so a gap of 6.5 days counts as 6. A
		// missing LaunchTime falls back to the current time.
		int localDays = (int) ((Prefs.getLong("LaunchTime", System.currentTimeMillis()) - RuntimeData.instance.lastLaunchTime) / 86400000L);
		int serverDays = (int) ((TimeUtils.getInstance().getServerTime() - RuntimeData.instance.lastLaunchTimeServer) / 86400000L);
		if (localDays >= 5 && serverDays >= 5) {
			int coinValue;
			int propValue;
			if (GameData.instance.coinNumber <= 200) {
				coinValue = 150;
				propValue = 5;
			} else {
				coinValue = 100;
				propValue = 2;
			}
			if (coinValue == 0) {
				return false;
			}
			if (allDialogs.get(GiftPanel.class) instanceof GiftPanel) {
				PythonDict param = new PythonDict();
				param.put("title", "WELCOME BACK!");
				param.put("content", "We have a small gift for you!");
				param.put("contentId", "BackReward");
				param.put("popupName", "BackReward");
				param.put("trigger", "AFTER_LOADING");
				param.put("giftType", "backReward");
				param.put("desc", "");
				param.put("coinValue", coinValue);
				param.put("hintValue", propValue);
				param.put("fastHintValue", propValue);
				param.put("fingerValue", propValue);
				param.put("noAds", false);
				// Each granted amount is reported through resourceCollect before the gift panel
				// opens.
				PlatformManager.instance.resourceCollect(1, 13, coinValue);
				PlatformManager.instance.resourceCollect(3, 13, propValue);
				PlatformManager.instance.resourceCollect(4, 13, propValue);
				PlatformManager.instance.resourceCollect(5, 13, propValue);
				openDialog(GiftPanel.class, param);
			}
			return true;
		}
		return false;
	}

	/**
	 * Decides whether to prompt for account linking: at least 49 solved levels, network available
	 * and not linked yet. Older installs count days from a start day stored on the first check,
	 * which yields 0 and so no prompt that day; newer installs count from login.
	 */
	private boolean checkFacebookLink() {
		if (GameData.instance.gameSolved < 49) {
			return false;
		}
		if (!PlatformManager.instance.isNetworkAvailable()) {
			return false;
		}
		if (Prefs.getBoolean("facebook_linked", false)) {
			return false;
		}
		int dayGap;
		if (GameData.instance.installVersionCode < 77) {
			if (!Prefs.containsKey("facebook_check_start_day")) {
				Prefs.putInteger("facebook_check_start_day", GameData.instance.today);
				dayGap = 0;
			} else {
				dayGap = CalendarUtils.getDayGapFrom(Prefs.getInteger("facebook_check_start_day", GameData.instance.today));
			}
		} else {
			dayGap = CalendarUtils.getDayGapFromLogin();
		}
		// Finds the interval [checkLinkDays[i], checkLinkDays[i+1]) that holds dayGap and prompts
		// only if the last stored prompt day is below its lower bound. Example: gap 10 lies in
		// [8,15); a stored 5 prompts, and appeared then stores 10. Gap 12 is quiet because 10 ≥ 8.
		// Gap 15 falls in [15,30) and prompts again. A gap below 2 never prompts.
		for (int i = 0; i < checkLinkDays.length - 1; i++) {
			if (dayGap >= checkLinkDays[i] && dayGap < checkLinkDays[i + 1]
					&& Prefs.getInteger("facebook_check_link_day", 0) < checkLinkDays[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One-shot per session: the RuntimeData flag is cleared before delegating, so later
	 * appearances skip BaseScreen's AFTER_LOADING popup check.
	 */
	private boolean checkPopupPanelAfterLoading() {
		if (!RuntimeData.instance.checkPopupAfterLoading) {
			return false;
		}
		RuntimeData.instance.checkPopupAfterLoading = false;
		return checkPopupPanel("AFTER_LOADING");
	}

	/**
	 * Handles an expired login token for a player with a stored id. The first time the token is
	 * found invalid, it records the day and clears the FBInvalidTip_0 to FBInvalidTip_6 flags.
	 * Each day gap from 0 to 6 then opens FBRefreshPanel once. Gaps with no stored flag read as
	 * true and show nothing. fbLoginSuccess removes FBInvalidDay, so the next invalid token starts
	 * a new cycle.
	 */
	private boolean checkRefreshFacebook() {
		if (GameData.instance.curId.equals("")) {
			return false;
		}
		if (!GameData.instance.isFBTokenValid) {
			if (!Prefs.containsKey("FBInvalidDay")) {
				Prefs.putInteger("FBInvalidDay", CalendarUtils.getToday());
				for (int i = 0; i < fbRemindDay.length; i++) {
					Prefs.putBoolean("FBInvalidTip_" + i, false);
				}
				Prefs.flush();
			}
			int invalidDay = Prefs.getInteger("FBInvalidDay", CalendarUtils.getToday());
			int dayGap = CalendarUtils.getToday() - invalidDay;
			if (!Prefs.getBoolean("FBInvalidTip_" + dayGap, true)) {
				openDialog(FBRefreshPanel.class);
				Prefs.putBoolean("FBInvalidTip_" + dayGap, true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the bottom tab banner at the bottom centre, raised by getDeltaY + 20, and hides its
	 * tip bubble. Each tab gets an invisible 200×120 hit area under its icon. Tab 0 only shows a
	 * tip, tab 2 is locked below 28 solved levels, and tab 1 and tab 2 (when unlocked) call
	 * selectPage.
	 */
	private void initBottomBanner() {
			ManagerUIEditor managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/startScreenJson/bottomBanner.json" , ManagerUIEditor.class);
			bottomBannerGroup = managerUIEditor.createGroup();
			bottomBannerGroup.setPosition(360, -ViewportUtils.getDeltaY() + 20, Align.bottom);
			bottomBannerGroup.setOrigin(Align.center);

			Actor lockGroup = bottomBannerGroup.findActor("lock_1");
			lockGroup.setVisible(false);

			homeGroup.addActor(bottomBannerGroup);

			bottomTipGroup = (Group) bottomBannerGroup.findActor("tips");
			bottomTipGroup.setVisible(false);

			for (int i = 0 ; i < pageGroups.length; i++) {
				Actor selected = bottomBannerGroup.findActor("selected");
				Actor icon = bottomBannerGroup.findActor("icon_" + i);
				Actor label = bottomBannerGroup.findActor("label_" + i);
				// Only the tab matching currentPage (1 at startup) gets the selection marker and
				// the highlight colour.
				if (i == currentPage) {
					selected.setX(icon.getX(Align.center), Align.center);
					icon.setColor(selectColor);
					label.setColor(selectColor);
				} else {
					icon.setColor(unSelectColor);
					label.setColor(unSelectColor);
				}
				Actor bg = new Actor();
				bg.setSize(200, 120);
				bg.setPosition(icon.getX(Align.center), 0, Align.bottom);
				bottomBannerGroup.addActor(bg);

				final int id = i;
				bg.addListener(new ButtonClickListener(false, 0) {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);

						if (id == 0) {
							showTip("Coming soon!", 256, false);
							// showTip does not place the bubble, so each caller positions it right
							// after.
							bottomTipGroup.setPosition(88 + 24, 116, Align.bottom);
							return;
						}
						// gameSolved counts finished levels, so 28 solved means the next level is
						// 29, as the tip says.
						if (id == 2 && GameData.instance.gameSolved < 28) {
							showTip("Unlock in Level 29", 256, false);
							bottomTipGroup.setPosition(542 + 24, 116, Align.bottom);
							return;
						}
						selectPage(id);
					}
				});
			}
			Actor lock2 = bottomBannerGroup.findActor("lock_2");
			lock2.setVisible(GameData.instance.gameSolved >= 28 ? false : true);

			// Animated red dot for the rank tab, hidden until updatePlayerRank finds the player in
			// the top three.
			SpineGroup unlockSpineGroup = new SpineGroup("spineData/unlock/unlock.json");
			unlockSpineGroup.setTouchable(Touchable.disabled);
			bottomBannerGroup.addActor(unlockSpineGroup);
			unlockSpineGroup.setPosition(561 + 24, 90);
			unlockSpineGroup.setName("redDot");
			unlockSpineGroup.setAnimation("1");
			unlockSpineGroup.setScale(0.85f);
			unlockSpineGroup.setVisible(false);
	}

	/**
	 * The rank page gets the banner's top edge so its content stays above the banner. It is added
	 * to the stage root hidden, and the banner is brought to the front so the page does not cover
	 * it.
	 */
	private void initRankGroup() {
		ManagerUIEditor managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/startScreenJson/rankPage.json" , ManagerUIEditor.class);
		rankGroup = new RankGroup(managerUIEditor.createGroup(), bottomBannerGroup.getY(Align.top));
		rankGroup.setVisible(false);
		stage.addActor(rankGroup);
        pageGroups[2] = rankGroup;
        bottomBannerGroup.toFront();

		// 左右滑动切换页面
		rankGroup.addListener(createPageSwipeListener());
		homeGroup.addListener(createPageSwipeListener());
	}

	/**
	 * Each call returns a new listener with its own gesture state, so the two pages do not share a
	 * drag. A swipe counts only for the pointer that touched down, with at least 28 levels solved
	 * and no dialog open.
	 */
	private ClickListener createPageSwipeListener() {
		return new ClickListener() {
			boolean end;
			private float touchDownX;
			private float touchDownY;
			private float touchDragX;
			private float touchDragY;
			long touchTime;
			int dragPointer = -1;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchDownX = x;
				touchDragX = x;
				end = false;
				dragPointer = pointer;
				touchDownY = y;
				touchTime = System.currentTimeMillis();
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (dragPointer == pointer && GameData.instance.gameSolved >= 28) {
					touchDragX = x;
					touchDragY = y;
					if (StartScreen.this.dialogs.size <= 0) {
						// The gesture is dropped after 500 ms, or when the drag is more vertical
						// than horizontal or drifts more than 20 px vertically. end then blocks
						// page changes for the rest of that drag.
						if (System.currentTimeMillis() - touchTime > 500L
								|| Math.abs(touchDragX - touchDownX) < Math.abs(touchDragY - touchDownY)
								|| Math.abs(touchDragY - touchDownY) > 20) {
							end = true;
						}
						if (!end) {
							// More than 100 px to the right goes to the previous page and more
							// than 100 px to the left to the next one. For example, dragging from
							// x 300 to 190 within 200 ms on home gives -110 and page 2. selectPage
							// ignores page 0, so a right swipe on home does nothing.
							if (touchDragX - touchDownX > 100) {
								end = true;
								selectPage(currentPage - 1);
								return;
							}
							if (touchDragX - touchDownX < -100) {
								end = true;
								selectPage(currentPage + 1);
							}
						}
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Clearing the pointer makes drags from a later touch ignored until its own
				// touchDown.
				dragPointer = -1;
			}
		};
	}

	/**
	 * Slides the rank page right by one screen width (720 + getDeltaX) and hides it. Home slides
	 * in 15 px past its spot and settles back in 0.2 s. The 0.5 s delay covers 0.3 s + 0.2 s, then
	 * the banner returns into homeGroup, input unlocks and any pending coin event panel opens.
	 */
	private void enterHome(float time){
		stage.addActor(mask);
		mask.getColor().a = 0;
		// The mask sits just above the background view, so it dims only the background and not the
		// page content.
		mask.setZIndex(game.getBgView().getZIndex() + 1);
        rankGroup.addAction(Actions.sequence(Actions.moveBy(ViewportUtils.getDeltaX() + 720, 0, time, Interpolation.sine), Actions.visible(false)));
        mask.clearActions();
        mask.addAction(Actions.sequence(Actions.alpha(0f, time), Actions.removeActor()));
		homeGroup.addAction(Actions.sequence(Actions.visible(true), Actions.moveBy(ViewportUtils.getDeltaX() + 720+ 15, 0, time, Interpolation.sine), Actions.moveBy(-15, 0, 0.2f, Interpolation.sine)));
		runDelay(()->{
			updatePlayerRank();
			setInputProcessor(true);
			homeGroup.addActor(bottomBannerGroup);
			if (CoinEventManager.getInstance().newEvent) {
				PlatformManager.getBaseScreen().openDialog(CoinEventPanel.class);
				CoinEventManager.getInstance().newEvent = false;
			}
		}, 0.5f);
	}

	/**
	 * Clears the rank tab dot, requests fresh ranks and slides home off to the left while the mask
	 * fades up to maskAlpha. The banner rejoins rankGroup only after the duration returned by
	 * rankGroup.show(), so it stays fixed on the stage root during the slide.
	 */
	private void enterRank(float enterActionTime) {
	    Actor redDot = bottomBannerGroup.findActor("redDot");
	    redDot.setVisible(false);
	    RankUtils.getInstance().getAllRanks();
		mask.setPosition(360, 640, Align.center);
		stage.addActor(mask);
		mask.getColor().a = 0;
		mask.setZIndex(game.getBgView().getZIndex() + 1);
        homeGroup.addAction(Actions.sequence(Actions.moveBy(-ViewportUtils.getDeltaX() - 720, 0, enterActionTime, Interpolation.sine), Actions.visible(false)));
        mask.addAction(Actions.alpha(maskAlpha, enterActionTime));
        float time = rankGroup.show();
		runDelay(()-> rankGroup.addActor(bottomBannerGroup), time);
		yindaoPanel.close();
	}

	/**
	 * Maps a coin value to a bar width from 7 to 117 px, clamped at the maximum. For example, 385
	 * of 770 gives 110 × 0.5 + 7 = 62, and 2000 of 1280 gives 117.
	 */
	private float getPigProgressWidth(int value, int maxValue) {
		float percent = Math.min(1, 1f * value / maxValue);
		return 110 * percent + 7;
	}

	private void hideSpellingBeeBtn() {
		if (spellingBeeBtn != null) {
			spellingBeeBtn.clearActions();
			// Fades out over 0.25 s while sliding past the left viewport edge, then hides.
			spellingBeeBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0f, 0.25f), Actions.moveTo(ViewportUtils.getLeft() - spellingBeeBtn.getWidth(), spellingBeeBtn.getY(), 0.25f)), Actions.visible(false)));
		}
	}

	private boolean isFbLogin() {
		return PlatformManager.instance.checkFacebookTokenValid();
	}

	private void levelVideoBtnClicked() {
		// Needs canClickVideo and at least 0.4 s on clickWatchVideoTime, which is reset to 0 here.
		// Setting rewardVideoState to LevelVideo routes the ad result to rewardVideoSuccess or
		// rewardVideoSkip below. levelVideoClicked freezes the rolling number, so the payout
		// equals the value on screen.
		if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
			levelVideoClicked = true;
			GameData.instance.canClickVideo = false;
			GameData.instance.clickWatchVideoTime = 0;
			GameData.instance.rewardVideoState = MyEnum.RewardVideoState.LevelVideo;
			PlatformManager.instance.showRewardedVideoAds();
		}
	}

	private void levelVideoBtnLoad() {
		// The reward starts at 5 and, until the button is clicked, steps by 1 every 0.15 s,
		// wrapping from 25 back to 5, which is a 21-value cycle of about 3.15 s.
		videoRewardValue = 5;
		Group videoBtnGroup = (Group) baseGroup.findActor("videoBtn");
		levelVideoLabel = (Label) videoBtnGroup.findActor("levelLbl");
		levelVideoLabel.setText(videoRewardValue);
		levelVideoBtn = new ZoomButton(videoBtnGroup, 2, "videoBtn") {
			@Override
			public void act(float delta) {
				super.act(delta);
				// 未点击前奖励数值循环滚动
				if (!levelVideoClicked) {
					videoStateTime += delta;
					if (videoStateTime > 0.15f) {
						videoStateTime = 0;
						videoRewardValue++;
						if (videoRewardValue > 25) {
							videoRewardValue = 5;
						}
						levelVideoLabel.setText(videoRewardValue);
					}
				}
			}
		};
		homeGroup.addActor(levelVideoBtn);
		levelVideoBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				levelVideoBtnClicked();
			}
		});
	}

	/**
	 * Spawns one bubble at the bubble group, offset 39 px, hidden until its delay. It flies 0.4 s
	 * along a curve bent toward (360, 1000) to the score group centre, growing from 0.6 to 1 and
	 * fading in the last 0.05 s. On arrival it plays the claim sound, pulses the big bubble and
	 * removes itself. The target is read when the bubble is created.
	 */
	private void paopaoFly(float delay) {
		SpineGroup paopao = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
				Assets.getInstance().assetManager.get("spineData/paopao/4_1_play.json", SkeletonData.class));
		homeGroup.addActor(paopao);
		paopao.setTouchable(Touchable.disabled);
		paopao.setPosition(PlatformManager.instance.getPaopaoGroup().getX() + 39, PlatformManager.instance.getPaopaoGroup().posY + 39);
		paopao.setScale(0.6f);
		paopao.setVisible(false);
		BezierMoveAction moveAction = new BezierMoveAction(0.4f);
		float targetX = scoreGroup.getX(Align.center);
		float targetY = scoreGroup.getY(Align.center);
		moveAction.setBezier(paopao.getX(), paopao.getY(), 360, 1000, targetX, targetY);
		paopao.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true),
				Actions.parallel(moveAction, Actions.scaleTo(1, 1, 0.4f), Actions.delay(0.35f, Actions.alpha(0, 0.05f))),
				Actions.run(()->{
					AudioManager.playSound("audio/sfx/paopao_claim.ogg");
					bigPaopaoSpineGroup.setAnimation("animation2", false);
				}), Actions.removeActor()));
	}

	private void pigBtnLoad() {
		Group pigBtnGroup = (Group) baseGroup.findActor("pigBtn");
		pigSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/pig/lightning_pig.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				setInputProcessor(true);
				updatePigBtn();
				if (checkShowCoin && PigManager.getInstance().getState() == PigManager.State.Max
						&& !Prefs.getBoolean("piggy_bank_auto_show")) {
					if (dialogs.size == 0) {
						checkShowCoin = false;
						Prefs.putBoolean("piggy_bank_auto_show", true);
						Prefs.flush();
						openDialog(PiggyBankPanel.class);
					}
				}
			}
		});
		pigSpine.setPosition(pigBtnGroup.getWidth() / 2, pigBtnGroup.getHeight() / 2 + 2);
		pigBtnGroup.setVisible(true);
		pigBtnGroup.setY(leftUpBtnY);
		// Index 0 draws the pig animation behind the button's other children.
		pigBtnGroup.addActorAt(0, pigSpine);
		pigBtn = new ZoomButton(pigBtnGroup, 2, "decorateBtn") {
			// Remembers the previous state only to spot the change out of Max. While Max, the
			// normal label shows the remaining time each frame, converted from ms to seconds. On
			// the first frame after Max ends, the button is redrawn once.
			private PigManager.State state = PigManager.State.None;

			@Override
			public void act(float delta) {
				super.act(delta);
				PigManager.State currentState = PigManager.getInstance().getState();
				if (currentState == PigManager.State.Max) {
					state = currentState;
					long leftTime = PigManager.getInstance().getLeftTime();
					pigNormalLabel.setText(StringUtils.timeToStringDay((int) (leftTime / 1000L)));
					return;
				}
				if (state == PigManager.State.Max) {
					state = currentState;
					updatePigBtn();
				}
			}
		};
		homeGroup.addActor(pigBtn);
		pigBtn.setVisible(false);
		pigBtn.setX(pigBtn.getX() + ViewportUtils.getWidthOffset());
		Group normal = pigBtn.findActor("normal");
		((Label) normal.findActor("label")).setText("MY ROOM");
		// Resting position after the width offset; showCommonButtons rewrites only its y to place
		// the pig in a right-column slot.
		pigBtnVec = new Vector2(pigBtn.getX(), pigBtn.getY());
		pigBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				openDialog(PiggyBankPanel.class);
			}
		});
		Group progress = pigBtn.findActor("progress");
		pigProgressLabel = (Label) progress.findActor("label");
		pigNormalLabel = (Label) normal.findActor("label");
		pigFull = pigBtn.findActor("pig_full");
		pigAddCoinLabel = (Label) pigBtn.findActor("coinLabel");
		pigAddCoinLabel.setVisible(false);
		pigFull.setVisible(false);
		updatePigBtn();
	}

	/**
	 * Puts the buttons into their pre-appear state so showCommonButtons can animate them in: Play
	 * at half scale and transparent, the others hidden. The spelling bee button only loses its
	 * actions, because showCommonButtons repositions it.
	 */
	private void resetCommonButtons() {
		levelBtn.clearActions();
		levelBtn.setScale(0.5f, 0.5f);
		levelBtn.getColor().a = 0;
		levelVideoBtn.getColor().a = 0;
		levelVideoBtn.setVisible(false);
		dailyRewardBtn.clearActions();
		dailyRewardBtn.setVisible(false);
		if (dailyBtn != null) {
			dailyBtn.clearActions();
			dailyBtn.setVisible(false);
		}
		if (decorateBtn != null) {
			decorateBtn.clearActions();
			decorateBtn.setVisible(false);
		}
		if (spellingBeeBtn != null) {
			spellingBeeBtn.clearActions();
		}
	}

	private void selectPage(int page) {
		// Accepts only pages 1 and 2, and only a change. The banner moves to the stage root so it
		// stays put while both pages slide. The old tab is dimmed at once, the new one lights up
		// after the marker's 0.3 s move, and currentPage is updated last because the old value is
		// read first.
		if (page > 0 && page < pageGroups.length && currentPage != page) {
			setInputProcessor(false);
			stage.addActor(bottomBannerGroup);
			if (page == 2) {
				enterRank(0.3f);
			} else {
				enterHome(0.3f);
			}
			Actor selected = bottomBannerGroup.findActor("selected");
			Actor icon = bottomBannerGroup.findActor("icon_" + page);
			Actor label = bottomBannerGroup.findActor("label_" + page);
			Actor lastIcon = bottomBannerGroup.findActor("icon_" + currentPage);
			bottomBannerGroup.findActor("label_" + currentPage).setColor(unSelectColor);
			lastIcon.setColor(unSelectColor);
			selected.addAction(Actions.sequence(Actions.moveToAligned(icon.getX(Align.center), selected.getY(), Align.bottom, 0.3f), Actions.run(()->{
				label.setColor(selectColor);
				icon.setColor(selectColor);
			})));
			currentPage = page;
		}
	}

	/**
	 * Slides every lobby button back into place and ends by marking the screen shown and calling
	 * appeared() and addPigCoin 0.3 s later.
	 */
	private void showCommonButtons() {
		// 右侧按钮依次排列
		int rightIndex = 0;
		if (!PinataManager.getInstance().completed()) {
			dailyRewardBtnPos.y = rightBtnY[0];
			rightIndex = 1;
		}
		if (PigManager.getInstance().getState() != PigManager.State.None) {
			pigBtnVec.y = rightBtnY[rightIndex];
			rightIndex++;
		}
		// The coin event button appears only with more than 5000 ms left on the event.
		if (coinEventBtn != null && CoinEventManager.getInstance().getLeftTime() > 5000L) {
			coinEventBtnPos.y = rightBtnY[rightIndex];
		}
		if (showLevelVideoBtn) {
			// With an ad ready, Play drops 48 px to make room for the video button. Without one
			// the flag is cleared, so the video button stays off until something sets it again.
			if (PlatformManager.instance.isRewardVideoReady()) {
				levelBtn.setY(playBtnY - 48);
				levelVideoBtn.clearActions();
				levelVideoBtn.setScale(0.5f, 0.5f);
				levelVideoBtn.getColor().a = 0;
				levelVideoBtn.setVisible(true);
				levelVideoBtn.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out), Actions.alpha(1, 0.3f))));
			} else {
				showLevelVideoBtn = false;
				levelBtn.setY(playBtnY);
				levelVideoBtn.setVisible(false);
			}
		} else {
			levelVideoBtn.setVisible(false);
			levelBtn.setY(playBtnY);
		}
		levelBtn.clearActions();
		levelBtn.setScale(0.5f, 0.5f);
		levelBtn.getColor().a = 0;
		levelBtn.setVisible(true);
		final Interpolation interpolation = Interpolation.pow2Out;
		levelBtn.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.3f, interpolation), Actions.alpha(1, 0.3f))));
		dailyBtnShow(0);
		if (spellingBeeBtn != null && SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.GAMING) {
			spellingBeeBtn.clearActions();
			spellingBeeBtn.setPosition(ViewportUtils.getLeft() - spellingBeeBtn.getWidth(), spellingBeeBtn.getY());
			spellingBeeBtn.setColor(Color.WHITE);
			spellingBeeBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(spellingBeeBtnPos.x, spellingBeeBtnPos.y, 0.3f, interpolation)));
		}
		if (!PinataManager.getInstance().completed()) {
			dailyRewardBtn.clearActions();
			dailyRewardBtn.setPosition(ViewportUtils.getRight() + dailyRewardBtn.getWidth(), dailyRewardBtnPos.y);
			dailyRewardBtn.setVisible(true);
			dailyRewardBtn.setColor(Color.WHITE);
			dailyRewardBtn.addAction(Actions.sequence(Actions.moveTo(dailyRewardBtnPos.x, dailyRewardBtnPos.y, 0.3f, interpolation), Actions.run(()->{
				if (pinataBtnSpine != null) {
					pinataBtnSpine.setAnimation("animation");
				}
			})));
		} else {
			dailyRewardBtn.clearActions();
			dailyRewardBtn.setVisible(false);
		}
		if (coinEventBtn != null && CoinEventManager.getInstance().getLeftTime() > 5000L) {
			coinEventBtn.reset();
			coinEventBtn.setScale(1);
			coinEventBtn.clearActions();
			coinEventBtn.setPosition(ViewportUtils.getRight() + coinEventBtn.getWidth(), coinEventBtnPos.y);
			coinEventBtn.setVisible(true);
			coinEventBtn.setColor(Color.WHITE);
			coinEventBtn.addAction(Actions.sequence(Actions.moveTo(coinEventBtnPos.x, coinEventBtnPos.y, 0.3f, interpolation)));
		}
		if (pigBtnVec != null && PigManager.getInstance().getState() != PigManager.State.None) {
			updatePigBtn();
			pigBtn.clearActions();
			pigBtn.setColor(Color.WHITE);
			pigBtn.setPosition(ViewportUtils.getRight() + pigBtn.getWidth(), pigBtnVec.y);
			pigBtn.setVisible(true);
			pigBtn.addAction(Actions.sequence(Actions.moveTo(pigBtnVec.x, pigBtnVec.y, 0.3f, interpolation)));
		}
		if (decorateBtn != null) {
			decorateBtn.clearActions();
			decorateBtn.setColor(Color.WHITE);
			decorateBtn.setPosition(ViewportUtils.getLeft() - decorateBtn.getWidth(), decorateBtn.getY());
			decorateBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(decorateBtnVec.x, decorateBtnVec.y, 0.3f, interpolation)));
			Group progress = decorateBtn.findActor("progress");
			Group normal = decorateBtn.findActor("normal");
			if (RuntimeData.instance.isDecorateUnlock()) {
				decorateBtn.findActor("lock").setVisible(false);
				RoomData nextDecorate = DecorateManager.getInstance().getNextDecorate();
				// && binds tighter than ||, so the dot shows when (unfinished, a next room exists
				// and enough brushes for its star cost) or (finished and a new room exists).
				if (!DecorateManager.getInstance().decorateComplete() && nextDecorate != null
						&& GameData.instance.brushNum >= nextDecorate.star || DecorateManager.getInstance()
						.decorateComplete() && DecorateManager.getInstance().hasNewRoom()) {
					decorateBtn.findActor("redDot").setVisible(true);
				} else {
					decorateBtn.findActor("redDot").setVisible(false);
				}
				progress.setVisible(false);
				normal.setVisible(true);
				progress.clearActions();
				normal.clearActions();
				progress.getColor().a = 1;
				normal.getColor().a = 1;
				Actor progressBar = progress.findActor("progress_bar");
				if (!DecorateManager.getInstance().decorateComplete()) {
					int[] rewardPoints = DecorateManager.getInstance().getRewardPoints();
					int index = 0;
					// Finds the first reward point above the current progress and sizes the bar
					// for the segment since the previous point. For example, points [10,25,40] and
					// progress 18 give index 1, segment 10 to 25, and 8/15 × 110 + 7 ≈ 65.7 px.
					// The label still shows progress against the full count.
					for (; index < rewardPoints.length; index++) {
						if (DecorateManager.getInstance().currentDecorate.progress < rewardPoints[index]) {
							break;
						}
					}
					if (index >= rewardPoints.length) {
						index = 0;
					}
					int lastPoint = 0;
					if (index != 0) {
						lastPoint = rewardPoints[index - 1];
					}
					Label label = progress.findActor("label");
					int total = rewardPoints[index] - lastPoint;
					int current = DecorateManager.getInstance().currentDecorate.progress - lastPoint;
					label.setText(DecorateManager.getInstance().currentDecorate.progress + "/"
							+ DecorateManager.getInstance().currentDecorate.count);
					if (current == 0) {
						progressBar.setWidth(0);
					} else {
						progressBar.setWidth(current * 1f / total * 110 + 7);
					}
				} else {
					progress.setVisible(true);
					normal.setVisible(false);
					progressBar.setWidth(124);
					((Label) progress.findActor("label")).setText("NEW ROOM");
				}
			} else {
				decorateBtn.findActor("redDot").setVisible(false);
				normal.setVisible(true);
				progress.setVisible(false);
				decorateBtn.findActor("lock").setVisible(true);
			}
		}
		runDelay(()->{
			state = BaseScreen.State.show;
			appeared();
			addPigCoin();
		}, 0.3f);
	}

	/**
	 * Sizes the background and group to width, centres the text and sets the x origin 128 px from
	 * the right edge, so the pop scales from there. It pops in over 0.1 s, stays 2 s and shrinks
	 * away. The rank icons stay hidden unless showRank is set.
	 */
	private void showTip(String text, float width, boolean showRank) {
		if (!showRank) {
			for (int i = 0; i < 3; i++) {
				bottomTipGroup.findActor("rank" + i).setVisible(false);
			}
		}
		bottomTipGroup.findActor("tips_bg").setWidth(width);
		bottomTipGroup.setWidth(width);
		bottomTipGroup.clearActions();
		Label label = bottomTipGroup.findActor("tip_content");
		label.setText(text);
		label.setWidth(label.getPrefWidth());
		label.setX(bottomTipGroup.getWidth() / 2, Align.center);
		bottomTipGroup.setOriginX(bottomTipGroup.getWidth() - 128);
		bottomTipGroup.findActor("tip_content").setX(bottomTipGroup.getWidth() / 2, Align.center);
		bottomTipGroup.setScale(0);
		bottomTipGroup.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 0.1f),
				Actions.delay(2), Actions.scaleTo(0, 0, 0.1f), Actions.visible(false)));
		// The tip lives inside the banner, so it goes to the front of the banner and the banner to
		// the front of its parent.
		bottomTipGroup.toFront();
		bottomBannerGroup.toFront();
	}

	/**
	 * Redraws the pig button from PigManager without animating. The 770 or 1280 scale is chosen
	 * from value + buffer, so coins about to land already count: value 700 plus buffer 100 gives
	 * 800, so "/1280". The label shows the lagging display value. Below Max the progress view
	 * shows, with "large1" for Small and "some1" for Big; at Max the normal view and the full
	 * badge show.
	 */
	private void updatePigBtn() {
		PigManager.State pigState = PigManager.getInstance().getState();
		pigSpine.clearActions();
		Group normal = pigBtn.findActor("normal");
		Group progress = pigBtn.findActor("progress");
		Actor progressBar = progress.findActor("progress_bar");
		int total = PigManager.getInstance().getPigCoinValue() + PigManager.getInstance().getPigCoinBuffer();
		if (total < 770) {
			progressBar.setWidth(getPigProgressWidth(PigManager.getInstance().getPigCoinValue(), 770));
			pigProgressLabel.setText(PigManager.getInstance().pigCoinValueDisplay + "/770");
		} else {
			progressBar.setWidth(getPigProgressWidth(PigManager.getInstance().getPigCoinValue(), 1280));
			pigProgressLabel.setText(PigManager.getInstance().pigCoinValueDisplay + "/1280");
		}
		pigSpine.clearActions();
		progressBar.clearActions();
		if (pigState != PigManager.State.Max) {
			progress.setVisible(true);
			normal.setVisible(false);
			if (pigState == PigManager.State.Small) {
				pigSpine.setAnimation("large1");
			} else if (pigState == PigManager.State.Big) {
				pigSpine.setAnimation("some1");
			}
			pigFull.setVisible(false);
			return;
		}
		pigSpine.setAnimation("null3");
		progress.setVisible(false);
		normal.setVisible(true);
		pigFull.setVisible(true);
	}

	/**
	 * Skips when there is no banner (rankB off), no robot manager, or fewer than 28 solved levels.
	 */
	private void updatePlayerRank() {
		if (bottomBannerGroup == null || RobotManager.getInstance() == null || GameData.instance.gameSolved < 28) {
			return;
		}
		bottomBannerGroup.findActor("lock_2").setVisible(GameData.instance.gameSolved < 28);
		// The player is inserted at the last displayed rank, then the list is sorted; the player's
		// index after sorting is the new zero-based rank.
		Array robots = Array.with(RobotManager.getInstance().getRobots());
		robots.insert(UserInfo.getInstance().userLastRankDisplay, UserInfo.getInstance().getPlayerAsRobot());
		robots.sort(RankUtils.getInstance().comparator);
		int rank = UserInfo.getInstance().userLastRankDisplay;
		for (int i = 0; i < robots.size; i++) {
			if (((Robot) robots.get(i)).player) {
				rank = i;
				break;
			}
		}
		// The rank tab dot shows for a top-three rank unless the player already entered the weekly
		// top while the event has not ended.
		bottomBannerGroup.findActor("redDot").setVisible((!UserInfo.getInstance().isWeeklyEnterTop()
				|| WeeklyRankManager.getInstance().getState() == WeeklyRankManager.State.End) && rank < 3);
		// A rank tip shows once per new rank (stored in user_rank_tips), only when the rank
		// changed, no guide is showing and the player played a weekly level. Entering the top
		// three puts that rank's icon into the gap in the sentence at x 287; falling out of it
		// shows the loss text.
		if (rank != UserInfo.getInstance().userLastRankDisplay
				&& Prefs.getInteger("user_rank_tips", -1) != rank
				&& yindaoPanel.getState() != Dialog.State.show && UserInfo.getInstance().levelCountWeekly > 0) {
			Prefs.putInteger("user_rank_tips", rank);
			Actor tipsBg = bottomTipGroup.findActor("tips_bg");
			bottomTipGroup.setWidth(tipsBg.getWidth());
			if (rank < 3) {
				Actor rankIcon = bottomTipGroup.findActor("rank" + rank);
				rankIcon.setX(287);
				rankIcon.setVisible(true);
				showTip("You moved up to the         place", 430, true);
				bottomTipGroup.setPosition(687, 116, Align.bottomRight);
			} else if (UserInfo.getInstance().userLastRankDisplay < 3) {
				showTip("Your lost your position.", 330, false);
				bottomTipGroup.setPosition(687, 116, Align.bottomRight);
			}
		}
	}

	/**
	 * Plays the gift box animation at pos after the level rush box reward closes. The reward icon
	 * comes back and score collection resumes when the animation completes. If level rush is
	 * closed, only the rush group fades out.
	 */
	private void updateRushGroup(Vector2 pos) {
		if (!LevelRushManager.getInstance().levelRushOpen()) {
			if (rushGroup.getRoot().isVisible()) {
				rushGroup.getRoot().addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
			}
			return;
		}
		// Callback for the one-shot animation "6".
		giftBox = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/dailybox/lihe.json"), new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				// 礼盒动画结束后移除并恢复奖励图标
				giftBox.remove();
				rushRewardGroup.setVisible(true);
				addScore();
			}
		});
		giftBox.setSkin("zi");
		giftBox.getSpineActor().clearAnimation();
		giftBox.setPosition(pos.x, pos.y);
		giftBox.setAnimation("6", false);
		// Advances the skeleton by one short step so the first pose is applied before the box is
		// first drawn.
		giftBox.act(0.0167f);
		homeGroup.addActor(giftBox);
		rushGroup.updateData();
	}

	@Override
	public void ButtonLoad() {
		// Right-column y slots: slot 0 at the home button's y, slot 1 at the daily button's y, and
		// slot 2 one more step up. For example, 400 and 540 give 680.
		leftDownBtnY = baseGroup.findActor("homeBtn").getY();
		leftUpBtnY = baseGroup.findActor("dailyBtn").getY();
		rightBtnY[0] = leftDownBtnY;
		rightBtnY[1] = leftUpBtnY;
		rightBtnY[2] = leftUpBtnY + leftUpBtnY - leftDownBtnY;

		// The load order matters: playBtnLoad sets playBtnY for showCommonButtons, and the coin
		// event and spelling bee buttons read rightBtnY[2].
		settingBtnLoad();

		playBtnLoad();

		levelVideoBtnLoad();

		dailyRewardBtnLoad();

		pigBtnLoad();

		// A logged-in player always gets the gift code button. Otherwise a RuntimeData flag
		// alternates between the gift code button and the sign-in button on each ButtonLoad.
		// Decorate mode hides both.
		if (isFbLogin()) {
			showGiftCode = true;
		} else {
			if (RuntimeData.instance.randomShowGiftCode) {
				showGiftCode = true;
			} else {
				showGiftCode = false;
			}
			RuntimeData.instance.randomShowGiftCode = !RuntimeData.instance.randomShowGiftCode;
		}
		if (decorateNew != 0) {
			baseGroup.findActor("fbBtn").setVisible(false);
			baseGroup.findActor("giftCodeBtn").setVisible(false);
        } else if (showGiftCode) {
			baseGroup.findActor("fbBtn").setVisible(false);
			giftCodeBtnLoad();
		} else {
			baseGroup.findActor("giftCodeBtn").setVisible(false);
			fbBtnLoad();
		}

		if (decorateNew != 0) {
			decorateBtnLoad();
		} else {
			baseGroup.findActor("homeBtn").setVisible(false);
		}

		dailyBtnLoad();

		coinEventBtnLoad();

        spellingBeeButtonLoad();

	}

	private ZoomButton decorateBtn;
	private Vector2 decorateBtnVec;
	private Group decoratePop;
	/**
	 * Copy of GameConfig.decorateNew; non-zero turns on the decorate button, the brush group and
	 * the daily button's locked view.
	 */
	private int decorateNew;
	/**
	 * Set by setFbState; setAppearAction reads it to decide whether the sign-in button is shown.
	 */
	boolean fbBtnCanVisible;
	private boolean showGiftCode;
	private float leftUpBtnY;
	private float leftDownBtnY;
	/**
	 * Play button's resting y, captured in playBtnLoad; showCommonButtons and the video reward
	 * flow move Play back to it.
	 */
	private float playBtnY;
	private float[] rightBtnY = new float[3];

    /**
     * 显示看视频领奖按钮
     */
    private boolean showLevelVideoBtn;

    private int videoRewardValue;
    private boolean levelVideoClicked;

    private float videoStateTime;

	private void coinEventBtnLoad() {
		Group btnGroup = (Group) baseGroup.findActor("coinEventBtn");
		coinEventBtn = new CoinEventButton(btnGroup);
		// Placed at slot 2 for now; showCommonButtons rewrites coinEventBtnPos.y to the slot it
		// actually takes. The scale stays 0 until showCommonButtons resets it to 1.
		coinEventBtn.setPosition(581 + ViewportUtils.getDeltaX(), rightBtnY[2]);
		coinEventBtnPos = new Vector2(coinEventBtn.getX(), coinEventBtn.getY());
		homeGroup.addActor(coinEventBtn);

		coinEventBtn.findActor("redDot").setVisible(false);
		coinEventBtn.setVisible(false);
		coinEventBtn.setScale(0);
		coinEventBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				openDialog(CoinEventPanel.class);
			}
		});
	}

    private void dailyBtnLoad() {
	    Group group = (Group) baseGroup.findActor("dailyBtn");
	    // The button is built when the daily mode is unlocked, or in decorate mode where a locked
	    // view is shown. Otherwise dailyBtn stays null and loadDataSuccess tries again.
	    if (RuntimeData.instance.isDailyUnlock() || decorateNew != 0) {
			group.setVisible(true);
			group.setY(leftDownBtnY);
		} else {
			group.setVisible(false);
            return;
        }
        dailyBtn = new ZoomButton((Group) baseGroup.findActor("dailyBtn"),2 ,"dailyBtn");
        homeGroup.addActor(dailyBtn);
        dailyBtn.setX(dailyBtn.getX() + ViewportUtils.getLeft());
        if (RuntimeData.instance.isDailyUnlock()) {
            dailyBtn.findActor("normal").setVisible(true);
            dailyBtn.findActor("lock").setVisible(false);
        } else {
            dailyBtn.findActor("normal").setVisible(false);
            dailyBtn.findActor("lock").setVisible(true);
        }
        Group lock = dailyBtn.findActor("lock");
        Label lockLabel = (Label) lock.findActor("label");
        lockLabel.setText("LV. 13");
        Label monthLbl = dailyBtn.findActor("monthLbl");
        monthLbl.setText(CalendarUtils.months[CalendarUtils.getMonth(GameData.instance.today)]);
        Label dayLbl = dailyBtn.findActor("dayLbl");
        dayLbl.setText(CalendarUtils.getDay(GameData.instance.today));
        dailyBtnVec = new Vector2(dailyBtn.getX(), dailyBtn.getY());

        dailyPop = dailyBtn.findActor("popGroup");
        dailyPop.setVisible(false);
        // The layout's static red dot is swapped for an animated one at the same spot and with the
        // same name, so later findActor("redDot") calls get the animation.
        SpineGroup unlockSpineGroup = new SpineGroup("spineData/unlock/unlock.json");
        unlockSpineGroup.setTouchable(Touchable.disabled);
        Actor unlockRedDot = dailyBtn.findActor("redDot");
        unlockRedDot.remove();
        dailyBtn.addActor(unlockSpineGroup);
        unlockSpineGroup.setPosition(unlockRedDot.getX(), unlockRedDot.getY());
        unlockSpineGroup.setName("redDot");
        unlockSpineGroup.setAnimation("1");
        unlockSpineGroup.setScale(0.85f);
        unlockRedDot = dailyBtn.findActor("redDot");
        // The dot needs daily unlocked, decorate mode, today's puzzle not done and the daily_new
        // flag unset.
        unlockRedDot.setVisible(RuntimeData.instance.isDailyUnlock() && decorateNew != 0 && !GameData.instance.isDailyComplete(GameData.instance.today) && !Prefs.getBoolean("daily_new", false));
        dailyBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (RuntimeData.instance.isDailyUnlock()) {
					// Refreshes today from the calendar before checking completion. In decorate
					// mode createDecorate must succeed; otherwise a download is triggered and a
					// warning shown.
					int today = CalendarUtils.getToday();
					GameData.instance.today = today;
					GameData.instance.selectDay = today;
					yindaoPanel.close();
					if (decorateNew == 0 || createDecorate()) {
						yindaoPanel.close();
						if (!GameData.instance.isDailyComplete(GameData.instance.today)) {
							// end makes setAppearAction ignore calls while leaving. The dictionary
							// button hides only if today's collect word is not found. The switch
							// to gameplay waits for the hide animations plus 0.05 s.
							final float actionTime = setHideAction();
							end = true;
							if (decorateNew != 0) {
							    PlatformManager.instance.getBrushGroup().hide(0.3f);
							}
							if (!RuntimeData.instance.wordCollect.levelWordFound("daily_word_collect", today)) {
							    PlatformManager.instance.getDictBtn().hide(0.3f);
							}
                            runDelay(()-> {
                                GameData.instance.gameMode = MyEnum.GameMode.dailyMode;
                                PlatformManager.instance.gotoScreen("GameplayScreen");
                            }, actionTime + 0.05f);
						} else {
							openDialog(DailyPanel.class);
						}
					} else {
						showWarningGroup("Resource is downloading...");
						DecorateManager.getInstance().checkDownload();
					}
				} else {
					((Label) dailyPop.findActor("BitmapFontLabel_1")).setText("Unlock Daily at Level 13");
					dailyPop.clearActions();
					dailyPop.setScale(0);
					// The locked bubble swings in over 0.3 s, holds 1 s and swings out.
					dailyPop.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), Actions.delay(1),
                            Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), Actions.visible(false)));
                }
            }
        });
    }

    /**
     * Slides the daily button in from the left edge after the given delay; loadDataSuccess uses a
     * 1 s delay.
     */
    private void dailyBtnShow(float delay) {
	    if (dailyBtn != null) {
	        dailyBtn.clearActions();
	        dailyBtn.setPosition(ViewportUtils.getLeft() - dailyBtn.getWidth(), dailyBtn.getY());
	        dailyBtn.setColor(Color.WHITE);
	        dailyBtn.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true), Actions.moveTo(dailyBtnVec.x, dailyBtnVec.y, 0.3f, Interpolation.pow2Out)));
        }
    }

    private void dailyRewardBtnLoad() {
        // Built in code: a 124×134 group at x 581 with the pinata animation centred and 2 px up,
        // then shifted by the width offset and centred at y 593. setHideAction puts the animation
        // back to "1zhen".
        Group jinbiBtnGroup = new Group();
        jinbiBtnGroup.setSize(124, 134);
        jinbiBtnGroup.setX(581);
        pinataBtnSpine = new SpineGroup("spineData/pinata/pinata_tb.json");
        pinataBtnSpine.setPosition(jinbiBtnGroup.getWidth() / 2, jinbiBtnGroup.getHeight() / 2 + 2);
        jinbiBtnGroup.addActor(pinataBtnSpine);
        pinataBtnSpine.setAnimation("1zhen");
        dailyRewardBtn = new ZoomButton(jinbiBtnGroup, 2, "dailyRewardBtn");
        homeGroup.addActor(dailyRewardBtn);
        dailyRewardBtn.setX(dailyRewardBtn.getX() + ViewportUtils.getWidthOffset());
        dailyRewardBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openDialog(PinataPanel.class);
            }
        });
        dailyRewardBtn.setY(413 + 180, Align.center);
        dailyRewardBtnPos = new Vector2(dailyRewardBtn.getX(), dailyRewardBtn.getY());
    }

    private void decorateBtnLoad() {
		// ButtonLoad and loadDataSuccess both call this; the null check keeps it to one button.
		if (decorateBtn != null) {
			return;
		}
		baseGroup.findActor("homeBtn").setVisible(true);
		baseGroup.findActor("homeBtn").setY(leftUpBtnY);
		decorateBtn = new ZoomButton((Group) baseGroup.findActor("homeBtn"),2 ,"decorateBtn");
		homeGroup.addActor(decorateBtn);
		decorateBtn.setVisible(false);
		Group normal = decorateBtn.findActor("normal");
		Label label1 = (Label) normal.findActor("label");
		label1.setText("MY ROOM");
        SpineGroup unlockSpineGroup = new SpineGroup("spineData/unlock/unlock.json");
        unlockSpineGroup.setTouchable(Touchable.disabled);
        Actor unlockRedDot = decorateBtn.findActor("redDot");
        unlockRedDot.remove();
        decorateBtn.addActor(unlockSpineGroup);
        unlockSpineGroup.setPosition(unlockRedDot.getX(), unlockRedDot.getY());
        unlockSpineGroup.setName("redDot");
        unlockSpineGroup.setAnimation("1");
        unlockSpineGroup.setScale(0.85f);
		Group lock = decorateBtn.findActor("lock");
		Label label = (Label) lock.findActor("label");
		label.setText("LV. 21");

		decoratePop = decorateBtn.findActor("popGroup");
		decoratePop.setVisible(false);

		// Shifted by the width offset in the opposite direction from the right-column buttons.
		decorateBtn.setX(decorateBtn.getX() - ViewportUtils.getWidthOffset());
        decorateBtnVec = new Vector2(decorateBtn.getX(), decorateBtn.getY());

		if (RuntimeData.instance.isDecorateUnlock()) {
			decorateBtn.findActor("lock").setVisible(false);
		} else {
            decorateBtn.findActor("lock").setVisible(true);
        }

		decorateBtn.addListener(new ButtonClickListener(false, 0){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (RuntimeData.instance.isDecorateUnlock()) {
                    yindaoPanel.close();
					// 下载中
					if (DecorateManager.getInstance().currentDecorate == null) {
						showWarningGroup("Resource is downloading...");
						return;
					}
					if (createDecorate()) {
					    float hideActionTime = setHideAction();
						end = true;
                        // The coin, brush and dictionary groups hide over 0.28 s, and the screen
                        // switches after hideActionTime.
                        PlatformManager.instance.getBrushGroup().hide(0.28f);
                        PlatformManager.instance.getDictBtn().hide(0.28f);
                        PlatformManager.instance.getCoinGroup().hide(0.28f);
                        runDelay(()-> PlatformManager.instance.gotoScreen("DecorateScreen"), hideActionTime);
					} else {
						showWarningGroup("Resource is downloading...");
						DecorateManager.getInstance().checkDownload();
					}
				} else {
					((Label) decoratePop.findActor("BitmapFontLabel_1")).setText("Decorate your room at Level 21");
					decoratePop.clearActions();
					decoratePop.setScale(0);
					decoratePop.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), Actions.delay(1),
							Actions.scaleTo(0, 0, 0.3f, Interpolation.swingIn), Actions.visible(false)));
				}
			}});
	}

	@Override
	public void PanelLoad() {
		super.PanelLoad();
		// Dialogs are registered by class so openDialog can look them up. The guide panel is also
		// kept in a field for direct updateYindao calls, and GiftPanel is registered so
		// checkBack's instanceof test can pass.
		yindaoPanel = new YindaoPanel(game, this);
		allDialogs.put(YindaoPanel.class, yindaoPanel);
		allDialogs.put(SettingPanel.class, new SettingPanel(game,this));
		allDialogs.put(FBLoginPanel.class, new FBLoginPanel(game,this));
		allDialogs.put(FBRefreshPanel.class, new FBRefreshPanel(game,this));
		allDialogs.put(FBNetErrorPanel.class, new FBNetErrorPanel(game,this));
		allDialogs.put(FBServerErrorPanel.class, new FBServerErrorPanel(game,this));
		allDialogs.put(FBLogoutPanel.class, new FBLogoutPanel(game,this));
		allDialogs.put(PinataPanel.class, new PinataPanel(game, this));
		allDialogs.put(ErrorPanel.class, new ErrorPanel(game,this));
		allDialogs.put(GiftPanel.class, new GiftPanel(game,this));
		allDialogs.put(GiftCodePanel.class, new GiftCodePanel(game,this));
		allDialogs.put(SpellingBeePanel.class, new SpellingBeePanel(game,this));
		allDialogs.put(DecorateUnlockPanel.class, new DecorateUnlockPanel(game,this));
		allDialogs.put(VipGiftCoinPanel.class, new VipGiftCoinPanel(game, this));
		allDialogs.put(RankRewardPanel.class, new RankRewardPanel(game, this));
		allDialogs.put(ProfilePanel.class, new ProfilePanel(game, this));
		allDialogs.put(RankHowToPlayPanel.class, new RankHowToPlayPanel(game, this));
		allDialogs.put(PiggyBankPanel.class, new PiggyBankPanel(game, this));
	}

	@Override
	public void addDialog(Dialog dialog) {
		// Dialogs are parented to the page that is showing, so they slide with it. The guide
		// tricks in appeared() rely on this when they re-add buttons above a dialog.
		dialogs.add(dialog);
		if (currentPage == 1) {
			homeGroup.addActor(dialog);
		} else if (currentPage == 2) {
			rankGroup.addActor(dialog);
		}
	}

    @Override
    public void addProgressEnd() {
        // Waits while the level rush guide is up; closed() calls this again once the guide closes.
        if (levelRushGuide) {
            return;
        }
        if (LevelRushManager.getInstance().isReward()) {
            // When a reward is due, the icon pops to 1.2x, hides, and opens BoxRewardPanel at its
            // stage centre with the curve bent 150 px up and left, then claims the reward. Closing
            // that panel leads through closing() to updateRushGroup, and its gift box animation
            // finishes by calling addScore.
            rushRewardGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.visible(false), Actions.run(()->{
                PythonDict args = new PythonDict();
                Vector2 pos = new Vector2(rushRewardGroup.getWidth() / 2, rushRewardGroup.getHeight() / 2 + 8);
                rushRewardGroup.localToStageCoordinates(pos);
                args.put("x", pos.x);
                args.put("y", pos.y);
                args.put("rewardValue", LevelRushManager.getInstance().getRewardValue());
                args.put("rewardType", LevelRushManager.getInstance().getRewardType());
                args.put("title", "daily reward");
                args.put("boxScale", 0.35f);
                args.put("giftBoxMoveDuration", 0.45f);
                args.put("maskAlpha", 0.8f);
                args.put("bezierX", pos.x - 150);
                args.put("bezierY", pos.y + 150);
                args.put("boxClose", true);
                args.put("showVideoBtn", true);
                openDialog(BoxRewardPanel.class, args);
                LevelRushManager.getInstance().claimReward();
            })));
        } else {
            addScore();
        }
    }

	@Override
	public boolean back() {
		// super.back() returning true means no dialog took the press. The first press shows a
		// toast and the second exits, since the counter is only ever incremented here.
		boolean b = super.back();
		if (b) {
			if (backExitCnt == 0) { // 按back一次，提示退出
				backExitCnt++;
				PlatformManager.instance.showToast("Press BACK again to exit!");
			} else {
				Gdx.app.exit();
			}
		}
		return b;
	}

	@Override
	public void closed(Dialog dialog) {
		super.closed(dialog);
		if (dialog instanceof SpellingBeePanel) {
			// A contest no longer in progress loses its button; setSpellingBee can build it again
			// later.
			if (SpellingBeeManager.getInstance().getState() != SpellingBeeManager.State.GAMING) {
				hideSpellingBeeBtn();
				spellingBeeBtn = null;
			}
		} else if (dialog instanceof BoxRewardPanel) {
			// If level rush closed with this reward, the logo, hidden while rush was open, fades
			// back in and score collection starts with input locked.
			if (!LevelRushManager.getInstance().levelRushOpen()) {
				if (!logoSpineGroup.isVisible()) {
					logoSpineGroup.setVisible(true);
					logoSpineGroup.setScale(0.5f);
					logoSpineGroup.getColor().a = 0;
					logoSpineGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.10000001f),
							Actions.scaleTo(1, 1, 0.3f, Interpolation.pow2Out))));
					setInputProcessor(false);
					addScore();
				}
			}
		} else if (dialog instanceof YindaoPanel) {
			// The level rush guide (index 230) closing resumes the progress flow that
			// addProgressEnd paused.
			if (levelRushGuide && yindaoPanel.getIndex0() == 230) {
				levelRushGuide = false;
				setInputProcessor(false);
				addProgressEnd();
			}
		} else if (dialog instanceof PinataPanel) {
			// The first pinata close per install offers the subscription to a non-VIP player; the
			// flag is stored for VIP players too.
			if (!Prefs.getBoolean("pinata_close_show_subscription", false)) {
				if (!SubscriptionManager.getInstance().vip) {
					PlatformManager.instance.openDialog(SubscriptionPanel.class);
				}
				Prefs.putBoolean("pinata_close_show_subscription", true);
				Prefs.flush();
			}
		} else if (dialog instanceof RankRewardPanel) {
		    if (rankGroup != null) {
                rankGroup.newWeeklyRank();
            }
        } else if (dialog instanceof ProfilePanel) {
		    if (rankGroup != null) {
		        rankGroup.updateProfile();
            }
        } else if (dialog instanceof PiggyBankPanel) {
			updatePigBtn();
		}
	}

	@Override
	public void closing(Dialog dialog) {
		super.closing(dialog);
        if (dialog instanceof BoxRewardPanel) {
            // The point (360, 515) is passed to dialog.contentGroupToStage and then used as where
            // the gift box animation plays.
            Vector2 pos = new Vector2(360, 515);
            dialog.contentGroupToStage(pos);
            updateRushGroup(pos);
        }
	}

    @Override
    public void dispose() {
        super.dispose();
        // The catch keeps dispose from throwing, but an exception stops the remaining unbind
        // loops.
        try {
            for (PictureData item : GameData.instance.pictureDataArray) {
                item.unbindPictureGroup();
            }
            for (PictureData item : GameData.instance.animalPictureDataArray) {
                item.unbindPictureGroup();
            }
            for (PictureData item : GameData.instance.festivalPictureDataArray) {
                item.unbindPictureGroup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void fbBtnLoad() {
		Group fbBtnGroup = baseGroup.findActor("fbBtn");
		fbBtn = new ZoomButton(fbBtnGroup, 2, "fbBtn") {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		homeGroup.addActor(fbBtn);
		fbGift = fbBtn.findActor("fbGift");
		fbBtnDi = fbBtn.findActor("di");
		fbLbl = fbBtn.findActor("fbLbl");
		fbBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Without a stored id or with an invalid token the login panel opens; otherwise
				// the logout panel.
				if (GameData.instance.curId.equals("") || !GameData.instance.isFBTokenValid) {
					openDialog(FBLoginPanel.class);
				} else {
					openDialog(FBLogoutPanel.class);
				}
			}
		});
		setFbState();
	}

	public void fbLoginError() {
		// Both login panels close before the network error panel opens, and input is unlocked.
		allDialogs.get(FBLoginPanel.class).close();
		allDialogs.get(FBRefreshPanel.class).close();
		openDialog(FBNetErrorPanel.class);
		setInputProcessor(true);
	}

	public void fbLoginSuccess(){
		showLoadingGroup(false);
		// Clearing the invalid day restarts the reminder cycle in checkRefreshFacebook the next
		// time the token lapses.
		Prefs.remove("FBInvalidDay");
		ServerUtils.DBGet3();
	}

    public void fbLogoutSuccess() {
        setFbState();
        // The settings panel closes and refreshes its own login state.
        Dialog dialog = allDialogs.get(SettingPanel.class);
        if (dialog instanceof SettingPanel) {
            dialog.close();
            ((SettingPanel) dialog).setFbState();
        }
    }

	public void giftCodeBtnLoad() {
		SpineGroup giftBoxSpine = new SpineGroup("spineData/dailybox/dailybox.json");
		Group giftCodeBtnGroup = baseGroup.findActor("giftCodeBtn");
		giftCodeBtn = new ZoomButton(giftCodeBtnGroup, 2, "giftCodeBtn") {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		homeGroup.addActor(giftCodeBtn);
		GiftGroup giftGroup = new GiftGroup(null, false);
		giftGroup.setScale(0.25f);
		// The gift group is scaled to 0.25 near the right end and the box animation sits 60 px
		// from the right edge. The button takes the same top-centre spot that setFbState gives the
		// sign-in button, since only one of them is built.
		giftGroup.setPosition(giftCodeBtn.getWidth()  - 33, giftCodeBtn.getHeight() / 2);
		giftCodeBtn.addActor(giftGroup);
		giftCodeBtn.addActor(giftBoxSpine);
		giftBoxSpine.setPosition(giftCodeBtn.getWidth() - 60, giftCodeBtn.getHeight() / 2 - 20);
		giftBoxSpine.setAnimation("animation2");
		giftBoxSpine.setScale(1.2f);
		giftCodeBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				openDialog(GiftCodePanel.class);
			}
		});
		giftCodeBtn.setPosition(360, 1262 + ViewportUtils.getDeltaY(), Align.top);
	}

    @Override
    public void hided(Dialog dialog) {
        super.hided(dialog);
        if (dialog instanceof BoxRewardPanel) {
            // Keeps input locked while the box reward flow finishes; the gift box animation later
            // runs addScore.
            setInputProcessor(false);
        }
    }

    public void initDi() {
		// The layout root joins homeGroup, so it slides with the home page.
		homeGroup.addActor(baseGroup);

		logoSpineGroup = baseGroup.findActor("level_pass_logo");

		bigPaopaoSpineGroup = new SpineGroup((SkeletonData)Assets.getInstance().assetManager.get("spineData/level_pass/paopao.json"), new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);
				if (entry.getAnimation().getName().equals("animation2")) {
					bigPaopaoSpineGroup.setAnimation("animation1");
				}
			}
		});
		bigPaopaoSpineGroup.setAnimation("animation1", true);

		scoreGroup = (Group) baseGroup.findActor("scoreGroup");
		scoreGroup.addActor(bigPaopaoSpineGroup);
		bigPaopaoSpineGroup.setZIndex(0);
		bigPaopaoSpineGroup.setPosition(100, 100);

		scoreLabel = (Label) scoreGroup.findActor("iqLbl");

		addCoinsGroupLoad();

		// The rush group reports back to this screen through the LevelRushGroupListener methods,
		// such as addProgressEnd.
		rushGroup = new LevelRushGroup((Group) baseGroup.findActor("RushGroup"), this);
		rushRewardGroup = (Group) rushGroup.getRoot().findActor("rewardGroup");

		// A nine-patch with 1 px borders stretched to the viewport width and the safe-top height
		// plus 100 px.
		mask = new Image(new NinePatch(Assets.getInstance().assetManager
				.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/mask"),
				1, 1, 1, 1));
		mask.setColor(mask.getColor().r, mask.getColor().g, mask.getColor().b, maskAlpha);
		mask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);
	}

	public void initStage() {
		stage = new Stage(game.getExtendViewport(), game.getPolygonSpriteBatch());

        // The camera x is pinned at 360, and the y comes from ViewportUtils.
        stage.getCamera().position.set(360, ViewportUtils.cameraCenterY, 0);

		homeGroup = new Group();
        pageGroups[1] = homeGroup;
		homeGroup.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
		// The background is set up before homeGroup is added, so the pages draw over it.
		initBg();

		stage.addActor(homeGroup);

		initDi();

		// Without rankB there is no banner and no rank page, so rankGroup stays null.
		// Banner-dependent code checks bottomBannerGroup, and no swipe listener is attached.
		if (GameConfig.rankB) {
			PlatformManager.instance.closeBannerAds();
			initBottomBanner();
			initRankGroup();
		} else {
			PlatformManager.instance.showBannerAds();
		}

        RuntimeData.instance.debugInfo = "abTest: " + ABTestUtil.getInstance().abTestResponse + "\n" +
                "abTest2: " + ABTestUtilPurchase.getInstance().abTestResponse_purchase;
	}

	@Override
	public void layout() {
        // extendPosY must run before logoY is read, so the logo's resting y includes the
        // tall-screen adjustment.
        extendPosY(scoreGroup);
        extendPosY(logoSpineGroup);
        logoY = logoSpineGroup.getY();
	}

	public void loadDataFailure() {
		hideLoadingGroup();
		// The stored id is cleared and flushed so the player counts as logged out.
		GameData.instance.curId = "";
		Prefs.putString("curId", "");
		Prefs.flush();
		allDialogs.get(FBLoginPanel.class).close();
		allDialogs.get(FBRefreshPanel.class).close();
		openDialog(FBServerErrorPanel.class);
	}

	public void loadDataSuccess() {
		if (decorateNew != 0) {
			DecorateManager.getInstance().loadData();
		}
		update();
		// Both values are set from Prefs together, so no count-up runs for loaded data.
		RuntimeData.instance.erudition = RuntimeData.instance.eruditionDisplay = Prefs.getInteger("questEruditionValue", 0);
        scoreLabel.setText(Utils.df.format(RuntimeData.instance.eruditionDisplay));
        hideLoadingGroup();
		Assets.getInstance().loadSmallBg();
		setFbState();
		PlatformManager.instance.logInFaceBook(GameData.instance.gameSolved, !GameData.instance.hasFBLogin, GameData.instance.curId);
		GameData.instance.hasFBLogin = true;
		allDialogs.get(FBLoginPanel.class).close();
		allDialogs.get(FBRefreshPanel.class).close();
		runDelay(this::initBg, 1);
		// The daily button may become available only after the loaded data arrives. It is built
		// hidden and slid in after 1 s if the screen is already shown; otherwise showCommonButtons
		// brings it in.
		if (dailyBtn == null) {
		    dailyBtnLoad();
		    if (dailyBtn != null) {
		        dailyBtn.setVisible(false);
		        if (state == BaseScreen.State.show) {
		            dailyBtnShow(1);
		        }
            }
        }
		if (dailyBtn != null) {
			if (RuntimeData.instance.isDailyUnlock()) {
				dailyBtn.findActor("normal").setVisible(true);
				dailyBtn.findActor("lock").setVisible(false);
			} else {
				dailyBtn.findActor("normal").setVisible(false);
				dailyBtn.findActor("lock").setVisible(true);
			}
		}
		if (decorateNew != 0) {
			decorateBtnLoad();
		}
		// A ProfilePanel on top of the dialog stack is told about the login.
		if (dialogs.size > 0) {
			Dialog dialog = (Dialog) dialogs.get(dialogs.size - 1);
			if (dialog instanceof ProfilePanel) {
				((ProfilePanel) dialog).facebookLoginSuccess();
			}
		}
		Prefs.putBoolean("firstEnterRank", false);
        updatePlayerRank();
	}

	public void openYindaoDialog(int idx, int localIndex, float posY, float[] pos, String content, boolean enable){
		yindaoPanel.updateYindao(idx, localIndex, posY, pos, content, enable);
		openDialog(YindaoPanel.class);
	}

	public void playBtnLoad(){
		levelBtn = new ZoomButton((Group) baseGroup.findActor("levelBtn"), 2, "levelBtn") {
		    private Actor di;
		    private Actor event;
            @Override
            public void act(float delta) {
                super.act(delta);
                // The children are looked up on the first frame. After that the "event" or "di"
                // child is shown each frame, depending on whether the coin event is open.
                if (di == null) {
                    di = levelBtn.findActor("di");
                    event = levelBtn.findActor("event");
                }
                if (CoinEventManager.getInstance().state == CoinEventManager.State.open) {
                    event.setVisible(true);
                    di.setVisible(false);
                } else {
                    event.setVisible(false);
                    di.setVisible(true);
                }
            }
        };
		homeGroup.addActor(levelBtn);
		playBtnY = levelBtn.getY();

		Label label = levelBtn.findActor("levelLbl");
		// Shows the next level's number; startLevel receives gameSolved itself.
		label.setText("Level " + (GameData.instance.gameSolved + 1));

        levelBtn.addListener(new ButtonClickListener(false, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.uiInteraction("lobby", ViewportUtils.getPhoneSize(),
                        (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY())
                        ,"play", GameData.instance.gameSolved, GameData.instance.coinNumber);
                startLevel(GameData.instance.gameSolved);
            }
        });
		btnSpriteSpineGroup = new SpineGroup((SkeletonData)Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite.json"), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                btnSpriteSpineGroup.setVisible(false);
            }
        });
		// The sparkle sits above the label centre and hides itself when its animation completes.
		btnSpriteSpineGroup.setPosition(levelBtn.getWidth() / 2, label.getHeight() / 2 + 20);
		levelBtn.addActor(btnSpriteSpineGroup);
		btnSpriteSpineGroup.setVisible(false);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Each background asset manager gets up to 5 ms of loading per frame.
		if (Assets.getInstance() != null && !Assets.getInstance().smallBgManager.isFinished()) {
			Assets.getInstance().smallBgManager.update(5);
		}
        if (Assets.getInstance() != null && !Assets.getInstance().smallBgManagerLocal.isFinished()) {
            Assets.getInstance().smallBgManagerLocal.update(5);
        }
		if (GameConfig.debug && debugInfo != null) {
			debugInfo.setText(RuntimeData.instance.debugInfo);
            debugInfo.setSize(debugInfo.getPrefWidth(), debugInfo.getPrefHeight());
            debugInfo.setPosition(0, 100);
        }
		// These flags are set by addScore and addPigCoin and cleared by the progress methods when
		// their count-up ends.
		if (addScore) {
			addScoreProgress(delta);
		}
		if (addPigCoin) {
			addPigCoinProgress(delta);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void resume() {
		super.resume();
		// Coming back to the foreground closes the link panel if it has been registered.
		Dialog dialog = allDialogs.get(FBLinkPanel.class);
		if (dialog instanceof FBLinkPanel) {
			dialog.close();
		}
	}

	@Override
	public void rewardVideoSkip() {
		super.rewardVideoSkip();
		if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.RewardPanelRewardVideoState) {
			Dialog dialog = allDialogs.get(PinataPanel.class);
			if (dialog instanceof PinataPanel) {
				dialog.close();
			}
		} else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.LevelVideo) {
            levelVideoClicked = false;
		}
	}

	@Override
	public void rewardVideoSuccess() {
		super.rewardVideoSuccess();
		if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.RewardPanelRewardVideoState) {
			Dialog dialog = allDialogs.get(PinataPanel.class);
			if (dialog instanceof PinataPanel) {
				PinataPanel pinataPanel = (PinataPanel) dialog;
				pinataPanel.rewardedVideoSuccess();
			}
		} else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.LevelVideo) {
			// Input stays locked while coins fly from (281, 41) in the button's space.
			// videoRewardValue is the frozen number that was on screen. After the particles
			// finish, the video button fades out, Play returns to playBtnY and input unlocks.
			setInputProcessor(false);
			Vector2 pos = new Vector2(281, 41);
			levelVideoBtn.localToStageCoordinates(pos);
			showLevelVideoBtn = false;
			PlatformManager.instance.resourceCollect(1, 31, videoRewardValue);
			final float animTime = PlatformManager.getBaseScreen().addCoinsWithParticle(4, 42, 42, pos.x, pos.y, videoRewardValue);
			runDelay(()-> {
                levelVideoBtn.addAction(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(0.9f, 0.9f, 0.13f), Actions.alpha(0, 0.2f)),
                        Actions.visible(false)));
                levelBtn.addAction(Actions.sequence(Actions.moveTo(levelBtn.getX(), playBtnY, 0.25f, Interpolation.pow2Out),
                        Actions.run(()->{
                            setInputProcessor(true);
                        })));
            }, animTime);
		} else if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.SpellingBee) {
			// The contest button goes away before the panel receives the reward.
			Dialog dialog = allDialogs.get(SpellingBeePanel.class);
			if (dialog instanceof SpellingBeePanel) {
				hideSpellingBeeBtn();
				spellingBeeBtn = null;
				SpellingBeePanel spellingBeePanel = (SpellingBeePanel) dialog;
				spellingBeePanel.rewardVideoSuccess();
			}
		}
	}

	@Override
	public void setAppearAction() {
		// end is set while leaving for another screen, so late calls do nothing.
		if (end) return;
		scoreAddIndex = 1;
        PlatformManager.instance.getCoinGroup().show(0.3f, homeGroup, true);
        PlatformManager.instance.getDictBtn().show(0.3f, homeGroup);
        if (decorateNew != 0) {
		    PlatformManager.instance.getBrushGroup().show(0.3f, homeGroup, 0);
        }
		// The full appear animation runs only from the hide state, which setHideAction sets once
		// its animations finish. The coin, dictionary and brush groups above are shown on every
		// call.
		if (state == BaseScreen.State.hide) {
            scoreLabel.setText(Utils.df.format(RuntimeData.instance.eruditionDisplay));
			updateBtnState(Touchable.enabled);
			appearTimes++;
	        state = BaseScreen.State.showing;
			setInputProcessor(false);
			update();
			final Interpolation interpolation = Interpolation.pow2Out;
			float time = appearActionTime;
			// With level rush open the logo stays hidden and the rush group takes its place. A
			// fresh launch slides the logo up 134 px to logoY. Other returns scale it from 0.5 and
			// fade it in.
			if (LevelRushManager.getInstance().levelRushOpen()) { // levelRush
				logoSpineGroup.setVisible(false);
				rushGroup.show(appearActionTime);
			} else if ("LoadScreen".equals(RuntimeData.instance.prevScreen)){ // 从程序开启
			    logoSpineGroup.setY(logoY - 134);
			    logoSpineGroup.getColor().a = 1;
			    logoSpineGroup.setScale(1);
			    logoSpineGroup.addAction(Actions.sequence(Actions.moveTo(92.5f, logoY, appearActionTime, interpolation)));
            } else {
                logoSpineGroup.setVisible(true);
                logoSpineGroup.setScale(startScaleV);
			    logoSpineGroup.getColor().a = 0;
                logoSpineGroup.addAction(Actions.sequence(
                        Actions.parallel(Actions.alpha(1, 0.10000001f), Actions.scaleTo(1, 1, time, interpolation))));
            }

		    if (bizhiBtn != null) {
                bizhiBtn.clearActions();
                bizhiBtn.setPosition(ViewportUtils.getLeft() - bizhiBtn.getWidth(), bizhiBtnPos.y);
                bizhiBtn.setVisible(true);
                bizhiBtn.setColor(Color.WHITE);
                bizhiBtn.addAction(Actions.sequence(Actions.moveTo(bizhiBtnPos.x, bizhiBtnPos.y, time, interpolation)));
            }
            settingBtn.clearActions();
            settingBtn.setPosition(ViewportUtils.getLeft() - settingBtn.getWidth(), settingBtnPos.y);
            settingBtn.setVisible(true);
            settingBtn.setColor(Color.WHITE);
            settingBtn.addAction(Actions.sequence(Actions.moveTo(settingBtnPos.x, settingBtnPos.y, time, interpolation)));
            boolean notified = Prefs.getBoolean("helpshift_notification", false);
            // The settings dot shows until the settings guide is done, or whenever a notification
            // is pending.
            settingBtn.findActor("redDot").setVisible(!GameData.instance.hasFBSettingYindao || notified ? true : false);
            if (fbBtn != null) {
                fbBtn.clearActions();
                fbBtn.setVisible(fbBtnCanVisible);
                fbBtn.setColor(1, 1, 1, 0);
				fbBtn.addAction(Actions.sequence(Actions.alpha(1, time, interpolation)));
			}
			if (giftCodeBtn != null) {
                giftCodeBtn.clearActions();
                giftCodeBtn.setVisible(true);
                giftCodeBtn.setColor(1, 1, 1, 0);
                giftCodeBtn.addAction(Actions.sequence(Actions.alpha(1, time, interpolation)));
			}
			scoreGroup.clearActions();
			scoreGroup.getColor().a = 0;
			scoreGroup.setVisible(true);
			scoreGroup.setScale(startScaleV);
			scoreGroup.addAction(Actions.sequence(
			        Actions.parallel(Actions.alpha(1, 0.10000001f), Actions.scaleTo(1, 1, time, interpolation))));
			resetCommonButtons();
			scoreGroup.addAction(Actions.sequence(Actions.parallel(Actions.alpha(1, 0.10000001f), Actions.scaleTo(1, 1, appearActionTime, interpolation))));
			// After 0.3 s, the first time the level rush guide is shown: the rush root moves above
			// the dialog in homeGroup and its progress starts 0.3 s later. Otherwise progress
			// starts at once. Both paths reach addScore through addProgressEnd, and without level
			// rush addScore runs now.
			if (LevelRushManager.getInstance().levelRushOpen()) {
                runDelay(()->{
                    if (!GameData.instance.isYindaoed[23]) {
                        levelRushGuide = true;
                        GameData.instance.setYindao(23);
                        Vector2 pos = new Vector2(0, 0);
                        rushGroup.getRoot().localToStageCoordinates(pos);
                        yindaoPanel.updateYindao(230, 0, pos.y - 470,
                                new float[]{rushGroup.getRoot().getX(Align.center), pos.y, 180}, null, true);
                        openDialog(YindaoPanel.class);
                        homeGroup.addActor(rushGroup.getRoot());
                        rushGroup.getRoot().toFront();
                        runDelay(()-> rushGroup.addProgress(), 0.3f);
                    } else {
                        rushGroup.addProgress();
                    }
                }, 0.3f);
            } else {
                addScore();
            }
			if (bottomBannerGroup != null) {
			    bottomBannerGroup.clearActions();
			    bottomBannerGroup.setScale(0.5f, 0.5f);
			    bottomBannerGroup.getColor().a = 0;
			    bottomBannerGroup.setVisible(true);
			    bottomBannerGroup.addAction(Actions.sequence(Actions
                        .parallel(Actions.scaleTo(1, 1, appearActionTime, interpolation), Actions.alpha(1, appearActionTime))));
            }
		}
	}

	/**
	 * 设置Facebook按钮状态
	 */
	public void setFbState() {
		if (fbBtn == null) {
			return;
		}
		PlatformManager.instance.showLog("setFbState:" + GameData.instance.curId + "   valid: " + GameData.instance.isFBTokenValid);
		// A logged-in player gets no sign-in button. A player who never logged in sees the gift
		// and a 232 px wide button; a returning one gets 185 px.
		if (isFbLogin()) { // 已登录
			fbBtn.setVisible(false);
			fbGift.setVisible(false);
			fbBtnCanVisible = false;
		} else {
			if (!GameData.instance.hasFBLogin) { // 从未登录过，显示礼物
				fbGift.setVisible(true);
				fbBtnDi.setWidth(232);
				fbBtn.setWidth(232);
			} else {
				fbGift.setVisible(false);
				fbBtnDi.setWidth(185);
				fbBtn.setWidth(185);
			}
			fbLbl.setText("SIGN IN");
			fbBtnCanVisible = true;
		}
		fbBtn.setPosition(360, 1262 + ViewportUtils.getDeltaY(), Align.top);
	}

	@Override
	public float setHideAction() {
		float actionTime = hideActionTime;
		// Returns 0 when the screen is not fully shown, so callers switch at once. Otherwise the
		// state moves to hiding and then to hide after the action time, which lets setAppearAction
		// run again.
		if (state != BaseScreen.State.show) {
			return 0;
		}
		// The display value catches up with erudition so the next appearance starts from the
		// committed score.
		RuntimeData.instance.eruditionDisplay = RuntimeData.instance.erudition;
		setInputProcessor(false);
        state = BaseScreen.State.hiding;
        runDelay(()-> state = BaseScreen.State.hide, actionTime);
		updateBtnState(Touchable.disabled);
		if (LevelRushManager.getInstance().levelRushOpen()) { // levelRush
			rushGroup.hide(actionTime);
		} else {
            logoSpineGroup.clearActions();
            logoSpineGroup.addAction(Actions.sequence(Actions.alpha(0, actionTime)));
        }

		levelBtn.clearActions();
		levelBtn.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(startScaleV, startScaleV, actionTime),
                Actions.alpha(0, actionTime)),Actions.visible(false)));
		if (levelVideoBtn.isVisible()) {
			levelVideoBtn.clearActions();
			levelVideoBtn.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(startScaleV, startScaleV, actionTime),
					Actions.alpha(0, actionTime)), Actions.visible(false)));
		}
		if (dailyBtn != null) {
			dailyBtn.clearActions();
			dailyBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, actionTime),
					Actions.moveTo(ViewportUtils.getLeft() - dailyBtn.getWidth(), dailyBtn.getY(), actionTime)), Actions.visible(false)));
		}

		scoreGroup.clearActions();
		scoreGroup.addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(startScaleV, startScaleV, actionTime),
						Actions.alpha(0, actionTime)), Actions.visible(false)));
        if (bizhiBtn != null) {
            bizhiBtn.clearActions();
            bizhiBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - bizhiBtn.getWidth(), bizhiBtn.getY(), actionTime),
                    Actions.visible(false)));
        }
        settingBtn.clearActions();
        settingBtn.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - settingBtn.getWidth(), settingBtn.getY(), actionTime),
                Actions.visible(false)));
		if (fbBtn != null) {
            fbBtn.clearActions();
            fbBtn.addAction(Actions.sequence(Actions.alpha(0, actionTime), Actions.visible(false)));
        }
		if (giftCodeBtn != null) {
			giftCodeBtn.clearActions();
			giftCodeBtn.addAction(Actions.sequence(Actions.alpha(0, actionTime), Actions.visible(false)));
        }
		dailyRewardBtn.clearActions();
		dailyRewardBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, actionTime),
				Actions.moveTo(ViewportUtils.getRight() + dailyRewardBtn.getWidth(), dailyRewardBtn.getY(), actionTime)), Actions.visible(false)));
        if (decorateBtn != null) {
            decorateBtn.clearActions();
            decorateBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, actionTime),
                    Actions.moveTo(ViewportUtils.getLeft() - decorateBtn.getWidth(), decorateBtn.getY(), actionTime)), Actions.visible(false)));
        }
		if (pinataBtnSpine != null) {
			pinataBtnSpine.setAnimation("1zhen");
		}
		hideSpellingBeeBtn();
		if (coinEventBtn != null) {
			coinEventBtn.clearActions();
			coinEventBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, actionTime),
					Actions.moveTo(ViewportUtils.getRight() + coinEventBtn.getWidth(), coinEventBtn.getY(), actionTime)), Actions.visible(false)));
		}
		if (pigBtn != null) {
			pigBtn.clearActions();
			pigBtn.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, actionTime),
					Actions.moveTo(ViewportUtils.getRight() + pigBtn.getWidth(), pigBtn.getY(), actionTime)), Actions.visible(false)));
		}

		if (bottomBannerGroup != null) {
            bottomBannerGroup.clearActions();
            bottomBannerGroup.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, actionTime),
                    Actions.alpha(0, actionTime)), Actions.visible(false)));
        }
		return actionTime;
	}

	public void settingBtnLoad(){
		Group settingBtnGroup = baseGroup.findActor("settingBtn");

		settingBtn = new ZoomButton(settingBtnGroup, 2, "settingBtn");
		SpineGroup unlockSpineGroup = new SpineGroup("spineData/unlock/unlock.json");
		unlockSpineGroup.setTouchable(Touchable.disabled);
		// Shifted by the left edge and getDeltaY to follow the viewport.
		settingBtn.setPosition(settingBtn.getX() + ViewportUtils.getLeft(), settingBtn.getY() + ViewportUtils.getDeltaY());
		homeGroup.addActor(settingBtn);
		Actor redDot = settingBtn.findActor("redDot");
		redDot.remove();
		settingBtn.addActor(unlockSpineGroup);
		unlockSpineGroup.setPosition(redDot.getX(), redDot.getY());
		unlockSpineGroup.setName("redDot");
		unlockSpineGroup.setAnimation("1");
		unlockSpineGroup.setScale(0.85f);
		settingBtnPos = new Vector2(settingBtn.getX(), settingBtn.getY());

		settingBtn.addListener(new ButtonClickListener(false, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Clicking marks the settings guide as done and persists it, which clears the red
				// dot that setAppearAction would show.
				GameData.instance.hasFBSettingYindao = true;
				Prefs.putBoolean("hasFBSettingYindao", true);
				Prefs.flush();
				settingBtn.findActor("redDot").setVisible(false);

                PlatformManager.instance.uiInteraction("lobby", ViewportUtils.getPhoneSize(),
                        (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY())
                        ,"setting", GameData.instance.gameSolved, GameData.instance.coinNumber);
				openDialog(SettingPanel.class);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		initStage();
		PanelLoad();
		CommonGroupLoad();
		ButtonLoad();
		layout();
		inputMultiplexer.addProcessor(stage);
		// setAppearAction locks input again right after this; appeared() unlocks it once the
		// buttons are in place.
		setInputProcessor(true);
        setAppearAction();
		processBgChange();
        // levelEnd has already been read by the constructor.
        RuntimeData.instance.levelEnd = false;
        checkShowCoin = false;
	}

	/**
	 * 拼字比赛按钮
	 */
	/**
	 * Builds the spelling bee button once the contest may open, if the screen has none yet.
	 */
	public void setSpellingBee() {
		// spellingBeeButtonLoad leaves the button null while the contest state is NONE, so later
		// calls retry.
		if (spellingBeeBtn == null) {
			spellingBeeButtonLoad();
		}
	}

	public void spellingBeeButtonLoad() {
		if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.NONE) {
			return;
		}
		// A contest in the READY state gets startBegin before its button is built.
		if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.READY) {
			SpellingBeeManager.getInstance().startBegin();
		}

		ManagerUIEditor spellingBeeManagerUIEditor = Assets.getInstance().assetManager.get("ui/Json/gameplayScreenJson/spellingBeeBtn.json" , ManagerUIEditor.class);
		Group spellingBeeBtnGroup = spellingBeeManagerUIEditor.createGroup();
		spellBeeLbl = (Label) spellingBeeBtnGroup.findActor("lbl");
		spellBeeLbl.setText("" + GameData.instance.spellingBees);
		spellingBeeBtn = new ZoomButton(spellingBeeBtnGroup, 2, "spellBeeBtn");
		spellingBeeBtn.setOrigin(Align.center);
		// Placed 75 px from the left edge at slot 2, then parked hidden off-screen to the left;
		// showCommonButtons slides it to spellingBeeBtnPos while the contest is in progress.
		spellingBeeBtn.setPosition(ViewportUtils.getLeft() + 75, rightBtnY[2], Align.bottom);
		homeGroup.addActor(spellingBeeBtn);
		spellingBeeBtnPos = new Vector2(spellingBeeBtn.getX(), spellingBeeBtn.getY());

		spellingBeeBtn.addListener(new ButtonClickListener(true, 0) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (allDialogs.containsKey(SpellingBeePanel.class)) {
					PythonDict param = new PythonDict();
					param.put("trigger", "view");
					openDialog(SpellingBeePanel.class, param);
				}
			}
		});

		spellingBeeBtn.setVisible(false);
		spellingBeeBtn.setPosition(ViewportUtils.getLeft() - spellingBeeBtn.getWidth(), spellingBeeBtnPos.y);
	}

	@Override
	public void update() {
		super.update();
        setFbState();
        ((Label)levelBtn.findActor("levelLbl")).setText("LEVEL " + (GameData.instance.gameSolved + 1));
	}

	@Override
	public void updateBtnState(Touchable touchable) {
		// Buttons that may not exist are null-checked; settingBtn and levelBtn are always built in
		// ButtonLoad.
		super.updateBtnState(touchable);
		if (fbBtn != null) {
			fbBtn.setTouchable(touchable);
		}
		if (dailyRewardBtn != null) {
			dailyRewardBtn.setTouchable(touchable);
		}
        settingBtn.setTouchable(touchable);
        if (bizhiBtn != null) {
            bizhiBtn.setTouchable(touchable);
        }
		levelBtn.setTouchable(touchable);
	}
}
