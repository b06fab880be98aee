package ads.core;

import com.fyber.fairbid.ads.ImpressionData;

import java.util.ArrayList;

public final class DemandSourceGetter implements Function {
    public final FairBidProvider adapter;

    public DemandSourceGetter(FairBidProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((ImpressionData) args.get(0)).getDemandSource();
    }
}
