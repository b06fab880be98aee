package ads.core;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

public final class AppLovinAdIdFunction implements Function {
    public final AppLovinAdHolder holder;

    public AppLovinAdIdFunction(AppLovinAdHolder appLovinAdHolder) {
        this.holder = appLovinAdHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AppLovinAdHolder appLovinAdHolder = this.holder;
        AppLovinAd ad = (AppLovinAd) arrayList.get(0);
        appLovinAdHolder.getClass();
        return ad.getAdIdNumber();
    }
}
