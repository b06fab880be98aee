package ads.core;

import com.smaato.sdk.video.vast.model.VastScenario;

import java.util.ArrayList;

public final class VastMediaFileGetter implements Function {
    public final AdObjectHolder getter;

    public VastMediaFileGetter(AdObjectHolder adObjectHolder) {
        this.getter = adObjectHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdObjectHolder adObjectHolder = this.getter;
        VastScenario vastScenario = (VastScenario) arrayList.get(0);
        adObjectHolder.getClass();
        return vastScenario.vastMediaFileScenario;
    }
}
