package ads.core;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.ArrayList;

public final class PkgSourceExtractor implements Function {
    public final AdapterFactoryImpl source;

    public PkgSourceExtractor(AdapterFactoryImpl adapterFactoryImpl) {
        this.source = adapterFactoryImpl;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((CampaignEx) arrayList.get(0)).getPkgSource();
    }
}
