package ads.core;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;
import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentUpdateTask extends Task3 {
    public final AdQualitySdkImpl session;
    public final ISAdQualitySegment segment;

    public SegmentUpdateTask(AdQualitySdkImpl adQualitySdkImpl, ISAdQualitySegment iSAdQualitySegment) {
        super();
        this.session = adQualitySdkImpl;
        this.segment = iSAdQualitySegment;
    }

    @Override
    public final void execute() {
        boolean initialized;
        synchronized (this.session) {
            initialized = this.session.initialized;
        }
        if (!initialized) {
            String segmentKey = StringFog.decrypt("", "");
            String logMessage = StringFog.decrypt("", "");
            Logger.log(segmentKey, logMessage);
            return;
        }

        SdkSession sessionManager = this.session.sessionManager;

        if (sessionManager != null) {
            ISAdQualitySegment segment = this.segment;
            AdSdkCore adSdkCore = sessionManager.core;
            String eventName = StringFog.decrypt("", "");
            String dataType = StringFog.decrypt("", "");
            String dataKey = StringFog.decrypt("", "");
            String dataKey1 = StringFog.decrypt("", "");
            String dataKey2 = StringFog.decrypt("", "");
            String dataKey3 = StringFog.decrypt("", "");
            String dataKey4 = StringFog.decrypt("", "");
            String dataKey5 = StringFog.decrypt("", "");
            JSONObject params = new JSONObject(segment.getCustomData());
            try {
                if (!TextUtils.isEmpty(segment.getName())) {
                    params.put(dataType, segment.getName());
                }

                if (segment.getAge() != -1) {
                    params.put(dataKey, segment.getAge());
                }

                if (!TextUtils.isEmpty(segment.getGender())) {
                    params.put(dataKey1, segment.getGender());
                }

                if (segment.getLevel() != -1) {
                    params.put(dataKey2, segment.getLevel());
                }

                if (segment.getIsPaying() != null) {
                    params.put(dataKey3, segment.getIsPaying().get());
                }

                if (segment.getInAppPurchasesTotal() != -1.0D) {
                    params.put(dataKey4, segment.getInAppPurchasesTotal());
                }

                if (segment.getUserCreationDate() != 0L) {
                    params.put(dataKey5, segment.getUserCreationDate());
                }
            } catch (JSONException ignored) {
            }

            adSdkCore.sendEvent(eventName, params);
        }
    }
}
