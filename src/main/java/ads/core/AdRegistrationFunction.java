package ads.core;

import com.amazon.device.ads.AdRegistration;

import java.util.ArrayList;

public final class AdRegistrationFunction implements Function {
    public final AdRegistrationHolder owner;

    public AdRegistrationFunction(AdRegistrationHolder adRegistrationHolder) {
        this.owner = adRegistrationHolder;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdRegistrationHolder adRegistrationHolder = this.owner;
        adRegistrationHolder.getClass();
        return AdRegistration.g();
    }
}
