package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.response.AdParams;

public final class VideoUrlListGetter implements Function {
    public final AdBridge target;

    public VideoUrlListGetter(AdBridge adBridge) {
        this.target = adBridge;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((AdParams) arrayList.get(0)).getVideoFileUrlsList();
    }
}
