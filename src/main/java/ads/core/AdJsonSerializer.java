package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class AdJsonSerializer implements Function {

    public final AdBridge adSource;

    public AdJsonSerializer(AdBridge adSource) {
        this.adSource = adSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        Ad ad = (Ad) args.get(0);
        try {
            return ad.toJson();
        } catch (Exception e) {
            return null;
        }
    }
}
