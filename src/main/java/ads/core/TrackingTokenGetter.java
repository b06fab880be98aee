package ads.core;

import com.unity3d.ads.core.data.model.AdObject;

import java.util.ArrayList;

public final class TrackingTokenGetter implements Function {
    public final PlacementSource target;

    public TrackingTokenGetter(PlacementSource placementSource) {
        this.target = placementSource;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((AdObject) arrayList.get(0)).getTrackingToken().toByteArray();
    }
}
