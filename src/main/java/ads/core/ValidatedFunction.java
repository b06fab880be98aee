package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

public final class ValidatedFunction implements Invokable {
    public final Interpreter interpreter;

    public ValidatedFunction(Interpreter interpreter) {
        this.interpreter = interpreter;
    }

    @Override
    public final Object evaluate(List list) {
        Value obj =
                interpreter.evaluateArgument(list);

        if (obj instanceof NumberValue || obj instanceof BooleanValue) {
            return obj;
        } else {
            interpreter.raiseError(StringFog.decrypt("", "") + obj);
            throw null;
        }
    }
}
