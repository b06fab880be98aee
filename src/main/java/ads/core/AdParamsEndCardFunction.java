package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class AdParamsEndCardFunction implements Function {
    public final AdBridge adBridge;

    public AdParamsEndCardFunction(AdBridge adBridge) {
        this.adBridge = adBridge;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdBridge adBridge = this.adBridge;
        AdParams adParams = (AdParams) arrayList.get(0);
        adBridge.getClass();
        return adParams.getEndCardClicks();
    }
}
