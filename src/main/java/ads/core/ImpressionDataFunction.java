package ads.core;

import com.yandex.mobile.ads.common.ImpressionData;

import java.util.ArrayList;

public final class ImpressionDataFunction implements Function {
    public final RewardHolder host;

    public ImpressionDataFunction(RewardHolder rewardHolder) {
        this.host = rewardHolder;
    }

    @Override
    public Object invoke(ArrayList arrayList, ScriptContext scriptContext) {
        RewardHolder rewardHolder = this.host;
        ImpressionData impressionData = (ImpressionData) arrayList.get(0);
        rewardHolder.getClass();
        return impressionData.getRawData();
    }
}
