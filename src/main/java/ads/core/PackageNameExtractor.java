package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class PackageNameExtractor implements Function {
    public final AdapterFactoryImpl resolver;

    public PackageNameExtractor(final AdapterFactoryImpl resolver) {
        this.resolver = resolver;
    }

    @Override
    public final Object invoke(final ArrayList descriptor, final ScriptContext replacements) {
        final CampaignEx campaign = (CampaignEx) descriptor.get(0);
        return campaign.getPackageName();
    }
}
