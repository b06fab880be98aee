package ads.core;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import java.util.ArrayList;

public final class RewardedResponseInfoFunction implements Function {
    public final AdFactory owner;

    public RewardedResponseInfoFunction(AdFactory adFactory) {
        this.owner = adFactory;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        AdFactory adFactory = this.owner;
        Class<RewardedAd> cls = RewardedAd.class;
        adFactory.getClass();
        return ((RewardedAd) ArgumentChecks.castAt(arrayList, 0, cls)).getResponseInfo();
    }
}
