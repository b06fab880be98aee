package ads.core;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;

/**
 * Ad Type Getter
 */
public final class AdTypeGetter2 implements Function {

    public final CampaignHolderBase owner;


    public AdTypeGetter2(CampaignHolderBase owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList parameters, ScriptContext context) {
        CampaignHolderBase script = this.owner;
        CampaignEx result = (CampaignEx) parameters.get(0);
        script.getClass();
        return result.getAdType();
    }
}
