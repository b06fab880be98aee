package ads.core;

import com.tapjoy.TJPlacement;

import java.util.ArrayList;

public final class TapjoyVideoListenerGetter implements Function {
    public final PlacementHolder target;

    public TapjoyVideoListenerGetter(PlacementHolder placementHolder) {
        this.target = placementHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((TJPlacement) arrayList.get(0)).getVideoListener();
    }
}
