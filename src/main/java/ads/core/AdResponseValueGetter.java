package ads.core;

import java.util.ArrayList;

public final class AdResponseValueGetter implements Function {
    public final AdRegistrationHolder target;

    public AdResponseValueGetter(AdRegistrationHolder adRegistrationHolder) {
        this.target = adRegistrationHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((com.amazon.device.ads.x0_2) arrayList.get(0)).q();
    }
}
