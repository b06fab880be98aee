package ads.core;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

public final class CampaignExtractor implements Function {
    public final CampaignSource owner;

    public CampaignExtractor(CampaignSource owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        AdPayload.AdUnit adUnit = (AdPayload.AdUnit) list.get(0);

        owner.getClass();

        return adUnit.getCampaign();
    }
}
