package ads.core;

import java.util.List;

public final class WrappedHandler implements Invokable {
    public final Interpreter delegate;

    public WrappedHandler(Interpreter interpreter) {
        this.delegate = interpreter;
    }

    @Override
    public final Object invoke(List args) {
        return delegate.execute(args);
    }
}
