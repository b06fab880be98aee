package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.vungle.ads.internal.network.VungleApiClient;

public final class VungleAdapter extends AbstractAdapter {
    @Override
    public final String getName() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Class getSdkClass() {
        return VungleApiClient.class;
    }

    @Override
    public final BaseBridge createFactory() {
        return new CampaignSource(StringFog.decrypt("", ""));
    }
}
