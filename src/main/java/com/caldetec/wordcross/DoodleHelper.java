/*
 * Lists the calls shared game code makes into the host platform. These cover ads (video,
 * interstitial, banner), Facebook login, purchases and subscriptions, file, image and audio
 * downloads, ratings and reviews, vibration, logging and toasts. They also cover device queries
 * such as network state, SDK version and the top safe-area inset. An implementation is passed to
 * the CrossWordGame constructor and stored on PlatformManager via setDoodleHelper.
 */
package com.caldetec.wordcross;

import java.util.List;

public interface DoodleHelper {
    void reloadVideoAds();

    void linkCrossWord();
    void showFAQWithOption();

    void linkFBGroup();
    void refreshSubscriptionAsync();

    /**
     * The overload with option takes an extra string beyond the path and md5 of the other
     * download.
     */
    void download(final String path, final String md5, String option);

    void email();

    void levelComplete();

    void showVideoAds();

    void facebookLogin();
    boolean checkFacebookTokenValid();

    void vibrate(int amplitude_normal, long[] timings, int[] amplitudes);

    void facebookLogout();

    void rating();

    List<String> getAvailableOffers();

    List<String> getFormattedPrice(String productId, String priceType);

    void checkPhone();

    void setBiVersion(String version);

    void setFirebaseVersion(String version);

    void logEventABTest(String rawType);

    void purchaseVerifySuccess(String billingSource, float localPrice, String productCurrency, String productId);


    int getSdkVersion();

    void requestNotificationPermission();

    boolean isNetworkAvailable();

    boolean isInterstitialAdsReady();

    void showToast(String msg);

    void showLog(String msg);

    void showDdnaLog(String msg);

    void showInterstitialAd(String position);

    void showInterstitialAd();

    void showBanner(final boolean show);

    boolean isBannerShow();

    boolean isVideoAdsReady();

    void logException(final Throwable e);

    void download(final String path, final String md5);

    void subscribeHandler(String result, String productId);
    void billingHandler(String productId);

    void showInAppReview();

    void downloadSinglePng(String png, String atlas, String imgName, String atlasname);

    void downloadWordAudio(String audio, String json);

    void downloadFacebookImg(String fileName);

    int getSafeAreaTop();

    boolean canDownload(String netUrl);

    }
