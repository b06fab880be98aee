package ads.core;

import com.smaato.sdk.video.vast.model.VideoClicks;

import java.util.ArrayList;

public final class VastClickThroughGetter implements Function {
    public final AdObjectHolder provider;

    public VastClickThroughGetter(AdObjectHolder provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((VideoClicks) args.get(0)).clickThrough;
    }
}
