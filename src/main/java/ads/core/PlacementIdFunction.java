package ads.core;

import com.unity3d.ads.core.data.model.AdObject;

import java.util.ArrayList;

public final class PlacementIdFunction implements Function {

    public final PlacementSource adObjectSource;

    public PlacementIdFunction(PlacementSource adObjectSource) {
        this.adObjectSource = adObjectSource;
    }

    @Override
    public Object invoke(
        ArrayList<Object> args,
        ScriptContext scriptContext
    ) {
        adObjectSource.getClass();
        return ((AdObject) args.get(0)).getPlacementId();
    }
}
