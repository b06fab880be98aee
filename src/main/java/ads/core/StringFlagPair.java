package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class StringFlagPair {
    public static final String LABEL = StringFog.decrypt("", "");
    public static AdConfig4 instance;
    public final boolean enabled;
    public final String key;

    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public StringFlagPair(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
