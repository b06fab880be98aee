package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class EndScreenUrlGetter implements Function {
    public final AdapterFactoryImpl provider;

    public EndScreenUrlGetter(AdapterFactoryImpl provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((CampaignEx) args.get(0)).getEndScreenUrl();
    }
}
