package ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener;
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;
import com.ironsource.adqualitysdk.sdk.ISAdQualityConfig;
import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;
import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.ISAdQualityMediationNetwork;
import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdQualitySdkImpl extends IronSourceAdQuality {
   public static final String TAG;
   public static final String mediationRevenueKey;
   public static AdQualitySdkImpl instance;
   public boolean configLocked = false;
   public ISAdQualityConfig adQualityConfig;
   public ISAdQualityAdListener adListener;
   public AdTaskFacade adTaskFacade;
   public AdStorage preferences;
   public ReceiverHolder receiverManager;
   public AdSdkCore eventReporter;
   public ActivityOwner revenueTracker;
   public AdOperations adOperations;
   public boolean initialized = false;
   public boolean initializing = false;
   public boolean shutdown = false;
   public boolean started = false;
   public final AdConfig sdkState = new AdConfig();
   public AdManager sdkCore;
   public ISAdQualityLogLevel logLevel = ISAdQualityLogLevel.INFO;
   public Context context;
   public final CopyOnWriteArraySet initListeners = new CopyOnWriteArraySet<>();
   public final ConstantsHolder listenerHolder = new ConstantsHolder();

   public static AdQualitySdkImpl getInstance() {
      synchronized(AdQualitySdkImpl.class) {
         if (instance == null) {
            instance = new AdQualitySdkImpl();
         }

         return instance;
      }
   }

   public final synchronized void reset() {
   }

   @Override
   public final void initialize(Context context, String appKey) {
      this.initialize(context, appKey, null);
   }

   @Override
   public final void initialize(Context context, String appKey, ISAdQualityConfig config) {
      if (context instanceof Application) {
         this.initSdk((Application)context, null, appKey, null, config);
      } else if (context != null && context.getApplicationContext() instanceof Application) {
         this.initSdk((Application)context.getApplicationContext(), null, appKey, null, config);
      } else if (context instanceof Activity) {
         Activity activity = (Activity)context;
         this.initSdk(activity.getApplication(), activity, appKey, null, config);
      } else {
         String errorMessage = StringFog.decrypt("", "");
         Logger.error(TAG, errorMessage);
         notifyInitListeners(config != null ? config.getAdQualityInitListeners() : null, ISAdQualityInitError.EXCEPTION_ON_INIT, errorMessage);
      }

   }

   public final JSONObject getStoredMetaData() {
      AdConfig state;
      synchronized(this) {
         state = this.sdkState;
      }
      ConcurrentHashMap metaData = state.metaData;
      if (metaData != null && metaData.containsKey(StringFog.decrypt("", ""))) {
         try {
            return new JSONObject((String)metaData.get(StringFog.decrypt("", "")));
         } catch (JSONException e) {
            return null;
         }
      }
      return null;
   }

   public final synchronized boolean isShutdown() {
      return this.shutdown;
   }

   public final synchronized boolean isInitialized() {
      return this.initialized;
   }

   @Override
   public final void initializeWithGameId(Context context, String gameId) {
      this.initializeWithGameId(context, gameId, null);
   }

   @Override
   public final void initializeWithGameId(Context context, String gameId, ISAdQualityConfig config) {
      if (gameId == null) {
         gameId = "";
      }

      if (context instanceof Application) {
         this.initSdk((Application)context, null, null, gameId, config);
      } else if (context != null && context.getApplicationContext() instanceof Application) {
         this.initSdk((Application)context.getApplicationContext(), null, null, gameId, config);
      } else if (context instanceof Activity) {
         Activity activity = (Activity)context;
         this.initSdk(activity.getApplication(), activity, null, gameId, config);
      } else {
         String errorMessage = StringFog.decrypt("", "");
         Logger.error(TAG, errorMessage);
         notifyInitListeners(config != null ? config.getAdQualityInitListeners() : null, ISAdQualityInitError.EXCEPTION_ON_INIT, errorMessage);
      }

   }

   public final synchronized boolean isInitializing() {
      return this.initializing;
   }

   public final synchronized AdConfig getState() {
      return this.sdkState;
   }

   public final void initSdk(Application application, Activity activity, String appKey, String gameId, ISAdQualityConfig config) {
      config = config == null ? new ISAdQualityConfig.Builder().build() : config;
      // Without a previously set config there is nothing to merge with
      boolean skipMerge;
      if (this.adQualityConfig == null) {
         skipMerge = true;
      } else {
         try {
            String metaValue = (String) config.getMetaData().get(StringFog.decrypt("", ""));
            if (!TextUtils.isEmpty(metaValue)) {
               skipMerge = new JSONObject(metaValue).optBoolean(StringFog.decrypt("", ""));
            } else {
               skipMerge = false;
            }
         } catch (Throwable e) {
            skipMerge = false;
         }
      }

      ISAdQualityConfig mergedConfig = !skipMerge ? ISAdQualityConfig.merge(this.adQualityConfig, config) : config;
      ISAdQualityInitError initError = null;
      String initMsg = null;
      synchronized(this) {
         if (this.shutdown) {
            initError = ISAdQualityInitError.AD_QUALITY_SDK_WAS_SHUTDOWN;
            initMsg = StringFog.decrypt("", "");
         } else if (this.initializing) {
            initError = ISAdQualityInitError.AD_QUALITY_ALREADY_INITIALIZED;
            initMsg = StringFog.decrypt("", "");
         } else if (this.initialized) {
            initError = ISAdQualityInitError.AD_QUALITY_ALREADY_INITIALIZED;
            initMsg = StringFog.decrypt("", "");
         } else {
            this.initializing = true;
         }
      }

      if (initError != null) {
         if (initError == ISAdQualityInitError.AD_QUALITY_SDK_WAS_SHUTDOWN) {
            Logger.error(TAG, initMsg);
         }

         notifyInitListeners(mergedConfig.getAdQualityInitListeners(), initError, initMsg);
      } else {
         if (TextUtils.isEmpty(mergedConfig.getUserId()) && mergedConfig.isUserIdSet()) {
            initMsg = StringFog.decrypt("", "");
            Logger.error(TAG, initMsg);
            synchronized(this) {
               this.initializing = false;
            }

            notifyInitListeners(mergedConfig.getAdQualityInitListeners(), ISAdQualityInitError.ILLEGAL_USER_ID, initMsg);
         } else if (TextUtils.isEmpty(appKey) && TextUtils.isEmpty(gameId)) {
            String errorMessage;
            if (gameId != null) {
               errorMessage = StringFog.decrypt("", "");
               initError = ISAdQualityInitError.ILLEGAL_GAME_ID;
            } else {
               errorMessage = StringFog.decrypt("", "");
               initError = ISAdQualityInitError.ILLEGAL_APP_KEY;
            }

            Logger.error(TAG, errorMessage);
            synchronized(this) {
               this.initializing = false;
            }

            notifyInitListeners(mergedConfig.getAdQualityInitListeners(), initError, errorMessage);
         } else {
            synchronized(this) {
               this.initListeners.addAll(mergedConfig.getAdQualityInitListeners());
            }

            SdkInitializer.initialize(application, activity);
            TaskRunner.execute(new RequestSource(this, mergedConfig, appKey, gameId, application, activity));
         }
      }
   }

   public static void notifyInitListeners(Set listeners, ISAdQualityInitError error, String reason) {
      if (listeners != null) {
         TaskRunner.postCallback(new InitFailureNotifier(listeners, error, reason));
      }
   }

   @Override
   public final void changeUserId(String userId) {
      try {
         if (this.validateUserId(userId)) {
            boolean needsSessionRestart = !userId.equals(this.getState().getSessionId());
            boolean poolHadEvents = AdPool.getInstance().hasPendingEvents();
            if (needsSessionRestart && poolHadEvents) {
               AdSdkCore reporter = this.eventReporter;
               TaskRunner.submit(new EventReporterTask(reporter));
            }

            this.startSession(this.context, userId, needsSessionRestart, true, poolHadEvents);
         }
      } catch (Exception e) {
         AdLogger.logExceptionDetailed(TAG, StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), userId), e, true, false, true);
      }
   }

   public final synchronized void start() {
      if (isShutdown()) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else if (isInitialized()) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else {
         this.started = true;
      }
   }

   public final synchronized boolean isStarted() {
      return this.started;
   }

   public final void startSession(Context context, String userId, boolean isNewUser, boolean isSessionRestart, boolean poolHadEvents) {
      String prevUserId;
      synchronized(this) {
         prevUserId = this.sdkState.getSessionId();
      }

      this.getState().setSessionId(userId);
      if (userId == null) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else if (userId.equals(StringFog.decrypt("", ""))) {
         Logger.error(TAG, LogMessageBuilder.appendDecrypted("", "", new StringBuilder(), userId).append(StringFog.decrypt("", "")).toString());
      } else {
         Logger.verbose(TAG, TAG, StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), userId), true);
      }

      BaseConfig config = BaseConfig.getInstance();
      PostTask sessionTask = new PostTask(this, isNewUser, context, isSessionRestart, prevUserId, poolHadEvents);
      Handler handler = ((SdkConfig) config).handler;
      if (handler != null) {
         handler.post(new AddListenerTask((SdkConfig) config, sessionTask));
      }

      JSONObject storedMeta = getStoredMetaData();
      if (storedMeta != null) {
         BaseConfig sessionConfig = BaseConfig.getInstance();
         AdConfig sessionSnapshot = getState();
         SdkConfig sdk = (SdkConfig) sessionConfig;
         sdk.lastFetchTime = 0L;
         sdk.sdkState = sessionSnapshot;
         sdk.updateFromJson(storedMeta);
         sdk.ensureInitialized();
         sdk.postUpdate();
      } else {
         BaseConfig.getInstance().fetchSettings(context, getState(), true);
      }

   }

   @Override
   public final void setSegment(ISAdQualitySegment segment) {
      boolean isShutdown;
      synchronized (this) {
         isShutdown = this.shutdown;
      }
      if (isShutdown) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else {
         TaskRunner.execute(new SegmentUpdateTask(this, segment));
      }
   }

   @Override
   public final void sendCustomMediationRevenue(ISAdQualityCustomMediationRevenue data) {
      boolean isShutdown;
      synchronized (this) {
         isShutdown = this.shutdown;
      }
      if (isShutdown) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else if (!isInitialized()) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else {
         ActivityOwner owner = this.revenueTracker;
         if (data != null && data.getMediationNetwork() == ISAdQualityMediationNetwork.LEVEL_PLAY && data.getCustomData() != null && data.getCustomData().length() > 0) {
            TaskRunner.execute(new RevenueReportTask(owner, data));
         } else if (data != null) {
            if (data.getRevenue() < 0.0D) {
               Logger.error(ActivityOwner.TAG, StringFog.decrypt("", ""));
            } else {
               ISAdQualityMediationNetwork network = data.getMediationNetwork();
               if (network != null && !TextUtils.isEmpty(ActivityOwner.getNetworkName(network))) {
                  ISAdQualityAdType adType = data.getAdType();
                  if (adType != ISAdQualityAdType.INTERSTITIAL && adType != ISAdQualityAdType.VIDEO && adType != ISAdQualityAdType.REWARDED_VIDEO && adType != ISAdQualityAdType.REWARDED && (data.getMediationNetwork() != ISAdQualityMediationNetwork.LEVEL_PLAY || data.getCustomData() == null || data.getCustomData().length() <= 0)) {
                     Logger.error(ActivityOwner.TAG, StringFog.decrypt("", ""));
                  } else {
                     DelayedRevenueTask revenueTask = new DelayedRevenueTask(owner, data);
                     RemoteSettings batcher = ((SdkConfig) BaseConfig.getInstance()).settings;
                     int delay = batcher != null ? batcher.requestJson.optInt(StringFog.decrypt("", ""), 3000) : 3000;
                     TaskRunner.executeDelayed(revenueTask, delay);
                  }
               } else {
                  Logger.error(ActivityOwner.TAG, StringFog.decrypt("", ""));
               }
            }
         }
      }
   }

   @Override
   public final void setAdListener(ISAdQualityAdListener listener) {
      boolean isShutdown;
      synchronized (this) {
         isShutdown = this.shutdown;
      }
      if (isShutdown) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else {
         this.adListener = listener;
      }
   }

   @Override
   public final void setConfig(ISAdQualityConfig config) {
      boolean isShutdown;
      synchronized (this) {
         isShutdown = this.shutdown;
      }
      if (isShutdown) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else if (isInitializing()) {
         Logger.error(TAG, StringFog.decrypt("", ""));
      } else {
         this.adQualityConfig = config;
      }
   }

   @Override
   public final void setUserConsent(boolean userConsent) {
      this.getState().userConsent = userConsent;
   }

   @Override
   public final void setMetaData(String key, String value) {
      try {
         boolean isShutdown;
         synchronized (this) {
            isShutdown = this.shutdown;
         }
         if (isShutdown) {
            Logger.error(TAG, StringFog.decrypt("", ""));
         } else if (!this.isInitialized()) {
            String notInitMsg = StringFog.decrypt("", "");
            if (Logger.isDebugMode()) {
               Log.w(Logger.formatTag(TAG), notInitMsg);
            } else if (Logger.getLogLevel().shouldPrintLog(ISAdQualityLogLevel.WARNING)) {
               Log.w(Logger.formatTag(TAG), notInitMsg);
            }
         } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Reserved keys bypass the key count and length limits
            if (!KeyLimitChecker.reservedKeys.contains(key)) {
               if (KeyLimitChecker.exceedsKeyLimit(this.getState().metaData, key)) {
                  Logger.error(TAG, StringFog.decrypt("", "") + key + StringFog.decrypt("", "") + "5" + StringFog.decrypt("", ""));
                  return;
               }

               if (!TextValidator.isValidLength(key, 64) || !TextValidator.isValidLength(value, 64)) {
                  Logger.error(TAG, StringFog.decrypt("", "") + key + StringFog.decrypt("", "") + "1" + StringFog.decrypt("", "") + "64" + StringFog.decrypt("", ""));
                  return;
               }
            }

            AdConfig state = this.getState();
            if (key == null) {
               // no-op
            } else if (value == null) {
               state.metaData.remove(key);
            } else {
               state.metaData.put(key, value);
            }

            if (StringFog.decrypt("", "").equals(key)) {
               this.getState().trackedMetaValue = value;
            }
         }
      } catch (Exception e) {
         AdLogger.logExceptionDetailed(TAG, StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), key), e, true, false, true);
      }
   }

   @Override
   public final synchronized void shutdown() {
      this.shutdown(false);
   }

   public final synchronized void shutdown(boolean wholeSdk) {
      try {
         if (this.isShutdown()) {
            Logger.error(TAG, StringFog.decrypt("", ""));
         } else if (!this.isInitialized()) {
            Logger.error(TAG, StringFog.decrypt("", ""));
         } else {
            String shutdownMsg = StringFog.decrypt("", "");
            if (wholeSdk) {
               shutdownMsg = shutdownMsg + StringFog.decrypt("", "");
            }

            JSONObject eventData = new JSONObject();

            try {
               eventData.put(StringFog.decrypt("", ""), wholeSdk ? StringFog.decrypt("", "") : StringFog.decrypt("", ""));
            } catch (JSONException e) {
            }

            this.eventReporter.reportEvent(StringFog.decrypt("", ""), eventData);
            BaseConfig appConfig = BaseConfig.getInstance();
            PlacementConfig pc = mediationRevenueKey != null ? (PlacementConfig)((SdkConfig)appConfig).getPlacements().get(mediationRevenueKey) : null;
            String adKey = pc != null ? pc.name : null;
            if (!TextUtils.isEmpty(adKey)) {
               shutdownMsg = shutdownMsg + StringFog.decrypt("", "") + adKey;
            }

            Logger.info(TAG, shutdownMsg);
            ISAdQualityInitError shutdownError = ISAdQualityInitError.AD_QUALITY_SDK_WAS_SHUTDOWN;
            notifyInitListeners(this.initListeners, shutdownError, shutdownMsg);
            this.shutdown = true;
            BaseConfig.getInstance().release();
            TaskQueue.getInstance(this.context).clear();
            this.sdkCore.stop();
            ReceiverHolder holder = this.receiverManager;
            RegisteredReceiver receiver = holder.receiver;
            receiver.context.unregisterReceiver(receiver);
            holder.released = true;
            this.eventReporter.stop();
            SdkHolder.INSTANCE.reset();
            ResourceCleaner.cleanup();
         }
      } catch (Exception e) {
         AdLogger.logExceptionDetailed(TAG, StringFog.decrypt("", ""), e, true, false, true);
      }
   }

   public final boolean validateUserId(String userId) {
      boolean isShutdown;
      synchronized (this) {
         isShutdown = this.shutdown;
      }
      if (isShutdown) {
         Logger.error(TAG, StringFog.decrypt("", ""));
         return false;
      } else if (!this.isInitialized()) {
         Logger.error(TAG, StringFog.decrypt("", ""));
         return false;
      } else if (TextUtils.isEmpty(userId)) {
         Logger.error(TAG, StringFog.decrypt("", ""));
         return false;
      } else {
         return true;
      }
   }

   public static void registerSdkReceiver(AdQualitySdkImpl service, Context ctx) {
      try {
         ctx.registerReceiver(new SdkBroadcastReceiver(), new IntentFilter(StringFog.decrypt("", "")), null, TaskRunner.backgroundHandler);
      } catch (Throwable e) {
         Logger.exception(TAG, TAG, StringFog.decrypt("", ""), e, null, true);
      }
   }

   public static void clearInitializing(AdQualitySdkImpl service) {
      synchronized(service) {
         service.initializing = false;
      }
   }

   public static boolean isConfigLocked(AdQualitySdkImpl service) {
      synchronized(service) {
         return service.configLocked;
      }
   }

   public static void setConfigLocked(AdQualitySdkImpl service, boolean locked) {
      synchronized(service) {
         service.configLocked = locked;
      }
   }

   public static void markInitialized(AdQualitySdkImpl service) {
      synchronized(service) {
         service.initialized = true;
      }
   }

   public static AdConfig getSdkState(AdQualitySdkImpl service) {
      synchronized(service) {
         return service.sdkState;
      }
   }

   public static void sendStoredUserData(AdQualitySdkImpl service, Context ctx) {
      String storedIds = service.preferences.getValue(StringFog.decrypt("", ""));
      if (!android.text.TextUtils.isEmpty(storedIds)) {
         String dbName = StringFog.decrypt("", "");
         String tokenKey = StringFog.decrypt("", "");
         android.content.Context appCtx = ctx.getApplicationContext();
         SqliteDatabase database = new SqliteDatabase(appCtx, dbName);
         IdEncryptor encryptor = new IdEncryptor(SdkConstants.CIPHER_SEED, appCtx.getPackageName(), InstallIdProvider.getInstallId(appCtx), tokenKey);
         String valueKey = StringFog.decrypt("", "");

         try {
            database.putString(valueKey, encryptor.encrypt(storedIds));
         } catch (Throwable e) {
         }

         service.preferences.removeEntry(StringFog.decrypt("", ""));
      }

   }

   static {
      TAG = StringFog.decrypt("", "");
      mediationRevenueKey = StringFog.decrypt("", "");
      StringFog.decrypt("", "");
      instance = null;
   }
}
