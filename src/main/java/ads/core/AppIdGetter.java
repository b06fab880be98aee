package ads.core;

import com.vungle.ads.internal.model.AppNode;

import java.util.ArrayList;

public final class AppIdGetter implements Function {

    public final CampaignSource source;

    public AppIdGetter(CampaignSource campaignSource) {
        this.source = campaignSource;
    }

    @Override
    public final Object invoke(ArrayList params, ScriptContext scriptContext) {
        AppNode node = (AppNode) params.get(0);
        return node.getAppId();
    }
}
