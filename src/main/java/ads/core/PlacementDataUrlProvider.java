package ads.core;

import com.tapjoy.TJPlacementData;

import java.util.ArrayList;

public final class PlacementDataUrlProvider implements Function {
    public final PlacementHolder target;

    public PlacementDataUrlProvider(PlacementHolder placementHolder) {
        this.target = placementHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        TJPlacementData data = (TJPlacementData) arguments.get(0);
        return data.getUrl();
    }
}
