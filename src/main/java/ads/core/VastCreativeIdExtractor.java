package ads.core;

import com.smaato.sdk.video.vast.model.VastScenarioCreativeData;

import java.util.ArrayList;

public final class VastCreativeIdExtractor implements Function {
    public final AdObjectHolder owner;

    public VastCreativeIdExtractor(AdObjectHolder adObjectHolder) {
        this.owner = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((VastScenarioCreativeData) arrayList.get(0)).id;
    }
}
