package ads.core;

import com.vungle.ads.internal.model.Placement;

import java.util.ArrayList;

public final class PlacementReferenceIdProvider implements Function {
    public final CampaignSource target;

    public PlacementReferenceIdProvider(CampaignSource campaignSource) {
        this.target = campaignSource;
    }

    @Override
    public final Object invoke(ArrayList arguments, ScriptContext context) {
        Placement placement = (Placement) arguments.get(0);
        return placement.getReferenceId();
    }
}
