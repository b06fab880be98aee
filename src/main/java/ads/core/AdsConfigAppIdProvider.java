package ads.core;

import com.fyber.FairBid;

import java.util.ArrayList;

public final class AdsConfigAppIdProvider implements Function {
    public final FairBidProvider target;

    public AdsConfigAppIdProvider(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        FairBid.AdsConfig config = (FairBid.AdsConfig) arguments.get(0);
        return config.appId;
    }
}
