package ads.core;

import com.fyber.fairbid.internal.Constants;

import java.util.ArrayList;

public final class AdTypePlacementExtractor implements Function {
    public final FairBidProvider target;

    public AdTypePlacementExtractor(FairBidProvider fairBidProvider) {
        this.target = fairBidProvider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((Constants.AdType) arrayList.get(0)).getPlacementType();
    }
}
