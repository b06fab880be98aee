package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class AdZoneIdReader implements Function {

    public final AdBridge zoneSource;

    public AdZoneIdReader(AdBridge zoneSource) {
        this.zoneSource = zoneSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        Ad ad = (Ad) args.get(0);
        return ad.getZoneId();
    }
}
