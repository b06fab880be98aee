package ads.core;

import com.ironsource.adqualitysdk.sdk.i.ufb25;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventMapFactory implements Function {
    public final AdRegistrationHolder registration;

    public EventMapFactory(AdRegistrationHolder registration) {
        this.registration = registration;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdRegistrationHolder registration = this.registration;
        HashMap hashMap = (HashMap) list.get(0);
        registration.getClass();
        return new ufb25(registration, hashMap, context);
    }
}
