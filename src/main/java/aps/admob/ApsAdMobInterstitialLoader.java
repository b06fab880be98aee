/*
 * Adapts an ad SDK's interstitial to a mediation interstitial interface, acting both as the ad
 * that mediation shows and as the listener for the SDK's ad events. loadAd checks the adapter
 * version in the mediation extras, then either reuses an ad already held for the request id or
 * asks the loader for a new one, passing itself as listener. When onAdLoaded fires, the callback
 * returned by loadCallback.onSuccess is stored in adCallback, and the later click, open and close
 * events go through it. Runtime exceptions are logged as fatal events; in loading and showing they
 * are also reported through loadCallback.onFailure with code 3.
 */
package aps.admob;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.b1_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import app.gesture.ApsLog;
import app.gesture.InterstitialAd2;
import listeners.AdEventHelper;
import listeners.AdEventListener;
import analytics.ApsEventLogger;
import request.AdLoadRequest;

public class ApsAdMobInterstitialLoader implements MediationInterstitialAd, AdEventListener{
    /**
     * Tag passed to ApsLog when loading fails.
     */
    public static final String logTag = "d";
    /**
     * Set once in the constructor and receives the single success or failure of the load.
     */
    public final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> loadCallback;
    /**
     * Stays null until onAdLoaded stores it, so click, open and close events that arrive earlier
     * are dropped.
     */
    public MediationInterstitialAdCallback adCallback;
    /**
     * Holds the interstitial that showAd displays after the load has finished.
     */
    public InterstitialAdLoader loader;
    public final MediationInterstitialAdConfiguration adConfiguration;

    /**
     * Create ApsAdMobInterstitialLoader object
     * @param inadConfigure adConfig
     * @param inLoadCallback callback
     */
    public ApsAdMobInterstitialLoader(MediationInterstitialAdConfiguration inadConfigure, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> inLoadCallback){
        loadCallback = inLoadCallback;
        adConfiguration = inadConfigure;
        loader = new InterstitialAdLoader();
    }


    /**
     * Load APS ad from mediation service
     * @param adRequest request passed on to the loader
     * @param slotId slot passed on to the loader
     */
    public void loadAd(AdLoadRequest adRequest, String slotId){
        try{
            // Wraps loadCallback so the loader can report results without being handed the raw
            // callback.
            ApsAdCallbackWrapper apsAdCallbackWrapper = new ApsAdCallbackWrapper(loadCallback);
            Bundle mediationExtras = adConfiguration.getMediationExtras();
            Context context = adConfiguration.getContext();
            // The server parameter named "parameter" is forwarded unchanged to both loader paths;
            // a null extras or parameters bundle throws a NullPointerException, which the catch
            // below reports as a failed load.
            String packageNameName = adConfiguration.getServerParameters().getString("parameter");
            //v2.0 custom event
            if(mediationExtras.containsKey("amazon_custom_event_adapter_version") && mediationExtras.getString("amazon_custom_event_adapter_version", "1.0").equals("2.0")) {
                String requestId = mediationExtras.getString("amazon_custom_event_request_id");
                // A null result skips reuse and falls through to a fresh request.
                b1_2 apiAdRequestor = AdRegistration.f(requestId);
                if(apiAdRequestor != null) {
                    //loadAd failed because a previous failed bid request
                    if (apiAdRequestor.d()) {
                        ApsLog.errorWithTag(logTag, "Fail to load custom interstitial ad in loadAd because previous bid requests failure");
                        // Fails with code 3 and returns before any request is made.
                        loadCallback.onFailure(new AdError(3, "Fail to load custom banner ad in loadAd because previous bid requests failure", "com.amazon.device.ads"));
                        return;
                    } else {
                        // An object of another type throws ClassCastException, which the catch
                        // below turns into a load failure.
                        InterstitialAd2 cachedAd = (InterstitialAd2) apiAdRequestor.b();
                        if(cachedAd != null){
                            // Reuses the held ad with its request id; the return keeps a second
                            // request from starting.
                            loader.loadCachedAd(cachedAd, context, apsAdCallbackWrapper, packageNameName, requestId, this, adRequest, slotId);
                            return;
                        }
                    }
                }
                // Reached when the lookup returned null or held no ad.
                loader.requestAd(context, apsAdCallbackWrapper, mediationExtras, packageNameName, this, adRequest, slotId);
            }else {
                // Taken when the version key is absent or holds any value other than "2.0", for
                // example "1.0".
                loadCallback.onFailure(new AdError(3, "Please upgrade to APS API since we don't support migration through DTB API!", "com.amazon.device.ads"));
            }
        } catch (RuntimeException e) {
            // Any runtime exception thrown while loading ends as a code 3 failure after it is
            // logged.
            String errorMessage = "Fail to load custom interstitial ad in loadAd method";
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute loadAd method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
            loadCallback.onFailure(new AdError(3, errorMessage, "com.amazon.device.ads"));
        }
    }

    /**
     * Events related to the APS SDK
     * @param ad ad unit
     */
    @Override
    public void onAdClicked(InterstitialAd2 ad){
        // The click is forwarded only after onAdLoaded has set adCallback.
        try{
            if (adCallback != null) {
                adCallback.reportAdClicked();
            }
        } catch (RuntimeException e){
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute reportAdClicked method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
        }
    }

    /**
     * Forwards the close to mediation once adCallback exists, and logs rather than rethrows any
     * runtime exception.
     */
    @Override
    public void onAdClosed(InterstitialAd2 ad){
        try{
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
        }catch (RuntimeException e){
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute onAdClosed method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);

        }
    }

    /**
     * Error handling is delegated to AdEventHelper together with this adapter.
     */
    @Override
    public void onAdError(InterstitialAd2 ad){
        AdEventHelper.onAdError(this, ad);
    }

    @Override
    public void onAdFailedToLoad(InterstitialAd2 ad){
        // One error object serves both the load failure and the show failure reported below.
        AdError error = new AdError(3, "Custom interstitial ad failed to load", "com.amazon.device.ads");
        try {
            if (loadCallback != null) {
                loadCallback.onFailure(error);
            }
            adCallback.onAdFailedToShow(error);
        } catch (RuntimeException e) {
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute onAdFailedToShow method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
        }
    }

    /**
     * onSuccess hands back the callback for the later events, so this must run before open, click
     * or close can reach mediation.
     */
    @Override
    public void onAdLoaded(InterstitialAd2 ad){
        try{
            if (loadCallback != null) {
                adCallback = loadCallback.onSuccess(this);
            }
        } catch (RuntimeException e) {
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute onAdLoaded method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
        }
    }

    /**
     * Forwards the open only when adCallback has been set.
     */
    @Override
    public void onAdOpen(InterstitialAd2 ad){
        try{
            if (adCallback != null) {
                adCallback.onAdOpened();
            }
        } catch (RuntimeException e) {
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute onAdOpen method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
        }
    }

    /**
     * Impression events from the SDK produce no callback here.
     */
    @Override
    public void onImpressionFired(InterstitialAd2 ad){

    }

    /**
     * Video completion is handled by AdEventHelper.
     */
    @Override
    public void onVideoCompleted(InterstitialAd2 ad){
        AdEventHelper.onVideoCompleted(this, ad);
    }


    /**
     * Show aps interstitial ad
     * @param context input context
     */
    @Override
    public void showAd(@NonNull Context context){
        try{
            // With no interstitial held, showing does nothing and reports nothing.
            if(loader.getInterstitial() != null){
                loader.getInterstitial().show();
            }
        } catch (RuntimeException e) {
            String errorMessage = "Fail to show custom interstitial ad in APSAdMobInterstitialCustomEventLoader class";
            ApsEventLogger.logEvent(
                    APSEventSeverity.FATAL,
                    APSEventType.EXCEPTION,
                    "Fail to execute showAd method during runtime in APSAdMobInterstitialCustomEventLoader class",
                    e);
            // A runtime exception during show is reported through loadCallback with code 3.
            loadCallback.onFailure(new AdError(3, errorMessage, "com.amazon.device.ads"));
        }
    }
}
