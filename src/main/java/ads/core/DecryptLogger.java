package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

/**
 * 解密显示器
 */
public abstract class DecryptLogger {
    public static String logAndDecrypt(int key, Scope scope, String tag, String encoded, String formatParam) {
        scope.record(tag, key);
        return StringFog.decrypt(encoded, formatParam);
    }
}
