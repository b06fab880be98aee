package ads.core;

import com.applovin.sdk.AppLovinAd;

import java.util.ArrayList;

public final class AdSizeGetter implements ScriptFunction {
    public final AppLovinAdHolder adSizeHost;

    public AdSizeGetter(AppLovinAdHolder appLovinAdHolder) {
        this.adSizeHost = appLovinAdHolder;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        AppLovinAd appLovinAd = (AppLovinAd) args.get(0);
        this.adSizeHost.getClass();
        return appLovinAd.getSize();
    }
}
