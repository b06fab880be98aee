/*
 * Routes game requests to optional platform hooks: a DoodleHelper for ads, billing, downloads,
 * vibration, reviews and logins, and a DdnaHelper for analytics events. One shared instance is
 * created by init and reached through the static instance field, and the helpers are injected
 * later through their setters. Reward video and purchase callbacks from the platform are re-posted
 * to the libGDX render thread with Gdx.app.postRunnable before they touch GameData, Prefs or the
 * current screen. It also builds a few shared UI groups on first request and caches them.
 */
package com.caldetec.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ArrayMap;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.DecorateData;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.DictBtn;
import com.caldetec.ui.groups.BrushGroup;
import com.caldetec.ui.groups.PaopaoGroup;
import com.caldetec.ui.groups.coinGroup.CoinGroup;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.caldetec.wordcross.DdnaHelper;
import com.caldetec.wordcross.DoodleHelper;
import com.json.PythonDict;

import java.util.List;
import java.util.TreeSet;

/**
 * Facade over the platform helpers. Most calls become no-ops or return false, null or 0 until
 * setDoodleHelper has been called, so the game also runs without a platform layer; analytics
 * events go to the DdnaHelper when one was set.
 */
public class PlatformManager {
	public int SDK_INT = 21;
	/**
	 * The static callbacks below reach the manager through this field, so init must run before the
	 * platform calls any of them.
	 */
	public static PlatformManager instance;

	private DoodleHelper doodleHelper;
	/**
	 * Receives the analytics events; it is set separately from doodleHelper, so either one can be
	 * present without the other.
	 */
	private DdnaHelper ddnaHelper;
	public CrossWordGame game;
	/**
	 * Mirrors the last visibility requested through showBanner; it is only updated when a
	 * DoodleHelper is present.
	 */
	public boolean bannerVisible;

	/**
	 * SKU of the latest purchase or subscription request; billingSuccess runs its pending action
	 * only when the reported SKU matches this value.
	 */
	private String sku_ID;
	/**
	 * Actions waiting for the platform to report success; each is cleared after one run, so a
	 * repeated callback does nothing.
	 */
	private Runnable scribeRunnable;
	private Runnable billingRunnable;

	/**
	 * Shared UI groups, created by the getters at the end of the class and kept for the life of
	 * this manager.
	 */
	private CoinGroup coinGroup = null;
	private DictBtn dictBtn = null;
	private PaopaoGroup paopaoGroup = null;
	private BrushGroup brushGroup = null;

	public static void init() {
		instance = new PlatformManager();
	}

	/**
	 * Returns null until init has run and game is set; the cast assumes every screen the game
	 * shows is a BaseScreen.
	 */
	public static BaseScreen getBaseScreen() {
		if(instance != null && instance.game != null)
			return (BaseScreen) instance.game.getScreen();

		return null;
	}

	/**
	 * Unlike the reward video callbacks, this runs on the caller's thread and needs a current
	 * screen. It then reports the close with the ad points as state and "insert" as type.
	 */
	public static void interstitialAdClosed(final String adsVideoType, final String adSdkNetWork) {
		getBaseScreen().interstitialAdClosed();
		instance.adClosed(RuntimeData.instance.adPoints, adsVideoType, adSdkNetWork, "COMPLETED", "insert", GameData.instance.gameSolved, GameData.instance.videoIndex);
	}

	/**
	 * Posted to the render thread because it changes game state and UI. It re-enables the video
	 * button so the player can try again, then logs a partial impression and a partial close.
	 */
	public static void rewardVideoSkipped(final String adsVideoType, final String adSdkNetWork) {
		if(Gdx.app != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					GameData.instance.canClickVideo = true;
					if(getBaseScreen() != null) {
						getBaseScreen().rewardVideoSkip();
					}

					instance.adImpression("PARTIAL", adsVideoType, MyEnum.getRewardVideoState(GameData.instance.rewardVideoState), "video");
					instance.adClosed(MyEnum.getRewardVideoState(GameData.instance.rewardVideoState), adsVideoType, adSdkNetWork, "PARTIAL", "video", GameData.instance.gameSolved, GameData.instance.videoIndex);
				}
			});
		}
	}

	/**
	 * Resets the skip counter and bumps the since-purchase, lifetime and total video counters.
	 * Each is written to Prefs and flushed once, before the screen is told of the reward.
	 */
	public static void rewardVideoSuccess(final String adsVideoType, final String adSdkNetWork) {
		if(Gdx.app != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					Prefs.putInteger("lightning_hint_skip_count", 0);

					// Counts videos watched since the last purchase; checkVideoEnable turns videos
					// off for payers while this is 10 or less.
					GameData.instance.videoTimeBetweenPay++;
					Prefs.putInteger("videoTimeBetweenPay", GameData.instance.videoTimeBetweenPay);
					PurchaseManager.getInstance().videoAds++;
					// The pre-increment stores the new value, so 4 watched becomes 5 in both
					// GameData and Prefs.
					Prefs.putInteger("videoWatchTimes", ++GameData.instance.videoWatchTimes);
					Prefs.putInteger("videoCount", ++GameData.instance.videoCount);
					Prefs.flush();

					GameData.instance.canClickVideo = true;
					if(getBaseScreen() != null) {
						getBaseScreen().rewardVideoSuccess();
					}
					instance.adImpression("COMPLETED", adsVideoType, MyEnum.getRewardVideoState(GameData.instance.rewardVideoState), "video");
					instance.adClosed(MyEnum.getRewardVideoState(GameData.instance.rewardVideoState), adsVideoType, adSdkNetWork, "COMPLETED", "video", GameData.instance.gameSolved, GameData.instance.videoIndex);

					// Snapshots the coins the player holds, including the coin buffer, at the
					// moment of this reward.
					GameData.instance.videoTimeCoin = GameData.instance.coinNumber + GameData.instance.getCoinBuffer();
					Prefs.putInteger("videoTimeCoin", GameData.instance.videoTimeCoin);

				}
			});
		}
	}

	/**
	 * Does nothing when no current screen exists.
	 */
	public static void updateScreen() {
		BaseScreen baseScreen = getBaseScreen();
		if(baseScreen != null) {
			baseScreen.update();
		}
	}

	/**
	 * With no platform helper no download is attempted, so false is returned.
	 */
	public boolean canDownload(String fileMd5) {
		if(doodleHelper != null) {
			return doodleHelper.canDownload(fileMd5);
		}

		return false;
	}

	/**
	 * Each wrapper reads this field at call time, so setting or replacing the helper takes effect
	 * on the next call.
	 */
	public void setDoodleHelper(DoodleHelper doodleHelper) {
		this.doodleHelper = doodleHelper;
	}

	public boolean isNetworkAvailable() {
		if(doodleHelper != null) {
			return doodleHelper.isNetworkAvailable();
		}

		return false;
	}

	public void showToast(String text) {
		if(doodleHelper != null) {
			doodleHelper.showToast(text);
		}
	}

	/**
	 * Uses the in-app review flow when the platform SDK level is 21 or higher, and the store
	 * rating page otherwise.
	 */
	public void rating() {
		if(doodleHelper != null) {
            if (instance.getSdkVersion() >= 21)
                showInAppReview();
            else rateGooglePlay();
        }
	}

    public void rateGooglePlay() {
        if (doodleHelper != null) {
            doodleHelper.rating();
        }
    }

	public void showInAppReview() {
		if(doodleHelper != null) {
			doodleHelper.showInAppReview();
		}
	}

	public void showFAQWithOption() {
		// Failures of the FAQ view are ignored
		try {
			doodleHelper.showFAQWithOption();
		} catch (Throwable e) {}
	}

	public void email() {
		if(doodleHelper != null) {
			doodleHelper.email();
		}
	}

	/**
	 * Vibration needs both the build-wide switch and the player's setting; this overload passes
	 * only the mode, with no pattern or amplitude.
	 */
	public void vibrate(int mode) {
		if(GameConfig.vibrateEnable && GameData.instance.vibrate) {
			if (doodleHelper != null) {
				doodleHelper.vibrate(mode, null, null);
			}
		}
	}

	// Three pulses per letter, getting weaker for later letters
	public void vibrateWord(int rightLen) {
		if(GameConfig.vibrateEnable && GameData.instance.vibrate) {
			if(doodleHelper != null) {
				// Each letter takes six slots: three on-steps of 5, each followed by an off-step
				// of 25 with amplitude 0. With rightLen 0 both arrays are empty and are still
				// passed on.
				long[] pattern = new long[6*rightLen];
				int[] amplitude = new int[6*rightLen];

				for (int i=0; i<rightLen; i++) {
					pattern[0+i*6] = 5;
					pattern[1+i*6] = 25;
					pattern[2+i*6] = 5;
					pattern[3+i*6] = 25;
					pattern[4+i*6] = 5;
					pattern[5+i*6] = 25;

					// Strength falls with the letter index and stops falling after the sixth
					// letter, because min caps i at 5. Letter 0 gets 150/140/130, letter 2 gets
					// 90/100/90, and letters 5 and later get 0/40/30.
					amplitude[0+i*6] = 150 - Math.min(5, i) * 30;
					amplitude[1+i*6] = 0;
					amplitude[2+i*6] = 140 - Math.min(5, i) * 20;
					amplitude[3+i*6] = 0;
					amplitude[4+i*6] = 130 - Math.min(5, i) * 20;
					amplitude[5+i*6] = 0;
				}

				doodleHelper.vibrate(4, pattern, amplitude);
			}
		}
	}

	public void vibrate(int mode, long[] pattern, int[] amplitude) {
		if(GameConfig.vibrateEnable && GameData.instance.vibrate) {
			if (doodleHelper != null) {
				doodleHelper.vibrate(mode, pattern, amplitude);
			}
		}
	}

	/**
	 * Requires init and a current game screen, because the result of getBaseScreen is used
	 * directly; the same holds for the next screen and dialog calls.
	 */
	public void gotoScreen(String screenName) {
		BaseScreen baseScreen = getBaseScreen();
		baseScreen.gotoScreen(screenName);
	}

	public void hideAndGoScreen(String gotoScreenName) {
		BaseScreen baseScreen = getBaseScreen();
		baseScreen.hideAndGoScreen(gotoScreenName);
	}

	/**
	 * Opens the dialog with no payload.
	 */
	public void openDialog(Class clsName) {
		openDialog(clsName, null);
	}

	public void openDialog(Class clsName, PythonDict payload) {
		BaseScreen baseScreen = getBaseScreen();
		baseScreen.openDialog(clsName, payload);
	}

	public void openDialog(Class clsName, PythonDict payload, Dialog.DialogListener listener) {
		BaseScreen baseScreen = getBaseScreen();
		baseScreen.openDialog(clsName, payload, listener);
	}

	public void linkFBGroup() {
		if(doodleHelper != null) {
			doodleHelper.linkFBGroup();
		}
	}

	public void linkCrossWord() {
		if(doodleHelper != null) {
			doodleHelper.linkCrossWord();
		}
	}

	public void reloadVideoAds(){
		if(doodleHelper != null){
			doodleHelper.reloadVideoAds();
		}
	}

	/**
	 * Skipped for players with no-ads, VIP subscribers and anyone with fewer than 10 solved games.
	 * The flag and the timer reset are set even without a helper; the count, analytics event and
	 * actual show need one.
	 */
	public void showInterstitialAd(){
		if (!GameData.instance.isNoAds  && GameData.instance.gameSolved >= 10 && !SubscriptionManager.getInstance().vip) {
			GameData.instance.showInterstitialAd = true;
			GameData.instance.readyToShowInterstitialAdTime = 0f;
			if (doodleHelper != null) {
			    Prefs.putInteger("interstitialCount", ++GameData.instance.interstitialCount);
			    Prefs.flush();
				// The show event is logged before the ad is requested.
				instance.adShow("insert", "Null", "Null", "show", "insert", GameData.instance.gameSolved, GameData.instance.videoIndex);
                doodleHelper.showInterstitialAd();
                PurchaseManager.getInstance().insertAds++;
            }
		}
	}

	/**
	 * The banner stays hidden when ads are off, fewer than 12 games are solved, the player is VIP,
	 * or no banner height below 1 was measured; otherwise it is shown.
	 */
	public void showBannerAds(){
	    if (GameData.instance.isNoAds || GameData.instance.gameSolved < 12 || SubscriptionManager.getInstance().vip || RuntimeData.instance.bannerHeight < 1) {
            if (doodleHelper != null){
                doodleHelper.showBanner(false);
                bannerVisible = false;
            }
            return;
        }

		if(doodleHelper != null){
			doodleHelper.showBanner(true);
			bannerVisible = true;
		}
	}

	/**
	 * Hides the banner whatever the gates in showBannerAds would say.
	 */
	public void closeBannerAds(){
		if(doodleHelper != null){
			doodleHelper.showBanner(false);
			bannerVisible = false;
        }
	}

	public boolean isRewardVideoReady(){
		// Caps reward videos at 150 watched in total, whatever the ad availability.
		if (GameData.instance.videoWatchTimes >= 150)
			return false;

	    if(doodleHelper != null){
			return doodleHelper.isVideoAdsReady();
		}
		return false;
	}

	public boolean isInterstitialReady(){
        // Checks the same three gates as showInterstitialAd before asking the helper.
        if (GameData.instance.isNoAds  || GameData.instance.gameSolved < 10 || SubscriptionManager.getInstance().vip) {
           return false;
        }
	    if(doodleHelper != null){
			return doodleHelper.isInterstitialAdsReady();
		}
		return false;
	}

	public boolean isBannerShow(){
		if(doodleHelper != null){
			return doodleHelper.isBannerShow();
		}
		return false;
	}

	public void showRewardedVideoAds() {
		if(doodleHelper != null){
			doodleHelper.showVideoAds();
		}
	}

	public void popupShow(String popupName, String type, String video_cd, int video_attempt, int video_fill, String easter_egg) {
		if (ddnaHelper != null) {
			ddnaHelper.popupShow(popupName, type, video_cd, video_attempt, video_fill, easter_egg);
		}
	}

	/**
	 * This overload accepts the event but records nothing.
	 */
	public void popupShow(String popupName, String type, String reason, int quantity, int complete) {}

	public void popupClick(String popupName, String type, int video_attempt, int video_fill, int button_id) {
		if (ddnaHelper != null) {
			ddnaHelper.popupClick(popupName, type, video_attempt, video_fill, button_id);
		}
	}

	public void popupClose(String popupName, String type, String video_cd, int video_attempt, int video_fill, String easter_egg, int button_id) {
		if (ddnaHelper != null) {
			ddnaHelper.popupClose(popupName, type, video_cd, video_attempt, video_fill, easter_egg, button_id);
		}
	}

	public void hintVideo(int quantity, String item_id, String virtual_coins, String venue) {
		if (ddnaHelper != null) {
			ddnaHelper.hintVideo(quantity, item_id, virtual_coins, venue);
		}
	}
	public void adImpression(String state, String venue, String ad_state, String type) {
		if (ddnaHelper != null) {
			ddnaHelper.adImpression(state, venue, ad_state, type);
		}
	}
	public void adShow(String eventValue, String adsVideoType, String adSdkNetWork, String eventName, String type, int gameSolved, int videoIndex) {
		if (ddnaHelper != null) {
			ddnaHelper.adShow(eventValue, adsVideoType, adSdkNetWork, eventName, type, gameSolved, videoIndex);
		}
	}
	public void adClosed(String state, String venue, String ad_state, String lines, String type, int gameSolved, int videoIndex) {
		if (ddnaHelper != null) {
			ddnaHelper.adClosed(state, venue, ad_state, lines, type, gameSolved, videoIndex);
		}
	}

	public void adFailed(String venue, String ad_state, int duration) {
		if (ddnaHelper != null) {
			ddnaHelper.adFailed(venue, ad_state, duration);
		}
	}

	/**
	 * Accepts the event but records nothing; the same holds for uiInteraction and questCompleted.
	 */
	public void levelStart(String category, String path, int quantity, int reason, String venue) {}

	/**
	 * Only a "normal" level with reason 1 reaches the platform's levelComplete; no other argument
	 * is forwarded.
	 */
	public void levelExit(String category, String path, int quantity, int reason, int mode, float completed, int result, int video_attempt, boolean video_fill, String boosters, String ads, int score, int lives, int nps_score, int rate) {
		if(doodleHelper != null){
			if("normal".equals(category) && reason == 1)
				doodleHelper.levelComplete();
		}
	}

	public void levelRushStart(int level) {
		if (ddnaHelper != null) {
			ddnaHelper.levelRushStart(level);
		}
	}

	public void levelRushComplete(int level) {
		if (ddnaHelper != null) {
			ddnaHelper.levelRushComplete(level);
		}
	}

	public void uiInteraction(String category, String type, String reason, String title, int difficulty, int result) {}
	public void resourceUsed(int quantity, int reason, int mode) {
		if (ddnaHelper != null) {
			ddnaHelper.resourceUsed(quantity, reason, mode);
		}
	}
	public void resourceCollect(int quantity, int reason, int mode) {
		if (ddnaHelper != null) {
			ddnaHelper.resourceCollect(quantity, reason, mode);
		}
	}
	public void questCompleted(int quantity, String type, int time, String reason, int result, int result2) {}

	public void gameEventStart(String str) {
		if (ddnaHelper != null) {
			ddnaHelper.gameEventStart(str);
		}
	}

	public void mayFeelHard(String str, String str2, String str3, int i, int j) {
		if (ddnaHelper != null) {
			ddnaHelper.mayFeelHard(str, str2, str3, i, j);
		}
	}

	public void wordCheck(String str, String str2, String str3, String str4, int time, int quantity) {
		if (ddnaHelper != null) {
			ddnaHelper.wordCheck(str, str2, str3, str4, time, quantity);
		}
	}

	public void playerGift(int quantity, int reason, int mode, int quest_id, int claim_id, String unlockItem, String unlockSkin) {
		if (ddnaHelper != null) {
			ddnaHelper.playerGift(quantity, reason, mode, quest_id, claim_id, unlockItem, unlockSkin);
		}
	}

	public void gameEventEnd(String category, int type, int mode, int time, int gameSolved) {
		if (ddnaHelper != null) {
			ddnaHelper.gameEventEnd(category, type, mode, time, gameSolved);
		}
	}

	public void itemActioned(String action, int result, int reason, int lives, String ads, String venue) {
		if (ddnaHelper != null) {
			ddnaHelper.itemActioned(action, result, reason, lives, ads, venue);
		}
	}

	public void transaction(String category, String type, String reason, int quantity, String path, String venue, String billing_country, String bundle,
							String billing_id, int total_spent, String total_order) {
		if (ddnaHelper != null) {
			ddnaHelper.transaction(category, type, reason, quantity, path, venue, billing_country, bundle, billing_id, total_spent, total_order);
		}
	}

	/**
	 * Stores the SKU and action even without a helper, but shows the loading overlay and starts
	 * the flow only when one exists. subscribeSuccess later hides the overlay and runs the action.
	 */
	public void subscribe(String category, String type, Runnable runnable) {
		sku_ID = category;
		scribeRunnable = runnable;
		if(doodleHelper != null) {
			getBaseScreen().showLoadingGroup(true);
			doodleHelper.subscribeHandler(category, type);
		}
	}

	/**
	 * Same pattern as subscribe for one-off purchases; billingSuccess finishes it.
	 */
	public void billingHandler(String sku, Runnable runnable) {
		sku_ID = sku;
		billingRunnable = runnable;
		if(doodleHelper != null) {
			getBaseScreen().showLoadingGroup(true);
			doodleHelper.billingHandler(sku);
		}
	}

	/**
	 * Posted to the render thread because it changes the UI; the action is cleared after it runs,
	 * so a second success callback is ignored.
	 */
	public void subscribeSuccess() {
		if(scribeRunnable != null) {
			Gdx.app.postRunnable(() -> {
                getBaseScreen().hideLoadingGroup();

                scribeRunnable.run();
                scribeRunnable = null;
            });
		}
	}

	/**
	 * The action runs only when the reported SKU equals the one last requested. A success for
	 * another SKU leaves the overlay showing and the action pending.
	 */
	public void billingSuccess(String sku) {
		if(sku.equals(sku_ID) & billingRunnable != null) {
			Gdx.app.postRunnable(() -> {
                getBaseScreen().hideLoadingGroup();

                billingRunnable.run();
                billingRunnable = null;
            });
		}
	}

	/**
	 * Without a helper this returns null rather than an empty list, so callers must handle null.
	 */
	public List<String> getFormattedPrice(String productId, String offerId) {
		if(doodleHelper != null){
			return doodleHelper.getFormattedPrice(productId, offerId);
		}
		return null;
	}

	public List<String> getAvailableOffers() {
		return doodleHelper.getAvailableOffers();
	}

	public void download(String url, String fileName, String save_dir) {
		if(doodleHelper != null){
			doodleHelper.download(url, fileName, save_dir);
		}
	}

	/**
	 * Passes fixed source and target folders for small background images.
	 */
	public void downloadSmall(final String fileName, String md5){
		if(doodleHelper != null){
			doodleHelper.downloadSinglePng(fileName, md5, "bg_small/", "gameplay/bg/small/" + "downloadFile/");
		}
	}

	/**
	 * Uses the decoration's room name as the file name, with fixed decorate folders.
	 */
	public void downloadRoomPng(DecorateData decorateData, String md5){
		if(doodleHelper != null){
			doodleHelper.downloadSinglePng(decorateData.room, md5, "decorate/", "decorate/" + "download/room/");
		}
	}

	public void download(String url, String fileName) {
		if(doodleHelper != null) {
			doodleHelper.download(url, fileName);
		}
	}

	public void decorate(String key, int value1, int value, int value2) {
		if (ddnaHelper != null) {
			ddnaHelper.decorate(key, value1, value, value2);
		}
	}

	public void logException(Throwable e) {
		if(doodleHelper != null){
			doodleHelper.logException(e);
		}
	}

	public void logInFaceBook(int event, boolean isAutoTookPhoto, String facebook_status) {
		if (ddnaHelper != null) {
			ddnaHelper.logInFaceBook(event, isAutoTookPhoto, facebook_status);
		}
	}

	public void purchaseCheckDDNa(int result) {
		if (ddnaHelper != null) {
			ddnaHelper.purchaseCheck(result);
		}
	}

	public void showLog(String log) {
		if(doodleHelper != null){
			doodleHelper.showLog(log);
		}
	}

	public void resetDDNA(String deviceId) {
		if (ddnaHelper != null) {
			ddnaHelper.resetDDNA(deviceId);
		}
	}
	public void purchaseVerifySuccess(String productName, float price, String purchaseId, String orderID) {
		if (doodleHelper != null){
			doodleHelper.purchaseVerifySuccess(productName, price, purchaseId, orderID);
		}
	}

	public void downloadWordAudio(String word, String md5) {
		if (doodleHelper != null){
			doodleHelper.downloadWordAudio(word, md5);
		}
	}

	public void showDdnaLog(String log) {
		if (doodleHelper != null) {
			doodleHelper.showDdnaLog(log);
		}
	}

	/**
	 * Returns an empty string, not null, when no analytics helper is set.
	 */
	public String getDDNAId() {
		if (ddnaHelper != null) {
			return ddnaHelper.getDDNAId();
		}
		return "";
	}

	public void setDdnaHelper(DdnaHelper ddnaHelper) {
		this.ddnaHelper = ddnaHelper;
	}

	public void logDDNAEvent(ArrayMap<String, Object> params, DdnaHelper.EventTriggerCallBack callBack) {
		if (ddnaHelper != null) {
			ddnaHelper.logDDNAEvent(params, callBack);
		}
	}

	public void rfmCheck() {
		if (ddnaHelper != null) {
			ddnaHelper.rfmCheck();
		}
	}
	public void requestABTest() {
		if (ddnaHelper != null) {
			ddnaHelper.requestABTest();
		}
	}
	public void setFirebaseVersion(String firebaseVersion) {
		if (doodleHelper != null) {
			doodleHelper.setFirebaseVersion(firebaseVersion);
		}
	}
	public void setBiVersion(String biVersionStr) {
		if (doodleHelper != null) {
			doodleHelper.setBiVersion(biVersionStr);
		}
	}
	/**
	 * Returns 0 without a helper.
	 */
	public int getSdkVersion() {
		if (doodleHelper != null) {
			return doodleHelper.getSdkVersion();
		}
		return 0;
	}
	public void logEventABTest(String   eventName) {
		if (doodleHelper != null) {
			doodleHelper.logEventABTest( eventName);
		}
	}




	/**
	 * Without a helper the performance level is set to 2 directly; with one, the helper's own
	 * check runs instead.
	 */
	public void checkPhone() {
		if(doodleHelper != null) {
			doodleHelper.checkPhone();
		}
		else GameData.instance.performance = 2;

	}

	public void facebookLogin() {
		if(doodleHelper != null) {
			doodleHelper.facebookLogin();
		}
	}

	public void facebookLogout() {
		if(doodleHelper != null) {
			doodleHelper.facebookLogout();
		}
	}

	public boolean checkFacebookTokenValid() {
		if(doodleHelper != null) {
			return doodleHelper.checkFacebookTokenValid();
		}
		return false;
	}

	/**
	 * Collects the names of assets whose diagnostic line contains str into a sorted set. For the
	 * main manager it takes the text between the third and fourth slash and tags it internal; for
	 * the loading manager it takes the text between the fourth and fifth slash and tags it local.
	 */
	public void showLoadAssetContainsStr(AssetManager assets, AssetManager loadingAssets, String str) {
		TreeSet<String> dataList = new TreeSet<>();
		for (String item : assets.getDiagnostics().split("\n")) {
			if (item.contains(str))
				dataList.add(item.substring(StringUtils.getCharacterPosition(item, '/', 3) + 1, StringUtils.getCharacterPosition(item, '/',4)) + "  internal");
		}
		for (String item : loadingAssets.getDiagnostics().split("\n")) {
			if (item.contains(str))
				dataList.add(item.substring(StringUtils.getCharacterPosition(item, '/', 4) + 1, StringUtils.getCharacterPosition(item, '/',5)) + "  local");
		}
	}

	public DoodleHelper getDoodleHelper() {
		return doodleHelper;
	}

	// Re-evaluated every 15 levels; the stored result is used in between
	private boolean checkVideoEnable() {
		boolean videoEnable = true;

		// Fires at gameIs 12, 27, 42 and so on; for example, gameIs 27 gives 15 % 15 == 0.
		if((GameData.instance.gameIs - 12) % 15 == 0) {
			// Players with no recorded TOTAL_COST lose videos once they hold 720 coins. Paying
			// players lose them when their coins reach payTimeCoin or they have watched 10 or
			// fewer videos since paying.
			if (Prefs.getFloat("TOTAL_COST") <= 0) {
				if (GameData.instance.coinNumber >= 720) {
					videoEnable = false;
				}
			} else if (GameData.instance.coinNumber >= GameData.instance.payTimeCoin ||
					   GameData.instance.videoTimeBetweenPay <= 10) {
				videoEnable = false;
			}

			Prefs.putBoolean("Video_Enable", videoEnable);
			Prefs.flush();
		}

		// Between checkpoints the stored value is returned, and false if nothing has been stored
		// yet.
		return Prefs.getBoolean("Video_Enable", false);
	}

	/**
	 * Built on first request and reused afterwards, so every caller shares the same actor; the
	 * next three getters work the same way.
	 */
	public CoinGroup getCoinGroup() {
		if(coinGroup == null)
			coinGroup = new CoinGroup();
		return coinGroup;
	}

	public DictBtn getDictBtn(){
		if(dictBtn == null) {
			// Needs Assets to have the shared atlas loaded before the first call.
			Image dictImage = new Image(Assets.getInstance().getPlistSprite("ui/gongyong/atlas/gongyongAtlasPlist.plist", "gongyong/atlas/dic"));
			dictBtn = new DictBtn(dictImage, 2, "dictBtn");
		}
		return dictBtn;
	}

	public PaopaoGroup getPaopaoGroup(){
		if(paopaoGroup == null)
			paopaoGroup = new PaopaoGroup();
		return paopaoGroup;
	}

	public BrushGroup getBrushGroup() {
		if(brushGroup == null)
			brushGroup = new BrushGroup();
		return brushGroup;
	}
}
