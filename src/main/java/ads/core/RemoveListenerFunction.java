package ads.core;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public final class RemoveListenerFunction implements Function {

    public final PlacementSource service;

    public RemoveListenerFunction(final PlacementSource service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext context) {
        final IUnityAdsListener listener = (IUnityAdsListener) list.get(0);
        UnityAds.removeListener(listener);
        return null;
    }
}
