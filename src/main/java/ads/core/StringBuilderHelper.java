package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class StringBuilderHelper {

    public static String appendDecrypted(String dataToDecrypt, String key, StringBuilder stringBuilder, String valueToAppend) {
        stringBuilder.append(StringFog.decrypt(dataToDecrypt, key));
        stringBuilder.append(valueToAppend);
        return stringBuilder.toString();
    }
}
