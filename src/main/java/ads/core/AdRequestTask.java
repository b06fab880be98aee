package ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class AdRequestTask extends Task {
    public final RequestSession session;
    public final JSONObject params;

    public AdRequestTask(RequestSession requestSession, JSONObject jSONObject) {
        this.session = requestSession;
        this.params = jSONObject;
    }

    @Override
    public final void execute() {
        AdRequestContext context = this.session.context;
        JSONObject params = this.params;
        context.session.requestLogger.record(params);
        AdSdkCore core = context.session;
        RequestDispatcher dispatcher = core.config3;
        AdHolder adHolder = core.adHolder;
        String userId;
        if (!((SdkSettings) BaseConfig.getInstance()).overrideEnabled) {
            UserConfig userConfig = core.getUserConfig();
            JSONObject json;
            synchronized (userConfig) {
                json = userConfig.json;
            }
            JSONObject section = json.optJSONObject(StringFog.decrypt("", ""));
            if (section != null) {
                userId = section.optString(StringFog.decrypt("", ""), userConfig.fallbackId);
            } else {
                userId = userConfig.fallbackId;
            }
        } else {
            userId = core.getUserConfig().currentId();
        }
        String appKey = adHolder.appKey;
        String requestKey = new StringBuilder().append(appKey == null ? "" : appKey)
                .append(StringFog.decrypt("", "")).append(userId == null ? "" : userId).toString();
        AdSdkCore core2 = context.session;
        DeviceInfo deviceInfo = core2.environment.deviceInfo;
        Context appContext = core2.appContext;
        SdkSettings settings = (SdkSettings) BaseConfig.getInstance();
        boolean retry = settings.isTrackingEnabled() && settings.savedState != settings.currentState();
        RequestResultHandler handler = new RequestResultHandler(context);
        if (!TextUtils.isEmpty(requestKey)) {
            RequestParams requestParams = new RequestParams(params, requestKey, deviceInfo, appContext, retry);
            if (dispatcher.suspended) {
                Logger.info(RequestDispatcher.TAG,
                        StringFog.decrypt("",
                        ""));
                return;
            }
            RequestRunnable runnable = new RequestRunnable(dispatcher, handler, requestParams);
            try {
                Executors.newSingleThreadExecutor().execute(runnable);
                return;
            } catch (Throwable e) {
                AdLogger.logException(AsyncRunner.TAG, StringFog.decrypt("", ""), e, false);
                return;
            }
        }
        String tag = RequestDispatcher.TAG;
        Logger.report(tag, tag,
                StringFog.decrypt("",
                ""), true);
    }
}
