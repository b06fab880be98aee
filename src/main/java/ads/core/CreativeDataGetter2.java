package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vpaid.CreativeParams;

public final class CreativeDataGetter2 implements ScriptFunction {
    public final AdBridge creativeHost;

    public CreativeDataGetter2(AdBridge adBridge) {
        this.creativeHost = adBridge;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        CreativeParams creativeParams = (CreativeParams) args.get(0);
        this.creativeHost.getClass();
        return creativeParams.getCreativeData();
    }
}
