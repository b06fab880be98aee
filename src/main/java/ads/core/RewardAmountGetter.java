package ads.core;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;

public final class RewardAmountGetter implements Function {
    public final AdHost target;

    public RewardAmountGetter(AdHost adHost) {
        this.target = adHost;
    }

    @Override
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        return ((RewardItem) ArgumentChecks.castAt(arrayList, 0, RewardItem.class)).getAmount();
    }
}
