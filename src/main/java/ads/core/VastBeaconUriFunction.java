package ads.core;

import com.smaato.sdk.video.vast.model.VastBeacon;

import java.util.ArrayList;

public final class VastBeaconUriFunction implements Function {
    public final AdObjectHolder host;

    public VastBeaconUriFunction(AdObjectHolder adObjectHolder) {
        this.host = adObjectHolder;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdObjectHolder adObjectHolder = this.host;
        VastBeacon vastBeacon = (VastBeacon) arrayList.get(0);
        adObjectHolder.getClass();
        return vastBeacon.uri;
    }
}
