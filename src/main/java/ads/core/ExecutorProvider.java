package ads.core;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorProvider implements Function {
    public final AdRegistrationHolder target;

    public ExecutorProvider(AdRegistrationHolder adRegistrationHolder) {
        this.target = adRegistrationHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        AdRegistrationHolder target = this.target;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) arguments.get(0);
        return new TrackedExecutor(target, executor, context);
    }
}
