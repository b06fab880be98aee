package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ErrorLogger extends ArgumentChecks {

    static {
        StringFog.decrypt("", "");
    }

    public static void logError(BridgeCallContext context, ArrayList params) {
        String funcName = (String) castAt(params, 0, String.class);
        String logTag = context.getTag() +
                StringFog.decrypt("", "") +
                Integer.toHexString(funcName.hashCode());
        Throwable throwable = (Throwable) castAt(params, 1, Throwable.class);
        if (params.size() > 2) {
            if (isInstanceAt(params, 2, JSONObject.class)) {
                JSONObject jsonObject = (JSONObject) castAt(params, 2, JSONObject.class);
                boolean isUserConsent = false;
                if (params.size() > 3 && isInstanceAt(params, 3, Boolean.class)) {
                    isUserConsent = (boolean) castAt(params, 3, Boolean.class);
                }
                String tag = context.getTag();
                try {
                    AdLogger.reportThrowable(tag, funcName, logTag, throwable, null, jsonObject, true, false, isUserConsent);
                } catch (Throwable ignored) {
                }
            } else {
                boolean isUserConsent = false;
                if (isInstanceAt(params, 2, Boolean.class)) {
                    isUserConsent = (boolean) castAt(params, 2, Boolean.class);
                }
                String tag = context.getTag();
                try {
                    AdLogger.reportThrowable(tag, funcName, logTag, throwable, null, null, true, false, isUserConsent);
                } catch (Throwable ignored) {
                }
            }
        } else {
            String tag = context.getTag();
            try {
                AdLogger.reportThrowable(tag, funcName, logTag, throwable, null, null, true, false, false);
            } catch (Throwable ignored) {
            }
        }
    }
}
