package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class NotEqualsOperator extends ComparisonBase {
    public NotEqualsOperator(Expression expression, Expression expression2) {
        super(expression, expression2);
    }

    @Override // ads.core.ComparisonBase
    public final String getSymbol() {
        return StringFog.decrypt("", "");
    }

    @Override // ads.core.ComparisonBase
    public final boolean isNonZero(int i) {
        return i != 0;
    }

    @Override // ads.core.ComparisonBase
    public final boolean isNotIdentical(Object obj, Object obj2) {
        return obj != obj2;
    }

    @Override // ads.core.ComparisonBase
    public final boolean isNotEqual(String str, String str2) {
        return !str.equals(str2);
    }
}
