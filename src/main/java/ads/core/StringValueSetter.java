package ads.core;

import java.util.ArrayList;

/**
 * String Value Setter
 */
public final class StringValueSetter implements Function {

    public final BaseBridge owner;


    public StringValueSetter(BaseBridge owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        BaseBridge system = this.owner;
        system.getClass();
        system.overrideName = (String) ArgumentChecks.castAt(parameters, 0, String.class);
        return this.owner.overrideName;
    }
}
