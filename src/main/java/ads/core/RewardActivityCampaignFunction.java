package ads.core;

import com.mintegral.msdk.reward.player.MTGRewardVideoActivity;

import java.util.ArrayList;

public final class RewardActivityCampaignFunction implements Function {
    public final CampaignHolderBase holder;

    public RewardActivityCampaignFunction(CampaignHolderBase campaignHolderBase) {
        this.holder = campaignHolderBase;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        CampaignHolderBase campaignHolderBase = this.holder;
        MTGRewardVideoActivity activity = (MTGRewardVideoActivity) arrayList.get(0);
        campaignHolderBase.getClass();
        return activity.getCampaignEx();
    }
}
