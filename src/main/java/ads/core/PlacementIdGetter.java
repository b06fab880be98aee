package ads.core;

import com.unity3d.services.banners.BannerView;

import java.util.ArrayList;

/**
 * Placement Id Getter
 */
public final class PlacementIdGetter implements Function {

    public final PlacementSource owner;


    public PlacementIdGetter(PlacementSource owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        PlacementSource system = this.owner;
        BannerView view = (BannerView) parameters.get(0);
        system.getClass();
        return view.getPlacementId();
    }
}
