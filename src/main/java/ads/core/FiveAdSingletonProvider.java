package ads.core;

import com.five_corp.ad.FiveAd;

import java.util.ArrayList;

public final class FiveAdSingletonProvider implements Function {
    public final FiveAdSdkAdapter adHost;

    public FiveAdSingletonProvider(FiveAdSdkAdapter fiveAdSdkAdapter) {
        this.adHost = fiveAdSdkAdapter;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        return FiveAd.getSingleton();
    }
}
