package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NoOpLoader extends Expression {

    public static final NoOpLoader INSTANCE = new NoOpLoader();

    @Override
    public final ActionResult evaluate(Scope loader, BridgeCallContext listener) {
        return new ActionResult(null);
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "");
    }
}
