package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

/**
 * 获取 Adcontent
 */
public final class AdContentGetter implements Function {

    public final InneractiveProvider holder;

    public AdContentGetter(InneractiveProvider adHost) {
        this.holder = adHost;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        InneractiveAdSpot spot = (InneractiveAdSpot) args.get(0);
        return spot.getAdContent();
    }
}
