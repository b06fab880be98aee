package ads.core;

import com.smaato.sdk.video.vast.model.VastMediaFileScenario;

import java.util.ArrayList;

public final class CreativeDataGetter implements Function {
    public final AdObjectHolder provider;

    public CreativeDataGetter(AdObjectHolder provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((VastMediaFileScenario) args.get(0)).vastScenarioCreativeData;
    }
}
