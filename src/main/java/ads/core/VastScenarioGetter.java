package ads.core;

import com.smaato.sdk.video.ad.VastParsingResult;

import java.util.ArrayList;

public final class VastScenarioGetter implements Function {
    public final AdObjectHolder owner;

    public VastScenarioGetter(AdObjectHolder owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        return ((VastParsingResult) list.get(0)).vastScenario;
    }
}
