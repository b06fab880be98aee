package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class DecryptedStringAppender {
    public static StringBuilder appendDecrypted(String str, String str2, StringBuilder sb, String str3) {
        sb.append(StringFog.decrypt(str, str2));
        sb.append(str3);
        return sb;
    }
}
