package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class ModuloOperator extends BinaryOperator {
    public ModuloOperator(Expression expression, Expression expression2) {
        super(expression, expression2);
    }

    @Override
    public final String getSymbol() {
        return StringFog.decrypt("", "");
    }

    @Override
    public final Number compute(Number number, Number number2) {
        if ((number instanceof Double) || (number2 instanceof Double)) {
            return Double.valueOf(number.doubleValue() % number2.doubleValue());
        }
        return ((number instanceof Long) || (number2 instanceof Long)) ? Long.valueOf(number.longValue() % number2.longValue()) : Integer.valueOf(number.intValue() % number2.intValue());
    }
}
