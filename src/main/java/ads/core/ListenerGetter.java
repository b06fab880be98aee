package ads.core;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public final class ListenerGetter implements Function {

    public final PlacementSource source;

    public ListenerGetter(PlacementSource source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        return UnityAds.getListener();
    }
}
