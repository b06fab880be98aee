package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SubtractOperator extends BinaryOperator {
    public SubtractOperator(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public String getSymbol() {
        return StringFog.decrypt("", "");
    }

    @Override
    public Number apply(Number left, Number right) {
        if (left instanceof Double || right instanceof Double) {
            return left.doubleValue() - right.doubleValue();
        }
        if (left instanceof Long || right instanceof Long) {
            return left.longValue() - right.longValue();
        }
        return left.intValue() - right.intValue();
    }
}
