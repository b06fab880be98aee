package ads.core;

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;

import java.util.ArrayList;

public final class RewardAmountReader implements Function {

    public final AdConfigService rewardSource;

    public RewardAmountReader(AdConfigService rewardSource) {
        this.rewardSource = rewardSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        PAGRewardItem item = (PAGRewardItem) args.get(0);
        return item.getRewardAmount();
    }
}
