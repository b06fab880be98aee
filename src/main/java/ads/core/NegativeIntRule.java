package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NegativeIntRule extends ComparisonExpression {
    public NegativeIntRule(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final String describe() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final boolean matches(int comparison) {
        return comparison < 0;
    }
}
