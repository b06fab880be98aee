package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class CampaignTrackingFunction implements Function {
    public final AdapterFactoryImpl holder;

    public CampaignTrackingFunction(AdapterFactoryImpl adapterFactoryImpl) {
        this.holder = adapterFactoryImpl;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdapterFactoryImpl adapterFactoryImpl = this.holder;
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        adapterFactoryImpl.getClass();
        return campaignEx.getNativeVideoTrackingString();
    }
}
