package ads.core;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.ArrayList;

public final class ProcessedRequestGetter implements Function {
    public final InneractiveProvider provider;

    public ProcessedRequestGetter(InneractiveProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((InneractiveAdSpot) args.get(0)).getCurrentProcessedRequest();
    }
}
