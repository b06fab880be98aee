package ads.core;

import com.fyber.fairbid.sdk.placements.Placement;

import java.util.ArrayList;

public final class PlacementAdTypeExtractor implements Function {
    public final FairBidProvider target;

    public PlacementAdTypeExtractor(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((Placement) arrayList.get(0)).getAdType();
    }
}
