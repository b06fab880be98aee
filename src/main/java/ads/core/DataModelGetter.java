package ads.core;

import com.inmobi.ads.AdContainer;

import java.util.ArrayList;

public final class DataModelGetter implements ScriptFunction {
    public final RewardsService service;

    public DataModelGetter(RewardsService rewardsService) {
        this.service = rewardsService;
    }

    @Override
    public final Object apply(ArrayList args, ScriptContext scriptContext) {
        AdContainer adContainer = (AdContainer) args.get(0);
        this.service.getClass();
        return adContainer.getDataModel();
    }
}
