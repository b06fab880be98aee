package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK configuration, handles initialization and loads the settings.
 */
public final class SdkConfig extends BaseConfig {
    public static final String logTag = StringFog.decrypt("", "");
    public static final String cacheKey = StringFog.decrypt("", "");
    public static final String storeName = StringFog.decrypt("", "");
    public static final String storeKey = StringFog.decrypt("", "");
    public static final String lastFetchKey;
    public final String tagPrefix = StringFog.decrypt("", "");

    public volatile long startTime = 0L;
    public LoadCallback loadCallback;
    public AdStorage storage;
    public boolean debugMode;
    public ConstantsHolder appInfo;
    public DefaultJsonHolder reportSettings;
    public RemoteSettings placementSettings;
    public NetworkSettings networkSettings;
    public ConfigJsonWrapper rewardSettings;
    public AdConfig3 environment;
    public Handler handler;
    public boolean loading;
    public DataStore dataStore;
    public ResultListener resultListener;
    public ArrayList pendingRequests;
    public ArrayList pendingCallbacks;
    public int lastVersion = 0;
    public ArrayList pendingItems = null;
    public boolean completed = false;

    // Timeout configured for the entire fetchSettings operation (from settings or default)
    public final String timeoutKey = StringFog.decrypt("", "");

    public final String retryKey = StringFog.decrypt("", "");

    public final String sampleKey = StringFog.decrypt("", "");
    public final String rateKey = StringFog.decrypt("", "");
    public final String enabledKey = StringFog.decrypt("", "");
    public final String sampleRateKey = StringFog.decrypt("", "");
    public final String flagKey = StringFog.decrypt("", "");
    public final String requestTimeoutKey = StringFog.decrypt("", "");
    public final String featureKey = StringFog.decrypt("", "");
    public final String featureKey2 = StringFog.decrypt("", "");
    public final String minDelayKey = StringFog.decrypt("", "");
    public final String pKey = StringFog.decrypt("", "");
    public final String consentKey = StringFog.decrypt("", "");
    public final String rKey = StringFog.decrypt("", "");
    public final String sKey = StringFog.decrypt("", "");
    public final String tKey = StringFog.decrypt("", "");
    public final String debugKey = StringFog.decrypt("", "");
    public final String vKey = StringFog.decrypt("", "");
    public final int shortTimeout = (int) TimeUnit.SECONDS.toMillis(5L);
    public final int longInterval = (int) TimeUnit.HOURS.toMillis(12L);
    public final int retryTimeout = (int) TimeUnit.SECONDS.toMillis(3L);
    public final int defaultDelay = (int) TimeUnit.SECONDS.toMillis(10L);
    public final String enabledFlagKey = StringFog.decrypt("", "");
    public final String defaultString = StringFog.decrypt("", "");

    static {
        StringFog.decrypt("", "");
        lastFetchKey = StringFog.decrypt("", "");
    }

    public SdkConfig() {
        StringFog.decrypt("", "");
        TimeUnit.HOURS.toMillis(24L);
    }

    @Override
    public final boolean isEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(enabledKey);
    }

    public final boolean isFeatureEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(enabledFlagKey, false);
    }

    public final synchronized AdConfig3 getEnvironment() {
        return environment;
    }

    public final int getRetryCount() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optInt(StringFog.decrypt("", ""), 3);
    }

    @Override
    public final synchronized void release() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
        TaskRunner.execute(
                new ReleaseTask(this));
    }

    public final void ensureInitialized() {
        if (isDebugMode()) {

            final ConfigManager configManager = ConfigManager.instance;

            try {

                // Double-checked lookup of the provider
                if (configManager.provider == null) {

                    synchronized (configManager) {

                        if (configManager.provider == null) {

                            ProviderHolder iUserInfoProviderHolder = SdkHolder.INSTANCE.client;

                            ProviderInstance userInfoProvider =
                                    iUserInfoProviderHolder == null
                                            ? null
                                            : iUserInfoProviderHolder.getProvider();

                            if (userInfoProvider != null) {

                                configManager.provider = userInfoProvider;

                            }

                        }

                    }

                }

            } catch (Exception e) {

                Logger.error(
                        ConfigManager.logTag,
                        ConfigManager.logTag,
                        StringFog.decrypt(
                                "",
                                ""
                        ),
                        e,
                        null,
                        false
                );
            }
        }
    }

    /**
     * Starts loading the SDK settings.
     *
     * @param context The application context.
     * @param callback The callback to be notified of the result.
     * @param withTimeout If true, applies a timeout to the fetchSettings operation.
     */
    @Override
    public final void fetchSettings(Context context, LoadCallback callback, boolean withTimeout) {
        startTime = SystemClock.elapsedRealtime(); // Record start time
        String tag = AesDecryptor.logTag;
        loadCallback = callback;
        if (withTimeout) {
            TimeoutTask timeoutTask =
                    new TimeoutTask(
                            this);

            SdkConfig baseConfig = (SdkConfig) BaseConfig.getInstance();

            JSONObject baseSettings;
            synchronized (baseConfig) {
                baseSettings = baseConfig.settings;
            }

            int delay = baseSettings.optInt(
                    baseConfig.timeoutKey,
                    baseConfig.retryTimeout);

            TaskRunner.schedule(timeoutTask, delay);
        } // Timeout for the entire fetchSettings operation
        resetLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            String lastFetchValue = storage.getValue(lastFetchKey);
            long lastFetch = 0;
            if (!TextUtils.isEmpty(lastFetchValue)) {
                lastFetch = Long.parseLong(lastFetchValue);
            }

            PayloadBuilder payloadBuilder =
                    new PayloadBuilder(
                            context, callback, lastFetch);
            jsonObject = payloadBuilder.buildPayload(getEnvironment().state.getData());
        } catch (JSONException e) {
            Logger.error(
                    logTag,
                    logTag,
                    StringFog.decrypt(
                            "",
                            ""),
                    e,
                    null,
                    false);
        }

        AdConfig3 adConfig3 =
                getEnvironment();

        ConstantsHolder constantsHolder =
                appInfo;

        String suffix =
                StringFog.decrypt(
                        "",
                        "");

        String keyOne = constantsHolder.keyOne;

        String fullKey =
                (keyOne == null ? "" : keyOne)
                        + StringFog.decrypt("", "")
                        + (suffix == null ? "" : suffix);

        boolean isFeatureEnabled = isFeatureEnabled();

        boolean versionChanged = isFeatureEnabled && (lastVersion != getRetryCount());

        LoadContext loadContext =
                new LoadContext(
                        this,
                        context,
                        callback);

        if (TextUtils.isEmpty(fullKey)) {
            Logger.warn(
                    AdConfig3.logTag,
                    AdConfig3.logTag,
                    StringFog.decrypt(
                            "",
                            ""),
                    true);

            return;
        }

        RequestParams requestParams =
                new RequestParams(
                        jsonObject,
                        fullKey,
                        callback,
                        context,
                        versionChanged);

        if (adConfig3.busy) {

            Logger.info(
                    AdConfig3.logTag,
                    StringFog.decrypt(
                            "",
                            ""));

            return;
        }

        AdLoadTask loadTask =
                new AdLoadTask(
                        adConfig3,

                        loadContext,

                        requestParams);

        try {

            Executors.newSingleThreadExecutor().execute(loadTask);

        } catch (Throwable th) {

            String str4 =
                    AesDecryptor.logTag;

            AdLogger.logException(
                    str4,

                    StringFog.decrypt(
                            "",
                            ""),

                    th,

                    false);
        }
    }

    /**
     * 初始化容器
     */
    @Override
    public final void init(
            Context context,
            AdConfig3 environment,
            ConstantsHolder appInfo,
            ResultListener resultListener,
            boolean debugMode) {
        storage =
                new AdStorage(context, storeName, storeKey);
        SdkConfig.this.environment = environment;
        loading = false;
        SdkConfig.this.debugMode = debugMode;
        SdkConfig.this.appInfo = appInfo;

        handler = new Handler(Looper.getMainLooper());

        AdRequestBuilder builder =
                new AdRequestBuilder();

        reportSettings = new DefaultJsonHolder(builder);
        placementSettings = new RemoteSettings(builder);

        networkSettings =
                new NetworkSettings(builder);
        rewardSettings = new ConfigJsonWrapper();

        String cachedData = storage.getValue(cacheKey);
        JSONObject inputData;

        try {
            inputData = (cachedData != null) ? new JSONObject(cachedData) : new JSONObject();
        } catch (JSONException exception) {
            inputData = new JSONObject();
        }

        updateFromJson(inputData);
        requestBuilder = builder;
        SdkConfig.this.resultListener = resultListener;
        pendingRequests = new ArrayList<>();
        pendingCallbacks = new ArrayList<>();
    }

    @Override
    public final boolean isDebugMode() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(debugKey, false);
    }

    @Override
    public final String getDefaultName() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optString(
                StringFog.decrypt(
                        "",
                        ""),

                defaultString);
    }

    @Override
    public final boolean isInterstitialEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot != null && snapshot.optBoolean(featureKey, false);
    }

    @Override
    public final boolean isRewardedEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot != null && snapshot.optBoolean(featureKey2, false);
    }

    @Override
    public final boolean isConsentEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(consentKey);
    }

    @Override
    public final boolean isRetryEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(
                StringFog.decrypt("", ""),
                true);
    }

    @Override
    public final HashMap getPlacements() {
        HashMap hashMap = new HashMap();
        try {
            JSONObject snapshot;
            synchronized (this) {
                snapshot = settings;
            }
            String str = snapshot.optString(StringFog.decrypt("", ""));
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                LinkedHashMap placements = new LinkedHashMap<>();
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    placements.put(key, new PlacementConfig(json.optJSONObject(key)));
                }
                return placements;
            }
        } catch (JSONException e) {
            AdLogger.logException(logTag, StringFog.decrypt("", ""), e, false);
        }
        return hashMap;
    }

    @Override
    public final boolean isTestMode() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        if (snapshot == null) {
            return false;
        }
        return snapshot.optBoolean(StringFog.decrypt("", ""), false);
    }

    @Override
    public final boolean isAdsEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(
                StringFog.decrypt("", ""),
                true);
    }

    @Override
    public final int getRequestTimeout() {
        synchronized (this) {
            JSONObject jsonObject = getSettings();
            if (jsonObject != null) {
                return jsonObject.optInt(requestTimeoutKey, 20000);
            }
        }
        return 20000;
    }

    @Override
    public final String getUserId() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        if (snapshot != null) {
            String optString = getSettings().optString(StringFog.decrypt("", ""));
            return TextUtils.isEmpty(optString)
                    ? requestBuilder.defaults.optString(AdRequestBuilder.fallbackKey, AdRequestBuilder.fallbackValue)
                    : optString;
        }
        return null;
    }

    @Override
    public final boolean isLoggingEnabled() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        if (snapshot == null) {
            return false;
        }
        return snapshot.optBoolean(flagKey, false);
    }

    @Override
    public final int getMinDelay() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        if (snapshot == null) {
            return 2000;
        }
        int optInt = snapshot.optInt(minDelayKey, 2000);
        if (optInt < 0) {
            optInt = 0;
        }
        return optInt;
    }

    @Override
    public final int getSampleRate() {
        synchronized (this) {
            return getSettings().optInt(sampleRateKey, 100);
        }
    }

    @Override
    public final synchronized boolean isLoading() {
        return loading;
    }

    public final synchronized void resetLoading() {
        loading = false;
    }

    public final synchronized void postUpdate() {
        if (handler != null) {
            handler.post(
                    new DestroyTask(this));
        }
    }

    @Override
    public final int getRetryInterval() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optInt(retryKey, defaultDelay);
    }

    @Override
    public final boolean isPrivacyRestricted() {
        JSONObject snapshot;
        synchronized (this) {
            snapshot = settings;
        }
        return snapshot.optBoolean(StringFog.decrypt("", ""), false);
    }

    @Override
    public final synchronized void updateFromJson(JSONObject json) {
        if (json.has(
                StringFog.decrypt(
                        "",
                        ""))) {

            ConfigParser.merge(json, json.optJSONObject(StringFog.decrypt("", "")), false);
        }
        super.updateFromJson(json); // Call default implementation
        reportSettings.update(json);
        placementSettings.update(json);
        networkSettings.update(json);
        rewardSettings.update(json);
    }
}
