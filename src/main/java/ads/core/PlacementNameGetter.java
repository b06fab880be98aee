package ads.core;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.util.ArrayList;

public final class PlacementNameGetter implements Function {

    public final NativeAdService source;

    public PlacementNameGetter(NativeAdService source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        IronSourceBannerLayout layout = (IronSourceBannerLayout) list.get(0);
        return layout.getPlacementName();
    }
}
