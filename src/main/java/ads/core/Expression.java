package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public abstract class Expression {

    public abstract ActionResult evaluate(Scope amEnv, BridgeCallContext context);

    public final ActionResult resolve(Scope currentEnv, BridgeCallContext context) {
        ActionResult evaluationResult = evaluate(currentEnv, context);
        if (evaluationResult != null && evaluationResult.value instanceof Expression amExpression) {
            return amExpression.resolve(currentEnv, context);
        }
        return evaluationResult;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    public static String joinArgs(Object[] args) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object arg : args) {
            if (!first) {
                sb.append(StringFog.decrypt("", ""));
            }
            if (arg instanceof String) {
                sb.append(StringFog.decrypt("", ""));
                sb.append(arg);
                sb.append(StringFog.decrypt("", ""));
            } else {
                sb.append(arg);
            }
            first = false;
        }
        return sb.toString();
    }
}
