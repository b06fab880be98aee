package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ConstantsHolder {
    public final String keyOne = StringFog.decrypt("", "");
    public final String keyTwo = StringFog.decrypt("", "");
    public final String keyThree = StringFog.decrypt("", "");
    public final String keyFour = StringFog.decrypt("", "");

    static {
        StringFog.decrypt("", "");
    }
}
