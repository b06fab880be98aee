package ads.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;

import java.util.ArrayList;

public final class BannerSizeFilter implements Function {
    public final AppLovinAdHolder holder;

    public BannerSizeFilter(AppLovinAdHolder appLovinAdHolder) {
        this.holder = appLovinAdHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AppLovinAdHolder appLovinAdHolder = this.holder;
        AppLovinAd appLovinAd = (AppLovinAd) arrayList.get(0);
        appLovinAdHolder.getClass();
        return Boolean.valueOf(appLovinAd != null && (appLovinAd.getSize() == AppLovinAdSize.BANNER || appLovinAd.getSize() == AppLovinAdSize.LEADER || appLovinAd.getSize() == AppLovinAdSize.MREC));
    }
}
