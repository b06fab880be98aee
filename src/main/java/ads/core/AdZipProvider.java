package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class AdZipProvider implements Function {
    public final AdapterFactoryImpl getter;

    public AdZipProvider(AdapterFactoryImpl adapterFactoryImpl) {
        this.getter = adapterFactoryImpl;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdapterFactoryImpl adapterFactoryImpl = this.getter;
        CampaignEx campaignEx = (CampaignEx) arrayList.get(0);
        adapterFactoryImpl.getClass();
        return campaignEx.getAdZip();
    }
}
