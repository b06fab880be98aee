package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.List;

public final class ValueValidator implements Invokable {
    public final Interpreter evaluator;

    public ValueValidator(Interpreter evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public final Object invoke(List args) {
        Expression expr = this.evaluator.parseExpression(args);
        if (!(expr instanceof BooleanValue) && !(expr instanceof ActionWrapper)) {
            String decrypt = StringFog.decrypt("", "");
            this.evaluator.fail(decrypt + expr);
            throw null;
        } else {
            return expr;
        }
    }
}
