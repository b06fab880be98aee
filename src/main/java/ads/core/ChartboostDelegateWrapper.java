package ads.core;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostDelegateWrapper implements Function {
    public final ChartboostHolder target;

    public ChartboostDelegateWrapper(ChartboostHolder chartboostHolder) {
        this.target = chartboostHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        ChartboostHolder holder = this.target;
        ChartboostDelegate delegate = (ChartboostDelegate) (Object) Chartboost.getDelegate();
        // Wrap the current delegate so its callbacks are also observed
        Chartboost.setDelegate(new ChartboostDelegateProxy(holder, delegate, context));
        return null;
    }
}
