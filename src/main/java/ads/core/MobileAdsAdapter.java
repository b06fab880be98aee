package ads.core;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.adqualitysdk.sdk.StringFog;

public final class MobileAdsAdapter extends AdapterInfo {
    @Override
    public String getName() {
        if (AdapterCatalog.isLoadable(new MobileAdsSdkDescriptor())) {
            return null;
        }
        return StringFog.decrypt("", "");
    }

    @Override
    public Class getSdkClass() {
        return AdapterCatalog.isLoadable(new MobileAdsSdkDescriptor()) ? null : MobileAds.class;
    }

    @Override
    public String getAdapterVersion() {
        return StringFog.decrypt("", "");
    }

    @Override
    public BaseBridge createFactory() {
        try {
            if (AdapterLoader.class.getName().equals("u7.g0")) {
                Class.forName(StringFog.decrypt("", ""));
            }
        } catch (Throwable ignored) {
            return new AdHost(StringFog.decrypt("", ""));
        }
        return new AdapterImpl(StringFog.decrypt("", ""));
    }
}
