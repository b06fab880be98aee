package ads.core;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;

import java.util.ArrayList;

public final class BannerAdSizeFunction implements Function {
    public final AdFactory owner;

    public BannerAdSizeFunction(AdFactory adFactory) {
        this.owner = adFactory;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdFactory adFactory = this.owner;
        Class<BannerAd> cls = BannerAd.class;
        adFactory.getClass();
        return ((BannerAd) ArgumentChecks.castAt(arrayList, 0, cls)).getAdSize();
    }
}
