package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.i.u1466;

public final class ReflectiveFieldResolver extends Expression {
    public final Expression parent;
    public final String fieldName;

    public ReflectiveFieldResolver(Expression expression, String str) {
        this.parent = expression;
        this.fieldName = str;
    }

    @Override
    public final ActionResult evaluate(ScriptScope scriptScope, BridgeCallContext bridgeCallContext) {
        Object obj = this.parent.resolve(scriptScope, bridgeCallContext).value;
        if (obj instanceof BridgeCallContext) {
            BridgeCallContext bridgeCallContext2 = (BridgeCallContext) obj;
            String str = this.fieldName;
            return new ActionResult(str != null ? bridgeCallContext2.members.find(str) : null);
        }
        try {
            return new ActionResult(obj.getClass().getDeclaredField(this.fieldName).get(obj));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            StringBuilder sb = new StringBuilder(StringFog.decrypt("", ""));
            sb.append(this);
            throw new u1466(bridgeCallContext, scriptScope, DecryptedMessageBuilder.appendDecrypted("", "", sb), e);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        ReflectiveFieldResolver reflectiveFieldResolver = (ReflectiveFieldResolver) obj;
        Expression expression = this.parent;
        if (expression == null ? reflectiveFieldResolver.parent != null : !expression.equals(reflectiveFieldResolver.parent)) {
            return false;
        }
        String str = this.fieldName;
        String str2 = reflectiveFieldResolver.fieldName;
        return str != null ? str.equals(str2) : str2 == null;
    }

    @Override
    public final int hashCode() {
        Expression expression = this.parent;
        int hashCode = (expression != null ? expression.hashCode() : 0) * 31;
        String str = this.fieldName;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.parent.toString() + StringFog.decrypt("", "") + this.fieldName;
    }
}
