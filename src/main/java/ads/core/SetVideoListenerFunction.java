package ads.core;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;

import java.util.ArrayList;

public final class SetVideoListenerFunction implements Function {
    public final PlacementHolder holder;

    public SetVideoListenerFunction(PlacementHolder placementHolder) {
        this.holder = placementHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        PlacementHolder placementHolder = this.holder;
        TJPlacement placement = (TJPlacement) arrayList.get(0);
        TJPlacementVideoListener listener = (TJPlacementVideoListener) arrayList.get(1);
        placementHolder.getClass();
        placement.setVideoListener(listener);
        return null;
    }
}
