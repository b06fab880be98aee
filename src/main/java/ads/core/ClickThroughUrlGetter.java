package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class ClickThroughUrlGetter implements Function {
    public final InneractiveProvider provider;

    public ClickThroughUrlGetter(InneractiveProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((InneractiveAdSpot) args.get(0)).getAdContent().getClickThroughUrl();
    }
}
