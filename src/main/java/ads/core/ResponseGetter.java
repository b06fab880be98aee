package ads.core;

import java.util.ArrayList;

public final class ResponseGetter implements ScriptFunction {
    public final AdRegistrationHolder holder;

    public ResponseGetter(AdRegistrationHolder adRegistrationHolder) {
        this.holder = adRegistrationHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        com.amazon.device.ads.y0_2 response = (com.amazon.device.ads.y0_2) args.get(0);
        this.holder.getClass();
        return response.e();
    }
}
