package ads.core;

import com.vungle.warren.model.Placement;

import java.util.ArrayList;

public final class PlacementIncentiveReader implements Function {

    public final PlacementService placementSource;

    public PlacementIncentiveReader(PlacementService placementSource) {
        this.placementSource = placementSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        Placement placement = (Placement) args.get(0);
        return placement.isIncentivized();
    }
}
