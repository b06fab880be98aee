package ads.core;

import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;

public final class InterstitialEventListenerSetter implements Function {
    public final RewardHolder provider;

    public InterstitialEventListenerSetter(RewardHolder provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(ArrayList args, ScriptContext context) {
        ((InterstitialAd) args.get(0)).setAdEventListener((InterstitialAdEventListener) args.get(1));
        return null;
    }
}
