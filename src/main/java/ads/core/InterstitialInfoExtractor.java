package ads.core;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public final class InterstitialInfoExtractor implements Function {
    public final RewardHolder owner;

    public InterstitialInfoExtractor(RewardHolder rewardHolder) {
        this.owner = rewardHolder;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((InterstitialAd) arrayList.get(0)).getInfo();
    }
}
