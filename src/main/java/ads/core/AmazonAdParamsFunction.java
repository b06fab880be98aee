package ads.core;

import java.util.ArrayList;

public final class AmazonAdParamsFunction implements Function {

    public final AdRegistrationHolder adapter;

    public AmazonAdParamsFunction(AdRegistrationHolder adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object invoke(
        ArrayList<Object> args,
        ScriptContext scriptContext
    ) {
        com.amazon.device.ads.x0_2 target = (com.amazon.device.ads.x0_2) args.get(0);
        com.amazon.device.ads.y0_2 value = (com.amazon.device.ads.y0_2) args.get(1);
        adapter.getClass();
        return target.p(value);
    }
}
