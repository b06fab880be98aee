package ads.core;

import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;

public final class BannerListenerGetter implements Function {
    public final PlacementSource factory;

    public BannerListenerGetter(PlacementSource factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        return ((BannerView) list.get(0)).getListener();
    }
}
