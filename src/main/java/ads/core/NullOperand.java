package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NullOperand extends BaseAction {
    @Override
    public final ActionResult execute(Scope scope, BridgeCallContext bridgeCallContext) {
        ActionResult actionResult = new ActionResult(null);
        actionResult.isNull = true;
        return actionResult;
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "");
    }
}
