package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.services.ads.adunit.AdUnitActivity;

public final class AdUnitActivityInfo extends AdapterInfo {
    @Override
    public final String getName() {
        if (AdapterLoader2.isLoadable(new AdapterInfoImpl())) {
            return null;
        }
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        if (AdapterLoader2.isLoadable(new AdapterInfoImpl())) {
            return null;
        }
        return AdUnitActivity.class;
    }

    @Override
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final BaseBridge createFactory() {
        return new UnityAdapter(StringFog.decrypt("", ""));
    }
}
