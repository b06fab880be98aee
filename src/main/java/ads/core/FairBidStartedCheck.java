package ads.core;

import com.fyber.FairBid;

import java.util.ArrayList;

public final class FairBidStartedCheck implements Function {
    public final FairBidProvider target;

    public FairBidStartedCheck(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.target.getClass();
        return FairBid.assertStarted();
    }
}
