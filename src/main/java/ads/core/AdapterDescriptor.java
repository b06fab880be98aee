package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AdapterDescriptor extends AdapterInfo {

    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return com.amazon.device.ads.w0_2.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseBridge createFactory() {
        return new AdRegistrationHolder(StringFog.decrypt("", ""));
    }
}
