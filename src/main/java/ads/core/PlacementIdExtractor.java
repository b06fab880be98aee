package ads.core;

import com.facebook.ads.AdView;

import java.util.ArrayList;

public final class PlacementIdExtractor implements Function {
    public final AdService2 owner;

    public PlacementIdExtractor(AdService2 adService2) {
        this.owner = adService2;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((AdView) arrayList.get(0)).getPlacementId();
    }
}
