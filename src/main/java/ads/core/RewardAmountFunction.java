package ads.core;

import com.yandex.mobile.ads.rewarded.Reward;

import java.util.ArrayList;

public final class RewardAmountFunction implements Function {
    public final RewardHolder holder;

    public RewardAmountFunction(RewardHolder rewardHolder) {
        this.holder = rewardHolder;
    }

    @Override // ads.core.Function
    public final Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        RewardHolder rewardHolder = this.holder;
        Reward reward = (Reward) arrayList.get(0);
        rewardHolder.getClass();
        return reward.getAmount();
    }
}
