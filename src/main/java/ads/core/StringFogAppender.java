package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class StringFogAppender {
    public static String appendDecrypted(String data, String key, StringBuilder builder) {
        builder.append(StringFog.decrypt(data, key));
        return builder.toString();
    }
}
