package ads.core;

import com.smaato.sdk.video.vast.model.VastCompanionScenario;

import java.util.ArrayList;

public final class CompanionResourceGetter implements Function {
    public final AdObjectHolder holder;

    public CompanionResourceGetter(AdObjectHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdObjectHolder holder = this.holder;
        VastCompanionScenario vastCompanionScenario = (VastCompanionScenario) list.get(0);
        holder.getClass();
        return vastCompanionScenario.resourceData;
    }
}
