package ads.core;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignImageUrlFunction implements Function {
    public final CampaignHolderBase holder;

    public CampaignImageUrlFunction(CampaignHolderBase campaignHolderBase) {
        this.holder = campaignHolderBase;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        CampaignHolderBase campaignHolderBase = this.holder;
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        campaignHolderBase.getClass();
        return campaignEx.getImageUrl();
    }
}
