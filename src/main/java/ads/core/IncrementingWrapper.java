package ads.core;

public final class IncrementingWrapper extends Expression {
    public final BooleanValue delegate;

    public IncrementingWrapper(BooleanValue booleanValue) {
        this.delegate = booleanValue;
    }

    @Override
    public final ActionResult evaluate(Scope scope, BridgeCallContext callContext) {
        ActionResult actionResultA = this.delegate.resolve(scope, callContext);
        scope.set(this.delegate.name, Integer.valueOf(actionResultA.value().intValue() + 1));
        return actionResultA;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        IncrementingWrapper incrementingWrapper = (IncrementingWrapper) obj;
        BooleanValue booleanValue2 = this.delegate;
        return booleanValue2 == null ? incrementingWrapper.delegate == null : booleanValue2.equals(incrementingWrapper.delegate);
    }

    @Override
    public final int hashCode() {
        int iHashCode = IncrementingWrapper.class.hashCode() * 31;
        BooleanValue booleanValue = this.delegate;
        return iHashCode + (booleanValue != null ? booleanValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return StringFogAppender.appendDecrypted("/HE=\n", "11rqwd8TcfQ=\n", new StringBuilder().append(this.delegate.name));
    }
}
