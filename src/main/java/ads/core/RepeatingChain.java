package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class RepeatingChain extends BaseAction {
    public final BaseAction body;
    public final Expression condition;
    public final Expression init;
    public final Expression step;

    public RepeatingChain(Expression init, Expression condition, Expression step, BaseAction body) {
        this.init = init;
        this.condition = condition;
        this.step = step;
        this.body = body;
    }

    @Override
    public final int getMode() {
        return this.body.getMode();
    }

    @Override
    public final int check(Scope scope) {
        return 0;
    }

    @Override
    public final ActionResult execute(Scope scope, BridgeCallContext context) {
        Expression expression = this.init;
        if (expression != null) {
            expression.resolve(scope, context);
        }
        while (this.condition.resolve(scope, context).isTrue()) {
            ActionResult result = this.body.perform(scope, context);
            if (result.isBreak) {
                break;
            } else if (result.isReturn) {
                return result;
            } else {
                Expression stepExpression = this.step;
                if (stepExpression != null) {
                    stepExpression.resolve(scope, context);
                }
            }
        }
        return new ActionResult(null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RepeatingChain other = (RepeatingChain) obj;
        Expression initExpression = this.init;
        if (initExpression != null ? !initExpression.equals(other.init) : other.init != null) {
            return false;
        }
        Expression conditionExpression = this.condition;
        if (conditionExpression != null ? !conditionExpression.equals(other.condition) : other.condition != null) {
            return false;
        }
        Expression stepExpression = this.step;
        if (stepExpression != null ? !stepExpression.equals(other.step) : other.step != null) {
            return false;
        }
        BaseAction bodyAction = this.body;
        BaseAction otherBody = other.body;
        return bodyAction != null ? bodyAction.equals(otherBody) : otherBody == null;
    }

    @Override
    public final int hashCode() {
        Expression initExpression = this.init;
        int i = 0;
        int hashCode = (initExpression != null ? initExpression.hashCode() : 0) * 31;
        Expression conditionExpression = this.condition;
        int hashCode2 = (hashCode + (conditionExpression != null ? conditionExpression.hashCode() : 0)) * 31;
        Expression stepExpression = this.step;
        int hashCode3 = (hashCode2 + (stepExpression != null ? stepExpression.hashCode() : 0)) * 31;
        BaseAction bodyAction = this.body;
        if (bodyAction != null) {
            i = bodyAction.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringFog.decrypt("", ""));
        Expression initExpression = this.init;
        if (initExpression != null) {
            sb.append(initExpression);
        }
        sb.append(StringFog.decrypt("", ""));
        sb.append(this.condition);
        sb.append(StringFog.decrypt("", ""));
        Expression stepExpression = this.step;
        if (stepExpression != null) {
            sb.append(stepExpression);
        }
        sb.append(StringFog.decrypt("", ""));
        sb.append(this.body);
        return sb.toString();
    }
}
