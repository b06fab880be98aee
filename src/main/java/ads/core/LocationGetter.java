package ads.core;

import com.chartboost.sdk.InPlay.CBInPlay;

import java.util.ArrayList;

public final class LocationGetter implements Function {

    public final LocationProvider source;

    public LocationGetter(LocationProvider source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext scriptContext) {
        CBInPlay play = (CBInPlay) list.get(0);
        return play.getLocation();
    }
}
