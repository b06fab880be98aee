package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import io.presage.Presage;

/**
 * Sdk Provider Presage
 */
public final class PresageProvider extends AdapterInfo {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return Presage.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseBridge createFactory() {
        return new PresageBridge(StringFog.decrypt("", ""));
    }
}
