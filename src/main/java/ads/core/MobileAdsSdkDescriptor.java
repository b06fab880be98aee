package ads.core;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MobileAdsSdkDescriptor extends AdapterInfo {
    @Override // ads.core.AdapterInfo
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override // ads.core.AdapterInfo
    public final Class getSdkClass() {
        return MobileAds.class;
    }

    @Override // ads.core.AdapterInfo
    public final String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override // ads.core.AdapterInfo
    public final String getDisplayName() {
        return StringFog.decrypt("", "");
    }

    @Override // ads.core.AdapterInfo
    public final BaseBridge createFactory() {
        return new AdFactory(StringFog.decrypt("", ""));
    }
}
