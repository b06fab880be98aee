package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class AdTypeGetter implements Function {
    public final AdapterFactoryImpl factory;

    public AdTypeGetter(AdapterFactoryImpl factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdapterFactoryImpl factory = this.factory;
        CampaignEx campaignEx = (CampaignEx) list.get(0);
        factory.getClass();
        return campaignEx.getAdType();
    }
}
