package ads.core;

import com.vungle.ads.internal.model.AdPayload;

import java.util.ArrayList;

public final class AdUnitTemplateReader implements Function {

    public final CampaignSource unitSource;

    public AdUnitTemplateReader(CampaignSource unitSource) {
        this.unitSource = unitSource;
    }

    @Override
    public final Object invoke(ArrayList<Object> args, ScriptContext caller) {
        AdPayload.AdUnit unit = (AdPayload.AdUnit) args.get(0);
        return unit.getTemplateSettings();
    }
}
