package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;

public class FunctionCall extends Expression {
    public static final String logFunctionName = StringFog.decrypt("", "");
    public final String functionName;
    public final Expression[] arguments;

    public FunctionCall(String functionName, ArrayList arguments) {
        this.functionName = KeyDecoder.decode(functionName);
        this.arguments = new Expression[arguments.size()];
        arguments.toArray(this.arguments);
    }

    @Override
    public ActionResult evaluate(Scope scope, BridgeCallContext context) {
        ArrayList li = new ArrayList();

        for (Expression argument : this.arguments) {
            li.add(argument.resolve(scope, context).value);
        }

        if (this.functionName.equals(logFunctionName)) {
            ErrorLogger2.logError(StringFog.decrypt("", ""), context.getName() + StringFog.decrypt("", "") + li.get(0), null, null);
            return new ActionResult((Object) null);
        } else {
            MediationNode lc = null;

            try {
                lc = (MediationNode) scope.lookup(this.functionName);
            } catch (Exception ignored) {
            }

            if (lc != null) {
                ActionResult evaluationResult = lc.invokeWithScope(scope, scope.frame, context, li);
                return evaluationResult != null ? new ActionResult(evaluationResult.value) : new ActionResult((Object) null);
            } else {
                lc = context.functions.find(this.functionName);
                if (lc != null) {
                    ActionResult evaluationResult = lc.invokeWithScope(scope, scope.frame, context, li);
                    evaluationResult.propagate = false;
                    return evaluationResult;
                } else {
                    Object o = context.resolver.resolve(context, this.functionName, li, context.environment, scope);
                    return new ActionResult(o);
                }
            }
        }
    }

    public String describe(Object[] args) {
        return StringFogAppender.appendDecrypted("VQ==\n", "fOIUnvB+E2E=\n", (new StringBuilder()).append(this.functionName).append(StringFog.decrypt("", "")).append(joinArgs(args)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!super.equals(o)) {
            return false;
        } else {
            FunctionCall funCall = (FunctionCall) o;
            if (!this.functionName.equals(funCall.functionName)) {
                return false;
            } else {
                return Arrays.equals(this.arguments, funCall.arguments);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = ((this.functionName != null ? this.functionName.hashCode() : 0) * 31 + Arrays.hashCode(this.arguments));
        return result;
    }

    @Override
    public String toString() {
        return this.describe(this.arguments);
    }
}
