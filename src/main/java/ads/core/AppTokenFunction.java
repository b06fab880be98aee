package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.HyBid;

public final class AppTokenFunction implements Function {
    public final AdBridge adBridge;

    public AppTokenFunction(AdBridge adBridge) {
        this.adBridge = adBridge;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.adBridge.getClass();
        return HyBid.getAppToken();
    }
}
