package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class BeaconsFunction implements Function {
    public final AdBridge owner;

    public BeaconsFunction(AdBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext scriptContext) {
        Ad ad = (Ad) args.get(0);
        String type = (String) args.get(1);
        return ad.getBeacons(type);
    }
}
