package ads.core;

import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;

import java.util.ArrayList;

public final class ResponseInfoGetter implements Function {
    public final AdFactory factory;

    public ResponseInfoGetter(AdFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext context) {
        AdFactory factory = this.factory;
        Class<RewardedInterstitialAd> cls = RewardedInterstitialAd.class;
        factory.getClass();
        return ((RewardedInterstitialAd) ArgumentChecks.castAt(list, 0, cls)).getResponseInfo();
    }
}
