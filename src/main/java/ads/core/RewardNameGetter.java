package ads.core;

import com.mbridge.msdk.out.RewardInfo;

import java.util.ArrayList;

public final class RewardNameGetter implements Function {
    public final AdapterFactoryImpl owner;

    public RewardNameGetter(AdapterFactoryImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList list, ScriptContext amScope) {
        return ((RewardInfo)list.get(0)).getRewardName();
    }
}
