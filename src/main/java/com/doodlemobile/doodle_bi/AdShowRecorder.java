/*
 * Turns ad revenue callbacks into HTTP reports and locally stored counters. A static singleton
 * created by init holds the HTTP client, preferences and identifiers, so init must run before any
 * other call; init also queues the advertising-ID and Android-ID lookup on the single-thread
 * executor, ahead of any report queued later. Each eCPM callback goes through onAdRevenue, which
 * queues a JSON POST of the new event together with up to five earlier unsent ones. It then
 * updates several SharedPreferences accumulators and counters that fire DoodleBI events when
 * thresholds are reached. A payload that fails to send is stored in preferences and sent again
 * with the next event.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.ExtraAdEventListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import adrecord.AdRecordPayload;
import device.CountryResolver;
import device.DeviceInfo;

/**
 * Implements the ads helper's listener so interstitial and video eCPM callbacks arrive here
 * directly.
 */
public class AdShowRecorder implements ExtraAdEventListener {

    // 广告事件上报HttpClient
    public OkHttpClient httpClient;

    /**
     * Null until init runs; getInstance and getRecorder both return this same reference.
     */
    public static AdShowRecorder instance;

    public String reportUrl;

    /**
     * Only the first call has effect, and later calls return at once even with different
     * arguments. The ab argument becomes the initial userToken.
     */
    public static void init(@NonNull Context context, @NonNull String appId, @NonNull String reportUrl, @NonNull String ab) {
        if (instance != null) return;
        instance = new AdShowRecorder();
        instance.reportUrl = reportUrl;
        instance.httpClient = new OkHttpClient();
        instance.packageName = context.getPackageName();
        instance.appId = appId;
        instance.country = CountryResolver.getCountry(context);
        instance.prefs = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        instance.userToken = ab;
        // Runs on the executor because getAdvertisingIdInfo blocks on Google Play services. Any
        // report queued after init runs after this lookup, since the executor has a single thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the lookup threw, adInfo is null and the caught exception leaves
                // advertisingId null.
                try {
                    instance.advertisingId = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                instance.androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        };
        instance.executor.execute(runnable);
    }

    public static AdShowRecorder getInstance() {
        return instance;
    }

    /**
     * Same singleton as getInstance; EventLogger reads the advertising ID through this accessor.
     */
    public static AdShowRecorder getRecorder() {
        return instance;
    }

    /**
     * These values are copied onto each event built after the call, and stay null if never set.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Replaces the ab value given to init for every event built afterwards.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Used as the ad format id for the interstitial and video eCPM callbacks.
     */
    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public String appKey;
    public String channel;
    public String subChannel;

    public int adIndex = 0;

    public String userToken = "";

    /**
     * The single worker thread serializes the ID lookup and every queued send, so loads and saves
     * of the pending record never overlap for work queued here.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Written on the executor thread and read from other threads, such as EventLogger's payload
     * building, hence volatile.
     */
    public volatile String advertisingId = null;

    public volatile String androidId = null;

    public String appId = null;

    public String packageName = null;

    /**
     * Resolved once in init and copied into every event.
     */
    public String country = null;

    /**
     * The "bi_sp" file holds the pending payload, the revenue accumulators, the show counters and
     * the LTV markers.
     */
    public SharedPreferences prefs = null;

    /**
     * Gates only the network report in recordAdRevenue and onAdRevenue; the accumulators in
     * onAdRevenue run either way.
     */
    public boolean enabled = true;

    /**
     * recordAf7DaysAd does nothing until this is called with a non-null array. The caller's array
     * reference is kept as it is.
     */
    @Deprecated
    public void setAf7DaysConfig(int[] af7DaysThreshold, boolean countVideo, boolean countInterstitial) {
        this.af7DaysThresholds = af7DaysThreshold;
        this.af7DaysCountVideo = countVideo;
        this.af7DaysCountInterstitial = countInterstitial;
    }

    /**
     * Keeps only the last five events, which are the newest because sendAdRecord appends. For
     * example, 7 events become subList(2, 7). The result overwrites any stored payload, and apply
     * updates the in-memory preferences at once, so the next load sees it.
     */
    public final void cachePendingRecord(AdRecordPayload payload) {
        if (payload.getEvents().size() > 5) {
            payload.setEvents(payload.getEvents().subList(payload.getEvents().size() - 5, payload.getEvents().size()));
        }
        String payloadSer = new Gson().toJson(payload, new TypeToken<AdRecordPayload>(){}.getType());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("AD_REQ_PENDING_RECORD_KEY2", payloadSer);
        edit.apply();
    }

    /**
     * Stores an empty string, which loadPendingRecord treats as "nothing pending".
     */
    public final void clearPendingRecord() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("AD_REQ_PENDING_RECORD_KEY2", "");
        edit.apply();
    }

    /**
     * Returns the stored payload, or a new empty one when nothing is stored or the record was
     * cleared.
     */
    public final AdRecordPayload loadPendingRecord() {
        String payloadSer = prefs.getString("AD_REQ_PENDING_RECORD_KEY2", "");
        Gson gson = new Gson();
        if (payloadSer.length() > 0) {
            AdRecordPayload payload = gson.fromJson(payloadSer, new TypeToken<AdRecordPayload>(){}.getType());
            return payload;
        } else {
            AdRecordPayload payload = new AdRecordPayload();
            return payload;
        }
    }

    /**
     * The user check runs on the caller's thread; when it fails, the event is dropped rather than
     * cached.
     */
    public final void recordAdAsync(boolean isAdRevenue, boolean isVideo, int adFormatId, AdsType adType, float ecpm, String adUnitID, String adUnitName, boolean adShowSuccess, String source, String extraAdSource, String adCreativeType, String extraAdLevel) {
        if (UserExistenceChecker.getInstance().shouldReportUser()) {
            executor.execute(() -> sendAdRecord(isAdRevenue, isVideo, adFormatId, adType, ecpm, adUnitID, adUnitName, adShowSuccess, source, extraAdSource, adCreativeType, extraAdLevel));
        }
    }

    /**
     * Blocks on the HTTP call, so it is normally reached through recordAdAsync on the executor. It
     * builds one event, merges it into the stored pending payload, posts the whole payload, and
     * then clears or re-caches it.
     */
    public final void sendAdRecord(boolean isAdRevenue, boolean isVideo, int adFormatId, AdsType adType, float ecpm, String adUnitID, String adUnitName, boolean adShowSuccess, String source, String extraAdSource, String adCreativeType, String extraAdLevel) {
        DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "记录广告 1");
        // -100 remains when adType is null or not listed below, while the flag still follows
        // isVideo. Revenue-only records use -1 for both values. Example: Facebook with isVideo
        // true gives source 2 and flag 1.
        int adSource = -100;
        int videoOrInterstitial = isVideo ? 1 : 0;
        if (isAdRevenue) {
            adSource = -1;
            videoOrInterstitial = -1;
        } else if (adType != null) {
            switch (adType) {
                case Admob:
                    adSource = 0;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
                case UnityAds:
                    adSource = 1;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
                case Facebook:
                case FacebookBidder:
                    adSource = 2;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
                case IronSource:
                    adSource = 3;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
                case Vungle:
                    adSource = 4;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
                case MAX:
                    adSource = 5;
                    videoOrInterstitial = isVideo ? 1 : 0;
                    break;
            }
        }
        // Country, session ID, user token, tablet flag and SDK level are read at send time, so
        // DoodleBI must already be initialized.
        AdRecordPayload.AdRecord event = new AdRecordPayload.AdRecord(
                8,
                adSource,
                videoOrInterstitial,
                adFormatId,
                country,
                ecpm,
                adUnitID,
                adUnitName,
                adShowSuccess,
                DoodleBI.getInstance().getCurrSessionID(),
                userToken,
                source,
                extraAdSource,
                adCreativeType, extraAdLevel,
                DeviceInfo.isTablet,
                Build.VERSION.SDK_INT
        );
        event.setAppKey(appKey);
        event.setChannel(channel);
        event.setSubChannel(subChannel);
        // Identifiers are set on the whole payload at each send, so carried-over events go out
        // with the current IDs.
        AdRecordPayload pendingRecord = loadPendingRecord();
        pendingRecord.setAndroidId(androidId);
        pendingRecord.setAdvertisingId(advertisingId);
        pendingRecord.setAppId(appId);
        pendingRecord.setPackageName(packageName);
        // Each carried-over event has its order raised by one per later send. An event that
        // survived two failed sends therefore sits two above its starting value.
        for (AdRecordPayload.AdRecord pendingEvent : pendingRecord.getEvents()) {
            pendingEvent.setOrder(pendingEvent.getOrder()+1);
        }
        pendingRecord.getEvents().add(event);

        // If this send fails, this same payload, trimmed to its last five events, is what gets
        // cached.
        String jsonBody = new Gson().toJson(pendingRecord, new TypeToken<AdRecordPayload>(){}.getType());
        DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "记录广告 " + jsonBody);
        try {
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), jsonBody);
            Request request = new Request.Builder()
                    .url(reportUrl)
                    .post(body)
                    .build();
            // The try-with-resources closes the response. Only status 200 counts as delivered; any
            // other code, including other 2xx codes, keeps the payload.
            try (Response response = httpClient.newCall(request).execute()) {

                if (response.code() == 200) {
                    DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "记录广告 成功" + response.toString());
                    clearPendingRecord();
                } else {
                    DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "记录广告 失败" + response.toString());
                    cachePendingRecord(pendingRecord);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "记录广告 失败ex");
            cachePendingRecord(pendingRecord);
        }
    }

    /**
     * Adds positive eCPMs to a stored total. Once the total reaches 0.01 it logs the total and
     * resets to zero. Example: a stored 0.004 plus 0.007 gives 0.011, which logs 0.011 and stores
     * 0. A non-positive eCPM leaves the store untouched.
     */
    public final void accumulateTaichiTroas(float ecpm) {
        if (ecpm > 0) {
            float cache = prefs.getFloat("TAIJI_TROAS_CACHE", 0f);
            cache += ecpm;
            if (cache >= 0.01) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(cache);
                prefs.edit().putFloat("TAIJI_TROAS_CACHE", 0f).apply();
            } else {
                prefs.edit().putFloat("TAIJI_TROAS_CACHE", cache).apply();
            }
        }
    }

    /**
     * The same accumulator with a caller-chosen key and limit; onAdRevenue runs two buckets (0.05
     * and 0.1) that reset independently. Example: with limit 0.05, a stored 0.03 plus 0.03 gives
     * 0.06, which logs (0.06, 0.05) and resets.
     */
    public final void accumulateTroas(float ecpm, String key, float limit) {
        if (ecpm > 0) {
            float cache = prefs.getFloat(key, 0f);
            cache += ecpm;
            if (cache >= limit) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent2(cache, limit);
                prefs.edit().putFloat(key, 0f).apply();
            } else {
                prefs.edit().putFloat(key, cache).apply();
            }
        }
    }

    /**
     * The same scheme with the threshold at 0.2. Example: a stored 0.15 plus 0.1 gives 0.25, which
     * logs 0.25 and resets to 0.
     */
    public final void reportFbvoTroas(float ecpm) {
        if (ecpm > 0) {
            float cache = prefs.getFloat("FBVO_TROAS_CACHE", 0f);
            cache += ecpm;
            if (cache >= 0.2f) {
                DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(cache);
                prefs.edit().putFloat("FBVO_TROAS_CACHE", 0f).apply();
            } else {
                prefs.edit().putFloat("FBVO_TROAS_CACHE", cache).apply();
            }
        }
    }

    /**
     * Forwards every eCPM, including zero or negative values, unlike the accumulators.
     */
    public final void reportAfAdViewRevenue(float ecpm) {
        DoodleBI.getInstance().LogAfAdViewRevenueEvent(ecpm);
    }

    /**
     * Only positive eCPMs are logged; the debug lines show which branch was taken.
     */
    public final void logFirebaseAdRevenue(float ecpm) {
        Log.d("BI_FIREBASE", "ad price is " + ecpm);
        if (ecpm > 0) {
            Log.d("BI_FIREBASE", "firebase log");
            DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(ecpm);
        } else {
            Log.d("BI_FIREBASE", "no no no log");
        }
    }

    /**
     * These default to null and false, which keeps recordAf7DaysAd inert until setAf7DaysConfig is
     * called.
     */
    @Deprecated
    public int[] af7DaysThresholds = null;

    @Deprecated
    public boolean af7DaysCountVideo = false;

    @Deprecated
    public boolean af7DaysCountInterstitial = false;

    /**
     * Counts shows only within 604,800,000 ms (7 × 86,400,000) of first open, and only for the ad
     * kinds enabled in the config. Each configured threshold that the count hits exactly is
     * logged. The count rises by one per show, so each threshold fires once per install; a
     * threshold listed twice logs twice. Example: thresholds {3, 5} and a stored 2 give 3, which
     * logs 3.
     */
    @Deprecated
    public void recordAf7DaysAd(boolean isVideo) {
        if (af7DaysThresholds == null) {
            DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "af7DaysAdThreshold is null");
            return;
        }
        if (System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime() > 604_800_000) {
            return;
        }
        int cache = prefs.getInt("AF_7_DAYS_AD_CACHE", 0);
        int oldCache = cache;
        if (isVideo && af7DaysCountVideo) {
            cache++;
        }
        if (!isVideo && af7DaysCountInterstitial) {
            cache++;
        }
        // An ad kind that is not counted returns before saving, so the stored count is unchanged.
        if (cache == oldCache) {
            DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "no increment " + isVideo + " " + af7DaysCountVideo + " " + af7DaysCountInterstitial);
            return;
        }

        for (int af7DaysThreshold : af7DaysThresholds) {
            if (af7DaysThreshold == cache) {
                DoodleBI.getInstance().LogAf7DaysAd(af7DaysThreshold);
            }
        }
        prefs.edit().putInt("AF_7_DAYS_AD_CACHE", cache).apply();
        DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "finish " + cache + " " + isVideo + " " + af7DaysCountVideo + " " + af7DaysCountInterstitial);
    }

    /**
     * Filled through addAdditionalBehavior and read by the two record methods below.
     */
    public List<DoodleBI.AdditionalBehavior> additionalAdEventBehaviors = new ArrayList<>();

    public void addAdditionalBehavior(DoodleBI.AdditionalBehavior event) {
        additionalAdEventBehaviors.add(event);
    }

    /**
     * The flag is isVideo from onAdRevenue, so true means a video. Type 0 counts only
     * interstitials, type 1 counts only videos, type 3 is left to recordCustomEvent, and any other
     * type is logged and skipped.
     */
    public void recordAdditionalAdShows(boolean interstitialOrVideo) {
        if (additionalAdEventBehaviors.isEmpty()) {
            DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "additionalAdEventBehaviors is empty");
            return;
        }
        for (DoodleBI.AdditionalBehavior behavior : additionalAdEventBehaviors) {
            if (behavior.type != 0 &&
                    behavior.type != 1 &&
                    behavior.type != 3) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "Not valid ad log type " + behavior.toString());
                continue;
            }

            if (behavior.type == 3) continue;

            if (interstitialOrVideo && behavior.type == 0) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "Video should not log " + behavior.toString());
                continue;
            }
            if (!interstitialOrVideo && behavior.type == 1) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "Interstitial should not log " + behavior.toString());
                continue;
            }

            // The window is hours × 3,600,000 ms, computed in long arithmetic; 24 hours gives
            // 86,400,000 ms after first open.
            if (System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime()
                    > behavior.hours * 3_600_000L) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "ad log exceed time limit " + behavior.toString());
                continue;
            }
            // The counter is stored under behavior.toString() and saved before the threshold
            // check. Equality matching fires each threshold once, when the count first reaches it.
            int cache = prefs.getInt(behavior.toString(), 0);
            cache++;
            prefs.edit().putInt(behavior.toString(), cache).apply();
            for (int threshold : behavior.thresholds) {
                if (cache == threshold) {
                    DoodleBI.getInstance().LogAdditionalAfAd(threshold, behavior.type, behavior.hours);
                    DoodleBI.getInstance()._LogAdditionalAfAd2(threshold, behavior.type, behavior.hours);
                }
            }
        }
    }

    /**
     * Only type-3 behaviors that are CustomEventBehavior instances, and whose eventName equals the
     * given event, are counted. They use the same time window and toString-keyed counter as ad
     * shows.
     */
    public void recordCustomEvent(String event) {
        if (additionalAdEventBehaviors.isEmpty()) {
            DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "additionalAdEventBehaviors is empty");
            return;
        }
        for (DoodleBI.AdditionalBehavior behavior : additionalAdEventBehaviors) {
            if (behavior.type != 3) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "not valid custom event log behavior, try next " + behavior.toString());
                continue;
            }
            if (System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime()
                    > behavior.hours * 3_600_000L) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "custom event log exceed time limit " + behavior.toString());
                continue;
            }

            if (!(behavior instanceof DoodleBI.CustomEventBehavior)) {
                DoodleAds.log(DoodleAds.logLevel, "AdShowRecorder", "not valid custom event log behavior, try next " + behavior.toString());
                continue;
            }
            DoodleBI.CustomEventBehavior eventBehavior = (DoodleBI.CustomEventBehavior) behavior;
            if (!eventBehavior.eventName.equals(event)) continue;

            int cache = prefs.getInt(behavior.toString(), 0);
            cache++;
            prefs.edit().putInt(behavior.toString(), cache).apply();
            for (int threshold : behavior.thresholds) {
                if (cache == threshold) {
                    DoodleBI.getInstance()._LogAdditionalCustomEvent(threshold, eventBehavior.eventName, behavior.hours);
                }
            }
        }
    }

    /**
     * 计算dd_ltv
     */
    public final void accumulateDdLtv(float ecpm) {
        // Adds every eCPM, even zero or negative, and never resets; reportLtvForWindow reads this
        // running total.
        float cache = prefs.getFloat("dd_ltv", 0f);
        cache += ecpm;
        prefs.edit().putFloat("dd_ltv", cache).apply();
    }

    /**
     * 上报7日dd_ltv
     */
    public final void reportLtv7Days() {
        // onAdRevenue calls this right after accumulateDdLtv, so the check sees the newest eCPM.
        reportLtvForWindow(7);
    }

    /**
     * Reports each dd_ltv threshold (10 to 250 cents, step 10) reached within the
     * first windowDays days after first open, once per threshold.
     */
    public final void reportLtvForWindow(int windowDays) {
        long firstOpenTime = UserExistenceChecker.getInstance().getFirstOpenTime();
        // Past the window this returns without checking any threshold.
        if (System.currentTimeMillis() - firstOpenTime > 86_400_000 * windowDays) return;

        float rawLtv = getDdLtv();
        // The cast truncates: 1.239 becomes 123 cents, which reaches thresholds 10 through 120.
        // Every reached threshold is checked on each call, but only unmarked ones are logged. A
        // jump from 0 to 0.35 logs 10, 20 and 30 in one call.
        int ltvCents = (int) (rawLtv * 100);
        for (int threshold = 10; threshold <= 250; threshold += 10) {
            if (ltvCents >= threshold) {
                if (!checkAndMarkLtv(windowDays, threshold)) {
                    DoodleBI.getInstance()._LogLtv(threshold, windowDays);
                }
            }
        }
    }

    /**
     * 判断该窗口+阈值组合是否已上报过，并标记为已上报。
     * @return true 表示已上报过（跳过），false 表示首次调用并已标记
     */
    public final boolean checkAndMarkLtv(int windowDays, int threshold) {
        // Example: window 7 and threshold 30 give the key "dd_7d_ltv_30". Locale.US keeps the
        // digits ASCII whatever the device locale.
        String key = String.format(Locale.US, "dd_%dd_ltv_%d", windowDays, threshold);
        boolean exists = prefs.getBoolean(key, false);
        if (!exists) {
            // The key is marked before the caller logs, so each window and threshold pair is
            // reported at most once.
            prefs.edit().putBoolean(key, true).apply();
        }
        return exists;
    }

    /**
     * The raw cumulative eCPM sum, not converted to cents.
     */
    public float getDdLtv() {
        return prefs.getFloat("dd_ltv", 0f);
    }

    /**
     * Sends a revenue-only record with source and flag -1 and touches no accumulators. The adIndex
     * parameter shadows the field; placement and placementLevel fill the creative-type and
     * extra-level slots.
     */
    public void recordAdRevenue(float ecpm, int adIndex, String placement, String placementLevel) {
        if (enabled) {
            recordAdAsync(true, false, adIndex, null, ecpm, "", "", true, "", "", placement, placementLevel);
        }
    }

    /**
     * 录入广告事件
     * 1. 调用recordAdAsync(...)
     */
    public void onAdRevenue(boolean isVideo, int adIndex, AdsType ad, float ecpm, String adUnitId, String adUnitName, boolean isCache, String adNetworkName, String placementName) {
        if (enabled) {
            recordAdAsync(false, isVideo, adIndex, ad, ecpm, adUnitId, adUnitName, isCache, adNetworkName, placementName, "", "");
        }
        // The remaining steps run on the calling thread whether or not enabled is set.
        accumulateTaichiTroas(ecpm);
        accumulateTroas(ecpm, "TAIJI_TROAS_CACHE_005", 0.05f);
        accumulateTroas(ecpm, "TAIJI_TROAS_CACHE_01", 0.1f);
        logFirebaseAdRevenue(ecpm);
        reportFbvoTroas(ecpm);
        reportAfAdViewRevenue(ecpm);
        recordAf7DaysAd(isVideo);
        recordAdditionalAdShows(isVideo);
        // This must come before reportLtv7Days, or the LTV check would miss this eCPM.
        accumulateDdLtv(ecpm);
        reportLtv7Days();
    }

    /**
     * Show callbacks record nothing; recording is driven only by the eCPM callbacks.
     */
    @Override
    public void onInterstitialAdShowed(AdsType sourceId) {

    }

    /**
     * Facebook and FacebookBidder eCPMs produce no report and no accumulator updates. The network
     * id is forwarded only for MAX, and creativeId fills the source slot.
     */
    @Override
    public void onInterstitialAdEcpm(AdsType sourceId, float eCPM, String placementId, String placementName, String creativeId, String nwId) {
        if (sourceId == AdsType.Facebook || sourceId == AdsType.FacebookBidder) {
        } else {
            onAdRevenue(false, adIndex, sourceId, eCPM, placementId, placementName, false, creativeId, sourceId == AdsType.MAX?nwId:"");
        }
    }

    @Override
    public void onVideoAdsShowed(AdsType sourceId) {

    }

    /**
     * This mirrors the interstitial handler with isVideo true, so the video-only counters apply.
     */
    @Override
    public void onVideoAdsEcpm(AdsType sourceId, float eCPM, String placementId, String placementName, String creativeId, String nwId) {
        if (sourceId == AdsType.Facebook || sourceId == AdsType.FacebookBidder) {
        } else {
            onAdRevenue(true, adIndex, sourceId, eCPM, placementId, placementName, false, creativeId, sourceId == AdsType.MAX?nwId:"");
        }
    }
}
