package com.caldetec.wordcross;

import com.badlogic.gdx.Gdx;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;

import java.util.Collections;
import java.util.List;

/**
 * The desktop's platform services: a computer without ads, store, network or phone services. No ad
 * is ever ready, nothing is downloaded, and a purchase or subscription is never granted, so the
 * game stays on its own unpaid paths.
 */
public class DesktopDoodleHelper implements DoodleHelper {

    @Override
    public void reloadVideoAds() {
    }

    @Override
    public void linkCrossWord() {
    }

    @Override
    public void showFAQWithOption() {
    }

    @Override
    public void linkFBGroup() {
    }

    @Override
    public void refreshSubscriptionAsync() {
    }

    @Override
    public void download(String path, String md5, String option) {
    }

    @Override
    public void email() {
    }

    @Override
    public void levelComplete() {
    }

    @Override
    public void showVideoAds() {
    }

    /**
     * No Facebook on a computer: the login fails as the Facebook SDK's does without a network.
     */
    @Override
    public void facebookLogin() {
        // The failure is reported on the render thread at the next frame, after this call returns.
        // It only goes to the start screen, and only when that screen is still shown then.
        Gdx.app.postRunnable(() -> {
            if (PlatformManager.getBaseScreen() instanceof StartScreen)
                ((StartScreen) PlatformManager.getBaseScreen()).fbLoginError();
        });
    }

    @Override
    public boolean checkFacebookTokenValid() {
        // No Facebook session is ever valid here.
        return false;
    }

    @Override
    public void vibrate(int amplitude_normal, long[] timings, int[] amplitudes) {
    }

    @Override
    public void facebookLogout() {
    }

    @Override
    public void rating() {
    }

    @Override
    public List<String> getAvailableOffers() {
        // An empty list and not null, so the list can be walked without a null check.
        return Collections.emptyList();
    }

    /**
     * No store, so no price is known; callers fall back to their own text.
     */
    @Override
    public List<String> getFormattedPrice(String productId, String priceType) {
        return null;
    }

    /**
     * A desktop computer runs the full-quality asset and effect paths.
     */
    @Override
    public void checkPhone() {
        GameData.instance.performance = 2;
    }

    @Override
    public void setBiVersion(String version) {
    }

    @Override
    public void setFirebaseVersion(String version) {
    }

    @Override
    public void logEventABTest(String rawType) {
    }

    @Override
    public void purchaseVerifySuccess(String billingSource, float localPrice, String productCurrency, String productId) {
    }

    /**
     * Not Android: no SDK level, so the Android-only features (word audio) stay off.
     */
    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public void requestNotificationPermission() {
    }

    /**
     * No network, unless the system property wordcross.server names a stand-in server (see
     * com.caldetec.aws.StandInServer) to which the game's server requests then go.
     */
    @Override
    public boolean isNetworkAvailable() {
        // Only whether the property is set counts, not its value.
        return System.getProperty("wordcross.server") != null;
    }

    @Override
    public boolean isInterstitialAdsReady() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        // Toasts go to the application log under the tag "Toast".
        Gdx.app.log("Toast", msg);
    }

    @Override
    public void showLog(String msg) {
        // Gdx.app.debug only prints when the application log level is set to debug.
        Gdx.app.debug("WordCross", msg);
    }

    @Override
    public void showDdnaLog(String msg) {
        Gdx.app.debug("DDNA", msg);
    }

    @Override
    public void showInterstitialAd(String position) {
    }

    @Override
    public void showInterstitialAd() {
    }

    @Override
    public void showBanner(boolean show) {
    }

    @Override
    public boolean isBannerShow() {
        return false;
    }

    @Override
    public boolean isVideoAdsReady() {
        return false;
    }

    @Override
    public void logException(Throwable e) {
        // The exception and its stack trace only go to the log.
        Gdx.app.error("WordCross", "exception", e);
    }

    @Override
    public void download(String path, String md5) {
    }

    /**
     * There is no store: the subscription is answered with nothing, so it is never granted.
     */
    @Override
    public void subscribeHandler(String result, String productId) {
        showToast("Store not available");
    }

    /**
     * There is no store: the purchase is answered with nothing, so PlatformManager.billingSuccess
     * never runs and nothing is granted.
     */
    @Override
    public void billingHandler(String productId) {
        showToast("Store not available");
    }

    @Override
    public void showInAppReview() {
    }

    @Override
    public void downloadSinglePng(String png, String atlas, String imgName, String atlasname) {
    }

    @Override
    public void downloadWordAudio(String audio, String json) {
    }

    @Override
    public void downloadFacebookImg(String fileName) {
    }

    @Override
    public int getSafeAreaTop() {
        // A window has no notch or status bar, so there is no top inset.
        return 0;
    }

    /**
     * No network, so nothing can be downloaded.
     */
    @Override
    public boolean canDownload(String netUrl) {
        return false;
    }
}
