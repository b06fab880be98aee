/*
 * Implements the game's DoodleHelper platform interface on Android by forwarding calls from shared
 * game code to the MainActivity singleton, the ads library, system services and the game's state
 * singletons. Most methods call MainActivity.getInstance() directly, so that activity must already
 * exist; only levelComplete checks it for null first. Device checks read RAM, screen size and SDK
 * level and write the results into GameData, GameConfig and PlatformManager, which other game code
 * reads. Several methods run their work on the UI thread through runOnUiThread and catch
 * exceptions, so a failing optional feature returns without reaching the game loop.
 */
package com.caldetec.wordcross;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.helper.DoodleAds;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.data.DownloadHelper;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.SupportHelper;

public class AndroidDoodleHelper implements DoodleHelper{
	private final static String TAG = "DoodleHelperAndroid: ";
	/**
	 * Fetches the vibrator service once into the final field that vibrate uses, and stores the SDK
	 * level in GameConfig.sdkInt, which showFAQWithOption reads later.
	 */
	public AndroidDoodleHelper(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		GameConfig.sdkInt = Build.VERSION.SDK_INT;
	}
	@Override
	public void showLog(final String tag) {
		Log.d(TAG, "-----------------DEBUG:showLog: "+tag);
	}
	@Override
	public void vibrate(int pomo,long[] ms,int[] ma){
		if(vibrator == null){
			return;
		}
		// Predefined effects need API 29 (Q), so devices below that get no vibration at all, not
		// even the one-shot or waveform cases.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return;
		}
		try{
			VibrationEffect effect = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				switch (pomo) {
					case 0:
						effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
						break;
					case 1:
						effect = VibrationEffect.createOneShot(10L,75);
						break;
					case 2:
						effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
						break;
					case 3:
						effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
						break;
					case 4:
						// A repeat index of -1 plays the waveform once; Android requires ms and ma
						// to have the same length.
						effect = VibrationEffect.createWaveform(ms,ma,-1);
						break;
				}
			}

			if(vibrator != null){
					vibrator.vibrate(effect);
			}
		}catch (Exception e){

		}
	 }
	@Override
	public void showToast(String text) {
		MainActivity.getInstance().showToast(text);
	}
	/**
	 * Converts availMem from bytes to MiB with integer division, e.g. 2,147,483,648 bytes gives
	 * 2048.
	 */
	public long getPhoneAviailMemory(){
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		 ActivityManager am = (ActivityManager) MainActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		 am.getMemoryInfo(mi);
		 long mAvailable = (mi.availMem / (1024*1024));
		 return mAvailable;
	}
	/**
	 * Reads only the first line of /proc/meminfo, which Linux writes as the MemTotal entry in kB.
	 * The value is taken between the colon and the first 'k', trimmed, parsed and divided by 1024,
	 * e.g. "MemTotal: 3906000 kB" gives 3906000 / 1024 = 3814 MiB.
	 */
	public static long getPhoneAllMemory(){
		 String str1 = "/proc/meminfo"; 
		 String str2=null; 
         BufferedReader localBufferedReader = null;
		try {
			localBufferedReader = new BufferedReader(new FileReader(str1), 8); 
	         str2 = localBufferedReader.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if(localBufferedReader!=null)
					localBufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
         return (Integer.parseInt(str2.substring(str2.indexOf(':')+1, str2.indexOf('k')).trim())/1024);
	}
	private final Vibrator vibrator;
	@Override
	public void downloadWordAudio(String word, String filePath) {
		MainActivity.getInstance().downloadWordAudio(word,filePath);
	}
	@Override
	public void levelComplete() {
		if(MainActivity.getInstance() != null){
			MainActivity.getInstance().levelComplete();
		}
	}
	
	@Override
	public boolean isVideoAdsReady(){
		 return DoodleAds.t();
	}
	@Override
	public boolean isBannerShow() {
		return DoodleAds.s();
	}
	@Override
	public boolean isInterstitialAdsReady(){
		return DoodleAds.r();
	}
	
	@Override
	public void showVideoAds() {
		DoodleAds.M();
	}
	@Override
	public void reloadVideoAds() {
		DoodleAds.G();
	}
	
	@Override
	public void showBanner(final boolean show) {
		// A show request is skipped when the same check isBannerShow uses already returns true;
		// hide requests always go through.
		if(show && DoodleAds.s()){
			return;
		}
		DoodleAds.J(show);
	}

	@Override
	public void showFAQWithOption() {
		// Devices above Lollipop (API 21) get the in-app FAQ with user metadata; older ones open
		// the help centre web page through Gdx.net.
		if(GameConfig.sdkInt > Build.VERSION_CODES.LOLLIPOP){
			Map<String, Object> userDetails = new HashMap<String, Object>();
			userDetails.put("userID",  RuntimeData.instance.getUUID());
			userDetails.put("isPaid",  GameData.instance.hasPurchase);
			// Reports one more than gameSolved as the player's level.
			userDetails.put("playerLevel",  GameData.instance.gameSolved+1);
			userDetails.put("installTime",  GameData.instance.firstLoginDay);

			// paidRange is added only for buyers, bucketing TOTAL_COST with an inclusive lower
			// bound and an exclusive upper bound, e.g. 10 gives "10-50", 99.9 gives "50-100" and
			// 100 gives "100-".
			if(GameData.instance.hasPurchase){
				float totalCost = Prefs.getFloat("TOTAL_COST");
				if(totalCost < 10){
					userDetails.put("paidRange", "0-10");
				}else if(totalCost < 50){
					userDetails.put("paidRange", "10-50");
				}else if(totalCost < 100){
					userDetails.put("paidRange", "50-100");
				}else{
					userDetails.put("paidRange", "100-");
				}
			}

			Map<String,Object> config = new HashMap<String,Object>();
			config.put("customMetadata",userDetails);
			SupportHelper.showFaqs(MainActivity.getInstance(), config);
		}else{
			Gdx.net.openURI("https://doodlemobile.helpshift.com/hc/en/3-crossword-quest---word-puzzles/");
		}
	}

	@Override
	public boolean isNetworkAvailable() {
		return NetWorkUtils.isNetWorkAvailable(MainActivity.getInstance().getBaseContext());
	}
	@Override
	public void logException(Throwable throwable) {
		MainActivity.getInstance().logException(throwable);
	}
	@Override
	public void refreshSubscriptionAsync() {
		try{
			MainActivity.getInstance().refreshSubscription();
		}catch(Exception e){

		}
	}
	@Override
	public boolean canDownload(final String platform) {
		// Platforms in the bad-phone list never download. platform must be non-null because equals
		// is called on it.
		for(String bp : DownloadHelper.badPhoneDontNeedToDownload){
			if(platform.equals(bp)){
				return false;
			}
		}
		// network type 0 means no connection
		if(NetWorkUtils.getNetWorkType(MainActivity.getInstance().getBaseContext()) == 0){
			return false;
		}
		// Returns true only when the value stored under "download" plus platform differs from
		// GameData's current version, so once that key holds the current version this returns
		// false until the version changes.
		String downloadVersion = GameData.getDownloadVersion(platform);
		return !Prefs.getString("download" + platform, "").equals(downloadVersion);
	}
	@Override
	public void download(String platform, String url) {
		MainActivity.getInstance().download(platform, url);
	}
	@Override
	public void download(String platform, String url, String pngFileName) {
		// Unlike the two-argument overload, which goes through MainActivity, this one calls
		// DownloadUtil directly with the target image name.
		DownloadUtil.download(platform,url,pngFileName);
	}
	@Override
	public void showDdnaLog(final String tag) {
		Log.d(TAG, "DDNA:-----------------DEBUG:showLog: "+tag);
	}
	@Override
	public void setFirebaseVersion(String version) {
		try{
			MainActivity.getInstance().firebaseSetUserProperty("experiment1", version);
		}catch (Exception e){

		}
	}
	@Override
	public void setBiVersion(String version) {
		try{
			DoodleBI.setAppVersion(version);
		}catch (Exception e){

		}
	}
	@Override
	public void logEventABTest(String test) {

	}
	@Override
	public void showInAppReview() {
		// Review happens in two asynchronous steps: first request a ReviewInfo, then, only if that
		// succeeds, launch the flow on the activity. A failed request ends silently, and the
		// launch result is ignored.
		Task<ReviewInfo> request = MainActivity.getInstance().manager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				// We can get the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = MainActivity.getInstance().manager.launchReviewFlow(MainActivity.getInstance(), reviewInfo);
				flow.addOnCompleteListener(task2 -> {

				});
			}
		});
	}
	@Override
	public void email() {
		MainActivity.getInstance().email();
	}
	@Override
	public void rating() {
		try{
			// Opens this package's store page through a market: URI on the UI thread.
			// OutOfMemoryError is rethrown, while other exceptions are only printed.
			MainActivity.getInstance().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + MainActivity.getInstance().getPackageName()));
						MainActivity.getInstance().startActivity(intent);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						throw e;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}});
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	@Override
	public void requestNotificationPermission() {
		MainActivity.getInstance().requestNotificationPermission();
	}

	@Override
	public void showInterstitialAd(String placement){
		DoodleAds.L(placement);
	}
	@Override
	public void showInterstitialAd() {
		DoodleAds.K();
	}
	@Override
	public void linkCrossWord() {
		try {
			// Starts with the web page URI and switches to the app-scheme page URI only when the
			// named app package is installed and reports itself enabled.
			MainActivity.getInstance().runOnUiThread(() -> {
				boolean isInstalled = false;
				final PackageManager packageManager = MainActivity.getInstance().getPackageManager();
				Uri uri = Uri.parse("https://www.facebook.com/CrosswordQuest/");
				try {
					isInstalled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
					if (isInstalled) {
						uri = Uri.parse("fb://page/106864464096060");
					}
					MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (PackageManager.NameNotFoundException e) {
					;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void linkFBGroup() {
		try {
			// Same steps as linkCrossWord, but the app-scheme URI points to a group.
			MainActivity.getInstance().runOnUiThread(() -> {
				boolean isInstalled = false;
				final PackageManager packageManager = MainActivity.getInstance().getPackageManager();
				Uri uri = Uri.parse("https://www.facebook.com/CrosswordQuest/");

				try {
					isInstalled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
					if (isInstalled) {
						uri = Uri.parse("fb://group/777585526753742");
					}
					MainActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (PackageManager.NameNotFoundException e) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces a tier of 0, 100, 200 or 300. Total memory sets the base, available memory can only
	 * raise it (max), and the SDK level and a screen under 720x1280 pixels can only lower it
	 * (min). Example: total 2000 gives 200, available 3200 raises it to 300, SDK 25 caps it at
	 * 200, and a 720x1280 screen is not below the limit, so the result is 200.
	 */
	public int getPhoneQuality(int totalSize,int availableSize,int sdkVersion,int width,int height){
		int size = 200;
		if(totalSize<1000) size = 0;
		else if(totalSize<1200) size = 100;
		else if(totalSize<3000) size = 200;
		else size = 300;
		if(availableSize<1000) size = Math.max(size,0);
		else if(availableSize<2560) size = Math.max(size,100);
		else if(availableSize<3000) size = Math.max(size,200);
		else size = Math.max(size,300);

		if(sdkVersion<18) size = Math.min(size,0);
		else if(sdkVersion<24) size = Math.min(size,100);
		else if(sdkVersion<26) size = Math.min(size,200);
		else size = Math.min(size,300);

		if(width*height<720*1280) size = Math.min(size,100);
		else size = Math.min(size,300);
		return size;
	}
	@Override
	public void checkPhone(){
		// Performance is 0 when the width is under 500, the height is under 600 or available RAM
		// is under 150 MiB; otherwise it is 2. Intermediate tiers are never set here.
		long availSize = getPhoneAviailMemory();
		int width = Gdx.graphics.getWidth();
		int height = Gdx.graphics.getHeight();
		PlatformManager.instance.SDK_INT = Build.VERSION.SDK_INT;

		if(width < 500){
			GameData.instance.performance = 0;
		}
		else if(height < 600 ){
			GameData.instance.performance = 0;
		}
		else{
			if(availSize<150)
			{
				//lowavalsize
				GameData.instance.performance = 0;
			}
			else{
				GameData.instance.performance = 2;
			}
		}
		// The download format is set to webp whatever performance tier was chosen.
		GameData.instance.downloadFileType = "webp";
	}

	@Override
	public void subscribeHandler(String sub,String plan) {
		MainActivity.getInstance().subscribe(sub,plan);
	}

	@Override
	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public int getSafeAreaTop(){
		return MainActivity.getInstance().getSafeAreaTop();
	}

	@Override
	public boolean checkFacebookTokenValid(){
		return MainActivity.getInstance().checkFacebookTokenValid();
	}

	@Override
	public void facebookLogin(){
		MainActivity.getInstance().facebookLogin();
	}


	@Override
	public void facebookLogout(){
		MainActivity.getInstance().facebookLogout();
	}

	@Override
	public void downloadFacebookImg(String url){
		DownloadUtil.downloadFacebookImg(url);
	}

	@Override
	public void purchaseVerifySuccess(String purchase_id,float purchase_price,String purchase_currency, String receipt){
		MainActivity.getInstance().purchaseVerifySuccess(purchase_id,purchase_price,purchase_currency,receipt);
	}

	@Override
	public void downloadSinglePng(String root, String apk, String platform, String imageName) {
		MainActivity.getInstance().downloadSmall(root,apk,platform,imageName);
	}

	@Override
	public void billingHandler(String sku) {
		MainActivity.getInstance().internalBilling(sku);
	}

	@Override
	public List<String> getAvailableOffers() {
		// Returns null instead of a list when the store lookup throws, so callers must handle
		// null.
		try {
			return MainActivity.getInstance().store.getAvailableOffers();
		}catch (Exception e){
			return null;
		}
	}

	@Override
	public List<String> getFormattedPrice(String uuid, String productId) {
		return MainActivity.getInstance().getFormattedPrice(uuid,productId);
	}
}
