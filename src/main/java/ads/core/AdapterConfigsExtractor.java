package ads.core;

import com.fyber.fairbid.mediation.config.MediationConfig;

import java.util.ArrayList;

public final class AdapterConfigsExtractor implements Function {
    public final FairBidProvider target;

    public AdapterConfigsExtractor(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((MediationConfig) arrayList.get(0)).getAdapterConfigurations();
    }
}
