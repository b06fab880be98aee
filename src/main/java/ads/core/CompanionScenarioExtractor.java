package ads.core;

import com.smaato.sdk.video.vast.model.VastScenario;

import java.util.ArrayList;

public final class CompanionScenarioExtractor implements Function {
    public final AdObjectHolder owner;

    public CompanionScenarioExtractor(AdObjectHolder adObjectHolder) {
        this.owner = adObjectHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((VastScenario) arrayList.get(0)).vastCompanionScenario;
    }
}
