package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.models.AdData;

public final class AdUrlGetter implements Function {
    public final AdBridge target;

    public AdUrlGetter(AdBridge adBridge) {
        this.target = adBridge;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((AdData) arrayList.get(0)).getURL();
    }
}
