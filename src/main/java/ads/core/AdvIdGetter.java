package ads.core;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class AdvIdGetter implements Function {
    public final CampaignHolderBase provider;

    public AdvIdGetter(CampaignHolderBase provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((CampaignEx) args.get(0)).getAdvId();
    }
}
