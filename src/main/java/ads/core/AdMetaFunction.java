package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.Ad;

public final class AdMetaFunction implements Function {
    public final AdBridge adBridge;

    public AdMetaFunction(AdBridge adBridge) {
        this.adBridge = adBridge;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdBridge adBridge = this.adBridge;
        Ad ad = (Ad) arrayList.get(0);
        String key = (String) arrayList.get(1);
        adBridge.getClass();
        return ad.getMeta(key);
    }
}
