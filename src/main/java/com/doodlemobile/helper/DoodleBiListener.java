package com.doodlemobile.helper;

/**
 * Callbacks that report ad displays and their ecpm for BI; other carries the currency.
 */
public interface DoodleBiListener {
    /**
     *  Video Ads 显示事件
     * @param adsType ads type
     */
    void onVideoAdsShowed(AdsType adsType);


    /**
     * Interstitial Ads 显示事件
     * @param adsType ads type
     */
    void onInterstitialAdShowed(AdsType adsType);


    /**
     *
     * @param adsType Video Ads Type
     * @param ecpm bidding框架中获得的ecpm
     * @param other currency
     */
    void onVideoAdsEcpm(AdsType adsType, float ecpm, String other, String adNetwork, String adUnitID);


    /**
     * 根据ecpm上报 interstitial ads 事件
     * @param adsType Interstitial Ads Type
     * @param ecpm bidding框架中获得的ecpm
     * @param other currency
     */
    void onInterstitialAdEcpm(AdsType adsType, float ecpm, String other, String adNetwork, String adUnitID);

    // facebook impression 回调时上报广告价格
    void onFacebookLoggingImpression(AdsType adsType, float ecpm, String currency, String adNetwork, String adUnitID);
    void onFacebookVideoLoggingImpression(AdsType adsType, float ecpm, String currency, String adNetwork, String adUnitID);
}
