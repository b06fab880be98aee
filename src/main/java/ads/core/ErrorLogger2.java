package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1d58;

public abstract class ErrorLogger2 {
    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
        StringFog.decrypt("", "");
    }

    public static void logError(String str, String str2, Throwable th, u1d58 u1d) {
        String str3 = StringBuilderHelper.appendDecrypted("", "", new StringBuilder(), str);
        String hexString = Integer.toHexString(str2.hashCode());
        try {
            AdLogger.reportThrowable(str3, str2, hexString, th, u1d, null, true, false, false);
        } catch (Throwable ignored) {
        }
    }
}
