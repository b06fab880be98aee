package ads.core;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vast.StaticResource;

public final class StaticResourceTypeGetter implements Function {
    public final AdBridge provider;

    public StaticResourceTypeGetter(AdBridge provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((StaticResource) args.get(0)).getCreativeType();
    }
}
