package ads.core;

import java.util.ArrayList;

public final class KeyLookupFunction implements Function {
    public final BaseBridge settings;

    public KeyLookupFunction(final BaseBridge settings) {
        this.settings = settings;
    }

    @Override
    public final Object invoke(final ArrayList descriptor, final ScriptContext replacements) {
        return settings.resolveClass((String) descriptor.get(0), false);
    }
}
