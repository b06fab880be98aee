package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class ClickUrlExtractor implements ScriptFunction {
    public final AdapterFactoryImpl factory;

    public ClickUrlExtractor(AdapterFactoryImpl factory) {
        this.factory = factory;
    }

    @Override
    public final Object call(ArrayList list, ScriptContext context) {
        CampaignEx campaign = (CampaignEx) list.get(0);
        return campaign.getClickURL();
    }
}
