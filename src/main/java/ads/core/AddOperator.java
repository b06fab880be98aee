package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class AddOperator extends BinaryOperatorBase {
    public AddOperator(Expression expression, Expression expression2) {
        super(expression, expression2);
    }

    @Override
    public final String getSymbol() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final ActionResult evaluate(Scope scope, BridgeCallContext bridgeCallContext) {
        ActionResult resolve = this.left.resolve(scope, bridgeCallContext);
        ActionResult resolve2 = this.right.resolve(scope, bridgeCallContext);
        if (!(resolve.value instanceof String) && !(resolve2.value instanceof String)) {
            Number numberValue = resolve.numberValue();
            Number numberValue2 = resolve2.numberValue();
            if ((numberValue instanceof Double) || (numberValue2 instanceof Double)) {
                return new ActionResult(Double.valueOf(numberValue.doubleValue() + numberValue2.doubleValue()));
            }
            if ((numberValue instanceof Long) || (numberValue2 instanceof Long)) {
                return new ActionResult(Long.valueOf(numberValue.longValue() + numberValue2.longValue()));
            }
            return new ActionResult(Integer.valueOf(numberValue.intValue() + numberValue2.intValue()));
        }
        return new ActionResult("" + resolve.value + resolve2.value);
    }
}
