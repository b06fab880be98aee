package ads.core;

import com.fyber.fairbid.mediation.MediationManager;

import java.util.ArrayList;

public final class PlacementsHandlerProvider implements Function {
    public final FairBidProvider target;

    public PlacementsHandlerProvider(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        MediationManager manager = (MediationManager) arguments.get(0);
        return manager.getPlacementsHandler();
    }
}
