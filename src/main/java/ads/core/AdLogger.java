package ads.core;

import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1d58;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AdLogger {

    public static WeakReference<EventReporter> listenerRef;

    public static void reportEvent(String tag, String text, String classAndMethod, String message) {
        try {
            if (!TextUtils.isEmpty(classAndMethod)) {
                String functionName = classAndMethod + StringFog.decrypt("", "") + tag;
                Logger.log(tag, StringFog.decrypt("", "") + functionName + StringFog.decrypt("", ""), false);
                Logger.log(tag, text + (message != null ? "\n".concat(message) : ""), false);
                EventReporter listener = listenerRef.get();
                if (listener != null) {
                    listener.reportEvent(tag, text, functionName, message, null, false);
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void reportThrowable(String tag, String text, String classAndMethod, Throwable throwable, u1d58 jsonError, JSONObject additionalData, boolean isUnexpected, boolean ignoreSampling, boolean isMonetaryData) {
        try {
            if (isUnexpected) {
                classAndMethod = classAndMethod + StringFog.decrypt("", "") + tag;
                Logger.logWithThrowable(tag, tag, text + StringFog.decrypt("", "") + classAndMethod + StringFog.decrypt("", ""), throwable, jsonError, isMonetaryData);
            }
            EventReporter listener = listenerRef.get();
            if (listener != null) {
                listener.reportEvent(tag, text, classAndMethod, jsonError != null ? jsonError.toString() : throwable instanceof u1d58 ? throwable.toString() : Log.getStackTraceString(throwable), additionalData, ignoreSampling);
            }
        } catch (Throwable e1) {
        }
    }

    public static void logException(String tag, String stateDescription, Throwable e, boolean isMonetaryData) {
        try {
            logExceptionDetailed(tag, stateDescription, e, isMonetaryData, false, false);
        } catch (Throwable e1) {
        }
    }

    public static void logExceptionDetailed(String tag, String stateDescription, Throwable e, boolean isUnexpected, boolean ignoreSampling, boolean isMonetaryData) {
        try {
            if (isUnexpected) {
                Logger.log(tag, stateDescription, isMonetaryData);
                if (e != null) {
                    Logger.logWithThrowable(tag, tag, StringFog.decrypt("", ""), e, null, isMonetaryData);
                }
            } else {
                Logger.logWithThrowable(tag, tag, stateDescription, e, null, isMonetaryData);
            }
            reportThrowable(tag, stateDescription, StringFog.decrypt("", "") + tag, e, null, null, false, ignoreSampling, isMonetaryData);
        } catch (Throwable e1) {
        }
    }
}
