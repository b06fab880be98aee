package ads.core;

import java.util.ArrayList;

public final class ProfileValueFunction implements Function {
    public final AdRegistrationHolder owner;

    public ProfileValueFunction(AdRegistrationHolder owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(ArrayList args, ScriptContext context) {
        AdRegistrationHolder o = this.owner;
        f4.b_2 item = (f4.b_2) args.get(0);
        o.getClass();
        return item.P();
    }
}
