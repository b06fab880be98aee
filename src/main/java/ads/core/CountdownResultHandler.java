package ads.core;

public final class CountdownResultHandler extends Expression {
    public final BooleanValue delegate;

    public CountdownResultHandler(final BooleanValue delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ActionResult evaluate(final Scope scope, final BridgeCallContext context) {
        final ActionResult result = delegate.resolve(scope, context);
        final Number number = result.getNumber();

        scope.setVariable(delegate.name, number.intValue() - 1);

        return result;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        if (!super.equals(other)) {
            return false;
        }

        final CountdownResultHandler that = (CountdownResultHandler) other;
        if (delegate != null) {
            return delegate.equals(that.delegate);
        }

        return that.delegate == null;
    }

    @Override
    public final int hashCode() {
        int result = CountdownResultHandler.class.hashCode() * 31;
        result = result + (delegate != null ? delegate.hashCode() : 0);

        return result;
    }
}
