package ads.core;

import android.content.Context;
import android.os.SystemClock;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportTask4 extends Task3 {
    public final boolean includeFlag;
    public final ParentHolder gateway;

    public ReportTask4(ParentHolder parentHolder, boolean includeFlag) {
        this.gateway = parentHolder;
        this.includeFlag = includeFlag;
    }

    @Override
    public final void execute() {
        OptionsParser optionsParser = this.gateway.source.handler.postTask.listener.eventReporter;
        String eventName = StringFog.decrypt("", "");
        ReportConfig config = this.gateway.source.handler.postTask;
        String productId;
        if (config.sendProductId) {
            productId = config.productId;
            if (productId == null) {
                productId = StringFog.decrypt("", "");
            }
        } else {
            productId = null;
        }
        AdManager adManager = this.gateway.source.handler.postTask.listener.sdkCore;
        new ContextHolder(this.gateway.source.handler.postTask.listener.context);
        AdQualitySdkImpl adQualitySdkImpl = this.gateway.source.handler.postTask.listener;
        Context context = adQualitySdkImpl.context;
        boolean include = this.includeFlag;
        SdkState sdkState = AdQualitySdkImpl.getSdkState(adQualitySdkImpl);
        String logTag = LogTags.TAG;
        JSONObject payload = new JSONObject();
        try {
            if (include) {
                payload.put(StringFog.decrypt("", ""), true);
            }
            if (sdkState.active) {
                payload.put(StringFog.decrypt("", ""), true);
            }
            payload.put(StringFog.decrypt("", ""), productId);
            long startTime = ((SdkConfig) BaseConfig.getInstance()).startTime;
            if (startTime > 0L) {
                String elapsedKey = StringFog.decrypt("", "");
                String aesTag = AesDecryptor.logTag;
                payload.put(elapsedKey, SystemClock.elapsedRealtime() - startTime);
            }
        } catch (JSONException e) {
            String tag = LogTags.TAG;
            Logger.log(tag, tag, StringFog.decrypt("", ""), e, null, false);
        }
        ConfigParser.merge(payload, adManager.toJson(), false);
        JSONObject wrapper = new JSONObject();
        JSONObject values = new JSONObject();
        try {
            HashMap entries;
            synchronized (adManager) {
                entries = adManager.entries;
            }
            Set keys = entries.keySet();
            for (String key : new HashSet<String>(keys)) {
                values.put(key, (String) adManager.getValues().get(key));
            }
            wrapper.put(StringFog.decrypt("", ""), values);
        } catch (JSONException e) {
            String tag = AdManager.LOG_TAG;
            Logger.log(tag, tag, StringFog.decrypt("", ""), e, null, false);
        }
        ConfigParser.merge(payload, wrapper, false);
        optionsParser.report(eventName, payload);
        ReportConfig config2 = this.gateway.source.handler.postTask;
        if (config2.verbose) {
            OptionsParser reporter = config2.listener.eventReporter;
            reporter.getClass();
            TaskRunner.execute(new ReportTask2(reporter));
        }
    }
}
