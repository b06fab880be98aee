package ads.core;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;

public final class ChartboostDelegateCheck implements Function {
    public final ChartboostBridge adapter;

    public ChartboostDelegateCheck(ChartboostBridge chartboostBridge) {
        this.adapter = chartboostBridge;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return Boolean.valueOf(Chartboost.getDelegate() instanceof ChartboostDelegateProxy);
    }
}
