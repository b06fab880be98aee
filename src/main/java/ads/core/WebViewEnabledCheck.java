package ads.core;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;

public final class WebViewEnabledCheck implements Function {
    public final ChartboostProvider target;

    public WebViewEnabledCheck(ChartboostProvider provider) {
        this.target = provider;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        this.target.getClass();
        return Chartboost.isWebViewEnabled();
    }
}
