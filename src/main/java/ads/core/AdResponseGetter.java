package ads.core;

import java.util.ArrayList;

public final class AdResponseGetter implements Function {
    public final AdRegistrationHolder provider;

    public AdResponseGetter(AdRegistrationHolder provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        return ((com.amazon.device.ads.x0_2) args.get(0)).i();
    }
}
