package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class AdParamsGetter implements Function {
    public final AdBridge getter;

    public AdParamsGetter(AdBridge adBridge) {
        this.getter = adBridge;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdBridge adBridge = this.getter;
        AdParams adParams = (AdParams) arrayList.get(0);
        adBridge.getClass();
        return adParams.getAdParams();
    }
}
