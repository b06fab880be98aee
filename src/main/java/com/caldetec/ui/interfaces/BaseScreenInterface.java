/*
 * Declares the callbacks a screen gets for rewarded-video and interstitial ad results and for back
 * navigation.
 */
package com.caldetec.ui.interfaces;

public interface BaseScreenInterface {
    void rewardVideoSuccess();
    void rewardVideoSkip();
    void interstitialAdClosed();

    boolean back();


}
