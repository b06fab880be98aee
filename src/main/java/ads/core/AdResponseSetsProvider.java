package ads.core;

import com.inmobi.media.ads.network.common.model.AdResponse;

import java.util.ArrayList;

public final class AdResponseSetsProvider implements Function {
    public final RewardsService target;

    public AdResponseSetsProvider(RewardsService rewardsService) {
        this.target = rewardsService;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        AdResponse response = (AdResponse) arguments.get(0);
        return response.getAdSets();
    }
}
