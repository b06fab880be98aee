package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.VideoAdController;

public final class VideoAdParamsGetter implements Function {
    public final AdBridge getter;

    public VideoAdParamsGetter(AdBridge adBridge) {
        this.getter = adBridge;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdBridge adBridge = this.getter;
        VideoAdController videoAdController = (VideoAdController) arrayList.get(0);
        adBridge.getClass();
        return videoAdController.getAdParams();
    }
}
