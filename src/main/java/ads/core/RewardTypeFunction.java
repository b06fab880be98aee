package ads.core;

import com.my.target.ads.Reward;

import java.util.ArrayList;

public final class RewardTypeFunction implements Function {
    public final RewardBridge owner;

    public RewardTypeFunction(RewardBridge owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(ArrayList args, ScriptContext context) {
        RewardBridge o = this.owner;
        Reward item = (Reward) args.get(0);
        o.getClass();
        return item.type;
    }
}
