package ads.core;

import com.vungle.ads.internal.model.Placement;

import java.util.ArrayList;

public final class RewardedVideoCheck implements Function {
    public final CampaignSource source;

    public RewardedVideoCheck(CampaignSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        CampaignSource source = this.source;
        Placement placement = (Placement) list.get(0);
        source.getClass();
        return Boolean.valueOf(placement.isRewardedVideo());
    }
}
