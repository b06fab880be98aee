package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class BaseStringKeys extends ArgumentChecks {
    // decoded once at class load; the results are not kept
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }
}
