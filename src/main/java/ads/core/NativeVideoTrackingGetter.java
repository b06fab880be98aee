package ads.core;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

public final class NativeVideoTrackingGetter implements Function {
    public final CampaignHolderBase target;

    public NativeVideoTrackingGetter(CampaignHolderBase campaignHolderBase) {
        this.target = campaignHolderBase;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((CampaignEx) arrayList.get(0)).getNativeVideoTrackingString();
    }
}
