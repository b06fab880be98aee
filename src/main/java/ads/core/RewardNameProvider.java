package ads.core;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;

import java.util.ArrayList;

public final class RewardNameProvider implements Function {
    public final RewardHolder target;

    public RewardNameProvider(RewardHolder rewardHolder) {
        this.target = rewardHolder;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        PAGRewardItem item = (PAGRewardItem) arguments.get(0);
        return item.getRewardName();
    }
}
