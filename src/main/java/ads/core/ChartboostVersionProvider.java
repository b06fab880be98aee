package ads.core;

import java.util.ArrayList;

public final class ChartboostVersionProvider implements Function {
    public final ChartboostHolder target;

    public ChartboostVersionProvider(ChartboostHolder chartboostHolder) {
        this.target = chartboostHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        return com.chartboost.sdk.g_2.d;
    }
}
