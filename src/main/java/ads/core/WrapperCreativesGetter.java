package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.Wrapper;

/**
 * Wrapper Creatives Getter
 */
public final class WrapperCreativesGetter implements Function {

    public final AdBridge owner;


    public WrapperCreativesGetter(AdBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        AdBridge loader = this.owner;
        Wrapper result = (Wrapper) parameters.get(0);
        loader.getClass();
        return result.getCreatives();
    }
}
