package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class EmptyHashMapProvider extends BaseBridge {
    @Override
    public final String computePlatform() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final HashMap buildTypeMap() {
        return new HashMap();
    }
    @Override
    public final Class loadClass(final String name) {
        return null;
    }
    public EmptyHashMapProvider(final String key) {
        super(key);
    }
}
