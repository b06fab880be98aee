package ads.core;

import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deduplicates, samples and sends report events.
 */
public final class EventReporter {
    public final static String logTag;

    public final static String eventNameKey;

    public final static String campaignKey;

    public final static String sessionKey;

    public final static String sourceKey;

    public final static String typeKey;

    public final static String statusKey;

    public final static String detailKey;

    public AdQualityListenerForwarder bridge;

    public final HashSet listeners = new HashSet();

    public final HashSet sentKeys = new HashSet();

    public final AdSdkCore reporter;

    public final Handler handler;

    static {
        logTag = StringFog.decrypt("", "");
        eventNameKey = StringFog.decrypt("", "");
        campaignKey = StringFog.decrypt("", "");
        sessionKey = StringFog.decrypt("", "");
        sourceKey = StringFog.decrypt("", "");
        typeKey = StringFog.decrypt("", "");
        statusKey = StringFog.decrypt("", "");
        detailKey = StringFog.decrypt("", "");
    }

    public EventReporter(Handler handler, AdSdkCore main) {
        this.reporter = main;
        this.handler = handler;
    }

    public static double getSampleRate() {
        if (((SdkConfig) BaseConfig.getInstance()).fullSampling) {
            return 100.0D;
        } else {
            SdkConfig config = (SdkConfig) BaseConfig.getInstance();
            JSONObject configJson;
            synchronized (config) {
                configJson = config.json;
            }
            return configJson.optDouble(StringFog.decrypt("", ""), 5.0D);
        }
    }

    public final void reportEvent(String type, String campaignKey, String sessionKey, String detail, JSONObject detailDict, boolean attomic) {
        synchronized (this.sentKeys) {
            String dedupeKey = sessionKey + StringFog.decrypt("", "") + campaignKey;
            if (this.sentKeys.contains(dedupeKey) && !attomic && !BaseConfig.getInstance().isTestMode()) {
                return;
            }
            this.sentKeys.add(dedupeKey);
        }
        if (Math.random() * 100.0D < getSampleRate()) {
            JSONObject reportData = new JSONObject();

            try {
                reportData.put(StringFog.decrypt("", ""), type);
                reportData.put(StringFog.decrypt("", ""), campaignKey);
                reportData.put(StringFog.decrypt("", ""), sessionKey);
                if (!TextUtils.isEmpty(detail)) {
                    reportData.put(StringFog.decrypt("", ""), detail);
                }

                if (detailDict != null) {
                    ConfigParser.merge(reportData, detailDict, false);
                }
            } catch (JSONException jsonException) {
                Logger.error(AdSdkCore.TAG, AdSdkCore.TAG, StringFog.decrypt("", ""), jsonException, null, false);
            }

            String methodName = StringFog.decrypt("", "");
            Iterator iterator = (new HashSet(this.listeners)).iterator();

            while (iterator.hasNext()) {
                EventListener2 listener = (EventListener2) iterator.next();
                JSONObject forwardReport = listener.onEvent(methodName, reportData);
                if (forwardReport != null) {
                    ConfigParser.merge(reportData, forwardReport, false);
                }
            }

            String collectorUrl = StringFog.decrypt("", "");
            this.reporter.sendEvent(collectorUrl, reportData);
        } else {
            Logger.debug(logTag, StringFog.decrypt("", ""));
        }
    }
}
