/*
 * Sends game analytics events as JSON POSTs enriched with device, attribution and session
 * attributes. init captures those attributes once from DeviceInfo, ConversionStore and
 * CountryResolver, so ConversionStore.init must run first. logEvent also reads AdShowRecorder and
 * DoodleBI, which must exist by then. The payload is built on the caller's thread and posted on
 * one background thread. Failed sends are only logged, never retried or cached.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.helper.DoodleAds;
import com.google.gson.Gson;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import device.CountryResolver;
import device.DeviceInfo;

import app.analytics.AnalyticsPayload;

public class EventLogger {

    public static EventLogger instance;

    // 记录游戏事件上报HttpClient
    public OkHttpClient httpClient;

    public static EventLogger getInstance() {
        return instance;
    }

    /**
     * Only the first call has effect; later calls keep the original URL and attributes.
     */
    public static void init(@NonNull Context context, @NonNull String afId, @NonNull String reportUrl, @NonNull String abVersion) {
        if (instance != null) return;
        instance = new EventLogger();
        instance.endpointUrl = reportUrl;
        instance.httpClient = new OkHttpClient();
        instance.appId = context.getPackageName();
        instance.afId = afId;
        // Integer division truncates toward zero: UTC+5:30 (19,800,000 ms) gives 5, and UTC-3:30
        // gives -3.
        instance.timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
        DeviceInfo.init(context);
        instance.appVersion = DeviceInfo.appVersion;
        instance.deviceName = DeviceInfo.deviceName;
        instance.deviceType = DeviceInfo.deviceType;
        instance.hardwareVersion = DeviceInfo.hardwareVersion;
        instance.manufacturer = DeviceInfo.manufacturer;
        instance.osVersion = DeviceInfo.osVersion;
        instance.installDate = DeviceInfo.installDate;
        instance.abVersion = abVersion;
        instance.screenWidth = DeviceInfo.screenWidth;
        instance.screenHeight = DeviceInfo.screenHeight;
        instance.isTablet = DeviceInfo.isTablet;
        instance.memoryMb = DeviceInfo.memoryMb;
        // Attribution is copied only if it is ready at this moment; conversion data applied later
        // does not reach this logger.
        if (ConversionStore.getInstance().dataReady) {
            instance.mediaSource = ConversionStore.getInstance().mediaSource;
            instance.campaign = ConversionStore.getInstance().campaign;
        }
        // The value returned now is kept; the callback passed here has no code of its own.
        instance.country = CountryResolver.getCountryAsync(context, new EmptyCallback());
        instance.logAttributes();
    }

    public String endpointUrl;
    public String appId;
    public String afId;
    public int timezoneOffset;
    public String appVersion;
    public String abVersion;
    public String deviceName;
    public String deviceType;
    public String hardwareVersion;
    public String manufacturer;
    public String osVersion;
    public String installDate;
    public String mediaSource;
    public String campaign;
    public String country;
    public int screenWidth;
    public int screenHeight;
    public boolean isTablet;
    public int memoryMb;

    /**
     * The single thread posts events in the order they were queued.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Affects only payloads built after the call.
     */
    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public void logEvent(List<AnalyticsPayload.Event2> events) {
        AnalyticsPayload payload = new AnalyticsPayload(appId, events);
        payload.afId = afId;
        // advertisingId stays null until AdShowRecorder's background lookup completes.
        payload.adId = AdShowRecorder.getRecorder().advertisingId;
        payload.sessionId = DoodleBI.getInstance().getCurrSessionID();
        payload.clientVersion = appVersion;
        payload.abVersion = abVersion;
        payload.userCountry = country;
        payload.sdkVersion = DoodleBI.BI_VERSION;
        payload.timeZoneOffset = timezoneOffset;
        payload.deviceName = deviceName;
        payload.deviceType = deviceType;
        payload.hardwareVersion = hardwareVersion;
        payload.manufacturer = manufacturer;
        payload.operatingSystemVersion = osVersion;
        payload.installDate = installDate;
        payload.acquisitionSource = mediaSource;
        payload.acquisitionCampaign = campaign;
        payload.ramSize = screenWidth;
        payload.jvmHeapSize = screenHeight;
        payload.osApiVersion = memoryMb;
        payload.arm64 = isTablet;

        sendEvent(payload);
    }

    public final void sendEvent(AnalyticsPayload payload) {
        // When the user check fails, events are dropped before anything is queued.
        if (!UserExistenceChecker.getInstance().shouldReportUser()) return;
        executor.execute(() -> {
            try {
                String jsonBody = new Gson().toJson(payload, new EventTypeToken(this).getType());
                DoodleAds.log(DoodleAds.logLevel, "EventLogger", "event record " + jsonBody);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
                Request request = new Request.Builder()
                        .url(endpointUrl)
                        .post(body)
                        .build();
                Response response = httpClient.newCall(request).execute();

                // Only status 200 with a body counts as success. Otherwise the response is closed
                // and the thrown exception routes to the shared failure log below, which drops the
                // event.
                if (response.code() == 200 && response.body() != null) {
                    DoodleAds.log(DoodleAds.logLevel, "EventLogger", "记录Event 成功" + response.toString());
                    response.close();
                } else {
                    DoodleAds.log(DoodleAds.logLevel, "EventLogger", "记录Event 失败" + response.toString());
                    response.close();
                    throw new Exception();
                }
            } catch (Exception ex) {
                DoodleAds.log(DoodleAds.logLevel, "EventLogger", "记录Event 失败ex" + ex.toString());
            }
        });
    }

    /**
     * Writes the captured attributes to the debug log once, at the end of init.
     */
    public final void logAttributes() {
        Log.d("BI_ATTR", "---------------------------------------");
        Log.d("BI_ATTR", String.format("appid: %s", appId));
        Log.d("BI_ATTR", String.format("afID: %s", afId));
        Log.d("BI_ATTR", String.format("timezone: %d", timezoneOffset));
        Log.d("BI_ATTR", String.format("appVersion: %s", appVersion));
        Log.d("BI_ATTR", String.format("abVersion: %s", abVersion));
        Log.d("BI_ATTR", String.format("deviceName: %s", deviceName));
        Log.d("BI_ATTR", String.format("deviceType: %s", deviceType));
        Log.d("BI_ATTR", String.format("hardwareVersion: %s", hardwareVersion));
        Log.d("BI_ATTR", String.format("manufacturer: %s", manufacturer));
        Log.d("BI_ATTR", String.format("osVersion: %s", osVersion));
        Log.d("BI_ATTR", String.format("installDate: %s", installDate));
        Log.d("BI_ATTR", String.format("mediaSource: %s", mediaSource));
        Log.d("BI_ATTR", String.format("campaign: %s", campaign));
        Log.d("BI_ATTR", String.format("country: %s", country));
    }
}
