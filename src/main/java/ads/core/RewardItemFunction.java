package ads.core;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

public final class RewardItemFunction implements Function {
    public final AdFactory service;

    public RewardItemFunction(final AdFactory service) {
        this.service = service;
    }

    @Override
    public final Object invoke(final ArrayList list, final ScriptContext scriptContext) {
        return ((RewardedAd) ArgumentChecks.castAt(list, 0, RewardedAd.class)).getRewardItem();
    }
}
