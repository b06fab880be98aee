package ads.core;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.ArrayList;

public final class ChartboostDelegateSetter implements Function {
    public final ChartboostHolder target;

    public ChartboostDelegateSetter(ChartboostHolder chartboostHolder) {
        this.target = chartboostHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        ChartboostDelegate delegate = (ChartboostDelegate) arguments.get(0);
        Chartboost.setDelegate(delegate);
        return null;
    }
}
