package ads.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;

public final class CompositeFallback extends BaseAction {
    public final PayloadSource fallback;

    public final PayloadSource primary;

    public final BooleanValue errorKey;

    public CompositeFallback(PayloadSource primary, PayloadSource fallback, BooleanValue errorKey) {
        this.primary = primary;
        this.fallback = fallback;
        this.errorKey = errorKey;
    }

    @Override
    public final int getSize() {
        return this.fallback.getSize() + this.primary.getSize() - 1;
    }

    @Override
    public final int getDepth(Scope scope) {
        return !scope.caughtActions.contains(this) ? 0 : this.primary.getSize() - 1;
    }

    // runs the primary action; if it throws, runs the fallback with the error bound to errorKey
    @Override
    public final ActionResult evaluate(Scope scope, BridgeCallContext context) {
        try {
            BaseAction action = this.primary;
            if (action != null) {
                return action.execute(new Scope(new HashMap(), scope, false), context);
            }
        } catch (Throwable error) {
            if (this.fallback != null) {
                scope.caughtActions.add(this);
                HashMap localVariables = new HashMap();
                if (this.errorKey != null) {
                    localVariables.put(KeyDecoder.decode(this.errorKey.value), error);
                }
                return this.fallback.execute(new Scope(localVariables, scope, false), context);
            }
        }
        return new ActionResult(null);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!super.equals(object)) {
            return false;
        } else {
            CompositeFallback other = (CompositeFallback) object;
            if (this.primary != null ? !this.primary.equals(other.primary) : other.primary != null) {
                return false;
            } else if (this.fallback != null ? !this.fallback.equals(other.fallback) : other.fallback != null) {
                return false;
            } else {
                return this.errorKey != null ? this.errorKey.equals(other.errorKey) : other.errorKey == null;
            }
        }
    }

    @Override
    public final int hashCode() {
        int primaryHash = (this.primary != null ? Arrays.hashCode(this.primary.items) : 0) * 31;
        int fallbackHash = (primaryHash + (this.fallback != null ? Arrays.hashCode(this.fallback.items) : 0)) * 31;
        return fallbackHash + (this.errorKey != null ? this.errorKey.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return StringFog.decrypt("", "") + this.primary + StringFog.decrypt("", "") + this.errorKey + StringFog.decrypt("", "") + this.fallback;
    }
}
