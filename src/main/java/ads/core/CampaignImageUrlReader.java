package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignImageUrlReader implements Function {

    public final AdapterFactoryImpl campaignSource;

    public CampaignImageUrlReader(AdapterFactoryImpl campaignSource) {
        this.campaignSource = campaignSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        CampaignEx campaign = (CampaignEx) args.get(0);
        return campaign.getImageUrl();
    }
}
