package ads.core;

import com.smaato.sdk.video.vast.model.VastScenarioResourceData;

import java.util.ArrayList;

public final class StaticResourcesGetter implements Function {
    public final AdObjectHolder holder;

    public StaticResourcesGetter(AdObjectHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdObjectHolder holder = this.holder;
        VastScenarioResourceData vastScenarioResourceData = (VastScenarioResourceData) list.get(0);
        holder.getClass();
        return vastScenarioResourceData.staticResources;
    }
}
