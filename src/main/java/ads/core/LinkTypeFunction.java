package ads.core;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class LinkTypeFunction implements Function {
    public final CampaignHolderBase holder;

    public LinkTypeFunction(CampaignHolderBase holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext scriptContext) {
        CampaignEx campaign = (CampaignEx) args.get(0);
        return campaign.getLinkType();
    }
}
